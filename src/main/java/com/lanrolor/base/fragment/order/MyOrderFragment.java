/*
 * Shows one order step's orders in a pull-to-refresh list. The step comes from the fragment
 * arguments that newInstance writes. initView binds the views, builds the item listener and the
 * GetListInfos loader, then starts the first load. loadOrderItems picks the request by step, and a
 * pull-up asks the loader for the next page. The listener gathers each page's items between
 * onGetPageStart and onGetPageFinish and then passes them to the adapter. m_bListViewRefreshing is
 * shared by the load path and the callbacks so that a full reload never starts while another is
 * running.
 */
package com.lanrolor.base.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.adapter.order.MyOrderListAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.order.MemberOrderExpressBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the orders of one order step, taken from the fragment arguments; one GetListInfos loads
 * the pages and reports each item through mItemLoadListener.
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * Returned by getSimpleName().
     */
    private static final String TAG = "MyOrderFragment";

    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;

    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;

    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    /**
     * Step string read from the arguments; it selects the request in loadOrderItems and which list
     * the listener fills.
     */
    private String mStep;
    /**
     * Holds only the page now arriving for steps other than "express": it is emptied at each page
     * start and appended to the adapter at page finish.
     */
    private ArrayList<ShoppingCarInfoBean> mRecommendList;
    private ArrayList<MemberOrderExpressBean> mOrderExpList;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * True from the start of a full reload until a finish or error callback arrives.
     */
    private boolean m_bListViewRefreshing;
    public static final String STEP = "step";
    private MyOrderListAdapter adapter;

    /**
     * Stores orderType.getType() under STEP; initView reads it back into mStep.
     */
    public static MyOrderFragment newInstance(MyOrderActivity.OrderType orderType) {
        MyOrderFragment f = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putString(STEP, orderType.getType());
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initView(View view) {
        // The same three fields are then looked up again by id in initView(), so both steps assign
        // them.
        ButterKnife.bind(this, view);
        initView();
        // Must run before loadOrderItems below, which only starts a request when mGetListInfo is
        // non-null.
        initHttpListData();
        // The loading panel stays visible until onGetPageFinish, onError or onFinish hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Read before loadOrderItems starts the request whose callbacks switch on mStep.
        mStep = getArguments().getString(STEP);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new MyOrderListAdapter(mContext);
        adapter.setStep(mStep);
        if (mRecommendList != null)
            mRecommendList = new ArrayList<>();
        if (mOrderExpList != null) {
            mOrderExpList = new ArrayList<>();
        }
        // First load replaces the list contents.
        loadOrderItems(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * 加载订单数据
     */
    public void loadOrderItems(boolean bClearOld) {
        // With no list view the host activity is closed and nothing loads.
        if (mLvRefreshList == null) {
            getActivity().finish();
            return;
        }
        // With bClearOld false the request is not started directly; after 500 ms any running
        // refresh is closed and the list is put back into its refreshing state.
        if (!bClearOld) {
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
            // A full reload is already running, so the new refresh indicator is closed on the next
            // frame and no second request starts.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            } else {
                // Set before the request starts, so a pull-up meanwhile is ignored;
                // onGetPageFinish, onFinish and onError clear it.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    // Each known step starts its own loader request and attaches the shared
                    // adapter.
                    if (TextUtils.equals("submit", mStep)) {
                        mGetListInfo.startGetOrderListBySubmit(false);
                        mLvRefreshList.setAdapter(adapter);
                    } else if (TextUtils.equals("accept", mStep)) {
                        mGetListInfo.startGetOrderListByNeedPay(false);
                        mLvRefreshList.setAdapter(adapter);
                    } else if (TextUtils.equals("WaitExp", mStep)) {
                        mGetListInfo.startGetOrderWaitExp4Resturant(false);
                        mLvRefreshList.setAdapter(adapter);
                    } else if (TextUtils.equals("express", mStep)) {

                    }
                }
            }
        }
    }

    /**
     * Pull-down always asks for a full reload; pull-up asks for the next page only while no full
     * reload is running.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                // A false result from nextPage means no page is left, shown as a short "all
                // loaded" toast.
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(mContext, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 初始化网络数据监听器
     */
    private void initHttpListData() {
        // Built only once, so a recreated view keeps the same listener object.
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {}

                @Override
                public void onGetPageStart() {
                    // Makes sure the step's list exists and is empty, so it gathers only the page
                    // now arriving.
                    switch (mStep) {
                        case "express":
                            if (mOrderExpList == null) {
                                mOrderExpList = new ArrayList<>();
                            }
                            if (mOrderExpList.size() > 0) {
                                mOrderExpList.clear();
                            }
                            break;
                        default:
                            if (mRecommendList == null) {
                                mRecommendList = new ArrayList<>();
                            }
                            if (mRecommendList.size() > 0) {
                                mRecommendList.clear();
                            }
                            break;
                    }
                }

                @Override
                public void onGetItem(Object objItem) {
                    // The cast follows the step, so an item of another bean type raises a
                    // ClassCastException.
                    switch (mStep) {
                        case "express":
                            mOrderExpList.add((MemberOrderExpressBean) objItem);
                            break;
                        default:
                            mRecommendList.add((ShoppingCarInfoBean) objItem);
                            break;
                    }
                }

                @Override
                public void onGetPageFinish(boolean isCleanOld) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    switch (mStep) {
                        case "express":
                            break;
                        default:
                            if (adapter != null) {
                                // isCleanOld true replaces the adapter rows; false appends the
                                // page to the rows already shown.
                                if (isCleanOld) {
                                    adapter.clearAllItems();
                                }
                                if (mRecommendList != null) {
                                    adapter.addAllItems(mRecommendList, true);
                                }
                                // Uses the total adapter count after appending: with page size 10,
                                // 10 rows allow pull-up as well (BOTH), and 7 rows allow only
                                // pull-down.
                                mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ?
                                        Mode.BOTH : Mode.PULL_FROM_START);
                                // An empty adapter shows the "no order information yet" hint
                                // instead of a blank list.
                                if (adapter.getCount() <= 0) {
                                    mTvListInfoHint.setVisibility(View.VISIBLE);
                                    mTvListInfoHint.setText("还没有订单信息");
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onError(boolean isHttpError, String errno, String strMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A zero result from Utils.checkNetworkInfo picks the
                    // not_network_pull_down_hint text; any other result picks not_content.
                    if (Utils.checkNetworkInfo(mContext) == 0) {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_content));
                    }
                }

                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }

        // The loader is created once, but initlize binds the context and listener again on each
        // call.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(mContext, mItemLoadListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity result reloads from the start, whatever the request and result
        // codes.
        loadOrderItems(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

}
