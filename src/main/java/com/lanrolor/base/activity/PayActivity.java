/*
 * Payment screen that start opens with an activity id extra, reusing the activities-detail layout.
 * initView sets the title and registers an HTTP callback with GetNewInfos, but the class itself
 * sends no request. On every outcome the callback cancels the loading dialog, and on failure or
 * error it toasts the response text.
 */
package com.lanrolor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.ActivitiesDetailBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

/**
 * 支付界面
 */

public class PayActivity extends BaseActivity {

    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;
    private String id;

    /**
     * @param context 上下文
     * @param id      活动的id
     */
    public static void start(Context context, String id) {
        // The activity is launched with startActivity, so no result comes back to the caller.
        Intent starter = new Intent(context, PayActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
        KLog.d();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_detail;
    }

    @Override
    protected void initView(View view) {
        setTitle("支付界面");
        initHttpData();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Both the callback and GetNewInfos are created once and reused, while initlize rebinds them
     * on each call.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    ActivitiesDetailBean bean = (ActivitiesDetailBean) responseObject;
                }

                @Override
                public void onFailure(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(responseObject.toString());
                }

                @Override
                public void onError(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(responseObject.toString());
                }
            };
        }
        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }
        submitInfos.initlize(this, httpRequestCallback);
    }
}
