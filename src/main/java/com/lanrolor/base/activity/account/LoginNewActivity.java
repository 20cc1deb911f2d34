/*
 * Signs a user in by phone number and password, then signs the same user in to the IM kit, and
 * hands the session back to the caller as an activity result. A click runs fieldAuthentication,
 * which fills mPhoneNumberStr and mPasswordStr, and then NetUtil.ActionLogin. The login response
 * is copied into AppConfig and triggers getIMTaobaoUser through submitInfos, and the shared
 * httpRequestCallback routes that reply to IMLogin. IMLogin's success resets the gesture settings
 * and calls onBackPressed, which returns RESULT_OK with the stored imei and token. initView must
 * run initHttpData before any click, since submitInfos is created there, and the receiver it
 * registers is removed in onDestroy.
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

public class LoginNewActivity extends BaseActivity {

    EditText mPhoneNumber;
    EditText mPasswd;
    TextView mLogin2Register;
    /**
     * Filled by fieldAuthentication from the two inputs; they stay null until a click gets past
     * its empty check.
     */
    String mPhoneNumberStr;
    String mPasswordStr;

    /**
     * Intent extra key read in initView; a missing extra defaults to true.
     */
    public static final String CALLBACK = "isCallBack";
    public static final String TAG = "LoginActivity";
    private boolean isCallBack = true;
    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Action the receiver below listens for, on the LocalBroadcastManager of YWChannel's
     * application, so only local broadcasts with this action reach it.
     */
    public  static  final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";

    /**
     * Reads the "state" int extra, which is -1 when absent, and logs it; no state has its own
     * branch.
     */
    private BroadcastReceiver mAutoLoginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int loginState = intent.getIntExtra("state", -1);
            YWLog.i(TAG, "mAutoLoginStateReceiver, loginState = " + loginState);
            switch (loginState) {
                default:
            }
        }
    };

    /**
     * Both start overloads open this screen with request code 100, so the caller's
     * onActivityResult sees 100 together with the RESULT_OK set by onBackPressed.
     */
    public static void start(Activity activity, boolean isCallBack) {
        Intent intent = new Intent(activity, LoginNewActivity.class);
        intent.putExtra(CALLBACK, isCallBack);
        activity.startActivityForResult(intent, 100);
    }
    /**
     * Set from the isClearGes extra in initView, defaulting to false.
     */
    boolean isClearGes  = false;
    public static void start(Activity activity, boolean isCallBack ,boolean isClearGes) {
        Intent intent = new Intent(activity, LoginNewActivity.class);
        intent.putExtra(CALLBACK, isCallBack);
        intent.putExtra("isClearGes", isClearGes);
        activity.startActivityForResult(intent, 100);
    }
    /**
     * 注册自动登录状态广播接收器
     */
    private void myRegisterReceiver() {
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction(AUTO_LOGIN_STATE_ACTION);
        // Registers on the IM channel application's manager, the same instance
        // myUnregisterReceiver uses in onDestroy, so the pairing holds.
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).registerReceiver(mAutoLoginStateReceiver, mainFilter);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this);
        initView();
        isCallBack = getIntent().getBooleanExtra(CALLBACK, true);
        isClearGes = getIntent().getBooleanExtra("isClearGes", false);
        setTitle(getStr(R.string.login));
        setPrimaryText();
        // Creates submitInfos and binds httpRequestCallback; getIMTaobaoUser depends on this
        // having run.
        initHttpData();
        myRegisterReceiver();
        // Prefills the phone field with the account saved by the last login attempt that passed
        // validation.
        mPhoneNumber.setText(SharedPreferencesUtil.getInstance(this).getString("account"));
    }

    private void initView() {
        mPhoneNumber = (EditText) findViewById(R.id.login_phone_number);
        mPasswd = (EditText) findViewById(R.id.login_passwd);
        mLogin2Register = (TextView) findViewById(R.id.tv_login_to_register);
        findViewById(R.id.btn_user_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });
    }

    private void setPrimaryText() {
        String text = getStr(R.string.login_to_register);
        // The clickable dark red span runs from the first 联 in the text to its end and opens
        // WebsiteActivity with a fixed page address.
        SpannableString ss = LBHUtils.getColorString(text, text.indexOf("联"), text.length(), getColors(R.color.dark_red), view -> WebsiteActivity.start(this, "联系我们", "http://203.0.113.10:8080/doc/agreement_lbh.jsp?idCode=hcdog"));
        mLogin2Register.setMovementMethod(LinkMovementMethod.getInstance());//不加这句话事件无法响应
        mLogin2Register.setText(ss);
    }

    public void onLoginClick() {
        // On failure fieldAuthentication shows its own toast and focuses the bad field; on success
        // it fills the two string fields read below.
        if (!fieldAuthentication()) return;
        if(!TextUtils.isEmpty(mPhoneNumberStr) && !TextUtils.isEmpty(mPasswordStr)){
            // The account is saved before the request, so it is remembered even if the login
            // fails.
            SharedPreferencesUtil.getInstance(this).put("account", mPhoneNumberStr);
            SysAlertDialog.showLoadingDialog(this,"正在提交，请稍候...").show();
            KLog.d("-------登录" + mPhoneNumberStr + "|" );
            NetUtil.ActionLogin(mPhoneNumberStr, mPasswordStr, new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast("网络连接失败，请稍后重试！");
                }

                @Override
                public void onFailed(String failMsg) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(mContext, failMsg, 1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    // This dialog closes here, and getIMTaobaoUser opens a new one for the second
                    // request.
                    SysAlertDialog.cancelLoadingDialog();
                    BaseResponse<UserInfoV2> baseResponse =
                            GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<UserInfoV2>>(){}.getType());
                    // The parse assumes a full user object: getData, getToken, getRight and
                    // getCompanyName are dereferenced without checks.
                    UserInfoV2 userInfo = baseResponse.getData();
                    AppConfig.getInstance().setCompanyName(userInfo.getCompanyName().toString());
                    AppConfig.getInstance().setUserToken(userInfo.getToken().getToken());
                    AppConfig.getInstance().setUserImei(userInfo.getToken().getImei());
                    AppConfig.getInstance().setMerberId(userInfo.getToken().getMemberId());
                    AppConfig.getInstance().setUserHead(userInfo.getLogoURL());
                    AppConfig.getInstance().setIsAdamin(userInfo.getRight().getIsadmin());
                    // An admin (isadmin 1) gets orders and report set to 1 whatever the server
                    // sent; otherwise both are copied, e.g. isadmin 0, orders 1, report 0 stores
                    // orders 1 and report 0.
                    if(userInfo.getRight().getIsadmin()==1){
                        AppConfig.getInstance().setOrders(1);
                        AppConfig.getInstance().setReport(1);
                    }else {
                        AppConfig.getInstance().setOrders(userInfo.getRight().getOrders());
                        AppConfig.getInstance().setReport(userInfo.getRight().getReport());
                    }
                    // Starts the second step; its result arrives in httpRequestCallback under the
                    // action getIMTaobaoUser.
                    getIMTaobaoUser();
                }
            });
        }else {
            toast("输入错误！");
        }
    }


    private void getIMTaobaoUser() {
        SysAlertDialog.showLoadingDialog(this,"正在提交，请稍候...").show();
        // submitInfos is created in initHttpData, so this relies on initView having run first.
        submitInfos.getIMTaobaoUser();
    }

    private boolean fieldAuthentication() {
        if (StringUtils.isEmpty(mPhoneNumber) || StringUtils.isEmpty(mPasswd)) {
            toast("手机号、密码均不能为空！");
            return false;
        }
        mPhoneNumberStr = getStr(mPhoneNumber);
        mPasswordStr = getStr(mPasswd);
        // Checks run in order: emptiness, then phone format, then the password rule, so only the
        // first failing check shows a toast.
        if (!StringUtils.isPhone(mPhoneNumberStr)) {
            toast("手机号码输入不正确，请重新输入！");
            mPhoneNumber.requestFocus();
            return false;
        }
        if (!StringUtils.IsPwd(mPasswordStr)) {
            toast("密码必须是6-20位数字或字母！");
            mPasswd.requestFocus();
            return false;
        }
        return true;
    }


    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only the getIMTaobaoUser reply leads to IMLogin; any other successful action
                    // reissues getIMTaobaoUser with a new loading dialog.
                    if(TextUtils.equals("getIMTaobaoUser", action)) {
                        IMLogin((IMBean) data);
                    } else {
                        SysAlertDialog.showLoadingDialog(LoginNewActivity.this,"正在提交，请稍候...").show();
                        submitInfos.getIMTaobaoUser();
                    }

                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    KLog.d("-------onFailure");
                    // data is turned into a string without a null check, so a failure must carry a
                    // message object.
                    toast(data.toString());
                }

                @Override
                public void onError(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }
        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }
        // Rebinds the callback to this activity on each call, while the null checks keep repeated
        // calls from building a second callback or GetNewInfos.
        submitInfos.initlize(this, httpRequestCallback);

    }
    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with whatever imei and token UserUtils holds, including when
        // back is pressed without logging in; IMLogin's success path also ends here.
        Intent intent = new Intent();
        intent.putExtra("imei", UserUtils.getInstance().getUserImei());
        intent.putExtra("token", UserUtils.getInstance().getUserToken());
        setResult(Activity.RESULT_OK, intent);
        KeyBoardUtil.closeAllKeybord(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 100 that returns RESULT_OK finishes this screen with
        // RESULT_OK too, but without the imei and token extras.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        myUnregisterReceiver();
        super.onDestroy();
    }

    private void myUnregisterReceiver() {
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).unregisterReceiver(mAutoLoginStateReceiver);
    }

    /**
     * initIMKit runs before the notification setup and before YWAPI.getIMKitInstance in IMLogin
     * needs the kit.
     */
    private void IMinit(String userid, String appKey) {
        LoginSampleHelper.getInstance().initIMKit(userid, appKey);
        NotificationInitSampleHelper.init();
    }

    /**
     * 登录聊天账号
     */
    private void IMLogin(IMBean bean) {
        SysAlertDialog.showLoadingDialog(this,"正在提交，请稍候...").show();
        IMinit(bean.getTaobaoUserId(),LoginSampleHelper.APP_KEY);
        // The id is stored in AppConfig and in LoginSampleHelper.userid; the check below reads it
        // back from AppConfig, so an empty id just closes the dialog.
        AppConfig.getInstance().setTaobaoUserId(bean.getTaobaoUserId());
        LoginSampleHelper.userid = bean.getTaobaoUserId();
        if (!TextUtils.isEmpty(AppConfig.getInstance().getTaobaoUserId())) {
            YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(LoginSampleHelper.userid,LoginSampleHelper.APP_KEY);
            // Logs in with the IM password from the server's IMBean, not with the password the
            // user typed.
            mIMKit.getLoginService().login(YWLoginParam.createLoginParam(LoginSampleHelper.userid, bean.getPwd()), new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    KLog.d("聊天登录成功onSuccess");
                    SysAlertDialog.cancelLoadingDialog();
                    LoginSampleHelper.getInstance().initSDK_Sample(MyApplication.getInstance());
                    // After IM login succeeds, the gestureKey and Open_status preferences are
                    // reset before the screen returns its result.
                    SharedPreferencesUtil.getInstance(LoginNewActivity.this).put("gestureKey", "");
                    SharedPreferencesUtil.getInstance(LoginNewActivity.this).put("Open_status", "false");
                    onBackPressed();
                }

                @Override
                public void onProgress(int progress) {
                    KLog.d("聊天登录中。。。");
                }

                @Override
                public void onError(int errCode, String description) {
                    // Shows the IM kit's error text; the activity stays open so the user can try
                    // again.
                    toast(description);
                    //如果登录失败，errCode为错误码,description是错误的具体描述信息
                    SysAlertDialog.cancelLoadingDialog();
                    KLog.d("聊天登录失败！！！");
                }
            });
        } else {
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
