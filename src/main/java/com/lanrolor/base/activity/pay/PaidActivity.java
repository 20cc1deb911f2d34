/*
 * Shows the logged-in user's paid orders in a pull-to-refresh list that uses the same page-buffer
 * flow as the order-selection screen. The first load starts only when the user is logged in. A
 * result with request code 100 and RESULT_OK later either loads the list or, if the user is still
 * logged out, closes the screen. onGetPageStart clears the buffer, onGetItem fills it, and
 * onGetPageFinish replaces or appends adapter rows and picks the pull mode. m_bListViewRefreshing
 * keeps pull-up paging and repeated pull-downs from overlapping a running request.
 */
package com.lanrolor.base.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.pay.PayOrderAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class PaidActivity extends BaseActivity {
    /**
     * getSimpleName returns this string, which differs from the class name.
     */
    public static String TAG = "CommentMerchListActivity";

    /**
     * No extras are passed, because startGetOrderSuccessList takes only a boolean and no company
     * id.
     */
    public static void start(Context contex) {
        Intent intent = new Intent(contex, PaidActivity.class);
        contex.startActivity(intent);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;//加载
    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    private GetListInfos mGetListInfo;

    PayOrderAdapter adapter;

    @Override
    protected void initView(View view) {
        // The login check that receives this activity runs before the views are set up. The
        // no-argument check further down decides whether to load. When the user is logged out, the
        // loading indicator stays visible until onActivityResult starts a load.
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        initView();
        setTitle("已支付");
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new PayOrderAdapter(this);
        // The adapter gets flag 2 here, where the order-selection screen uses 1.
        adapter.setFlag(2);
        mLvRefreshList.setAdapter(adapter);
        if (UserUtils.getInstance().userIsLogin())
            loadOrderInfoList(true);

    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * Set to true when a first-page request starts and reset by onGetPageFinish, onFinish and
     * onError.
     */
    private boolean m_bListViewRefreshing;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up is ignored while a load is running. When nextPage() returns false, the user
            // gets a toast instead of a request.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(PaidActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private OnListInfoItemLoadListener mOrderItemLoadListener;
    private ArrayList<PayOrderBean> mPayOrderList;

    /**
     * With isFir false, the method waits 500 ms, closes any running refresh and calls
     * setRefreshing. With isFir true, it either closes the header of a load already in progress or
     * marks a new load and requests the first page.
     */
    public void loadOrderInfoList(boolean isFir) {
        if (!isFir) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500L);
        } else {
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    mGetListInfo.startGetOrderSuccessList(false);
                }
            }
        }
    }

    private void initHttpListData() {
        if (mOrderItemLoadListener == null) {
            mOrderItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetPageStart() {
                    // The buffer is created on first use and emptied at each page start, so it
                    // holds only the newest page.
                    if (mPayOrderList == null) {
                        mPayOrderList = new ArrayList<>();
                    }
                    if (mPayOrderList.size() > 0) {
                        mPayOrderList.clear();
                    }
                }

                @Override
                public void onGetItem(Object info) {
                    // Every item must be a PayOrderBean; any other type throws ClassCastException.
                    mPayOrderList.add((PayOrderBean) info);
                }

                @Override
                public void onGetPageFinish(boolean isAll) {
                    m_bListViewRefreshing = false;// 刷新完成
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);//清掉加载提示文字
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // A full reload clears the old rows first. Paging appends to them instead.
                        if (isAll) {
                            adapter.clearAllItems();
                        }
                        if (mPayOrderList != null) {
                            adapter.addAllItems(mPayOrderList,true);
                        }
                        // BOTH is used only when the rows reach at least one page size. For
                        // example, with a page size of 10, 4 rows give pull-down only.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有已支付订单");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;// 刷新完成
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);//清掉加载提示文字
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean isRefresh, String code, String stateInfo) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);//清掉加载提示文字
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A network check result of 0 shows the pull-down-to-retry hint. Any other
                    // value shows the no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mOrderItemLoadListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                    } else {
                        loadOrderInfoList(true);
                    }
                }
            }
        }
    }

}
