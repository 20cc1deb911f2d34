/*
 * Shows a company's orders that can be paid in a pull-to-refresh list, lets the user tick orders,
 * shows the count and total of the ticked orders, and submits the selection to create a pay order.
 * initView(View) reads compId from the launch intent, sets up the list loader and the HTTP
 * callback, and then requests the first page. The loader feeds OnListInfoItemLoadListener in this
 * order: onGetPageStart resets a buffer, onGetItem appends to it, and onGetPageFinish moves the
 * buffer into the adapter. The m_bListViewRefreshing flag is shared between pull-down loads and
 * pull-up paging, so neither starts while a request is running.
 */
package com.lanrolor.base.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * 选择订单并支付
 */
public class ChoosePayActivity extends BaseActivity {
    public static String TAG = ChoosePayActivity.class.getSimpleName();

    /**
     * Intent extra key: start() writes the company id under it, and initView(View) reads it back.
     */
    public static final String COMP_ID = "compId";

    /**
     * If compId is null, getStringExtra returns null, and that null is what startGetOrderList2Pay
     * receives.
     */
    public static void start(Activity contex, String compId) {
        Intent intent = new Intent(contex, ChoosePayActivity.class);
        intent.putExtra(COMP_ID, compId);
        contex.startActivity(intent);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_pay;
    }

    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;//加载
    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    private GetListInfos mGetListInfo;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    @BindView(R.id.tv_total_price)
    TextView mTotalPrice;
    @BindView(R.id.cb_all)
    CheckBox mCbAll;


    PayOrderAdapter adapter;
    private String compId;

    @Override
    protected void initView(View view) {
        // initHttpListData must run before the load on the last line, because loadOrderInfoList
        // skips the request while mGetListInfo is null.
        ButterKnife.bind(this);
        initView();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        setTitle("选择支付");
        compId = getIntent().getStringExtra(COMP_ID);
        initHttpListData();
        initHttpData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new PayOrderAdapter(this);
        adapter.setFlag(1);
        mLvRefreshList.setAdapter(adapter);
        loadOrderInfoList(true);

    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        mTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mCbAll = (CheckBox) findViewById(R.id.cb_all);

        // The listener reads adapter when it is clicked, not when it is set, so it works even
        // though adapter is assigned later in initView(View). The box's checked state is applied
        // to every row, and then the total is recomputed.
        mCbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleCheckAll(mCbAll.isChecked());
                setAllPrice(adapter.getCheckedMerchPrice());
            }
        });

        findViewById(R.id.tv_submit_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

    }

    public CheckBox getmCbAll() {
        return mCbAll;
    }

    /**
     * An orders value of 0 in AppConfig blocks submission before the selection is looked at. A
     * null or empty id string from the adapter means nothing is ticked. A non-empty string starts
     * createPayOrder, whose result comes back to httpRequestCallback under the run-method name
     * "createPayOrder".
     */
    public void onSubmit() {
        if (AppConfig.getInstance().getOrders() == 0) {
            toast("你没有该权限，请联系管理员");
            return;
        }
        String checkedOrderId = adapter.getCheckedOrderId();
        if (!TextUtils.isEmpty(checkedOrderId)) {
            mGetInfos.createPayOrder(checkedOrderId);
        } else {
            toast("你还没有选择订单");
        }
    }

    public void setAllPrice(PayOrderAdapter.OrderCheckInfo info) {
        // The resource string gets getCheckedNum() as its first format argument and
        // getCheckedPrice() as its second, and it is parsed as HTML so that any markup in the
        // resource shows as styling.
        mTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.total_order_and_price_txt), info.getCheckedNum(), info.getCheckedPrice())));
    }

    /**
     * Set to true when a first-page request starts and reset by onGetPageFinish, onFinish and
     * onError. While it is true, pull-up paging is ignored and a repeated pull-down only closes
     * the header.
     */
    private boolean m_bListViewRefreshing;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // When nextPage() returns false, no further page is requested and a toast tells the
            // user everything has loaded.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(ChoosePayActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private OnListInfoItemLoadListener mOrderItemLoadListener;
    private ArrayList<PayOrderBean> mPayOrderList;

    /**
     * With isFir false, the method waits 500 ms, closes any refresh still showing, and calls
     * setRefreshing so the refresh goes through the list's own refresh path. With isFir true, a
     * load already in progress only gets its header closed, and the request is not repeated.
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
                    // The false argument and compId are passed through unchanged to the loader's
                    // first-page request.
                    mGetListInfo.startGetOrderList2Pay(false, compId);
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
                    // The buffer holds one page at a time. It is created on first use and emptied
                    // at the start of each page, so onGetPageFinish sees only the newest page.
                    if (mPayOrderList == null) {
                        mPayOrderList = new ArrayList<>();
                    }
                    if (mPayOrderList.size() > 0) {
                        mPayOrderList.clear();
                    }
                }

                @Override
                public void onGetItem(Object info) {
                    // Every item must be a PayOrderBean; any other type throws ClassCastException
                    // here.
                    mPayOrderList.add((PayOrderBean) info);
                }

                @Override
                public void onGetPageFinish(boolean isAll) {
                    m_bListViewRefreshing = false;// 刷新完成
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);//清掉加载提示文字
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // isAll true clears the adapter so the new page replaces the old rows.
                        // Otherwise the page is appended, as in pull-up paging.
                        if (isAll) {
                            adapter.clearAllItems();
                        }
                        if (mPayOrderList != null) {
                            adapter.addAllItems(mPayOrderList,true);
                        }
                        // Pull-up is enabled only when the adapter holds at least one page size of
                        // rows. For example, with a page size of 10, 7 rows give PULL_FROM_START
                        // only, while 10 or more give BOTH.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有订单");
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
                    // A network check result of 0 selects the pull-down-to-retry hint. Any other
                    // value shows the generic no-content text.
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

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String runMethod, Object data) {
                    // Every outcome closes the loading dialog, whichever request it belongs to.
                    SysAlertDialog.cancelLoadingDialog();
                    if ("createPayOrder".equals(runMethod)) {
                        final PayOrderBean bean = (PayOrderBean) data;
                        // When createPayOrder succeeds, AlipayUtil is initialized with this
                        // activity. Other run methods only close the dialog.
                        AlipayUtil.getInstance().initlize(ChoosePayActivity.this);
                    }
                }

                @Override
                public void onFailure(String runMethod, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onError(String runMethod, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                }
            };
        }
        // The HTTP helper is created once, but initlize runs on every call so that it stays bound
        // to this activity and callback.
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);

    }

}
