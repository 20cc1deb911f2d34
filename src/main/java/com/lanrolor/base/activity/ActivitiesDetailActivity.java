/*
 * Shows the details of one paid order. start puts the record id into the intent under "id", and
 * initView reads it back and binds the views. initView then calls initHttpData, which creates the
 * callback and the GetNewInfos client, before it requests groupPayOrderInfo for that id. The reply
 * comes back through the callback: on success it fills the text views and the image, and on
 * failure or error it closes the loading dialog and shows a toast with the message.
 */
package com.lanrolor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.ActivitiesDetailBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

/**
 * 活动具体详情
 */

public class ActivitiesDetailActivity extends BaseActivity {

    private TextView txt_orderid;
    private TextView txt_time;
    private TextView txt_money;
    private TextView money;
    private TextView txt_name;
    private String recordId;
    ImageView img;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos submitInfos;

    /**
     * The id put here is read by initView under the same "id" key, so both sides must keep that
     * key in step.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ActivitiesDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        KLog.d();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_detail;
    }

    @Override
    protected void initView(View view) {
        setTitle("活动详情");
        recordId = getIntent().getStringExtra("id");
        txt_orderid = findViewById(R.id.txt_orderid);
        txt_time = findViewById(R.id.txt_time);
        txt_money = findViewById(R.id.txt_money);
        txt_name = findViewById(R.id.txt_name);
        money = findViewById(R.id.money);
        img = findViewById(R.id.img);

        // This has to run before the request, because it creates submitInfos; calling
        // groupPayOrderInfo first would hit a null field.
        initHttpData();
        submitInfos.groupPayOrderInfo(recordId);
    }

    private void initHttpData() {
        // Each null check keeps a single callback and client across repeated calls, while initlize
        // is still called every time to attach them.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object item) {
                    SysAlertDialog.cancelLoadingDialog();
                    // The cast relies on this client giving an ActivitiesDetailBean for the
                    // groupPayOrderInfo request.
                    ActivitiesDetailBean bean = (ActivitiesDetailBean) item;
                    txt_orderid.setText(bean.getOrderId());
                    // Drop the seconds part of the pay time
                    txt_time.setText(bean.getPayTime().substring(0, bean.getPayTime().length() - 3));
                    txt_money.setText(bean.getAmount());
                    txt_name.setText(bean.getTitle());
                    // Only payitem "1" shows the deposit label (定金); any other value, null
                    // included, shows the balance label (尾款).
                    if ("1".equals(bean.getPayitem())) {
                        money.setText("定金：");
                    } else {
                        money.setText("尾款：");
                    }

                    Glide.with(ActivitiesDetailActivity.this)
                            .load(bean.getHeadImgURL())
                            .into(img);


                }

                @Override
                public void onFailure(String tag, Object item) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(item.toString());
                }

                @Override
                public void onError(String tag, Object throwable) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(throwable.toString());
                }
            };
        }
        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }
        submitInfos.initlize(this, httpRequestCallback);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
