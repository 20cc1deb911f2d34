/*
 * Screen for suspending or resuming the member card. getData loads the usage counts, the remaining
 * days, the HTML notes and the current status. setData shows them and sets the save button's label
 * from the status. The click handler decides which status to send by reading that label, so the
 * label carries the state between loading and clicking. setVip sends the new status, shows the
 * server's message and reloads, which relabels the button.
 */
package com.lanrolor.base.activity.vip;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

/**
 * 会员卡停开界面
 */
public class VipOperationActivity extends BaseActivity {
    WebView vip_operation_web;
    TextView txt_operation_num;
    TextView txt_operation_day;
    TextView txt_operation_day2;
    TextView operation_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_operation;
    }

    @Override
    protected void initView(View view) {
        vip_operation_web = (WebView) findViewById(R.id.vip_operation_web);
        txt_operation_num = (TextView) findViewById(R.id.txt_operation_num);
        txt_operation_day = (TextView) findViewById(R.id.txt_operation_day);
        txt_operation_day2 = (TextView) findViewById(R.id.txt_operation_day2);
        operation_save = (TextView) findViewById(R.id.operation_save);
        // The title comes from the "title" extra that VipDetailActivity puts in the intent.
        setTitle(getIntent().getStringExtra("title"));
        getData();
        operation_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm-close label, set when the status is "open", sends "suspend"; any
                // other label sends "open".
                if (operation_save.getText().toString().trim().equals("确认关闭"))
                    setVip("suspend");
                else
                    setVip("open");
            }
        });
    }

    private void getData() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.memberCardOperationIndex(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Parse errors and errors while filling the views are only printed to the log; no
                // message is shown to the user here.
                try {
                    BaseResponse<VipOperationBean> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    setData(baseResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(VipOperationBean data) {
        vip_operation_web.getSettings().setDefaultTextEncodingName("utf-8");
        vip_operation_web.loadDataWithBaseURL(null, data.getContent().toString(), "text/html", "utf-8", null);
        // The suspend count is shown with a times suffix, and the used and remaining day counts
        // with a days suffix.
        txt_operation_num.setText(data.getSuspendNum() + "次");
        txt_operation_day.setText(data.getUseDays() + "天");
        txt_operation_day2.setText(data.getSurplusDays() + "天");
        // The status is compared with equals on the returned value, so a null status throws, and
        // the try in getData catches it.
        if (data.getStatus().equals("open")) {
            operation_save.setText("确认关闭");
        } else {
            operation_save.setText("确认开启");
        }
    }

    //停开请求
    private void setVip(String status) {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.memberCardOperation(status, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<VipOperationBean> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipOperationBean>>() {
                    }.getType());
                    // The server's message is shown first, then the screen reloads so the counts
                    // and the button label reflect the new status.
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 0);
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
