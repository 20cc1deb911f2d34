/*
 * Runs the forgot-password flow: the user enters a phone number, asks for an SMS code, then
 * submits that code with a new password. Requesting a code validates only the phone number and
 * calls NetUtil.forgotPWDCodeSend. On success it sets isGetVerificationCode and starts a
 * one-second Timer that counts time down from 60 and posts messages to MyHandler, which redraws
 * the code button on the main thread. The save button validates every field and calls
 * NetUtil.resetPwd, closing the screen on success. The click handlers, network callbacks, timer
 * thread and handler all share time, isGetVerificationCode and mTimer.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ForgetWdActivity extends BaseActivity {
    public static final String TAG = "ForgetWdActivity";

    EditText edt_account, edt_new_passwd, edt_verification;
    TextView txt_get_verification;

    /**
     * Created lazily on a code-button click and set back to null when a countdown ends, because a
     * cancelled Timer cannot schedule another task.
     */
    private Timer mTimer;
    /**
     * Seconds left in the countdown. The value 60 means no countdown is running, which is why
     * several paths set the flag to time < 60.
     */
    private int time = 60;
    /**
     * True while a countdown is running; the code button ignores clicks while it is set.
     */
    private boolean isGetVerificationCode = false;
    /**
     * Built when the activity is constructed on the main thread, so its messages are handled on
     * the main looper and may touch views.
     */
    final MyHandler handler = new MyHandler(this);

    public static void start(Activity mContext) {
        Intent mIntent = new Intent(mContext, ForgetWdActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_passwd;
    }

    @Override
    protected void initView(View contentView) {
        initView();
        setTitle("找回密码");
    }

    private void initView() {
        edt_account = (EditText) findViewById(R.id.edt_account);//手机号
        edt_new_passwd = (EditText) findViewById(R.id.edt_new_passwd);//密码
        edt_verification = (EditText) findViewById(R.id.edt_verification);//验证码
        txt_get_verification = (TextView) findViewById(R.id.txt_get_verification);//获取验证码
        txt_get_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second code request while the countdown is showing.
                if (isGetVerificationCode) {
                    return;
                }

                // The timer must exist before a successful request reaches upDateUI, which
                // schedules on it.
                if (mTimer == null) {
                    mTimer = new Timer();
                }

                // Passing false selects the phone-only check.
                if (checkInput(false)) {
                    getVerificationCode(edt_account.getText().toString().trim());
                }
            }
        });

        findViewById(R.id.btn_user_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput(true)) {
                    resetPwd();
                }
            }
        });

    }

    private void resetPwd() {
        SysAlertDialog.showLoadingDialog(this, "正在修改密码。。。");
        NetUtil.resetPwd(edt_account.getText().toString().trim(), edt_verification.getText().toString().trim(), edt_new_passwd.getText().toString().trim(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Resyncs the flag with the countdown: it stays true only if a countdown is still
                // running (time below 60).
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ForgetWdActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = time < 60;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ForgetWdActivity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                Type mType = new TypeToken<BaseResponse<AdBean>>() {
                }.getType();
                BaseResponse<AdBean> mResponse = GsonUtil.Json2JavaType(response, mType);
                // Any onResponse is treated as success: the toast shows and the screen closes.
                ToastUtil.showToast(ForgetWdActivity.this, "密码修改成功", 1000);
                finish();
            }
        });
    }

    private void getVerificationCode(String account) {
        SysAlertDialog.showLoadingDialog(this, "正在获取验证码。。。");
        NetUtil.forgotPWDCodeSend(account, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ForgetWdActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ForgetWdActivity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                Type mType = new TypeToken<BaseResponse<AdBean>>() {
                }.getType();
                BaseResponse<AdBean> mResponse = GsonUtil.Json2JavaType(response, mType);
                ToastUtil.showToast(ForgetWdActivity.this, "验证码发送成功", 1000);
                // Set before upDateUI starts, so clicks during the countdown are ignored.
                isGetVerificationCode = true;
                upDateUI();
            }
        });
    }

    /**
     * With isReset true, this requires a phone number, then a new password of 6 to 16 characters
     * after trimming, then a code, stopping at the first failure; a 5-character password such as
     * "abc12" is rejected. With isReset false, only the phone number is checked.
     */
    private boolean checkInput(boolean isReset) {
        if (isReset) {
            if (edt_account.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                // Keeps the flag in step with the countdown, as the network error paths do.
                isGetVerificationCode = time < 60;
                return false;
            }
            if (edt_new_passwd.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
                isGetVerificationCode = time < 60;
                return false;
            }
            if (edt_new_passwd.getText().toString().trim().length() < 6 || edt_new_passwd.getText().toString().trim().length() > 16) {
                ToastUtil.showToast(this, "请输入 6—16 位密码", Toast.LENGTH_SHORT);
                return false;
            }
            if (edt_verification.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (edt_account.getText().toString().trim().equals("")) {
                ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                isGetVerificationCode = false;
                return false;
            }
        }

        return true;
    }

    /**
     * Ticks every 1000 ms, starting immediately. The first tick turns 60 into 59 and shows "59s".
     * After 60 ticks time is 0, so the next tick cancels the timer, resets time to 60 and restores
     * the button, about 60 seconds after the code was sent.
     */
    private void upDateUI() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time > 0) {
                    time--;
                    handler.sendEmptyMessage(0);
                } else {
                    isGetVerificationCode = false;
                    // Nulling mTimer makes the next click create a new Timer instead of reusing
                    // this cancelled one.
                    mTimer.cancel();
                    mTimer = null;
                    time = 60;
                    handler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops queued messages, so no tick updates views after the
        // activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity in memory. A message with what 0 shows the remaining seconds in the gray style;
     * what 1 restores the blue "获取验证码" button.
     */
    static class MyHandler extends Handler {
        private final WeakReference<ForgetWdActivity> mActivity;

        public MyHandler(ForgetWdActivity activity) {
            mActivity = new WeakReference<ForgetWdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetWdActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.txt_get_verification.setText(activity.time + "s");
                        activity.txt_get_verification.setTextColor(activity.getResources().getColor(R.color.black));
                        activity.txt_get_verification.setBackgroundResource(R.drawable.rect_gray_corner);
                        break;
                    case 1:
                        activity.txt_get_verification.setText("获取验证码");
                        activity.txt_get_verification.setTextColor(activity.getResources().getColor(R.color.white));
                        activity.txt_get_verification.setBackgroundResource(R.drawable.rect_blue_corner);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
