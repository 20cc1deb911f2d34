/*
 * Runs the login screen with an inline registration form: the user switches between the two forms,
 * and each submit checks its fields with checkInput before calling NetUtil. A successful login
 * stores the session token, identity and permission flags in AppConfig, then opens the main
 * activity by class name. A successful registration stores the token and moves on to
 * certification. Requesting an SMS code starts a 60-second countdown on a java.util.Timer whose
 * ticks post messages to MyHandler, which updates the code button on the main thread. The click
 * handlers, the network callbacks and the timer task all share the countdown state held in mTimer,
 * time and isGetVerificationCode.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.web.WebActivityLogin;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.RegisterBean;
import com.lanrolor.base.bean.user.UserInfoV2;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Holds both the login and register forms in one layout, and showLoginOrRegister keeps exactly one
 * of mRelLogin and mRelRegister visible.
 */
public class LoginNew2Activity extends BaseActivity {
    /**
     * Starts this screen for a result with request code 100, the same code onActivityResult
     * checks, and stores isCallBack under the CALLBACK extra.
     */
    public static void start(Activity activity, boolean isCallBack) {
        Intent intent = new Intent(activity, LoginNew2Activity.class);
        intent.putExtra(CALLBACK, isCallBack);
        activity.startActivityForResult(intent, 100);
    }

    public static final String TAG = "LoginNewActivity";
    public static final String CALLBACK = "isCallBack";
    /**
     * The main screen is named by its fully qualified class name, so turnMain can start it without
     * a compile-time reference to that class.
     */
    public static final String MAIN_CLASS = "com.activity.MainActivity";
    TextView mTxtLogin, mTxtRegister;
    ImageView mLoginAccountImgClear, mLoginPwdImgClear;
    TextView mLoginSubmint, mTxtForgetPwd, txt_register2, txt_contact, txt_forget_zhengce;
    EditText mEdtLoginAccount, mEdtLoginPwd;
    ImageView mRegisterAccountImgClear, mRegisterPwdImgClear;
    EditText mEdtRegisterAccount, mEdtRegisterPwd, mEdtRegisterVerification;
    TextView mTxtGetVerification, mRegisterSubmint;
    RelativeLayout mRelRegister, mRelLogin;

