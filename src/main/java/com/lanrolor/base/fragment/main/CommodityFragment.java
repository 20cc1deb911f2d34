/*
 * Shows a paged list of discount goods for an id, fetched with GetNewInfos.getMerchDiscount and
 * drawn by CommodityAdapter from mMerchDiscountDatas. With isrefresh set, it asks for pages of
 * ten, supports swipe refresh and endless scroll, and moves currPage on after each non-empty page.
 * Without it, one page of four is loaded and swiping is disabled. One shared callback answers
 * every request: it clears ismoreLoding and closes the host's loading dialog. Adapter clicks open
 * MechDetailSetNumDialog, and its confirmation writes quantity and memo into the item and posts
 * the item on the default EventBus.
 */
package com.lanrolor.base.fragment.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.PreferentialGoodsActivity;
import com.lanrolor.base.adapter.baihebi.CommodityAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.listener.EndLessOnScrollListener;
import com.lanrolor.base.listener.LoadingDialogListener;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.view.MechDetailSetNumDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：商品-fragment
 */

public class CommodityFragment extends BaseFragment implements ShoppingTrolleyClickListener, CommodityDialog.OpenCommodityDialogListener, MechDetailSetNumDialog.SetNumListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;
    private TextView tv_list_info_hint;
    private String id;
    private CommodityAdapter mCommodityAdapter;
    /**
     * Backing list, handed to the adapter by reference. It lives on the fragment instance, not the
     * view, so a rebuilt view shows the items already loaded.
     */
    private List<UnStandardMerch> mMerchDiscountDatas;
    /**
     * Goods already picked. The adapter gets this same list object, so the host's changes to it
     * show after setNotifyDataSetChanged.
     */
    private List<UnStandardMerch> selectedList;
    private boolean isrefresh;
    private GetNewInfos mGetInfos;
    /**
     * Next page to request, starting at 1. In refresh mode a non-empty page moves it on; in the
     * other mode it stays 1.
     */
    private int currPage = 1;
    /**
     * True from a load-more request until its response, failure or error, so repeated scroll
     * events cannot send a second request.
     */
    private boolean ismoreLoding = false;
    private OnHttpRequestCallback httpRequestCallback;
    private LoadingDialogListener listener;
    public static final String ID = "id";
    private static final String IS_REFRESH = "isrefresh";
    /**
     * Set true before each dialog-backed load and false on any response; this class never reads
     * it.
     */
    public boolean isLoadingDialog = true;
    /**
     * Limits the automatic load in initView to the first view of this instance, so a rebuilt view
     * does not fetch again.
     */
    private boolean isFrist = true;

    /**
     * The id and isrefresh go in the arguments Bundle, so a fragment that the system recreates
     * keeps them. selectedList and the loading listener are set as plain fields on this instance.
     */
    public static CommodityFragment newInstance(String id, List<UnStandardMerch> selectedList, boolean isrefresh, LoadingDialogListener l) {
        CommodityFragment fragment = new CommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putBoolean(IS_REFRESH, isrefresh);
        fragment.setArguments(bundle);
        fragment.selectedList = selectedList;
        fragment.listener = l;
        return fragment;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commodity;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        tv_list_info_hint = (TextView) view.findViewById(R.id.tv_list_info_hint);
        refresh.setColorSchemeResources(R.color.blue, R.color.yellow, R.color.blue, R.color.yellow);
        tv_list_info_hint.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // Relies on the arguments Bundle set by newInstance; without one, getArguments() returns
        // null.
        id = getArguments().getString(ID);
        isrefresh = getArguments().getBoolean(IS_REFRESH);
        // Recreated by the system (rotation, process restore) without newInstance: the cart is the
        // host's list. The loading listener stays unset, as the host's dialog follows the pages
        // that it made itself.
        if (selectedList == null && getActivity() instanceof PreferentialGoodsActivity) {
            selectedList = ((PreferentialGoodsActivity) getActivity()).selectedList;
        }
        if (mMerchDiscountDatas == null) {
            mMerchDiscountDatas = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This fragment fills both listener roles, so plus clicks and dialog requests from rows
        // come back to onAddClicklistener and onOpenSetMerchNumDialog.
        mCommodityAdapter = new CommodityAdapter(context, mMerchDiscountDatas, selectedList, this, this);
        recyclerView.setAdapter(mCommodityAdapter);
        // Must run before the first request below, because it creates mGetInfos.
        initHttpData();
        if (isrefresh) {
            refresh.setEnabled(true);
            isLoadingDialog = true;
            if (isFrist) {
                if (listener != null) {
                    listener.show();
                }
                // First load asks for page currPage (1, sent as "1") with ten items per page.
                mGetInfos.getMerchDiscount(id, currPage + "", "10");
                isFrist = false;
            }
        } else {
            refresh.setEnabled(false);
            isLoadingDialog = true;
            if (isFrist) {
                if (listener != null) {
                    listener.show();
                }
                // Fixed page of four. Since currPage is never advanced in this mode, every request
                // here asks for page 1.
                mGetInfos.getMerchDiscount(id, currPage + "", "4");
                isFrist = false;
            }
        }
        // The hint only becomes visible after an empty result, so tapping it retries the same page
        // with the same page size.
        tv_list_info_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadingDialog = true;
                if (listener != null) {
                    listener.show();
                }
                if (isrefresh) {
                    mGetInfos.getMerchDiscount(id, currPage + "", "10");
                } else {
                    refresh.setEnabled(false);
                    mGetInfos.getMerchDiscount(id, currPage + "", "4");
                }
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending load-more response would be taken for page 1, so no refresh starts then.
                if (ismoreLoding) {
                    refresh.setRefreshing(false);
                    return;
                }
                // Resetting to 1 makes the success handler clear the list before adding, so the
                // page replaces the list instead of being appended.
                currPage = 1;
                mGetInfos.getMerchDiscount(id, currPage + "", "10");
            }
        });
        recyclerView.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                if (isrefresh) {
                    if (mMerchDiscountDatas != null && mMerchDiscountDatas.size() > 0) {
                        // The first item carries the server's total as a string. For example, a
                        // total of "23" with 23 items held means everything is loaded, and no
                        // request is sent.
                        if (Integer.parseInt(mMerchDiscountDatas.get(0).getTotal()) == mMerchDiscountDatas.size()) {
                            return;
                        }
                    } else {
                        return;
                    }
                    if (!ismoreLoding) {
                        ismoreLoding = true;
                        // currPage already names the next page, because the previous success
                        // advanced it: after page 1 loads it is 2, so this asks for page 2.
                        mGetInfos.getMerchDiscount(id, currPage + "", "10");
                    }
                }
            }
        });
    }

    private void initHttpData() {
        // Created once per fragment instance and reused when the view is rebuilt; initlize below
        // binds it to GetNewInfos again each time.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object object) {
                    // Only the "merchDiscount" tag is handled; other tags fall through untouched.
                    switch (tag) {
                        case "merchDiscount":
                            List<UnStandardMerch> data = (List<UnStandardMerch>) object;
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces the list (initial load, swipe refresh or retry);
                                // later pages append to it.
                                if (currPage == 1) {
                                    mMerchDiscountDatas.clear();
                                }
                                mMerchDiscountDatas.addAll(data);
                                mCommodityAdapter.notifyDataSetChanged();
                                if (isrefresh) {
                                    // Advanced only after a non-empty page, so a failed or empty
                                    // response leaves the same page to be requested next.
                                    currPage++;
                                    if (refresh != null) {
                                        if (refresh.isRefreshing()) {
                                            refresh.setRefreshing(false);
                                        }
                                    }
                                }
                                tv_list_info_hint.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            } else if (isrefresh) {
                                if (currPage == 1) {
                                    tv_list_info_hint.setVisibility(View.VISIBLE);
                                    refresh.setVisibility(View.GONE);
                                }
                            } else {
                                tv_list_info_hint.setVisibility(View.VISIBLE);
                                refresh.setVisibility(View.GONE);
                            }
                            // Every merchDiscount response ends the load cycle: load-more is
                            // allowed again and the host's dialog is closed.
                            ismoreLoding = false;
                            isLoadingDialog = false;
                            if (listener != null) {
                                listener.cancel();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String tag, Object object) {
                    // Same clean-up as a success, but neither the list nor currPage changes, so
                    // the next request repeats the same page. The message is shown as a toast.
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    ismoreLoding = false;
                    if (refresh != null) {
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                    toast(object.toString());
                }

                @Override
                public void onError(String tag, Object object) {
                    // Handled like onFailure: flags are cleared, the dialog and swipe spinner
                    // stop, and the message is toasted.
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    ismoreLoding = false;
                    if (refresh != null) {
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                    toast(object.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    /**
     * 点击加号回调
     *
     * @param view
     * @param unStandardMerch
     */
    @Override
    public void onAddClicklistener(View view, UnStandardMerch unStandardMerch) {
        // Same dialog as onOpenSetMerchNumDialog; this fragment gets its result in
        // onSetNumListener.
        MechDetailSetNumDialog setNumDialog = new MechDetailSetNumDialog(getContext(), unStandardMerch, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    /**
     * 打开包扣数字Dialog
     *
     * @param merchBean
     */
    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch merchBean) {
        MechDetailSetNumDialog setNumDialog = new MechDetailSetNumDialog(getContext(), merchBean, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    /**
     * setNumDialog确定回调
     *
     * @param num
     * @param memo
     * @param merch
     */
    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch merch) {
        // Changes the item in place. The adapter's list holds this same object, so the row shows
        // the new values on its next redraw.
        merch.setNum(num);
        merch.setMemo(memo);
        // Subscribers on the default bus receive the changed item wrapped with code 1.
        EventBus.getDefault().post(new EvenBusBean(1, merch));
    }

    public void setNotifyDataSetChanged() {
        // The adapter is null until initView has run, so the host may call this at any time.
        if (mCommodityAdapter != null) {
            mCommodityAdapter.notifyDataSetChanged();
        }
    }
}
