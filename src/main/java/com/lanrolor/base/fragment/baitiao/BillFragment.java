/*
 * Shows a paged pull-to-refresh list of bill entries and lets the user pay them with one order.
 * onCreateView looks up the views, sets up two request helpers (GetListInfos for the list,
 * GetNewInfos for the pay order) and starts the first load. List results arrive through
 * mItemLoadListener one page at a time, going first into mList and then into the adapter.
 * m_bListViewRefreshing is the shared guard: loadFootmarkInfoList sets it before a request and the
 * page callbacks clear it. The submit button requests a pay order, success opens HcgPayDialog, and
 * both the dialog's callback and onActivityResult reload the list from the first page.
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
import com.lanrolor.base.adapter.baitiao.BillAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.baitiao.LousBillBean;
import com.lanrolor.base.bean.baitiao.LousPayOrder;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.view.HcgPayDialog;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class BillFragment extends Fragment implements HcgPayDialog.PayOrderListener{

    PullToRefreshListView mLvRefreshList;//下拉刷新列表
    LinearLayout mLlListLoading;//获取内容过程加载显示
    TextView mTvListInfoHint;//获取内容过程内容显示
    /**
     * Holds only the page being delivered: onGetPageStart empties it, onGetItem fills it, and
     * onGetPageFinish copies it into the adapter.
     */
    private ArrayList<LousBillBean> mList;
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * Set true when a first-page request is sent. While it is true, pull-up and further resets
     * start no request.
     */
    private boolean m_bListViewRefreshing;//下拉刷新列表是否正在刷新
    private GetListInfos mGetListInfo;//HTTP请求
    TextView order_detail,txt_backtime;
    /**
     * Accumulates every page shown, while mList holds only the latest one.
     */
    BillAdapter adapter;
    Button btn_submit;
    RelativeLayout rel_bottom;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;// 网络请求
    HcgPayDialog dialog;


    /**
     * Stores the total amount and last repayment date as arguments. onGetItem reads them back
     * through getArguments() with no null check, so the fragment must be created through this
     * method.
     */
    public static BillFragment newInstance( String bill,String backtime) {
        BillFragment fragment = new BillFragment();
        Bundle args = new Bundle();
        args.putString("bill", bill);
        args.putString("backtime", backtime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bill, container, false);
        // PAY_PAGE is static, so this value is process-wide and is written again each time the
        // view is built.
        MyApplication.PAY_PAGE = "baitiao";
        // This must come first, because the callbacks and the submit button use the views it looks
        // up.
        findView(view);
        // This has to run before the submit button can be tapped, since the click handler calls
        // mGetInfos directly.
        initHttpData();
        // The loading panel stays visible until a page callback hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // This creates mGetListInfo. If it were still null, loadFootmarkInfoList would skip the
        // request yet leave m_bListViewRefreshing at true.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // The adapter must exist before the first page finishes, because onGetPageFinish skips all
        // adapter work when it is null.
        adapter=new BillAdapter(getActivity());
        mLvRefreshList.setAdapter(adapter);
        loadFootmarkInfoList(true);
        return view;
    }
    /**
     * 上下拉刷新回调
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadFootmarkInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // While a refresh is in flight, nextPage() is not called at all. Otherwise a false
            // result from nextPage() shows the "all loaded" toast.
            if (m_bListViewRefreshing || mGetListInfo.nextPage()) {

            } else {
                Toast.makeText(getActivity(), "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * With bReset false there is no direct request: after 500 ms any refresh in progress is ended
     * and the list is put back into its refreshing state with setRefreshing(). With bReset true, a
     * first-page request is sent unless one is already running.
     */
    public void loadFootmarkInfoList(boolean bReset) {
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
                // A request is already in flight, so only the pull indicator is closed and no
                // duplicate request is sent. Posting lets this run after the current refresh
                // callback returns.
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
                    mGetListInfo.LousBillDetailList(false);
                }
            }
        }
    }
    private void initHttpListData() {
        // The listener is built only once, so later calls just re-initialize mGetListInfo with the
        // same listener.
        if (null == mItemLoadListener) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                public void onGetItem(Object item) {
                    LousBillBean bean = (LousBillBean) item;
                    mList.add(bean);
                    // Each item overwrites the summary line, so it ends with the last item's
                    // getNum(). The total and the date come from the arguments, not from the item.
                    order_detail.setText("共"+bean.getNum()+"笔白条消费，合计"+getArguments().getString("bill")+"元");
                    txt_backtime.setText("最后还款日期"+getArguments().getString("backtime"));
                }
                public void onGetPageStart() {
                    // The list is reset at the start of every page, so when onGetPageFinish copies
                    // it, it holds only that page's items.
                    if (null == mList) {
                        mList = new ArrayList<>();
                    } else if (mList.size() > 0) {
                        mList.clear();
                    }
                }

                // When firstPage is true, this page replaces the adapter's contents; when false, it
                // is appended.
                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (null != adapter) {
                        if (firstPage) {
                            adapter.clearAllItems();
                        }

                        if (null != mList) {
                            adapter.addAllItems(mList);
                        }

                        // Pull-up is enabled only when the adapter holds at least a page's worth.
                        // For example, with a page size of 10, 10 items give BOTH and 7 items give
                        // PULL_FROM_START only.
                        mLvRefreshList.setMode(
                                adapter.getCount() >= mGetListInfo.getPageSize() ?
                                        PullToRefreshBase.Mode.BOTH :
                                        PullToRefreshBase.Mode.PULL_FROM_START);

                        // With no rows, show the empty-bill hint and hide rel_bottom. Otherwise
                        // make sure rel_bottom is visible again.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有未还款账单");
                            rel_bottom.setVisibility(View.GONE);
                        } else {
                            rel_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Clears the same refresh and loading state as onGetPageFinish but leaves the
                // adapter and the pull mode as they are.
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

    private void findView(View view) {
        mLvRefreshList=view.findViewById(R.id.lv_refresh_list);
        mLlListLoading=view.findViewById(R.id.ll_list_Loading);
        mTvListInfoHint=view.findViewById(R.id.tv_list_info_hint);
        order_detail=view.findViewById(R.id.order_detail);
        txt_backtime=view.findViewById(R.id.txt_backtime);
        btn_submit=view.findViewById(R.id.btn_submit);
        rel_bottom=view.findViewById(R.id.rel_bottom);
        // The click only requests a pay order. The dialog opens later, from onSuccess, once the
        // order arrives.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即还款
                mGetInfos.creatLousPayOrder("bill");
            }
        });
    }


    private void initHttpData() {
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String method, Object result) {
                    // Every outcome dismisses the loading dialog first.
                    SysAlertDialog.cancelLoadingDialog();

                    // Only pay-order results are acted on, and results for any other method are
                    // ignored.
                    if (TextUtils.equals("creatLousPayOrder", method)) {
                        LousPayOrder order = (LousPayOrder) result;
                        if (!"0".equals(order)) {
                            showPayDialog(order.getTotal(), order.getPayNo());
                        }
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
        // A new dialog is built on every call and shown in the child fragment manager. Registering
        // this fragment as listener makes a completed payment call onPayOrderClickListener.
        dialog= HcgPayDialog.newInstance(getContext(), getChildFragmentManager());
        dialog.setData(false, "0", "0", total, total, orderNo);
        dialog.show(getChildFragmentManager(), HcgPayDialog.class.getName());
        dialog.setListenr(BillFragment.this);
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
        loadFootmarkInfoList(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayOrderClickListener() {
        // HcgPayDialog calls this through the listener set in showPayDialog, and it reloads the
        // bills from the first page.
        loadFootmarkInfoList(true);
    }
}
