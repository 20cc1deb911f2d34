/*
 * Shows a paged list of items loaded 20 at a time through GetNewInfos, sorted either by default or
 * by price. The shared currPage drives paging: the callback clears the list when a page-1 result
 * arrives, appends otherwise, and advances the page only after a non-empty result. Sort toggle,
 * retry hint, swipe refresh and endless scroll all issue the same request, and the ismoreLoding
 * flag keeps refresh from overlapping a scroll load. Tapping add or opening from item detail shows
 * a quantity dialog whose result is written into the item and posted on EventBus.
 */
package com.lanrolor.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.BuyingAllMerchAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.listener.EndLessOnScrollListener;
import com.lanrolor.base.listener.LoadingDialogListener;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.base.view.UnStandardSetNumDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyingAllMerchFragment extends BaseFragment implements
        AddClickListener, UnStandardSetNumDialog.SetNumListener, MerchDetailDialog.OpenSetMerchNumDialogListener {

    /**
     * The next page to request; the sort toggle and refresh reset it to 1 so the next success
     * replaces the list.
     */
    private int currPage = 1;
    private RecyclerView recyclerView;
    private TextView tv_list_info_hint;
    private TextView txt_record;
    private SwipeRefreshLayout refresh;
    /**
     * Makes the initial request happen only on the first initView, so a recreated view reuses the
     * data already loaded.
     */
    private boolean isFrist = true;
    private GetNewInfos mGetInfos;
    private LoadingDialogListener listener;
    /**
     * Shared with the adapter and only changed in place, so the adapter sees every clear and
     * append.
     */
    private List<UnStandardMerch> mMerchDiscountDatas;
    private  BuyingAllMerchAdapter mBuyingAllMerchAdapter;
    private List<UnStandardMerch> selectedList;
    /**
     * True from a dialog-backed request until any of the three callbacks runs; refresh and scroll
     * loads do not set it.
     */
    public boolean isLoadingDialog = true;
    /**
     * Set before a scroll load and cleared by every callback, so at most one scroll load runs at a
     * time and refresh waits.
     */
    private boolean ismoreLoding = false;
    LinearLayout lin_price;
    /**
     * "" asks for default order and "price" for ascending price; it is passed as the first request
     * argument.
     */
    String sort = "";


    private OnHttpRequestCallback httpRequestCallback;

    /**
     * Stores the arguments in fields directly; the listener may be null, and every use checks it.
     */
    public static BuyingAllMerchFragment newInstance(List<UnStandardMerch> selectedList, LoadingDialogListener listener) {
        BuyingAllMerchFragment buyingAllMerchFragment = new BuyingAllMerchFragment();
        buyingAllMerchFragment.selectedList = selectedList;
        buyingAllMerchFragment.listener = listener;
        return buyingAllMerchFragment;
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
    protected void initView(View rootView) {
        refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        lin_price = (LinearLayout) rootView.findViewById(R.id.lin_price);
        lin_price.setVisibility(View.VISIBLE);
        tv_list_info_hint = (TextView) rootView.findViewById(R.id.tv_list_info_hint);
        refresh.setColorSchemeResources(R.color.blue, R.color.yellow, R.color.blue, R.color.yellow);
        // Keeps an existing list on view recreation so the new adapter shows the data already
        // loaded.
        if (mMerchDiscountDatas == null) {
            mMerchDiscountDatas = new ArrayList<>();
        }
        txt_record = (TextView) rootView.findViewById(R.id.txt_record);
        tv_list_info_hint.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mBuyingAllMerchAdapter = new BuyingAllMerchAdapter(context, mMerchDiscountDatas, selectedList,this, this);
        recyclerView.setAdapter(mBuyingAllMerchAdapter);
        // Must run before any request below, because it creates mGetInfos.
        initHttpData();
        if (isFrist) {
            isLoadingDialog = true;
            if (listener != null) {
                listener.show();
            }
            // Sends the page as a string, for example "1", with a page size of 20.
            mGetInfos.getMerchEveryBuy(sort, currPage + "", "20");
            isFrist = false;
        }
        // toggles between default order and ascending price
        txt_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current sort is read from the button label: if it already reads "价格从低到高",
                // price sort is active and the click returns to default. Both branches restart at
                // page 1.
                if (txt_record.getText().toString().equals("价格从低到高")) {
                    currPage = 1;
                    sort = "";
                    txt_record.setText("默认排序");
                    isLoadingDialog = true;
                    if (listener != null) {
                        listener.show();
                    }
                    mGetInfos.getMerchEveryBuy(sort, currPage + "", "20");
                } else {
                    currPage = 1;
                    sort = "price";
                    txt_record.setText("价格从低到高");
                    isLoadingDialog = true;
                    if (listener != null) {
                        listener.show();
                    }
                    mGetInfos.getMerchEveryBuy(sort, currPage + "", "20");
                }
            }
        });
        // A retry from the empty hint reuses currPage, which is still 1 after an empty first page
        // because it advances only on data.
        tv_list_info_hint.setOnClickListener(v -> {
            isLoadingDialog = true;
            if (listener != null) {
                listener.show();
            }
            mGetInfos.getMerchEveryBuy(sort,currPage + "", "20");
        });

        recyclerView.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // The toast shows on every trigger, even when no request follows.
                ToastUtil.showToast(MyApplication.getContext(), "数据加载中", Toast.LENGTH_SHORT);
                // Loads more only while the total reported on the first item differs from the
                // loaded count. For example, with a total of 45 and 40 loaded, page 3 is
                // requested. A non-numeric total makes parseInt throw, and the listener's
                // currentPage argument is not used.
                if (mMerchDiscountDatas != null && mMerchDiscountDatas.size() > 0 &&
                        (Integer.parseInt(mMerchDiscountDatas.get(0).getTotal()) != mMerchDiscountDatas.size())
                        && !ismoreLoding) {
                    ismoreLoding = true;
                    mGetInfos.getMerchEveryBuy(sort, currPage + "", "20");
                }
            }
        });

        // A refresh during a scroll load is dropped; otherwise it reloads page 1 without the
        // dialog.
        refresh.setOnRefreshListener(() -> {
            if (ismoreLoding) {
                refresh.setRefreshing(false);
                return;
            }
            currPage = 1;
            mGetInfos.getMerchEveryBuy(sort, currPage + "", "20");
        });
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            // Created once and reused, so a recreated view keeps the same handler.
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object result) {
                    switch (action) {
                        // The only action handled; any other action falls through with no effect
                        // on the list or flags.
                        case "merchEveryBuy":
                            List<UnStandardMerch> list = (List<UnStandardMerch>) result;
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the list and later pages append to it; after
                                // either, currPage moves on by one.
                                if (currPage == 1) {
                                    mMerchDiscountDatas.clear();
                                }
                                mMerchDiscountDatas.addAll(list);
                                mBuyingAllMerchAdapter.notifyDataSetChanged();
                                currPage++;
                                tv_list_info_hint.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            } else {
                                // An empty first page swaps the list for the hint without clearing
                                // old data. An empty later page changes nothing and leaves
                                // currPage where it was.
                                if (currPage == 1) {
                                    tv_list_info_hint.setVisibility(View.VISIBLE);
                                    refresh.setVisibility(View.GONE);
                                }
                            }
                            // Every outcome stops the spinner, clears both flags and dismisses the
                            // dialog, so a later load is not blocked.
                            if ((refresh != null) && refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            ismoreLoding = false;
                            isLoadingDialog = false;
                            if (listener != null) {
                                listener.cancel();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String action, Object result) {
                    if ((refresh != null) && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    ismoreLoding = false;
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    // Shows the result's text, so the result must be non-null here.
                    toast(result.toString());
                }

                @Override
                public void onError(String action, Object result) {
                    if ((refresh != null) && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    ismoreLoding = false;
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    toast(result.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Runs on each initView, rebinding the request helper to the current context and callback.
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    private void setMerchNumAndComments(UnStandardMerch item) {
        // This fragment is the dialog's listener, so the chosen values arrive in onSetNumListener.
        UnStandardSetNumDialog dialog = new UnStandardSetNumDialog(getContext(), item,true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }

    @Override
    public void onAddClicklistener(View view, UnStandardMerch item) {
        setMerchNumAndComments(item);
    }

    @Override
    public void onSetNumListener(String num, String memo,UnStandardMerch mMerchListBean) {
        mMerchListBean.setNum(num);
        mMerchListBean.setMemo(memo);
        EventBus.getDefault().post(new EvenBusBean(1, mMerchListBean));
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch mMerchListBean) {
        UnStandardSetNumDialog dialog = new UnStandardSetNumDialog(getContext(), mMerchListBean,true);
        dialog.SetSetNumListenerListener(this);
        dialog.show();
    }
    /**
     * Lets outside code redraw rows, for example after selectedList changes; call it only after
     * initView has created the adapter.
     */
    public void setNotifyDataSetChanged(){
        mBuyingAllMerchAdapter.notifyDataSetChanged();
    }
}
