/*
 * Shows a two-pane category browser: the left list holds the child categories of one parent bean,
 * and the right list holds the rows of the selected child, fetched ten per page through
 * GetNewInfos. Rows are cached on each child bean along with its current page. The right adapter
 * is fed from mRestMerchNameV6Bean, which is emptied and refilled from that cache before each
 * notify. Fetches start from child selection, pull-to-refresh, scrolling to the end, a tap on the
 * empty-list hint, or a tap on a row, which asks for that row's extra entries. Every reply comes
 * back through one callback keyed by method name, which updates the cache, paging, hint and
 * loading dialog.
 */
package com.lanrolor.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.KindAllMerchLeftAdapter;
import com.lanrolor.base.adapter.KindAllMerchRightAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.MerchCatListExV6Bean;
import com.lanrolor.base.bean.RestMerchNameV6Bean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.AddClickListener;
import com.lanrolor.base.listener.EndLessOnScrollListener;
import com.lanrolor.base.listener.LoadingDialogListener;
import com.lanrolor.base.view.MerchDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class KindAllMerchFragment extends BaseFragment {
    private RecyclerView recyclerview_left;
    private RecyclerView recyclerView_right;
    private ExpandableListView expand_list_right;
    private MerchCatListExV6Bean childrenBeans;
    private KindAllMerchLeftAdapter mKindAllMerchLeftAdapter;
    private KindAllMerchRightAdapter mKindAllMerchRightAdapter;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private List<RestMerchNameV6Bean> mRestMerchNameV6Bean;
    private LoadingDialogListener listener;
    private List<UnStandardMerch> selectedList;
    private AddClickListener mAddClickListener;
    private MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;
    private LinearLayoutManager linearLayoutManagerRight;
    private TextView tv_list_info_hint;
    private SwipeRefreshLayout refresh;
    /**
     * Set true before each dialog-backed request and false once any reply arrives; this class only
     * writes it.
     */
    public boolean isLoadingDialog = true;//是否显示加载对话框
    /**
     * True from getRestMerchNameV6 until a reply or failure comes back; the left-click and
     * load-more paths check it so they don't fetch again.
     */
    private boolean ismoreLoding = false;//是否是上拉时滚动导致的数据加载
    /**
     * The child whose rows the request in flight asks for.
     */
    private int requestedChild;

    /**
     * Index of the right-list row whose entries were last requested; the merchBankList4Restaurant
     * reply uses it to pick the cached row to fill and redraw.
     */
    private int position = 0;
    /**
     * Set true while a row-entry request is out and cleared by every handler; nothing here reads
     * it.
     */
    private boolean isPosition = false;

    /**
     * Sets the fields directly, with no arguments bundle; initView builds the adapters only when
     * childrenBeans is set and has children, and it calls listener without a null check.
     */
    public static KindAllMerchFragment newInstance(MerchCatListExV6Bean childrenBeans,
                                                   LoadingDialogListener listener,
                                                   List<UnStandardMerch> selectedList,
                                                   AddClickListener mAddClickListener,
                                                   MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener) {
        KindAllMerchFragment fragment = new KindAllMerchFragment();
        fragment.childrenBeans = childrenBeans;
        fragment.listener = listener;
        fragment.mAddClickListener = mAddClickListener;
        fragment.selectedList = selectedList;
        fragment.mOpenSetMerchNumDialogListener = mOpenSetMerchNumDialogListener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kind_all_merch;
    }

    @Override
    protected void initView(View view) {
        recyclerview_left = (RecyclerView) view.findViewById(R.id.recyclerview_left);
        recyclerView_right = (RecyclerView) view.findViewById(R.id.recyclerView_right);
        recyclerView_right.setNestedScrollingEnabled(false);
        recyclerView_right.requestFocus();
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        tv_list_info_hint = (TextView) view.findViewById(R.id.tv_list_info_hint);
        mRestMerchNameV6Bean = new ArrayList<>();
        refresh.setColorSchemeResources(R.color.blue, R.color.yellow, R.color.blue, R.color.yellow);
        tv_list_info_hint.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        initHttpData();
        // Without children neither adapter is built, so both adapter listeners below are skipped
        // and pull-to-refresh is turned off.
        if (childrenBeans != null && childrenBeans.getChildren().size() > 0) {
            recyclerview_left.setLayoutManager(new LinearLayoutManager(mContext));
            linearLayoutManagerRight = new LinearLayoutManager(mContext);
            recyclerView_right.setLayoutManager(linearLayoutManagerRight);
            mKindAllMerchLeftAdapter = new KindAllMerchLeftAdapter(mContext, childrenBeans);
            recyclerview_left.setAdapter(mKindAllMerchLeftAdapter);
            // A null cache means the selected child was never fetched; an empty list means it was
            // fetched and has no rows.
            final List<RestMerchNameV6Bean> list = childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas();
            mKindAllMerchRightAdapter = new KindAllMerchRightAdapter(mContext, mRestMerchNameV6Bean, selectedList, mAddClickListener, mOpenSetMerchNumDialogListener);
            recyclerView_right.setAdapter(mKindAllMerchRightAdapter);

            if (list == null) {
                isLoadingDialog = true;
                listener.show();
                getRestMerchNameV6();
            } else {
                // A cached child is shown at once with no request; an empty cache swaps the list
                // for the hint text.
                mRestMerchNameV6Bean.clear();
                mRestMerchNameV6Bean.addAll(list);
                mKindAllMerchRightAdapter.notifyDataSetChanged();

                if (mRestMerchNameV6Bean.size() == 0) {
                    tv_list_info_hint.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                } else {
                    tv_list_info_hint.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                }
            }
        } else {
            refresh.setEnabled(false);
        }
        if (mKindAllMerchLeftAdapter != null)
            mKindAllMerchLeftAdapter.setOnItemClickListener((int position) -> {
                // The lambda's position argument is not used; the child comes from the parent
                // bean's own selected position.
                List<RestMerchNameV6Bean> list = childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas();
                // Emptied and redrawn before either branch. On the fetch branch the rows are
                // filled in when the response arrives.
                mRestMerchNameV6Bean.clear();
                mKindAllMerchRightAdapter.notifyDataSetChanged();
                if (list == null) {
                    isLoadingDialog = true;
                    listener.show();
                    // With a reply still due, that reply sends this request (see onSuccess).
                    if (!ismoreLoding) getRestMerchNameV6();
                } else {
                    mRestMerchNameV6Bean.addAll(list);
                    mKindAllMerchRightAdapter.notifyDataSetChanged();
                    if (mRestMerchNameV6Bean.size() == 0) {
                        tv_list_info_hint.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                    } else {
                        tv_list_info_hint.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                    }
                }
            });
        refresh.setOnRefreshListener(() -> {
            // Resetting to page 1 makes the reply replace the child's cache rather than append to
            // it.
            childrenBeans.getChildren().get(getPosition(childrenBeans)).setCurrPage(1);
            getRestMerchNameV6();
        });
        recyclerView_right.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                List<RestMerchNameV6Bean> list = childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas();
                // Loads more only when the first row's total differs from the count already
                // cached. Example: total "25" with 20 cached asks for the next page; total "20"
                // with 20 cached stops.
                if (list != null && list.size() > 0 && Integer.parseInt(list.get(0).getTotal()) != list.size() && !ismoreLoding) {
                    ismoreLoding = true;
                    getRestMerchNameV6();
                }
            }
        });
        // The hint is only visible when the list is empty, so a tap on it retries the fetch for
        // the selected child.
        tv_list_info_hint.setOnClickListener((View v) -> {
            isLoadingDialog = true;
            listener.show();
            getRestMerchNameV6();
        });

        if (mKindAllMerchRightAdapter != null)
            mKindAllMerchRightAdapter.setOnItemClickListener(new KindAllMerchRightAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String count, String merchId, int position) {
                    if (childrenBeans != null && childrenBeans.getChildren() != null && childrenBeans.getChildren().size() > 0) {
                        isLoadingDialog = true;
                        KindAllMerchFragment.this.position = position;
                        listener.show();
                        isPosition = true;
                        // Asks for the tapped row's entries under the parent id and the selected
                        // child's id; an empty count is sent as "1000".
                        mGetInfos.getMerchBankList4Restaurant(childrenBeans.getId(), childrenBeans.getChildren().get(childrenBeans.getPosition()).getId(), merchId, "", "1", TextUtils.isEmpty(count) ? "1000" : count);
                    }
                }
            });
    }


    /**
     * Records which child is being asked for, so onSuccess can tell a stale reply. Sends the
     * child's current page with a page size of "10"; for example, currPage 3 requests page "3".
     */
    public void getRestMerchNameV6() {
        if (childrenBeans != null && childrenBeans.getChildren().size() > 0) {
            ismoreLoding = true;
            requestedChild = getPosition(childrenBeans);
            mGetInfos.getRestMerchNameV6(childrenBeans.getId(),
                    childrenBeans.getChildren().get(getPosition(childrenBeans)).getId(),
                    "", childrenBeans.getChildren().get(getPosition(childrenBeans)).getCurrPage() + "",
                    "10");
        }
    }

    /**
     * Builds the callback and GetNewInfos only once, but calls initlize on every call.
     */
    private void initHttpData() {
        if (httpRequestCallback == null)
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String method, Object data) {
                    switch (method) {
                        case "restMerchNameV6":
                            // A reply for a child that is no longer selected is dropped, so that its
                            // rows don't land in the selected child's cache; the selected child is
                            // fetched now if it has no rows yet.
                            if (requestedChild != getPosition(childrenBeans)) {
                                ismoreLoding = false;
                                if (childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas() == null)
                                    getRestMerchNameV6();
                                break;
                            }
                            // A null reply leaves the cache and page alone and just shows the list
                            // again.
                            List<RestMerchNameV6Bean> restMerchNameV6List = (List<RestMerchNameV6Bean>) data;
                            if (restMerchNameV6List != null) {
                                int currpage = childrenBeans.getChildren().get(getPosition(childrenBeans)).getCurrPage();
                                // On a first fetch the reply list itself becomes the cache. Later
                                // pages are appended, except on page 1, where the cache is cleared
                                // first. An empty later reply leaves the cache unchanged.
                                if (childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas() == null) {
                                    childrenBeans.getChildren().get(getPosition(childrenBeans)).setmRestMerchNameV6Datas(restMerchNameV6List);
                                } else {
                                    if (restMerchNameV6List.size() > 0) {
                                        if (currpage == 1)
                                            childrenBeans.getChildren().get(getPosition(childrenBeans)).clearmRestMerchNameV6Datas();
                                        childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas().addAll(restMerchNameV6List);
                                    }
                                }
                                List<RestMerchNameV6Bean> restMerchNameV6 = childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas();
                                if (restMerchNameV6 != null) {
                                    // The hint shows only when page 1 came back with nothing.
                                    if (currpage == 1 && restMerchNameV6.size() == 0) {
                                        tv_list_info_hint.setVisibility(View.VISIBLE);
                                        refresh.setVisibility(View.GONE);
                                    } else {
                                        tv_list_info_hint.setVisibility(View.GONE);
                                        refresh.setVisibility(View.VISIBLE);
                                    }
                                    mRestMerchNameV6Bean.clear();
                                    mRestMerchNameV6Bean.addAll(restMerchNameV6);
                                    // The page moves on only when rows arrived. Example: page 1
                                    // returns 10 rows, so currPage becomes 2 and the next
                                    // load-more asks for page 2.
                                    if (restMerchNameV6List.size() > 0)
                                        childrenBeans.getChildren().get(getPosition(childrenBeans)).setCurrPage(childrenBeans.getChildren().get(getPosition(childrenBeans)).getCurrPage() + 1);
                                    mKindAllMerchRightAdapter.notifyDataSetChanged();
                                }
                            } else {
                                tv_list_info_hint.setVisibility(View.GONE);
                                refresh.setVisibility(View.VISIBLE);
                            }
                            if (refresh != null && refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            // Cleared after every handled reply, so load-more and left clicks can
                            // fetch again.
                            ismoreLoding = false;
                            break;
                        case "merchBankList4Restaurant":
                            List<UnStandardMerch> dats = (List<UnStandardMerch>) data;
                            if (dats != null && dats.size() > 0) {
                                // Attaches the entries to the cached row at the stored index and
                                // redraws just that row; an empty or null reply changes nothing.
                                childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas().get(position).setmUnStandardMerchDatas(dats);
                                mRestMerchNameV6Bean.clear();
                                mRestMerchNameV6Bean.addAll(childrenBeans.getChildren().get(getPosition(childrenBeans)).getmRestMerchNameV6Datas());
                                mKindAllMerchRightAdapter.notifyItemChanged(position);
                            }
                            break;
                    }
                    // Runs after both cases, including the stale-reply drop, so the loading dialog
                    // is closed on every success.
                    isLoadingDialog = false;
                    isPosition = false;
                    listener.cancel();
                }

                @Override
                public void onFailure(String method, Object data) {
                    // onFailure and onError reset the same state: they clear the in-flight flags,
                    // stop the refresh spinner, close the dialog and toast the reply's text.
                    ismoreLoding = false;
                    isPosition = false;
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    isLoadingDialog = false;
                    listener.cancel();
                    KindAllMerchFragment.this.toast(data.toString());
                }

                @Override
                public void onError(String method, Object data) {
                    ismoreLoding = false;
                    isPosition = false;
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    isLoadingDialog = false;
                    listener.cancel();
                    KindAllMerchFragment.this.toast(data.toString());
                }
            };
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    /**
     * Returns 0 for a null bean; otherwise the bean's own selected child index.
     */
    private int getPosition(MerchCatListExV6Bean merchCatListBeen) {
        if (merchCatListBeen == null) return 0;
        return merchCatListBeen.getPosition();
    }

    /**
     * Lets outside code redraw the right list, for example after selectedList changes; does
     * nothing before initView has built the adapter.
     */
    public void setNotifyDataSetChanged() {
        if (mKindAllMerchRightAdapter != null)
            mKindAllMerchRightAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Scrolls so the given adapter position ends up in view, picking the call by where it sits
     * relative to the attached children.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // For a target above the first visible row or below the last, smoothScrollToPosition
        // brings it into view.
        if (position < firstItem) {//如果跳转位置项在第一个可见位置之前,就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position > lastItem && position != firstItem) {//要跳转的项在最后可见项之后,调用smoothScrollToPosition将要跳转的项滚动
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            // A target already on screen is scrolled up by its child's top offset so it lines up
            // with the top. Example: first visible 5, target 8 gives child index 3, and the list
            // scrolls by that child's top.
            int pos = position - firstItem;//计算当前位置和要跳转的项的位置
            if (pos >= 0 && pos < mRecyclerView.getChildCount()) {
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(pos).getTop());
            }
        }
    }
}