    /**
     * Set only after a code request succeeds, and the code button ignores taps while it is true.
     * The countdown's last tick and failed requests clear it.
     */
    private boolean isGetVerificationCode = false;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * The code button creates this lazily, and the countdown drops it when it ends, because a
     * cancelled Timer cannot schedule new tasks.
     */
    private Timer mTimer;
    /**
     * Seconds left on the code countdown. The idle value is 60, so other code tests time < 60 to
     * tell whether a countdown is running.
     */
    private int time = 60;
    private GetNewInfos submitInfos;
    /**
     * Holds whichever review-status dialog was built last, so that dialog's button listener
     * dismisses the right one.
     */
    NormalAlertDialog dialog3;
    NormalAlertDialog phoneDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView(View contentView) {
        // findView must run before setImgClearShow, because setImgClearShow attaches focus
        // listeners to the views findView looks up.
        ButterKnife.bind(this);
        findView();
        setImgClearShow();
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    private void findView() {
        mTxtLogin = (TextView) findViewById(R.id.txt_login);
        mTxtRegister = (TextView) findViewById(R.id.txt_register);
        mLoginAccountImgClear = (ImageView) findViewById(R.id.login_account_img_clear);
        mLoginPwdImgClear = (ImageView) findViewById(R.id.Login_pwd_img_clear);
        mLoginSubmint = (TextView) findViewById(R.id.login_submint);
        mEdtLoginAccount = (EditText) findViewById(R.id.edt_login_account);
        mEdtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
        txt_forget_zhengce = (TextView) findViewById(R.id.txt_forget_zhengce);
        mTxtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);
        txt_register2 = (TextView) findViewById(R.id.txt_register2);
        txt_contact = (TextView) findViewById(R.id.txt_contact);
        mRegisterAccountImgClear = (ImageView) findViewById(R.id.register_account_img_clear);
        mRegisterPwdImgClear = (ImageView) findViewById(R.id.register_pwd_img_clear);
        mEdtRegisterAccount = (EditText) findViewById(R.id.edt_register_account);
        mEdtRegisterPwd = (EditText) findViewById(R.id.edt_register_pwd);
        mEdtRegisterVerification = (EditText) findViewById(R.id.edt_register_verification);
        mTxtGetVerification = (TextView) findViewById(R.id.txt_get_verification);
        mRegisterSubmint = (TextView) findViewById(R.id.register_submint);
        mRelRegister = (RelativeLayout) findViewById(R.id.rel_register);
        mRelLogin = (RelativeLayout) findViewById(R.id.rel_login);
        // Prefills the login phone with the last value saved under "account". Both a login attempt
        // and a successful registration write that value.
        mEdtLoginAccount.setText(SharedPreferencesUtil.getInstance(this).getString("account"));
        mTxtForgetPwd.setOnClickListener(view -> ForgetWdActivity.start(this));
        mLoginAccountImgClear.setOnClickListener(view -> mEdtLoginAccount.setText(""));
        mLoginPwdImgClear.setOnClickListener(view -> mEdtLoginPwd.setText(""));
        mRegisterAccountImgClear.setOnClickListener(view -> mEdtRegisterAccount.setText(""));
        mRegisterPwdImgClear.setOnClickListener(view -> mEdtRegisterPwd.setText(""));
        mTxtLogin.setOnClickListener(view -> showLoginOrRegister(1));
        mTxtRegister.setOnClickListener(view -> showLoginOrRegister(2));
        // The timer is created before the request because the success path of getVerificationCode
        // calls upDateUI, which schedules on mTimer. A timer left over from a failed request is
        // reused.
        mTxtGetVerification.setOnClickListener(view -> {
            if (isGetVerificationCode) return;
            if (mTimer == null)
                mTimer = new Timer();
            // The whole register form must pass checkInput(true) before a code is requested. The
            // phone is sent trimmed.
            if (checkInput(true))
                getVerificationCode(mEdtRegisterAccount.getText().toString().trim());
        });
        mRegisterSubmint.setOnClickListener(view -> {
            if (checkInput(true))
                doRegister();
        });
        mLoginSubmint.setOnClickListener(view -> {
            if (checkInput(false)) {
                // The account is saved before the request is sent, so it is prefilled next time
                // even if login fails. Each of doLogin's callbacks closes the loading dialog
                // opened here.
                SharedPreferencesUtil.getInstance(this).put("account", mEdtLoginAccount.getText().toString().trim());
                SysAlertDialog.showLoadingDialog(this, "正在提交，请稍候...");
                doLogin();
            }
        });
        // 忘记密码政策
        txt_forget_zhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(((Activity) mContext), WebActivityLogin.class);
            }
        });
        // 到注册页面
        txt_register2.setOnClickListener(view -> {
            RegisterActivity.start(this, false);
        });
        // 客服电话
        txt_contact.setOnClickListener(view -> {
            // Builds a fresh dialog on each tap, showing the customer phone from AppConfig. Its
            // button reads the number again and opens the dialer with it prefilled through
            // ACTION_DIAL, which does not place the call itself.
            phoneDialog = new NormalAlertDialog.Builder(this)
                    .setHeight(0.23f)
                    .setWidth(0.65f)
                    .setTitleVisible(true)
                    .setTitleText("客服电话")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setContentText(AppConfig.getInstance().getCustomerPhone())
                    .setSingleMode(true)
                    .setSingleButtonText("拨打电话")
                    .setCanceledOnTouchOutside(true)
                    .setSingleListener(new com.wevey.selector.dialog.DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                        @Override
                        public void clickSingleButton(NormalAlertDialog dialog, View view) {
                            phoneDialog.dismiss();
                            String phoneNum = AppConfig.getInstance().getCustomerPhone();
                            Uri uri = Uri.parse("tel:" + phoneNum);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }
                    }).build();
            phoneDialog.show();
        });
    }

    /**
     * 检测输入
     *
     * @param isRegister true 时校验注册表单，false 时校验登录表单
     * @return 输入是否有效
     */
    private boolean checkInput(boolean isRegister) {
        // Both forms need a non-empty phone of exactly 11 characters and a password of 6 to 16
        // characters, all counted after trimming. On the register side, only the empty-phone,
        // wrong-length phone and empty-password checks also clear isGetVerificationCode, unless a
        // countdown is running.
        if (isRegister) {
            if (mEdtRegisterAccount.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                // Example: during a countdown with time at 42 the flag stays true, but when idle
                // with time at 60 it becomes false, so the code button accepts the next tap.
                isGetVerificationCode = time < 60;
                return false;
            }
            if (mEdtRegisterAccount.getText().toString().trim().length() != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                isGetVerificationCode = time < 60;
                return false;
            }
            if (mEdtRegisterPwd.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
                isGetVerificationCode = time < 60;
                return false;
            }
            // Length is counted after trimming. Example: a 5-character password fails, 6 and 16
            // pass, and 17 fails.
            if (mEdtRegisterPwd.getText().toString().trim().length() < 6 || mEdtRegisterPwd.getText().toString().trim().length() > 16) {
                ToastUtil.showToast(this, "请输入 6—16 位密码", Toast.LENGTH_SHORT);
                return false;
            }
            if (mEdtRegisterVerification.toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            // The login branch applies the same phone and password rules but never changes
            // isGetVerificationCode.
            if (mEdtLoginAccount.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                return false;
            }
            if (mEdtLoginAccount.getText().toString().trim().length() != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                return false;
            }
            if (mEdtLoginPwd.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
                return false;
            }
            if (mEdtLoginPwd.getText().toString().trim().length() < 6 || mEdtLoginPwd.getText().toString().trim().length() > 16) {
                ToastUtil.showToast(this, "请输入 6—16 位密码", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the trimmed register fields, passing the phone as both of the first two arguments.
     * Every callback closes the loading dialog opened here.
     */
    private void doRegister() {
        final String account = mEdtRegisterAccount.getText().toString().trim();
        String pwd = mEdtRegisterPwd.getText().toString().trim();
        String verification = mEdtRegisterVerification.getText().toString().trim();
        SysAlertDialog.showLoadingDialog(this, "正在注册。。。");
        NetUtil.doRegister(account, account, pwd, verification, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After a failed attempt the flag follows the countdown state: it stays set only
                // while a countdown is still running.
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(LoginNew2Activity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(LoginNew2Activity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The response is parsed as a RegisterBean envelope, and its token, IMEI and
                // member id are stored in AppConfig before certification opens. This activity is
                // not finished here.
                BaseResponse<RegisterBean> basegenry = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<RegisterBean>>() {
                }.getType());
                SharedPreferencesUtil.getInstance(LoginNew2Activity.this).put("account", mEdtRegisterAccount.getText().toString().trim());
                AppConfig.getInstance().setUserToken(basegenry.getData().getToken().getToken());
                AppConfig.getInstance().setUserImei(basegenry.getData().getToken().getImei());
                AppConfig.getInstance().setMerberId(basegenry.getData().getToken().getMemberId());
                CeritifyActivity.start(LoginNew2Activity.this);
            }
        });
    }

    /**
     * Requests an SMS code for the phone. Only a successful response sets the flag and starts the
     * countdown; errors and failures clear the flag so the button can be tapped again.
     */
    private void getVerificationCode(String phone) {
        SysAlertDialog.showLoadingDialog(this, "正在获取验证码。。。");
        NetUtil.getVerificationCode(phone, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(LoginNew2Activity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(LoginNew2Activity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<AdBean> baseEntry = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<AdBean>>() {
                }.getType());
                ToastUtil.showToast(LoginNew2Activity.this, "验证码发送成功", 1000);
                isGetVerificationCode = true;
                upDateUI();
            }
        });
    }

    /**
     * Calls the login endpoint with the trimmed phone and password. The caller opened the loading
     * dialog, and each callback closes it.
     */
    private void doLogin() {
        String account = mEdtLoginAccount.getText().toString().trim();
        String pwd = mEdtLoginPwd.getText().toString().trim();
        NetUtil.ActionLogin(account, pwd, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.d("-------onError ");
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(LoginNew2Activity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                // Failure messages are matched by substring in this order, and the first match
                // decides. Not yet certified opens certification directly, under review shows an
                // information dialog, and not passed shows a dialog whose button opens
                // certification. Any other message is shown as a toast.
                if (msg.contains("还未认证")) {
                    CeritifyActivity.start(LoginNew2Activity.this);
                } else if (msg.contains("认证审核中")) {
                    dialog3 = new NormalAlertDialog.Builder(LoginNew2Activity.this)
                            .setHeight(0.23f)
                            .setWidth(0.65f)
                            .setTitleVisible(true)
                            .setTitleText("温馨提示")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText("餐厅基本信息核实中，请耐心等待工作人员上门。给您带来不便，敬请谅解！!")
                            .setContentTextColor(R.color.colorPrimaryDark)
                            .setSingleMode(true)
                            .setSingleButtonText("关闭")
                            .setSingleButtonTextColor(R.color.colorAccent)
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new com.wevey.selector.dialog.DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    dialog3.dismiss();
                                }
                            }).build();
                    dialog3.show();
                } else if (msg.contains("未通过")) {
                    dialog3 = new NormalAlertDialog.Builder(LoginNew2Activity.this)
                            .setHeight(0.23f)
                            .setWidth(0.65f)
                            .setTitleVisible(true)
                            .setTitleText("温馨提示")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText("还未完善餐厅基本信息，完善信息后才可以使用。是否去完善信息？")
                            .setContentTextColor(R.color.colorPrimaryDark)
                            .setSingleMode(true)
                            .setSingleButtonText("重新完善信息")
                            .setSingleButtonTextColor(R.color.colorAccent)
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new com.wevey.selector.dialog.DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    CeritifyActivity.start(LoginNew2Activity.this);
                                    dialog3.dismiss();
                                }
                            }).build();
                    dialog3.show();
                } else {
                    ToastUtil.showToast(LoginNew2Activity.this, msg, 1000);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Company, session and identity values go into AppConfig before turnMain runs, so
                // they are stored by the time the main screen starts.
                BaseResponse<UserInfoV2> base = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<UserInfoV2>>() {
                }.getType());
                AppConfig.getInstance().setCompanyName(base.getData().getCompanyName().toString());
                AppConfig.getInstance().setCompID(base.getData().getCompID().toString());
                AppConfig.getInstance().setUserToken(base.getData().getToken().getToken());
                AppConfig.getInstance().setUserImei(base.getData().getToken().getImei());
                AppConfig.getInstance().setMerberId(base.getData().getToken().getMemberId());
                AppConfig.getInstance().setUserHead(base.getData().getLogoURL());
                AppConfig.getInstance().setIsAdamin(base.getData().getRight().getIsadmin());
                // Admins get order and report access whatever the server's per-feature flags say.
                // Example: isadmin 1 with orders 0 stores orders 1, while isadmin 0 with orders 0
                // stores 0.
                if (base.getData().getRight().getIsadmin() == 1) {
                    AppConfig.getInstance().setOrders(1);
                    AppConfig.getInstance().setReport(1);
                } else {
                    AppConfig.getInstance().setOrders(base.getData().getRight().getOrders());
                    AppConfig.getInstance().setReport(base.getData().getRight().getReport());
                }
                turnMain();
            }
        });
    }

    /**
     * Starts on the login form and shows each field's clear icon only while that field has focus.
     * INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not shift when focus
     * moves.
     */
    private void setImgClearShow() {
        showLoginOrRegister(1);
        mRelLogin.setVisibility(View.VISIBLE);
        mRelRegister.setVisibility(View.GONE);
        mEdtLoginAccount.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mLoginAccountImgClear.setVisibility(View.VISIBLE);
            } else {
                mLoginAccountImgClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtLoginPwd.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mLoginPwdImgClear.setVisibility(View.VISIBLE);
            } else {
                mLoginPwdImgClear.setVisibility(View.INVISIBLE);
            }
        });
        mEdtRegisterAccount.setOnFocusChangeListener((view, hasFocus) -> showRegisterAccountClear(view, hasFocus));
        mEdtRegisterPwd.setOnFocusChangeListener((view, hasFocus) -> showRegisterPwdClear(view, hasFocus));
    }

    /**
     * Focus listener for the register phone field: its clear icon is visible only while the field
     * is focused.
     */
    final void showRegisterAccountClear(View view, boolean hasFocus) {
        if (hasFocus) {
            mRegisterAccountImgClear.setVisibility(View.VISIBLE);
        } else {
            mRegisterAccountImgClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Focus listener for the register password field, with the same rule applied to its clear
     * icon.
     */
    final void showRegisterPwdClear(View view, boolean hasFocus) {
        if (hasFocus) {
            mRegisterPwdImgClear.setVisibility(View.VISIBLE);
        } else {
            mRegisterPwdImgClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the countdown state to the code button on the main thread. It holds the activity
     * weakly, so a message still queued after the activity is gone is dropped rather than keeping
     * the activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<LoginNew2Activity> mActivity;

        public MyHandler(LoginNew2Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginNew2Activity activity = mActivity.get();
            if (activity != null) {
                // Message 0 shows the seconds left on a grey button, and message 1 restores the
                // label on a blue button.
                switch (msg.what) {
                    case 0:
                        activity.mTxtGetVerification.setText(activity.time + "s");
                        activity.mTxtGetVerification.setTextColor(activity.getResources().getColor(R.color.black));
                        activity.mTxtGetVerification.setBackgroundResource(R.drawable.rect_gray_corner);
                        break;
                    case 1:
                        activity.mTxtGetVerification.setText("获取验证码");
                        activity.mTxtGetVerification.setTextColor(activity.getResources().getColor(R.color.white));
                        activity.mTxtGetVerification.setBackgroundResource(R.drawable.rect_blue_corner);
                        break;
                }
            }
        }
    }

    /**
     * Runs immediately and then every 1000 ms on the Timer's background thread, which is why all
     * UI changes go through handler. Trace: the first tick takes time from 60 to 59 and shows 59s,
     * and the sixtieth tick shows 0s. The next tick cancels and drops the timer, resets time to
     * 60, clears the flag and restores the button, so a full countdown lasts about 60 seconds.
     */
    private void upDateUI() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time > 0) {
                    time--;
                    handler.sendEmptyMessage(0);
                } else {
                    mTimer.cancel();
                    mTimer = null;
                    time = 60;
                    isGetVerificationCode = false;
                    handler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and handleMessage runs there.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * 显示登录还是注册
     */
    private void showLoginOrRegister(int form) {
        // Dimension values are converted from pixels to dip numbers because setTextSize(float)
        // reads its argument in sp. Form 1 shows login, and any other value shows register; the
        // active tab gets the larger size and white text.
        float textSizeMax = DisplayUtil.px2dip(this, getResources().getDimension(R.dimen.login_max));
        float textSizeMin = DisplayUtil.px2dip(this, getResources().getDimension(R.dimen.login_min));
        if (form == 1) {
            mRelRegister.setVisibility(View.GONE);
            mRelLogin.setVisibility(View.VISIBLE);
            mTxtLogin.setTextSize(textSizeMax);
            mTxtRegister.setTextSize(textSizeMin);
            mTxtLogin.setTextColor(getResources().getColor(R.color.white));
            mTxtRegister.setTextColor(getResources().getColor(R.color.login_register_grey));
        } else {
            mRelRegister.setVisibility(View.VISIBLE);
            mRelLogin.setVisibility(View.GONE);
            mTxtLogin.setTextSize(textSizeMin);
            mTxtRegister.setTextSize(textSizeMax);
            mTxtLogin.setTextColor(getResources().getColor(R.color.login_register_grey));
            mTxtRegister.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 从新开启本地主界面
     */
    private void turnMain() {
        // Starts the main activity with an empty action and FLAG_ACTIVITY_CLEAR_TOP, so if it is
        // already in the task the activities above it are cleared. This screen then finishes, so
        // Back does not return to it.
        Intent intent = new Intent();
        intent.setClassName(LoginNew2Activity.this, MAIN_CLASS);
        intent.setAction("");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a screen launched with request code 100 returns RESULT_OK, this screen passes
        // RESULT_OK on to its own caller and closes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the countdown so the timer schedules no further ticks that would post to handler
        // after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
