/*
 * Shows a paged pull-to-refresh list of spending records below a header summary, and lets the user
 * pay them with one order. onCreateView looks up the views, sets up GetListInfos for the list and
 * GetNewInfos for the pay order, starts the first load, then adds the header view whose fields the
 * callbacks write to. Pages arrive through mItemLoadListener into mList and then the adapter,
 * guarded by m_bListViewRefreshing. A pay-order success opens HcgPayDialog, and the dialog's
 * callback and onActivityResult both reload from the first page.
 */
package com.lanrolor.base.fragment.baitiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.baitiao.NoBillAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.baitiao.LousBillBean;
import com.lanrolor.base.bean.baitiao.LousMainBean;
import com.lanrolor.base.bean.baitiao.LousPayOrder;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.view.HcgPayDialog;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;
import com.socks.library.KLog;

import java.util.ArrayList;

public class NoBillFragment extends Fragment implements HcgPayDialog.PayOrderListener{
    PullToRefreshListView mLvRefreshList;//下拉刷新列表
    LinearLayout mLlListLoading;//获取内容过程加载显示
    TextView mTvListInfoHint;//获取内容过程内容显示
    /**
     * Holds only the page being delivered, and is emptied again by onGetPageStart before each
     * page.
     */
    private ArrayList<LousBillBean> mList;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * Set true when a first-page request is sent. While it is true, pull-up and further resets
     * start no request.
     */
    private boolean m_bListViewRefreshing;//下拉刷新列表是否正在刷新
    private GetListInfos mGetListInfo;//HTTP请求
    TextView order_detail,txt_detail,time;
    NoBillAdapter adapter;
    Button btn_submit;
    /**
     * rel_head sits in the list header, not in the fragment layout, so it is null until
     * onCreateView inflates the header.
     */
    RelativeLayout rel_bottom,rel_head;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;// 网络请求
    HcgPayDialog dialog;
    /**
     * The amount stored here is read back by onGetItem and onGetPageFinish through getArguments()
     * with no null check, so the fragment must be created through this method.
     */
    public static NoBillFragment newInstance( String noBill) {
        NoBillFragment fragment = new NoBillFragment();
        Bundle args = new Bundle();
        args.putString("noBill", noBill);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_no_bill, container, false);
        // PAY_PAGE is static and process-wide, and it is written again each time the view is
        // built.
        MyApplication.PAY_PAGE = "baitiao";
        findView(view);
        // The submit button's handler calls mGetInfos directly, so it must exist before the view
        // is shown.
        initHttpData();

        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // This must run before loadBillList. Otherwise mGetListInfo is null, the request
        // is skipped, and m_bListViewRefreshing stays true.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // The adapter must exist before the first page finishes, because onGetPageFinish skips all
        // adapter work when it is null.
        adapter=new NoBillAdapter(getActivity());
        mLvRefreshList.setAdapter(adapter);
        loadBillList(true);
        // The header is inflated without a parent. txt_detail, time and rel_head are looked up in
        // it, not in the fragment layout.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.head_no_bill, null);
       rel_head=headerView.findViewById(R.id.rel_head);
       txt_detail=headerView.findViewById(R.id.txt_detail);
       time=headerView.findViewById(R.id.time);
        // Adding it to the inner ListView puts the header above the rows. adapter.getCount() below
        // still counts only the record rows.
        mLvRefreshList.getRefreshableView().addHeaderView(headerView);
        return view;
    }
    private void findView(View view) {
        mLvRefreshList=view.findViewById(R.id.lv_refresh_list);
        mLlListLoading=view.findViewById(R.id.ll_list_Loading);
        mTvListInfoHint=view.findViewById(R.id.tv_list_info_hint);
        order_detail=view.findViewById(R.id.order_detail);
        btn_submit=view.findViewById(R.id.btn_submit);
        rel_bottom=view.findViewById(R.id.rel_bottom);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same pay-order request as BillFragment, with "nobill" in place of
                // "bill".
                mGetInfos.creatLousPayOrder("nobill");
            }
        });
    }

    /**
     * 上下拉刷新回调
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadBillList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // While a refresh is in flight, nextPage() is skipped. Otherwise a false result from
            // it shows the "all loaded" toast.
            if (m_bListViewRefreshing || mGetListInfo.nextPage()) {

            } else {
                Toast.makeText(getActivity(), "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * With bReset false, the list is put back into its refreshing state after 500 ms. With bReset
     * true, a first-page request is sent unless one is running.
     */
    public void loadBillList(boolean bReset) {
        if (bReset == false) {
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
            if (m_bListViewRefreshing) {
                // Only the pull indicator is closed, so two pulls in a row do not send two
                // requests. Posting lets this run after the current refresh callback returns.
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                // Only onGetPageFinish, onFinish or onError clear this flag again.
                m_bListViewRefreshing = true;

                if (null != mGetListInfo) {

                    // Logs each first-page request that is actually sent.
                    KLog.d("刷新");
                    mGetListInfo.LousNOBillDetailList(false);
                }
            }
        }
    }
    private void initHttpListData() {
        // The listener is built only once, so later calls only re-initialize mGetListInfo with it.
        if (null == mItemLoadListener) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                public void onGetItem(Object item) {
                    LousBillBean bean = (LousBillBean) item;
                    mList.add(bean);
                    // Each item overwrites the summary line, so it ends with the last item's
                    // getNum() and the total from the arguments.
                    order_detail.setText("共"+bean.getNum()+"笔白条消费，合计"+getArguments().getString("noBill")+"元");
                }
                public void onGetPageStart() {
                    // The list is reset at the start of every page, so it holds only that page
                    // when it is copied to the adapter.
                    if (null == mList) {
                        mList = new ArrayList<>();
                    } else if (mList.size() > 0) {
                        mList.clear();
                    }
                }

                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    // The header texts are rewritten at every page finish, from the noBill
                    // argument and a fixed repayment-day text.
                    txt_detail.setText("已消费"+getArguments().getString("noBill")+"元");
                    time.setText("最后还款日期：次月3日");
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (null != adapter) {
                        // When firstPage is true, this page replaces the adapter's contents; when
                        // false, it is appended.
                        if (firstPage) {
                            adapter.clearAllItems();
                        }

                        if (null != mList) {
                            adapter.addAllItems(mList);
                        }

                        // Pull-up is enabled only when the rows reach a full page. For example,
                        // with a page size of 10, 10 rows give BOTH and 4 rows give
                        // PULL_FROM_START.
                        mLvRefreshList.setMode(
                                adapter.getCount() >= mGetListInfo.getPageSize() ?
                                        PullToRefreshBase.Mode.BOTH :
                                        PullToRefreshBase.Mode.PULL_FROM_START);

                        // With no rows, show the empty hint and hide both the header area and the
                        // bottom area. Any rows bring both areas back.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("你没有白条消费记录");
                            rel_bottom.setVisibility(View.GONE);
                            rel_head.setVisibility(View.GONE);
                        } else {
                            rel_bottom.setVisibility(View.VISIBLE);
                            rel_head.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Clears the refresh and loading state without touching the adapter, the header or
                // the pull mode.
                public void onFinish() {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                public void onStart() {
                }

                public void onError(boolean firstPage, String command, String msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 from checkNetworkInfo picks the no-network string resource,
                    // and any other result picks the no-content one.
                    if (Utils.checkNetworkInfo(getActivity().getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getActivity().getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getActivity().getApplicationContext().getString(R.string.not_content));
                    }


                }
            };
        }

        if (null == mGetListInfo) {
            mGetListInfo = new GetListInfos();
        }

        // This runs on every call, binding the helper to the current activity.
        mGetListInfo.initlize(getActivity(), mItemLoadListener);
    }
    private void initHttpData() {
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String method, Object result) {
                    // Every outcome dismisses the loading dialog first.
                    SysAlertDialog.cancelLoadingDialog();

                    if (TextUtils.equals("creatLousPayOrder", method)) {
                        LousPayOrder order = (LousPayOrder) result;
                        if (!"0".equals(order)) {
                            // Opens the pay dialog with the order's total and pay number.
                            showPayDialog(order.getTotal(), order.getPayNo());
                        }
                    }
                    // A lousMain result replaces the header's spent amount with the server value.
                    // The next page finish writes the argument value back.
                    if (method.equals("lousMain")) {
                        LousMainBean bean = (LousMainBean) result;
                        txt_detail.setText("已消费"+bean.getNobill()+"元");
                    }
                }

                @Override
                public void onFailure(String method, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    // A failure of any method hides the loading panel, turns on the retry hint and
                    // toasts the error text.
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String method, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Unlike onFailure, this leaves the list area unchanged and only shows a
                    // toast.
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            };
        }

        if (null == mGetInfos) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(getActivity(), httpRequestCallback);
    }
    private void showPayDialog(String total, String orderNo) {
        // A new dialog is built per order. Registering this fragment as listener lets a completed
        // payment reach onPayOrderClickListener.
        dialog= HcgPayDialog.newInstance(getContext(), getChildFragmentManager());
        dialog.setData(false, "0", "0", total, total, orderNo);
        dialog.show(getChildFragmentManager(), HcgPayDialog.class.getName());
        dialog.setListenr(NoBillFragment.this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from another activity reloads from the first page, unless a load is already
        // running.
        loadBillList(true);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPayOrderClickListener() {
        // HcgPayDialog calls this after payment, and it reloads the records from the first page.
        loadBillList(true);
    }
}
