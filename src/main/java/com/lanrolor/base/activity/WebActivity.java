/*
 * Loads an HTML clause from the server using the code passed in the intent and renders it in a
 * WebView. The title starts as a fixed value, becomes the title from the response, and is
 * overridden when the code is "takeout_rest". A loading dialog covers the request, and errors are
 * shown as toasts.
 */
package com.lanrolor.base.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class WebActivity extends BaseActivity {
    @Override
    public String getSimpleName() {
        return null;
    }

    WebView vip_web;
    LinearLayout lin_web;
    TextView vip_web_yes;
    /**
     * Read from the intent extra "code". It is sent with the clause request and compared in
     * setData to choose the title.
     */
    String code;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webx5;
    }

    @Override
    protected void initView(View contentView) {
        // A placeholder shown until setData replaces it with the title from the response.
        setTitle("售后规则");
        code = getIntent().getStringExtra("code");
        vip_web = (WebView) findViewById(R.id.vip_web);
        lin_web = (LinearLayout) findViewById(R.id.lin_web);
        vip_web_yes = (TextView) findViewById(R.id.vip_web_yes);
        // Hidden from the start; nothing in this class makes it visible again.
        lin_web.setVisibility(View.GONE);
        getHtml();
    }

    private void getHtml() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.clause(code, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Network errors show the exception message for 1000 ms after the dialog is
                // closed.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String msg, int id) {
                // Closed before parsing, so a malformed response leaves no spinner; the error is
                // printed and shown to the user.
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<VipBean> vipBaseResponse = GsonUtil.Json2JavaType(msg, new TypeToken<BaseResponse<VipBean>>() {
                    }.getType());
                    setData(vipBaseResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    private void setData(VipBean vipBean) {
        // The response title is set first, so the override below wins for "takeout_rest".
        setTitle(vipBean.getTitle());
        if (code.equals("takeout_rest")) {
            setTitle("外卖协议");
        }

        vip_web.getSettings().setDefaultTextEncodingName("utf-8");
        // A null base URL is passed, so the content is loaded as plain HTML text with UTF-8
        // encoding, matching the default set on the line above.
        vip_web.loadDataWithBaseURL(null, vipBean.getContent().toString(), "text/html", "utf-8", null);
    }

}
