/*
 * Shows the user's messages in a pull-to-refresh ListView. initView looks up the views, builds one
 * shared request callback, and hands it to a GetNewInfos helper; then it attaches the adapter and
 * fires the first load. The helper reports back through that callback, which replaces the
 * adapter's contents and switches between the loading layout, the list and a hint text. The hint
 * also works as a retry button, and pulling down reruns the same request. initHttpData must run
 * before any load, because the loaders call into mGetInfos.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.user.MsgAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity {
    /**
     * Returned by getSimpleName as this screen's identifier.
     */
    public static final String TAG = "RestReportActivity";

    MsgAdapter adapter;

    PullToRefreshListView mLvRefreshList;

    /**
     * 获取列表数据过程中=======》布局
     */
    LinearLayout mLlListLoading;

    /**
     * 获取列表数据失败或是无数据=======》布局
     */
    TextView mTvListInfoHint;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MsgActivity.class);
        activity.startActivity(intent);
    }

    private OnHttpRequestCallback httpRequestCallback;

    private GetNewInfos mGetInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        // The fields carry no binding annotations, so the views are actually found by hand in the
        // private initView() overload on the next line.
        ButterKnife.bind(this);
        initView();
        setTitle(getString(R.string.my_msg));
        // Runs before the refresh listener is attached and before initLoadData, because both paths
        // call mGetInfos; the pull-down listener does so without a null check.
        initHttpData();
        adapter = new MsgAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        initLoadData();
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);

        // A tap on the hint retries the load after a failure or an empty result.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initLoadData() {
        // Each load shows the loading layout and hides the hint, and every callback reverses this.
        // If the user is not logged in, no request is sent and the loading layout stays visible.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null) {
                mGetInfos.messagesList4Restaurant();
            }
        }
    }

    private void initHttpData() {

        // The callback and helper are created only once and reused on later calls, but initlize is
        // rerun on every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The payload is cast to a raw ArrayList, so the helper must deliver a list
                    // here; any other type throws ClassCastException.
                    ArrayList datas = (ArrayList) data;

                    // Clearing before adding makes each successful load replace the list instead
                    // of appending to it, so repeated pull-downs do not duplicate items.
                    adapter.clearAllItems();
                    adapter.addAllItem(datas);

                    // An empty result keeps the list empty and shows the "no information" hint in
                    // place of the loading layout.
                    if (adapter.getCount() <= 0) {
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("暂时没有信息");
                    }
                }

                @Override
                public void onFailure(String message, Object data) {
                    // Failure and error are handled the same way: stop the pull spinner, hide the
                    // loading layout, and show the tap-to-retry hint.
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }

                @Override
                public void onError(String message, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // A pull-down reloads the whole list through the same callback, which then clears and
        // refills the adapter.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mGetInfos.messagesList4Restaurant();

        }

        // Pull-up does nothing, so the list is never extended page by page.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 100, the code goes on only with RESULT_OK and non-null data. A user
            // who is now logged out closes this screen, and a logged-in user gets the list
            // reloaded.
            case 100:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    mGetInfos.messagesList4Restaurant();
                }
                break;
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

}
