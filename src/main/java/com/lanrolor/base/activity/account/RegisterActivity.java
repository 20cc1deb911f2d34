/*
 * Drives a combined login and registration screen: it switches between two panels, checks the form
 * fields, and talks to the server through NetUtil callbacks. When login succeeds, the returned
 * user, token and rights data are copied into AppConfig and the main screen is opened by class
 * name. When login fails, the text of the server message decides whether the user goes to the
 * certification screen, sees an information dialog or gets a toast. Registration needs a
 * verification code, and a successful code request starts a java.util.Timer that counts time down
 * once a second and posts to MyHandler to redraw the code button. The flag, the counter and mTimer
 * are shared by the click handlers, the network callbacks and the timer thread.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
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
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.socks.library.KLog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {
    /**
     * Kept as a field so the single-button listeners built in the login failure path can dismiss
     * the dialog they belong to.
     */
    NormalAlertDialog dialog3;
    public static final String TAG = "RegisterActivity";
    /**
     * True while a code request has succeeded and its countdown is still running. The code
     * button's click handler returns at once while this is set, so a second request cannot start a
     * second countdown.
     */
    private boolean isGetVerificationCode = false;
    public static final String MAIN_CLASS = "com.activity.MainActivity";
    public static final String CALLBACK = "isCallBack";
    private boolean isCallBack = true;
    /**
     * Seconds left on the verification countdown. A value of 60 means no countdown is running, and
     * anything below 60 means one has started. The checks elsewhere compare against 60, so the
     * start value and the reset value in upDateUI must stay equal.
     */
    private int time = 60;
    /**
     * Built in a field initializer, so it is bound to the Looper of the thread that creates the
     * activity. Timer ticks post here instead of touching views from the timer thread.
     */
    final MyHandler handler = new MyHandler(this);

    TextView mTxtLogin;
    TextView mTxtRegister;
    ImageView mLoginAccountImgClear;
    ImageView mLoginPwdImgClear;
    TextView mLoginSubmint;
    EditText mEdtLoginAccount;
    EditText mEdtLoginPwd;
    TextView mTxtForgetPwd;
    TextView txt_register2;
    ImageView mRegisterAccountImgClear;
    ImageView mRegisterPwdImgClear;
    EditText mEdtRegisterAccount;
    EditText mEdtRegisterPwd;
    EditText mEdtRegisterVerification;
    TextView mTxtGetVerification;
    TextView mRegisterSubmint;
    RelativeLayout mRelRegister;
    RelativeLayout mRelLogin;


    /**
     * Created lazily by the code button's click handler and set back to null when a countdown
     * finishes. A finished countdown therefore always gets a fresh Timer, since a cancelled Timer
     * cannot schedule again.
     */
    private Timer mTimer;
    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;

    /**
     * Opens this screen with startActivityForResult and request code 100. The boolean is stored
     * under CALLBACK and read back in initView, where it defaults to true.
     */
    public static void start(Activity activity, boolean isCallBackMain) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(CALLBACK, isCallBackMain);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Looks up every view of both panels and wires their click listeners. It must run after the
     * layout is set, which is why initView calls it before anything else touches the views.
     */
    private void findView() {
        mTxtLogin = (TextView) findViewById(R.id.txt_login);
        mTxtRegister = (TextView) findViewById(R.id.txt_register);
        mLoginAccountImgClear = (ImageView) findViewById(R.id.login_account_img_clear);
        mLoginPwdImgClear = (ImageView) findViewById(R.id.Login_pwd_img_clear);
        mLoginSubmint = (TextView) findViewById(R.id.login_submint);
        mEdtLoginAccount = (EditText) findViewById(R.id.edt_login_account);
        mEdtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
        mTxtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);
        txt_register2 = (TextView) findViewById(R.id.txt_register2);
        mRegisterAccountImgClear = (ImageView) findViewById(R.id.register_account_img_clear);
        mRegisterPwdImgClear = (ImageView) findViewById(R.id.register_pwd_img_clear);
        mEdtRegisterAccount = (EditText) findViewById(R.id.edt_register_account);
        mEdtRegisterPwd = (EditText) findViewById(R.id.edt_register_pwd);
        mEdtRegisterVerification = (EditText) findViewById(R.id.edt_register_verification);
        mTxtGetVerification = (TextView) findViewById(R.id.txt_get_verification);
        mRegisterSubmint = (TextView) findViewById(R.id.register_submint);
        mRelRegister = (RelativeLayout) findViewById(R.id.rel_register);
        mRelLogin = (RelativeLayout) findViewById(R.id.rel_login);
        // Pre-fills the login account with the last value saved under the "account" key. Both the
        // login click and a successful registration write that key.
        mEdtLoginAccount.setText(SharedPreferencesUtil.getInstance(RegisterActivity.this).getString("account"));
        mTxtForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetWdActivity.start(RegisterActivity.this);
            }
        });
        mLoginAccountImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtLoginAccount.setText("");
            }
        });
        mLoginPwdImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtLoginPwd.setText("");
            }
        });
        mRegisterAccountImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtRegisterAccount.setText("");
            }
        });
        mRegisterPwdImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtRegisterPwd.setText("");
            }
        });
        // The title bar's back control simply finishes the activity without setting a result.
        findViewById(R.id.title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        mTxtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginOrRegister(1);
            }
        });
        mTxtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginOrRegister(2);
            }
        });
        // Requesting a code runs the full registration check, including the password rules, before
        // it sends the trimmed account to the server.
        mTxtGetVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early while a countdown is active. The else-if only creates a Timer when
                // none exists, so an idle Timer left from an earlier attempt is reused.
                if (isGetVerificationCode) {
                    return;
                } else if (mTimer == null) {
                    mTimer = new Timer();
                }
                if (checkInput(true)) {
                    getVerificationCode(mEdtRegisterAccount.getText().toString().trim());
                }

            }
        });
        mRegisterSubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput(true)) {
                    doRegister();
                }
            }
        });

        // Saves the account before validation-passing login requests go out, so the next visit
        // pre-fills it even if the login fails. The loading dialog shown here is cancelled in
        // every one of doLogin's three callbacks.
        mLoginSubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput(false)) {
                    SharedPreferencesUtil.getInstance(RegisterActivity.this).put("account",mEdtLoginAccount.getText().toString().trim());
                    SysAlertDialog.showLoadingDialog(RegisterActivity.this, "正在提交，请稍候...");
                    doLogin();
                }

            }
        });
        txt_register2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * Sends the trimmed account and password to NetUtil.ActionLogin. onError reports transport
     * exceptions, onResponse handles a successful reply and onFailed receives the server's
     * rejection message.
     */
    private void doLogin() {
        NetUtil.ActionLogin(mEdtLoginAccount.getText().toString().trim(), mEdtLoginPwd.getText().toString().trim(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.d("-------onError ");
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String responseMsg, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Parses the reply into a BaseResponse of UserInfoV2 through a Gson TypeToken. The
                // TypeToken keeps the generic type argument at runtime so Gson can build the
                // nested data object.
                BaseResponse<UserInfoV2> userInfoV2BaseResponse = GsonUtil.Json2JavaType(
                        responseMsg,
                        new TypeToken<BaseResponse<UserInfoV2>>() {
                        }.getType());

                UserInfoV2 userInfoV2 = userInfoV2BaseResponse.getData();
                AppConfig.getInstance().setCompanyName(userInfoV2.getCompanyName().toString());
                AppConfig.getInstance().setUserToken(userInfoV2.getToken().getToken());
                AppConfig.getInstance().setUserImei(userInfoV2.getToken().getImei());
                AppConfig.getInstance().setMerberId(userInfoV2.getToken().getMemberId());
                AppConfig.getInstance().setUserHead(userInfoV2.getLogoURL());
                AppConfig.getInstance().setIsAdamin(userInfoV2.getRight().getIsadmin());
                // Admins always get orders and report set to 1. Other users get the per-user
                // values from the rights object, so isadmin 0 with orders 1 and report 0 stores 1
                // and 0.
                if (userInfoV2.getRight().getIsadmin() == 1) {
                    AppConfig.getInstance().setOrders(1);
                    AppConfig.getInstance().setReport(1);
                } else {
                    AppConfig.getInstance().setOrders(userInfoV2.getRight().getOrders());
                    AppConfig.getInstance().setReport(userInfoV2.getRight().getReport());
                }
                turnMain();
            }

            @Override
            public void onFailed(String responseMsg) {
                SysAlertDialog.cancelLoadingDialog();
                // The failure text is matched with contains, in order. "还未认证" (not yet certified)
                // goes straight to the certification screen and closes this one. "认证审核中" (under
                // review) only shows a notice. "未通过" (not passed) offers a button that opens
                // certification. Any other message becomes a toast.
                if (responseMsg.contains("还未认证")) {
                    CeritifyActivity.start(RegisterActivity.this);
                    finish();
                } else if (responseMsg.contains("认证审核中")) {
                    dialog3 = new NormalAlertDialog.Builder(RegisterActivity.this)
                            .setHeight(0.23f)
                            .setWidth(0.65f)  //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("温馨提示")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText("餐厅基本信息核实中，请耐心等待工作人员上门。给您带来不便，敬请谅解！!")
                            .setContentTextColor(R.color.colorPrimaryDark)
                            .setSingleMode(true)
                            .setSingleButtonText("关闭")
                            .setSingleButtonTextColor(R.color.colorAccent)
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    dialog3.dismiss();
                                }

                            })
                            .build();
                    dialog3.show();
                } else if (responseMsg.contains("未通过")) {
                    dialog3 = new NormalAlertDialog.Builder(RegisterActivity.this)
                            .setHeight(0.23f)
                            .setWidth(0.65f)  //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("温馨提示")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText("还未完善餐厅基本信息，完善信息后才可以使用。是否去完善信息？")
                            .setContentTextColor(R.color.colorPrimaryDark)
                            .setSingleMode(true)
                            .setSingleButtonText("重新完善信息")
                            .setSingleButtonTextColor(R.color.colorAccent)
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    CeritifyActivity.start(RegisterActivity.this);
                                    dialog3.dismiss();
                                }

                            })
                            .build();
                    dialog3.show();
                } else {
                    ToastUtil.showToast(RegisterActivity.this, responseMsg, 1000);
                }

            }
        });

    }

    /**
     * Supplies the layout that BaseActivity inflates before it calls initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_new;
    }

    /**
     * Binds views, wires listeners, reads the CALLBACK extra with a default of true, and then
     * shows the registration panel first.
     */
    @Override
    protected void initView(View view) {
        ButterKnife.bind(this);
        findView();
        isCallBack = getIntent().getBooleanExtra(CALLBACK, true);
        setImgClearShow();

    }

    /**
     * Account must be non-empty and exactly 11 characters after trimming (register only).
     * Passwords must be 6–16 characters after trimming. Only the first three register failures
     * reset the verification flag, and not while a countdown runs.
     */
    private boolean checkInput(boolean isRegist) {
        // The register branch checks fields in a fixed order and stops at the first failure. For
        // example, an empty account with time at 60 shows the phone prompt, sets
        // isGetVerificationCode to false and returns false. The same failure at time 42 keeps the
        // flag true, so the running countdown stays guarded.
        if (isRegist) {
            if (mEdtRegisterAccount.getText().toString().trim().equals("")) {
                ToastUtil.showToast(RegisterActivity.this, "请输入手机号", 0);
                isGetVerificationCode = time < 60;
                return false;
            } else if (mEdtRegisterAccount.getText().toString().trim().length() != 11) {
                ToastUtil.showToast(RegisterActivity.this, "请输入正确的手机号码", 0);
                isGetVerificationCode = time < 60;
                return false;
            } else if (mEdtRegisterPwd.getText().toString().trim().equals("")) {
                ToastUtil.showToast(RegisterActivity.this, "请输入密码", 0);
                isGetVerificationCode = time < 60;
                return false;
            } else if (mEdtRegisterPwd.getText().toString().trim().length() < 6 || mEdtRegisterPwd.getText().toString().trim().length() > 16) {
                ToastUtil.showToast(RegisterActivity.this, "请输入 6—16 位密码", 0);
                return false;
            } else if (mEdtRegisterVerification.toString().trim().equals("")) {
                ToastUtil.showToast(RegisterActivity.this, "请输入验证码", 0);
                return false;
            }

        } else {

            // The login branch does not check the account's length, only that it is not empty. The
            // password must be 6 to 16 characters after trimming, so "12345" fails and "123456"
            // passes.
            if (mEdtLoginAccount.getText().toString().trim().equals("")) {
                ToastUtil.showToast(RegisterActivity.this, "请输入手机号", 0);
                return false;
            } else if (mEdtLoginPwd.getText().toString().trim().equals("")) {
                ToastUtil.showToast(RegisterActivity.this, "请输入密码", 0);
                return false;
            } else if (mEdtLoginPwd.getText().toString().trim().length() < 6 || mEdtLoginPwd.getText().toString().trim().length() > 16) {
                ToastUtil.showToast(RegisterActivity.this, "请输入 6—16 位密码", 0);
                return false;
            }

        }
        // Reached only when no check in the chosen branch failed.
        return true;
    }

    /**
     * Shows a loading dialog, then submits the trimmed account, password and verification code.
     * Every callback cancels the dialog.
     */
    private void doRegister() {
        SysAlertDialog.showLoadingDialog(RegisterActivity.this, "正在注册。。。");
        NetUtil.doRegister(mEdtRegisterAccount.getText().toString().trim(), mEdtRegisterAccount.getText().toString().trim(), mEdtRegisterPwd.getText().toString().trim(), mEdtRegisterVerification.getText().toString().trim(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error, the flag again follows the countdown. If no countdown is running the
                // button is unlocked, and if one is running it stays locked until the timer resets
                // it.
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String responseMsg, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<RegisterBean> userInfo =
                        GsonUtil.Json2JavaType(
                                responseMsg,
                                new TypeToken<BaseResponse<RegisterBean>>() {
                                }.getType());
                SysAlertDialog.cancelLoadingDialog();
                // On success the account is saved for the login panel and the certification screen
                // is started. This activity stays open underneath.
                SharedPreferencesUtil.getInstance(RegisterActivity.this).put("account",mEdtRegisterAccount.getText().toString().trim());
                CeritifyActivity.start(RegisterActivity.this);
            }

            @Override
            public void onFailed(String responseMsg) {
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, responseMsg, 1000);

            }
        });
    }

    /**
     * Asks the server to send a code to the given account behind a loading dialog. Only onResponse
     * arms the countdown, and both failure paths clear the flag so the button can be tapped again.
     */
    private void getVerificationCode(String account) {
        SysAlertDialog.showLoadingDialog(RegisterActivity.this, "正在获取验证码。。。");
        NetUtil.getVerificationCode(account, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String responseMsg, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<AdBean> userInfo =
                        GsonUtil.Json2JavaType(
                                responseMsg,
                                new TypeToken<BaseResponse<AdBean>>() {
                                }.getType());

                ToastUtil.showToast(RegisterActivity.this, "验证码发送成功", 1000);
                // Set before upDateUI so that taps during the countdown are ignored. upDateUI
                // schedules on mTimer, which the click handler created before this request was
                // sent.
                isGetVerificationCode = true;
                upDateUI();
            }

            @Override
            public void onFailed(String responseMsg) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, responseMsg, 1000);

            }
        });
    }

    /**
     * Starts on the registration panel and gives each of the four text fields a focus listener.
     * Each field's clear icon is visible only while that field has focus.
     */
    private void setImgClearShow() {
        showLoginOrRegister(2);
        mRelLogin.setVisibility(View.GONE);
        mRelRegister.setVisibility(View.VISIBLE);


        mEdtLoginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mLoginAccountImgClear.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失得焦点时的处理内容
                    mLoginAccountImgClear.setVisibility(View.INVISIBLE);

                }
            }
        });
        mEdtLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mLoginPwdImgClear.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失得焦点时的处理内容
                    mLoginPwdImgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEdtRegisterAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mRegisterAccountImgClear.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失得焦点时的处理内容
                    mRegisterAccountImgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEdtRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mRegisterPwdImgClear.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失得焦点时的处理内容
                    mRegisterPwdImgClear.setVisibility(View.INVISIBLE);

                }
            }
        });


    }

    /**
     * Runs immediately and then every 1000 ms on the Timer's own thread. Starting from 60, the
     * first tick shows "59s" and the sixtieth shows "0s". The sixty-first tick cancels the timer,
     * resets time to 60, clears the flag and restores the button, which is about 61 seconds in
     * total.
     */
    private void upDateUI() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 更新UI
                if (time > 0) {
                    time--;
                    // What 0 only carries the signal. The handler reads the current time field
                    // when it runs, so it shows the value at that moment.
                    handler.sendEmptyMessage(0);
                } else {
                    // The Timer is nulled after cancel so the next successful request gets a new
                    // Timer from the click handler.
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
     * Form 1 shows the login panel, and any other value shows registration. The selected tab gets
     * the larger size and white text, and the other gets the smaller size and grey.
     */
    private void showLoginOrRegister(int form) {
        float maxPx = getResources().getDimension(R.dimen.login_max);
        float minPx = getResources().getDimension(R.dimen.login_min);
        // The two dimensions are resolved in pixels, and setTextSize reads its float as scaled
        // pixels. They are converted with DisplayUtil.px2dip first so the text is not scaled
        // twice.
        float textSizeMax = DisplayUtil.px2dip(RegisterActivity.this, maxPx);
        float textSizeMin = DisplayUtil.px2dip(RegisterActivity.this, minPx);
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

    /*
    * 跳转至主界面
    * */
    private void turnMain() {
        // Targets the main screen by the class-name string MAIN_CLASS, so that class must exist
        // under that exact name in this package. FLAG_ACTIVITY_CLEAR_TOP removes activities above
        // an existing instance, and this screen finishes itself afterwards.
        Intent intent = new Intent();
        intent.setClassName(RegisterActivity.this, MAIN_CLASS);
        intent.setAction("");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child started with request code 100 returns RESULT_OK, that result is passed up
        // to whoever started this screen, and this screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // mTimer is read once into a local because the timer thread can set it to null between the
        // check and the cancel call. Cancelling stops further ticks from posting to the handler
        // after the activity is gone.
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * Static, so it holds no implicit reference to the activity. The WeakReference lets a
     * destroyed activity be collected while messages are still queued.
     */
    static class MyHandler extends Handler {
        private final WeakReference<RegisterActivity> mActivity;

        public MyHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = mActivity.get();
            // Queued messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // What 0 shows the remaining seconds, such as "42s", on a grey background
                        // with black text. What 1 restores the "获取验证码" (get code) label with white
                        // text on blue. Any other what value is ignored.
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
}
