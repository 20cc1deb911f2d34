/*
 * Shows a paged, pull-to-refresh list of UnStandardMerch items and lets the user set a quantity
 * and memo for one. initView builds the views and an adapter over the shared list, prepares the
 * HTTP callback, and asks for the first page once per fragment instance. Every request goes
 * through getMerchInfoList with the sort, the currPage counter and a page size of 20. The
 * merchDiscount success handler replaces or extends the list, advances currPage and resets the
 * loading flags. Load-more from scrolling, pull-to-refresh and a retry tap on the empty hint all
 * issue that same request.
 */
package com.lanrolor.base.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.AllGiftMerchAdapter;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
    全部商品
 */
public class AllGiftFragment1 extends BaseFragment implements AddClickListener, UnStandardSetNumDialog.SetNumListener, MerchDetailDialog.OpenSetMerchNumDialogListener {

    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;
    /**
     * Page number of the next request; it starts at 1 and advances only after a non-empty page
     * arrives. After two full pages of 20 it is 3 and the list holds 40 items.
     */
    private int currPage = 1;
    private AllGiftMerchAdapter mAllGiftMerchAdapter;
    /**
     * The adapter shares this list by reference, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows. It is created only when null, so items survive a
     * rebuilt view.
     */
    private List<UnStandardMerch> mMerchDiscountDatas;
    private GetNewInfos mGetInfos;
    private LoadingDialogListener listener;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Makes the automatic first-page request happen once per fragment instance instead of on every
     * view rebuild.
     */
    private boolean isFrist = true;
    public boolean isLoadingDialog = true;
    /**
     * True while a load-more request is pending; it blocks further load-more requests and
     * pull-to-refresh until any response clears it.
     */
    private boolean ismoreLoding = false;
    String sort = "";
    private TextView tv_list_info_hint;

    /**
     * The listener is held in a field rather than in arguments; when it is null, no loading dialog
     * is shown or cancelled.
     */
    public static AllGiftFragment1 newInstance(LoadingDialogListener listener) {
        AllGiftFragment1 allGiftFragment = new AllGiftFragment1();
        allGiftFragment.listener = listener;
        return allGiftFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commodity;
    }

    @Override
    protected void initView(View view) {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_list_info_hint = (TextView) view.findViewById(R.id.tv_list_info_hint);

        refresh.setColorSchemeResources(R.color.blue, R.color.yellow, R.color.blue, R.color.yellow);
        if (mMerchDiscountDatas == null) {
            mMerchDiscountDatas = new ArrayList<>();
        }
        tv_list_info_hint.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAllGiftMerchAdapter = new AllGiftMerchAdapter(context, mMerchDiscountDatas, this, this);
        recyclerView.setAdapter(mAllGiftMerchAdapter);
        initHttpData();

        if (isFrist) {
            isLoadingDialog = true;
            if (listener != null) {
                listener.show();
            }
            mGetInfos.getMerchInfoList(sort, currPage + "", "20");
            isFrist = false;
        }

        // Tapping the empty-list hint requests the same page again, with the loading dialog shown.
        tv_list_info_hint.setOnClickListener(v -> {
            isLoadingDialog = true;
            if (listener != null) {
                listener.show();
            }
            mGetInfos.getMerchInfoList(sort, currPage + "", "20");
        });

        recyclerView.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int lastPosition) {
                ToastUtil.showToast(MyApplication.getContext(), "数据加载中", Toast.LENGTH_SHORT);
                // More pages are requested only when the total reported by the first item, parsed
                // as an integer, differs from the loaded count. With a total of 45 and 40 loaded,
                // page 3 is requested; with 45 loaded, nothing is sent, though the toast above
                // still shows.
                if (mMerchDiscountDatas != null && mMerchDiscountDatas.size() > 0 && Integer.parseInt(mMerchDiscountDatas.get(0).getTotal()) != mMerchDiscountDatas.size() && !ismoreLoding) {
                    ismoreLoding = true;
                    mGetInfos.getMerchInfoList(sort, currPage + "", "20");
                }
            }
        });

        refresh.setOnRefreshListener(() -> {
            // A pending load-more response would be taken for page 1, so no refresh starts then.
            if (ismoreLoding) {
                refresh.setRefreshing(false);
                return;
            }
            // Resetting to page 1 makes the response clear the list before the fresh items are
            // added.
            currPage = 1;
            mGetInfos.getMerchInfoList(sort, currPage + "", "20");
        });

    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String key, Object data) {
                    if (key.equals("merchDiscount")) {
                        List<UnStandardMerch> merchDiscounts = (List<UnStandardMerch>) data;
                        if (merchDiscounts != null && merchDiscounts.size() > 0) {
                            // Page 1 replaces the list; later pages are appended to it.
                            if (currPage == 1) {
                                mMerchDiscountDatas.clear();
                            }
                            mMerchDiscountDatas.addAll(merchDiscounts);
                            mAllGiftMerchAdapter.notifyDataSetChanged();
                            currPage += 1;
                            tv_list_info_hint.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page leaves the list and currPage unchanged; only an
                            // empty first page swaps the list for the hint.
                            if (currPage == 1) {
                                tv_list_info_hint.setVisibility(View.VISIBLE);
                                refresh.setVisibility(View.GONE);
                            }
                        }
                        // The spinner, both flags and the dialog are reset for every merchDiscount
                        // response, empty or not.
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        ismoreLoding = false;
                        isLoadingDialog = false;
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                }

                @Override
                public void onFailure(String key, Object data) {
                    // Failures of any key reset the same state, so a failed load-more no longer
                    // blocks later requests or refreshes.
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    ismoreLoding = false;
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    toast(data.toString());
                }

                @Override
                public void onError(String key, Object data) {
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    ismoreLoding = false;
                    isLoadingDialog = false;
                    if (listener != null) {
                        listener.cancel();
                    }
                    toast(data.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    @Override
    public void onAddClicklistener(View v, UnStandardMerch merchInfo) {
        UnStandardSetNumDialog setNumDialog = new UnStandardSetNumDialog(getContext(), merchInfo, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    @Override
    public void onSetNumListener(String num, String memo, UnStandardMerch merchInfo) {
        // The chosen number and memo are written onto the item object, which is then posted on the
        // default EventBus with code 1 for subscribers elsewhere.
        merchInfo.setNum(num);
        merchInfo.setMemo(memo);
        EventBus.getDefault().post(new EvenBusBean(1, merchInfo));
    }

    /**
     * Redraws all rows from the current list; the adapter exists only after initView has run.
     */
    public void setNotifyDataSetChanged() {
        mAllGiftMerchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenSetMerchNumDialog(UnStandardMerch merchInfo) {
        UnStandardSetNumDialog setNumDialog = new UnStandardSetNumDialog(getContext(), merchInfo, true);
        setNumDialog.SetSetNumListenerListener(this);
        setNumDialog.show();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

}
