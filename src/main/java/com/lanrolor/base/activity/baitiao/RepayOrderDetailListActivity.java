/*
 * Shows the repayment records for one repayment order, identified by the payNo extra, in a
 * pull-to-refresh list. initView finds the views and calls initHttpListData, which builds the
 * OnListInfoItemLoadListener and registers it with GetListInfos. initView then requests the first
 * page only when the user is logged in. Each page flows through onGetPageStart, onGetItem and
 * onGetPageFinish: the first two refill mList and the last copies it into the BillAdapter.
 * loadRepayList, the pull-up handler and the listener callbacks all share m_bListViewRefreshing,
 * so a pull made while a request is pending does not start another one.
 */
package com.lanrolor.base.activity.baitiao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.baitiao.BillAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.baitiao.LousBillBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class RepayOrderDetailListActivity extends BaseActivity {
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    /**
     * Read from the launching Intent in initView; when it is null or empty, loadRepayList sends no
     * request and only ends the loading state.
     */
    private String payNo;
    BillAdapter adapter;
    private GetListInfos mGetListInfo;        // 调用Http接口类
    private OnListInfoItemLoadListener mItemLoadListener; // 网络数据处理侦听器
    private boolean m_bListViewRefreshing = false;        // 列表数据是否刷新标志
    /**
     * Created lazily and emptied in onGetPageStart, so it holds only the page being delivered;
     * onGetPageFinish then copies it into the adapter.
     */
    private ArrayList<LousBillBean> mList;        // 当前页列表数据


    /**
     * The payNo travels under the "payNo" key, which initView reads back; without it the screen
     * never loads anything.
     */
    public static void start(Context context, String payNo) {
        Intent starter = new Intent(context, RepayOrderDetailListActivity.class);
        starter.putExtra("payNo", payNo);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay_order_list;
    }

    @Override
    protected void initView(final View contentView) {
        setTitle("还款记录");
        payNo = getIntent().getStringExtra("payNo");
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // The loading panel stays visible until a listener callback or the empty-payNo branch of
        // loadRepayList hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Must run before loadRepayList, because the request goes through mGetListInfo and is
        // skipped while it is null.
        initHttpListData(); // 初始化网络数据
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new BillAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        if (UserUtils.getInstance().userIsLogin()) {
            loadRepayList(true);
        }
    }

    // 列表刷新监听
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 重新加载列表
            loadRepayList(true);
        }

        //上拉加载更多
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A next page is asked for only when no refresh is pending; when nextPage returns
            // false, a toast reports that everything has been loaded.
            if (!m_bListViewRefreshing) // 加载下一页
            {
                if (mGetListInfo.nextPage()) {
                }
                else {
                    Toast.makeText(RepayOrderDetailListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * 加载列表
     */
    public void loadRepayList(boolean isRefresh) {

        // With isRefresh false, no request is sent directly: after 500 ms any refresh already
        // showing is completed, and the list is put back into its refreshing state.
        if (!isRefresh) {
            // 延时进行刷新
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        }
        else {
            // 如果已经在刷新中，则直接返回
            if (m_bListViewRefreshing) {
                // The header is closed by posting to the view's queue, so it runs after the
                // current refresh callback returns rather than inside it.
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            }
            // Set before the request so a second pull-down while loading takes the early return;
            // onGetPageFinish, onFinish and onError clear it.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null && !TextUtils.isEmpty(payNo)) {
                // Results come back only through the listener callbacks registered in
                // initHttpListData, and one of them must clear the flag.
                mGetListInfo.repayOrderDetailList(false,payNo);
            }
            else {
                // No callback will arrive on this path, so the flag, the loading panel and the
                // refresh header are reset here instead.
                m_bListViewRefreshing = false;
                mLlListLoading.setVisibility(View.GONE);
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            }
        }
    }

    /**
     * 初始化网络数据相关
     */
    private void initHttpListData() {
        // The listener and GetListInfos are each created once and then reused, but initlize runs
        // on every call, registering this Activity and the listener again.
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onError(boolean isRefresh, String sError, String errorDetail) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);

                    // A result of 0 from checkNetworkInfo selects the not_network_pull_down_hint
                    // text; any other result shows not_content.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    }
                    else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onGetPageFinish(boolean isRefresh) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // A refresh replaces the adapter contents; otherwise the page in mList is
                        // appended after the pages already shown.
                        if (isRefresh) {
                            adapter.clearAllItems();
                        }

                        if (mList != null) {
                            adapter.addAllItems(mList);
                        }
                        // Pull-up paging is offered only when the adapter holds at least one full
                        // page. For example, with a page size of 10, 10 rows give Mode.BOTH and 7
                        // rows give PULL_FROM_START.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // This runs after the mode change, so an empty result both turns off
                        // pull-up and shows the empty-list text.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有还款订单详情");
                        }
                    }
                }

                @Override
                public void onGetItem(Object item) {
                    // Relies on onGetPageStart having created mList first, and each item must be a
                    // LousBillBean or the cast throws.
                    mList.add((LousBillBean) item);
                }

                @Override
                public void onGetPageStart() {
                    // Runs before each page's items arrive; reusing and clearing the list keeps an
                    // earlier page from being added to the adapter twice.
                    if (mList == null) {
                        mList = new ArrayList<LousBillBean>();
                    }
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                }

                @Override
                public void onFinish() {
                    // Clears the flag and the loading state like onGetPageFinish, but leaves the
                    // adapter contents and the list mode unchanged.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mItemLoadListener);
    }
}
