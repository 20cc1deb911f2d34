/*
 * Shows the list of orders waiting for receipt and lets the user confirm receipt, through a pay
 * dialog or after returning from another screen. A GetListInfos pager fetches pages; its listener
 * empties mOrderExpList at page start, fills it per item, then copies it into the adapter and
 * picks the pull mode from the row count. A row click stores the row's ids in expId, queries the
 * balance, and only then opens HcgPayNewDialog, whose confirm runs the receipt request. The
 * m_bListViewRefreshing flag is shared by every load path and stops overlapping requests.
 */
package com.lanrolor.base.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.adapter.order.WaitConsigneeAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BalanceBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.order.WaitConsigneeGroup;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.HcgPayNewDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;
import com.socks.library.KLog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Serves as the adapter's row-click callback and the pay dialog's confirm and close callbacks, so
 * all three flows end in this class.
 */
public class WaitConsigneeFragment extends BaseFragment implements WaitConsigneeAdapter.PayClickListener, HcgPayNewDialog.PayOrderListener, HcgPayNewDialog.closeListener {
    private static final String TAG = "WaitConsigneeFragment";

    /**
     * 推荐
     */
    private ArrayList<ShoppingCarInfoBean> mRecommendList;
    /**
     * 订单
     */
    private ArrayList<WaitConsigneeGroup> mOrderExpList;

    /**
     * These three views are assigned by initView() from the R.layout.fragment_container layout,
     * and must be set before the list callbacks run.
     */
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    /**
     * The adapter is created in initView(View) but is attached to the list only when a request
     * starts in loadOrderItems; it also holds the selected exp ids and order number read in
     * onActivityResult.
     */
    private WaitConsigneeAdapter adapter;
    /**
     * Runs the paged requests and reports through mItemLoadListener; nextPage() returning false is
     * taken to mean there is no further page.
     */
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * True from the start of a request until a page-finish, finish or error callback; pull-up
     * paging is ignored while it is set.
     */
    private boolean m_bListViewRefreshing;

    /**
     * A new dialog is created on each successful balance response, so this holds only the last
     * one.
     */
    HcgPayNewDialog dialog;

    @Override
    public String getSimpleName() {
        return TAG;
    }


