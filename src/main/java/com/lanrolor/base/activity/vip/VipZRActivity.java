/*
 * Transfers the current membership to another account after a verification code check. initView
 * wires two buttons: one requests a code and, once the reply parses, starts a countdown on that
 * button; the other checks the recipient account and code fields and submits the transfer. A
 * parsed transfer reply closes both the membership detail screen and this one. The countdown lives
 * as long as the activity and is cancelled in onDestroy.
 */
package com.lanrolor.base.activity.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.CountDownTimerUtils;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class VipZRActivity extends BaseActivity {
    TextView vip_zr_code, vip_zr_save;
    EditText zr_zhanghao, txt_edt_zr2;
    CountDownTimerUtils myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_zr;
    }

    @Override
    protected void initView(View view) {
        setTitle("转让会员");
        vip_zr_code = findViewById(R.id.vip_zr_code);
        vip_zr_save = findViewById(R.id.vip_zr_save);
        zr_zhanghao = findViewById(R.id.zr_zhanghao);
        txt_edt_zr2 = findViewById(R.id.txt_edt_zr2);
        // Gets the code button and the values 60000 and 1000 as given; it is created here but is
        // started only after a code request succeeds.
        myCountDownTimer = new CountDownTimerUtils(vip_zr_code, 60000, 1000);
        vip_zr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        vip_zr_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so input of only spaces counts as empty, and the
                // account is checked before the code, so an empty account is reported first when
                // both are blank.
                String zr_zhanghao_str = zr_zhanghao.getText().toString().trim();
                if (TextUtil.isEmpty(zr_zhanghao_str)) {
                    ToastUtil.showToast(mContext, "请输入接手人账号", 0);
                    return;
                }
                String txt_edt_zr2_str = txt_edt_zr2.getText().toString().trim();
                if (TextUtil.isEmpty(txt_edt_zr2_str)) {
                    ToastUtil.showToast(mContext, "请输入验证码", 0);
                    return;
                }

                setZRVip(zr_zhanghao_str, txt_edt_zr2_str);

            }
        });
    }

    private void getCode() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        // No field of this screen is sent with this request, so a code can be requested before the
        // recipient account is typed.
        NetUtil.cardCodeSend(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<VipOperationBean> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    // The server's message is shown and the countdown started only after the reply
                    // parses; on error, failure or a parse exception the button is left as it was.
                    ToastUtil.showToast(mContext, bean.getMessage(), 0);
                    myCountDownTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }
        });
    }

    private void setZRVip(String zhanghao, String code)// 转让会员
    {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.memberCardAssignment(zhanghao, code, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<VipOperationBean> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    ToastUtil.showToast(mContext, bean.getMessage(), 0);
                    // The detail screen is closed along with this one, so after the transfer the
                    // user does not land back on it.
                    MyActivityManager.getMyActivityManager().finishActivity(VipDetailActivity.class);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getCode, a parse failure here is also reported to the user, and the
                    // screen stays open so the transfer can be tried again.
                    ToastUtil.showToast(mContext, "返回信息错误！", 1000);
                }
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer no longer updates the code button once the
        // activity is destroyed.
        myCountDownTimer.cancel();
    }
}
