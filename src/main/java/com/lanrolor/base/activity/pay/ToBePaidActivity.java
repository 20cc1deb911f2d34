/*
 * Shows the signed-in user's pending-payment orders in an expandable pull-to-refresh list, loaded
 * page by page through GetListInfos. initView wires the views, builds the load listener and
 * GetListInfos, attaches the adapter and starts the first load. Callbacks then arrive in a fixed
 * order: onGetPageStart resets the page buffer, onGetItem fills it, and onGetPageFinish moves it
 * into the adapter. The m_bListViewRefreshing flag, set in loadOrderInfoList and cleared by the
 * finish and error callbacks, keeps pull gestures from starting a second request while one is in
 * flight.
 */
package com.lanrolor.base.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.pay.PayPendingOrderAdapter;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class ToBePaidActivity extends BaseExpandableListActivity {

    public static String TAG = "ToBePaidActivity";

    /**
     * Starts this screen under request code 121; that result goes back to the calling activity
     * when this one finishes.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ToBePaidActivity.class);
        activity.startActivityForResult(intent, 121);
    }

    private OnListInfoItemLoadListener mOrderItemLoadListener;
    /**
     * True while a page request is in flight; both pull directions check it before asking for
     * data.
     */
    private boolean m_bListViewRefreshing;

    PullToRefreshExpandableListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    private GetListInfos mGetListInfo;
    PayPendingOrderAdapter adapter;

    /**
     * Buffer for the page currently arriving; it is only created in onGetPageStart, so it stays
     * null until the first page begins.
     */
    private ArrayList<PayOrderBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_container;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);

        ButterKnife.bind(this);
        initView();
        setTitle("待支付");
        Log.d("---------", "ToBePaidActivity  一个很奇怪的待支付界面");
        // This must run before loadOrderInfoList, which skips the request while mGetListInfo is
        // still null.
        initHttpListData();

        adapter = new PayPendingOrderAdapter(this);

        mLvRefreshList.setOnRefreshListener(refreshListener2);
        setListAdapter(adapter);

        // A signed-out user gets no first load, so the list stays empty.
        if (UserUtils.getInstance().userIsLogin()) {
            loadOrderInfoList(true);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // The next page is requested only when no request is running; a false return from
            // nextPage means there is no further page, which the toast reports.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(ToBePaidActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    };

    private void initView() {
        mLvRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.elv_buy_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * 数据加载
     */
    public void loadOrderInfoList(boolean autoRefresh) {
        // With autoRefresh false, after 500 ms any running refresh is ended and the list is put
        // back into its refreshing state, so the pull header shows again.
        if (!autoRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else {
            // A repeated call while a request runs only closes the pull header; posting runs that
            // close on a later pass of the UI thread, after the current refresh callback returns.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                // The flag is set before the request so overlapping pulls are rejected. It is
                // cleared in onGetPageFinish, onFinish and onError.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    mGetListInfo.startGetPayOrderList(false);
                }
            }
        }
    }

    private void initHttpListData() {
        if (null == mOrderItemLoadListener) {
            mOrderItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object item) {
                    // This relies on onGetPageStart having created the list before any item
                    // arrives.
                    list.add((PayOrderBean) item);
                }

                @Override
                public void onGetPageStart() {
                    // The buffer is emptied at each page start, so it holds one page only and
                    // never carries items over from the previous page.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        list.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean refresh) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter != null) {
                        // On refresh the old groups are dropped first; otherwise the page is
                        // appended, so paged results build up in the adapter.
                        if (refresh) {
                            adapter.clearAllItems();
                        }
                        if (list != null) {
                            adapter.addAllItems(list, true);
                        }
                        // Pull-up stays enabled only while the adapter holds at least a page size
                        // of groups, for example page size 10 with 10 groups gives BOTH while 7
                        // gives PULL_FROM_START, treating a short result as the last page.
                        mLvRefreshList
                                .setMode((adapter.getGroupCount() >= mGetListInfo.getPageSize())
                                        ? PullToRefreshBase.Mode.BOTH
                                        : PullToRefreshBase.Mode.PULL_FROM_START);

                        if (adapter.getGroupCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有待支付订单");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean requestErrorTips, String errorDescription, String errorUrl) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A return of 0 from checkNetworkInfo selects the no-network pull-down hint;
                    // any other value shows the no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }
            };
        }

        // The helper is created once, but initlize rebinds it to this activity and listener on
        // every call.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mOrderItemLoadListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 100 that carries data is handled: a signed-out user
        // closes the screen, otherwise the list reloads from the first page.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                loadOrderInfoList(true);
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