    /**
     * Returns a fragment with an empty argument Bundle; the list content comes from the network
     * request, not from arguments.
     */
    public static WaitConsigneeFragment newInstance(MyOrderActivity.OrderType orderType) {
        WaitConsigneeFragment fragment = new WaitConsigneeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * 订单列表刷新/加载
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // While a refresh is in flight nothing happens, and there is no toast; otherwise a
            // false nextPage() shows the all-loaded toast.
            if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
                Toast.makeText(mContext, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    /**
     * 初始化布局和事件
     *
     * @param rootView
     */
    @Override
    protected void initView(View rootView) {

        // Binding and the view lookups must come before the visibility calls below, which would
        // fail on null fields.
        ButterKnife.bind(this, rootView);
        MyApplication.PAY_PAGE="wait";
        // 获取布局文件控件
        initView();

        // 初始化网络数据连接
        initHttpListData();

        // The loading panel stays visible until one of the listener callbacks hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);


        //待收货
        adapter = new WaitConsigneeAdapter(mContext);
        // Row clicks come back to doClickListener.
        adapter.setListener(this);

        if (null != mRecommendList) {
            mRecommendList = new ArrayList<>();
        }
        if (null != mOrderExpList) {
            mOrderExpList = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes; if a request is still running, this call only
        // ends the refresh gesture.
        loadOrderItems(true);
    }

    /**
     * 获取布局文件控件
     */
    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * 加载订单列表
     */
    public void loadOrderItems(boolean bRefresh) {
        // A non-refresh call waits 500 ms, ends any running refresh and then starts the list's own
        // refresh state with setRefreshing.
        if (!bRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else if (m_bListViewRefreshing) {
            // Posting lets the spinner stop after the current gesture handling, without starting a
            // second request.
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            // This flag is cleared only in onGetPageFinish, onFinish and onError. Until one of them runs,
            // further refresh calls take the branch above.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                mGetListInfo.startGetOrderExpressList4ResturantV2(false);
                // Reattaches the same adapter on each started request, so a new list view instance
                // still shows the rows.
                mLvRefreshList.setAdapter(adapter);
            }
        }
    }

    /**
     * 请求网络信息
     */
    private void initHttpListData() {
        // theme list item load listener
        if (null == mItemLoadListener) {
            // The buffer is emptied at page start, so it holds only one page; onGetPageFinish then
            // appends it to the adapter, after clearing the adapter when firstPage is true.
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object data) {
                    // Each item is cast to WaitConsigneeGroup, so any other type throws
                    // ClassCastException here.
                    mOrderExpList.add((WaitConsigneeGroup) data);
                }

                @Override
                public void onGetPageStart() {
                    if (mOrderExpList == null) {
                        mOrderExpList = new ArrayList<>();
                    }
                    if (mOrderExpList.size() > 0) {
                        mOrderExpList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter != null) {
                        if (firstPage) {
                            adapter.clearAllItems();
                        }
                        if (mOrderExpList != null) {
                            adapter.addAllItems(mOrderExpList, true);
                        }
                        // Example with a page size of 10: a first page of 10 rows gives count 10 ≥
                        // 10, so Mode.BOTH allows pull-up; a first page of 6 rows gives 6 < 10, so
                        // only pull-down remains.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ?
                                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

                        // The hint hidden above is shown again when the adapter ends up with no
                        // rows.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有订单信息");
                        }

                    }

                }

                @Override
                public void onFinish() {
                    // Resets the same loading state as onGetPageFinish but leaves the adapter rows
                    // unchanged.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean firstPage, String command, String msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 selects the no-network text that asks the user to pull down;
                    // any other value selects the no-content text.
                    if (Utils.checkNetworkInfo(mContext) == 0) {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_content));
                    }
                }

                @Override
                public void onStart() {
                }

            };
        }

        // The pager is reused, but initlize rebinds context and listener each time the view is
        // built.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }

        mGetListInfo.initlize(mContext, mItemLoadListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //订单页面刷新
        loadOrderItems(true);

        // Every result first reloads the list above; only RESULT_OK with request code 303 or 301
        // does more.
        if (resultCode == Activity.RESULT_OK) {
            if (303 == requestCode) {
                // Without stored exp ids or an order number there is nothing to confirm, so the
                // list is only reloaded again.
                if(TextUtils.isEmpty(adapter.getExpIds())){
                    loadOrderItems(true);
                    return;
                }
                if(TextUtils.isEmpty(adapter.getOrderNO())){
                    loadOrderItems(true);
                   return;
                }
                //1.查询是否已支付
                SysAlertDialog.showLoadingDialog(getContext(),"加载中...");

                NetUtil.CheckIsPay("weixin", adapter.getOrderNO(),"", new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        KLog.d("-------onError-");
                    }

                    @Override
                    public void onFailed(String message)
                    {
                        SysAlertDialog.cancelLoadingDialog();
                        // The already-paid state arrives through onFailed as this exact message;
                        // only then is the receipt request sent with the adapter's exp ids, and
                        // any other failure message just closes the loading dialog.
                        if ("订单已经支付！".equals(message)){
                            //订单已经支付！
                            //2.请求收货
                            NetUtil.shouhuo(adapter.getExpIds(), new NetCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    loadOrderItems(true);
                                    SysAlertDialog.cancelLoadingDialog();
                                    ToastUtil.showToast(getContext(),"未知错误，请重新收货！",1000);
                                }

                                @Override
                                public void onFailed(String message)
                                {
                                    loadOrderItems(true);
                                    SysAlertDialog.cancelLoadingDialog();
                                    ToastUtil.showToast(getContext(),message,1000);
                                }

                                @Override
                                public void onResponse(String response, int id)
                                {
                                    SysAlertDialog.cancelLoadingDialog();
                                    // On success the adapter's stored ids are cleared before the
                                    // reload, so a later 303 result with no new selection takes
                                    // the early return above.
                                    adapter.clearOrderIds();
                                    loadOrderItems(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A normal response only closes the loading dialog; no receipt request is
                        // sent on this path.
                        SysAlertDialog.cancelLoadingDialog();

                    }
                });





            } else if (301 == requestCode) {
                // Request code 301 triggers one more reload and nothing else.
                loadOrderItems(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void doClickListener(String isSupportLous, String restLousStatus, String money, String orderIds,String
            needMoney,String vipMoney,String ids) {
        // expId must be set here, before the dialog opens, because shouhuo() reads it when the
        // dialog confirms.
        expId=ids;
        getBalance(isSupportLous,restLousStatus,money,orderIds,needMoney,vipMoney);

    }
    /**
     * Holds the ids of the last clicked row; each click overwrites it.
     */
    String expId;

    /**
     * Stays "0" until a balance response is parsed, then keeps the last balance string sent to the
     * dialog.
     */
    String balanceMoney="0";

    /**
     * 查询余额后弹出支付框
     */
    private void  getBalance(final String isSupportLous,final String restLousStatus,final String money, final String orderIds,final String needMoney,final String vipMoney) {
        // The pay dialog opens only when the balance response parses; on error or failure a toast
        // is shown and no dialog appears.
        NetUtil.getBalance(new NetCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext,e.getMessage(),1000);
            }

            @Override
            public void onFailed(String message)
            {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext,message,1000);
            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    BaseResponse<BalanceBean> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<BalanceBean>>()
                    {
                    }.getType());
                    // If the response has no data this throws. The catch below then shows an
                    // error message, and no pay dialog is shown.
                    balanceMoney = bean.getData().getBalance();
                    dialog = HcgPayNewDialog.newInstance(getContext(), getChildFragmentManager());
                    dialog.show(getChildFragmentManager(), HcgPayNewDialog.class.getName());
                    dialog.setData(false, isSupportLous, restLousStatus, needMoney, needMoney, orderIds, vipMoney, money,
                            "2", balanceMoney, "2");
                    // Listeners are registered after show(), so the confirm and close callbacks
                    // reach this fragment.
                    dialog.setListenr(WaitConsigneeFragment.this);
                    dialog.setCloseListener(WaitConsigneeFragment.this);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext,"未知错误，请重试！",1000);
                }

            }
        });
    }
    /**
     * Reached from the pay dialog's confirm, and uses the expId stored by doClickListener.
     */
    @Override
    public void onPayOrderClickListener() {
        //确认收货
        shouhuo();
    }

    private void shouhuo() {
        //收货
        if (TextUtil.isEmpty(expId)) {
            return;
        }
        SysAlertDialog.showLoadingDialog(context, "");
        NetUtil.submitConsignee(expId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(),"未知错误，请重试！",1000);
            }

            @Override
            public void onFailed(String message)
            {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(),message,1000);

            }

            @Override
            public void onResponse(String response, int id)
            {
                SysAlertDialog.cancelLoadingDialog();
                try
                {
                    // Only a "SUCCESS" code shows the toast and reloads; any other code gives no
                    // message, and a parse exception is only printed.
                    if ("SUCCESS".equals(GsonUtil.getString(response,"code"))){
                        ToastUtil.showToast(getActivity(), "收货成功", 1000);
                        loadOrderItems(true);
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void hcgPayDialogClickListener() {
        // Reloads the list and clears the adapter's selection, so the next row click starts from
        // nothing selected.
        loadOrderItems(true);
        adapter.clearSelected();
    }
}
