/*
 * Shows unpaid supplier orders in a plain list that is fetched in one request through GetNewInfos,
 * with pull gestures turned off. initLoadData shows the loading view and sends the request.
 * httpRequestCallback receives the reply by action name and either fills the adapter or shows a
 * hint. Tapping that hint calls initLoadData again, so it serves as the retry path after a failure
 * or an empty result.
 */
package com.lanrolor.base.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.pay.PayOrderSupplierAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class UnPaidActivity extends BaseActivity {

    public static String TAG = "UnPaidActivity";

    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    private GetNewInfos mGetInfos;
    PayOrderSupplierAdapter adapter;
    private OnHttpRequestCallback httpRequestCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);

        ButterKnife.bind(this);
        initView();
        setTitle(getIntent().getStringExtra("title"));
        initHttpData();

        adapter = new PayOrderSupplierAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        // With pulling disabled, a reload happens only through initLoadData, from a hint tap or
        // from a returning activity result.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        initLoadData();
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // The hint view doubles as a retry button, both after a failure and when the list is
        // empty.
        mTvListInfoHint.setOnClickListener(view -> {
            initLoadData();
        });
    }

    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        // The request is sent only for a signed-in user once GetNewInfos exists; its reply arrives
        // in httpRequestCallback under the action name orderSupplierList2Pay.
        if(UserUtils.getInstance().userIsLogin() && mGetInfos != null){
            mGetInfos.orderSupplierList2Pay();
        }
    }

    private void initHttpData() {
        if(httpRequestCallback == null){
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    // Each reply gets a fresh adapter, so a reload replaces the old rows instead
                    // of appending to them.
                    if(action.equals("orderSupplierList2Pay")){
                        ArrayList list = (ArrayList) result;
                        adapter = new PayOrderSupplierAdapter(UnPaidActivity.this);
                        mLvRefreshList.setAdapter(adapter);
                        adapter.addAllItems(list);
                    }

                    // The empty check runs for any successful action, so it reads whichever
                    // adapter is currently attached.
                    if (adapter.getCount() <= 0) {
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("没有未支付订单");
                    }
                }

                @Override
                public void onFailure(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        // The helper is created once, but initlize rebinds it to this activity and callback on
        // every call.
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 100 that carries data counts: a signed-out user
        // closes the screen, otherwise the orders are fetched again.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                initLoadData();
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
