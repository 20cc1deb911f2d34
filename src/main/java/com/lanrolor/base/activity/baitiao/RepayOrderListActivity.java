/*
 * Shows repayment records, fetched through GetListInfos.repayOrderList, in a pull-to-refresh list
 * backed by RepayOrderListAdapter. initView finds the views, builds the listener and the loader in
 * initHttpListData, and loads the first page only when the user is logged in. Page data moves
 * through onGetPageStart and onGetItem into mList, and onGetPageFinish then hands it to the
 * adapter. m_bListViewRefreshing is shared by loadRepayList, the pull-up handler and the callbacks
 * to keep requests from overlapping.
 */
package com.lanrolor.base.activity.baitiao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.baitiao.RepayOrderListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.baitiao.BaiTiaoPayList;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class RepayOrderListActivity extends BaseActivity {
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    RepayOrderListAdapter adapter;
    private GetListInfos mGetListInfo;        // 调用Http接口类
    private OnListInfoItemLoadListener mItemLoadListener; // 网络数据处理侦听器
    private boolean m_bListViewRefreshing = false;        // 列表数据是否刷新标志
    /**
     * Filled per page by onGetItem after onGetPageStart has created or emptied it; only the latest
     * page is held here.
     */
    private ArrayList<BaiTiaoPayList> mList;        // 当前页列表数据


    /**
     * No extras are needed, unlike the detail screen, which must be given a payNo.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RepayOrderListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay_order_list;
    }

    @Override
    protected void initView(final View contentView) {
        setTitle("还款记录");
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // The loading panel remains until one of the listener callbacks hides it; nothing hides it
        // when the user is not logged in and does not pull.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Runs before loadRepayList, since the request is only sent when mGetListInfo is non-null.
        initHttpListData(); // 初始化网络数据
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new RepayOrderListAdapter(this);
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
            // A further page is requested only while no refresh is pending; a false result from
            // nextPage shows the all-loaded toast instead.
            if (!m_bListViewRefreshing) // 加载下一页
            {
                if (mGetListInfo.nextPage()) {
                }
                else {
                    Toast.makeText(RepayOrderListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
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

        // With isRefresh false, the call only schedules a UI refresh 500 ms later, first
        // completing any refresh that is still showing.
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
                // The refresh header is closed through a post so that it runs after the current
                // refresh callback has finished.
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            }
            // Raised before the request so repeated pulls return early until onGetPageFinish,
            // onFinish or onError lowers it.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                // No order key is passed here; the results reach the callbacks that
                // initHttpListData registered.
                mGetListInfo.repayOrderList(false);
            }
        }
    }

    /**
     * 初始化网络数据相关
     */
    private void initHttpListData() {
        // Both objects are built once and reused, while initlize re-registers this Activity and
        // the listener on each call.
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onError(boolean isRefresh, String sError, String errorDetail) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);

                    // A checkNetworkInfo result of 0 shows not_network_pull_down_hint; any other
                    // value shows not_content.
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
                        // A refresh clears the rows first; otherwise the new page is appended to
                        // the rows already shown.
                        if (isRefresh) {
                            adapter.clearAllItems();
                        }

                        if (mList != null) {
                            adapter.addAllItems(mList);
                        }
                        // Mode.BOTH is set only when the row count reaches the page size. For
                        // example, a page size of 10 with 4 rows gives PULL_FROM_START, which
                        // hides pull-up.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // Checked after the mode is set, so zero rows both disables pull-up and
                        // shows the no-records text.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("你没有还款记录");
                        }
                    }
                }

                @Override
                public void onGetItem(Object item) {
                    // mList must already exist from onGetPageStart, and each item must be a
                    // BaiTiaoPayList for the cast to succeed.
                    mList.add((BaiTiaoPayList) item);
                }

                @Override
                public void onGetPageStart() {
                    // The list is emptied before every page so that rows already given to the
                    // adapter are not added again.
                    if (mList == null) {
                        mList = new ArrayList<BaiTiaoPayList>();
                    }
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                }

                @Override
                public void onFinish() {
                    // Resets the flag and the loading views without touching the adapter or the
                    // list mode.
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
