/*
 * Logs a user in with phone number and password, then signs the same user into the YW IM kit
 * before returning to the caller. onLoginClick validates input, saves the account for prefilling,
 * and calls NetUtil.ActionLogin. On a response it copies company, token, IMEI, member id, logo and
 * permissions into AppConfig and asks GetNewInfos for the IM account. The OnHttpRequestCallback
 * built in initHttpData passes that IMBean to IMLogin, whose success clears the gesture settings
 * and returns through onBackPressed with imei and token. A local broadcast receiver for auto-login
 * state is registered in initView and unregistered in onDestroy.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.chat.helper.LoginSampleHelper;
import com.chat.helper.NotificationInitSampleHelper;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.IMBean;
import com.lanrolor.base.bean.user.UserInfoV2;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.LBHUtils;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.KeyBoardUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;

import okhttp3.Call;

@Deprecated
public class LoginActivity extends BaseActivity{

    public static final String TAG = "LoginActivity";
    /**
     * Action that the auto-login state receiver listens for on the local broadcast bus.
     */
    public static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";
    /**
     * Intent extra key for isCallBack.
     */
    public static final String CALLBACK = "isCallBack";
    EditText mPhoneNumber;
    EditText mPasswd;
    TextView mLogin2Register;

    String mPhoneNumberStr,mPasswordStr;

    /**
     * Read from the CALLBACK extra; true when the extra is absent.
     */
    private boolean isCallBack=true;
    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Starts this screen for a result with request code 100, the same code that onActivityResult
     * checks.
     */
    public static void start(Activity mContext,boolean isCallBack) {
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.putExtra(CALLBACK,isCallBack);
        mContext.startActivityForResult(mIntent,100);
    }
    /**
     * Same as the two-argument start, plus an isClearGes extra that initView reads into
     * isClearGes.
     */
    public static void start(Activity mContext, boolean isCallBack, boolean isClearGes) {
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.putExtra(CALLBACK, isCallBack);
        mIntent.putExtra("isClearGes", isClearGes);
        mContext.startActivityForResult(mIntent, 100);
    }

    private BroadcastReceiver mAutoLoginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state of -1 means the broadcast carried no "state" extra; apart from this check,
            // the receiver only logs the value.
            int loginState = intent.getIntExtra("state", -1);
            YWLog.i("LoginActivity", "mAutoLoginStateReceiver, loginState = " + loginState);
            if (loginState == -1) {
                return;
            }
        }
    };

    private void myRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTO_LOGIN_STATE_ACTION);
        // Uses the LocalBroadcastManager of YWChannel.getApplication(); myUnregisterReceiver uses
        // the same one to remove the receiver.
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).registerReceiver(mAutoLoginStateReceiver, filter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this);
        // Views are looked up here before setPrimaryText styles mLogin2Register, and initHttpData
        // runs before any login click needs submitInfos.
        initView();
       isCallBack= getIntent().getBooleanExtra(CALLBACK,true);
        isClearGes = getIntent().getBooleanExtra("isClearGes", false);
        setTitle(getStr(R.string.login));
       setPrimaryText();
        initHttpData();
        myRegisterReceiver();
        // Prefills the phone number that the last onLoginClick saved under "account".
        mPhoneNumber.setText(SharedPreferencesUtil.getInstance(this).getString("account"));
    }

    private void initView(){
        mPhoneNumber= (EditText) findViewById(R.id.login_phone_number);
        mPasswd= (EditText) findViewById(R.id.login_passwd);
        mLogin2Register= (TextView) findViewById(R.id.tv_login_to_register);
        findViewById(R.id.btn_user_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });
    }
    private void setPrimaryText(){
        // Colours the text from its first "联" to the end and makes that span clickable;
        // LinkMovementMethod is needed for the span to receive taps.
        String text=getStr(R.string.login_to_register);
        final SpannableString spannableString = LBHUtils.getColorString(text,
                text.indexOf("联"), text.length(), getColors(R.color.dark_red), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a WebsiteActivity page titled "联系我们".
                        WebsiteActivity.start(LoginActivity.this,"联系我们","http://203.0.113.10:8080/doc/agreement.jsp?idCode=example");
                    }
                });
        mLogin2Register.setMovementMethod(LinkMovementMethod.getInstance());
        mLogin2Register.setText(spannableString);
    }

    public void onLoginClick() {
        // fieldAuthentication also fills mPhoneNumberStr and mPasswordStr, which the emptiness
        // check and the request below use.
        if (!fieldAuthentication()) return;
        if (TextUtils.isEmpty(mPhoneNumberStr) || TextUtils.isEmpty(mPasswordStr)) {
            toast("输入错误！");
            return;
        }
        // Saved before the request, so the number is prefilled next time even if login fails.
        SharedPreferencesUtil.getInstance(this).put("account", mPhoneNumberStr);
        SysAlertDialog.showLoadingDialog(LoginActivity.this, "正在提交，请稍候...").show();
        KLog.d("-------登录" + mPhoneNumberStr + "|");
        NetUtil.ActionLogin(mPhoneNumberStr, mPasswordStr, new NetCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                toast("网络连接失败，请稍后重试！");
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The response is parsed as BaseResponse<UserInfoV2>, and its data is copied into
                // AppConfig for later screens.
                BaseResponse<UserInfoV2> mResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<UserInfoV2>>() {
                }.getType());
                UserInfoV2 userInfoV2 = mResponse.getData();
                AppConfig.getInstance().setCompanyName(userInfoV2.getCompanyName().toString());//公司名称
                AppConfig.getInstance().setUserToken(userInfoV2.getToken().getToken()); //token
                AppConfig.getInstance().setUserImei(userInfoV2.getToken().getImei()); //Imei
                AppConfig.getInstance().setMerberId(userInfoV2.getToken().getMemberId());//服务器Id
                AppConfig.getInstance().setUserHead(userInfoV2.getLogoURL());
                AppConfig.getInstance().setIsAdamin(userInfoV2.getRight().getIsadmin());

                // Admins (isadmin 1) get orders and report set to 1; other users get the server's
                // values for both.
                if (userInfoV2.getRight().getIsadmin() == 1) {
                    AppConfig.getInstance().setOrders(1);
                    AppConfig.getInstance().setReport(1);
                } else {
                    AppConfig.getInstance().setOrders(userInfoV2.getRight().getOrders());
                    AppConfig.getInstance().setReport(userInfoV2.getRight().getReport());
                }
                // Chains to the IM account request; the IM login and the return to the caller
                // happen only after it succeeds.
                getIMTaobaoUser();
            }
        });

    }
    /**
     * 获取聊天账号
     */
    private void getIMTaobaoUser() {

        SysAlertDialog.showLoadingDialog(this, "正在提交，请稍候...");
        // The result arrives in httpRequestCallback with the action "getIMTaobaoUser".
        submitInfos.getIMTaobaoUser();
    }

    /**
     * 验证手机号码和密码
     */
    private boolean fieldAuthentication() {
        // Checks emptiness first, then phone format with StringUtils.isPhone, then the password
        // with StringUtils.IsPwd; on a format failure it focuses the offending field.
        EditText fds[] = {mPhoneNumber, mPasswd};
        if (StringUtils.isEmpty(fds[0]) || StringUtils.isEmpty(fds[1])) {
            toast("手机号、密码均不能为空！");
            return false;
        }
        mPhoneNumberStr=getStr(mPhoneNumber);
        mPasswordStr= getStr(mPasswd);
        if (!StringUtils.isPhone(mPhoneNumberStr)) {
            toast("手机号码输入不正确，请重新输入！");
            fds[0].requestFocus();
            return false;
        } else if (!StringUtils.IsPwd(mPasswordStr)) {
            toast("密码必须是6-20位数字或字母！");
            fds[1].requestFocus();
            return false;
        }

        return true;
    }
    private void initHttpData() {
        // The callback and GetNewInfos are each created once, but initlize binds them on every
        // call.
        if (this.httpRequestCallback == null) {
            this.httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String action, Object data) {
                   SysAlertDialog.cancelLoadingDialog();
                    // Only the "getIMTaobaoUser" action leads to IMLogin, with data cast to
                    // IMBean; any other action shows a loading dialog and requests the IM account
                    // again.
                    if (TextUtils.equals("getIMTaobaoUser", action)) {
                        IMLogin((IMBean) data);
                    } else {
                        SysAlertDialog.showLoadingDialog(LoginActivity.this, "正在提交，请稍候...");
                        submitInfos.getIMTaobaoUser();

                    }
                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    KLog.d("-------onFailure");
                    // Failure and error results are shown with data.toString(), after the loading
                    // dialog is closed.
                    toast(data.toString());
                }

                @Override
                public void onError(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }
        if (this.submitInfos == null) {
            this.submitInfos = new GetNewInfos();
        }
        this.submitInfos.initlize(this, this.httpRequestCallback);

    }
    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current imei and token from UserUtils; IMLogin
        // also finishes through this path after a successful IM login.
        Intent intent=new Intent();
        intent.putExtra("imei", UserUtils.getInstance().getUserImei());
        intent.putExtra("token",UserUtils.getInstance().getUserToken());
        setResult(RESULT_OK,intent);
        KeyBoardUtil.closeAllKeybord(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a child activity finishes with RESULT_OK for request code 100, this screen also
        // finishes with RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == 100){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, through the same LocalBroadcastManager used to
        // register.
        myUnregisterReceiver();
        super.onDestroy();

    }

    private void myUnregisterReceiver() {
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).unregisterReceiver(mAutoLoginStateReceiver);
    }

    /**
     * Initialises the IM kit for userId and appKey through LoginSampleHelper, then sets up
     * notifications.
     */
    private void IMinit(String userId,String appKey){

        LoginSampleHelper.getInstance().initIMKit(userId, appKey);
        NotificationInitSampleHelper.init();
    }
    /**
     * Read from the isClearGes extra; false when absent.
     */
    boolean isClearGes = false;

    private void IMLogin(final IMBean imBean) {
        SysAlertDialog.showLoadingDialog(LoginActivity.this, "正在提交，请稍候...").show();
        // The kit is initialised and the user id is recorded in AppConfig and
        // LoginSampleHelper.userid before login, because getIMKitInstance below looks the kit up
        // by that id.
        IMinit(imBean.getTaobaoUserId(), LoginSampleHelper.APP_KEY);
        AppConfig.getInstance().setTaobaoUserId(imBean.getTaobaoUserId());
        LoginSampleHelper.userid = imBean.getTaobaoUserId();

        // Continues only if the stored IM user id is non-empty; otherwise the dialog closes and a
        // failure toast shows.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getTaobaoUserId())) {

            YWIMKit ywimKit = (YWIMKit) YWAPI.getIMKitInstance(LoginSampleHelper.userid,
                    LoginSampleHelper.APP_KEY);
            //开始登录
            YWLoginParam loginParam = YWLoginParam.createLoginParam(
                    LoginSampleHelper.userid, imBean.getPwd());

            // Logs in with the IM user id and the password carried in the IMBean.
            ywimKit.getLoginService().login(loginParam, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    KLog.d("聊天登录成功onSuccess");
                    SysAlertDialog.cancelLoadingDialog();

                    // On success, the SDK sample setup runs, "gestureKey" is cleared to "" and
                    // "Open_status" is set to "false", then onBackPressed returns the result to
                    // the caller.
                    LoginSampleHelper.getInstance().initSDK_Sample(MyApplication.getInstance());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).put("gestureKey", "");
                    SharedPreferencesUtil.getInstance(LoginActivity.this).put("Open_status", "false");

                    onBackPressed();

                }

                public void onProgress(int progress) {
                    KLog.d("聊天登录中。。。");
                }

                // On failure the description is toasted, the dialog closes, and the user stays on
                // this screen.
                public void onError(int errCode, String description) {
                    //登录失败的回调
                    toast(description);
                    SysAlertDialog.cancelLoadingDialog();
                    KLog.d("聊天登录失败！！！");
                }
            });
        } else {
            SysAlertDialog.cancelLoadingDialog();
            toast("获取聊天账号失败！");
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }


}
