/*
 * Shows the after-sale list in a pull-to-refresh ListView and fills it through GetListInfos, which
 * reports back through one OnListInfoItemLoadListener. For each page, onGetPageStart empties the
 * mDataList buffer, onGetItem appends each AfterBean, and onGetPageFinish copies the buffer into
 * the adapter and picks the pull mode; onFinish and onError only reset the view state. initView
 * must find the views and register the listener before the first loadOrderItems(true), because a
 * request is sent only once mGetListInfo exists. m_bListViewRefreshing is shared by the pull
 * listeners and the callbacks so that only one request runs at a time.
 */
package com.lanrolor.base.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.order.AfterAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.order.AfterBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * Description:售后Fragment
 */
public class AfterFragment extends BaseFragment {

    private static final String TAG = "AfterFragment";
    /**
     * These three views are assigned with findViewById in the private initView(); every later
     * method assumes they are non-null.
     */
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    /**
     * Set to true when a request is sent and cleared in onGetPageFinish, onFinish and onError; while it is
     * true, pull-up and repeat refreshes send nothing.
     */
    private boolean m_bListViewRefreshing;//是否正在刷新
    /**
     * Created once and kept, so a repeated initialisation reuses the same callbacks.
     */
    private OnListInfoItemLoadListener mItemLoadListener;
    private GetListInfos mGetListInfo;
    /**
     * Holds only the page currently being received; it is created lazily in onGetPageStart, so
     * onGetPageStart has to run before any onGetItem.
     */
    private ArrayList<AfterBean> mDataList;
    private AfterAdapter adapter;

    /**
     * 刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        //刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            /**
             * 下拉到头触发加载
             */
            loadOrderItems(true);
        }

        //加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            /**
             * 正在刷新时不加载下一页
             */
            if (m_bListViewRefreshing)
                return;

            // 解析下一页的信息
            if (!mGetListInfo.nextPage()) {
                // A false result from nextPage() is taken to mean there is no further page, so the
                // user only gets this toast.
                Toast.makeText(mContext, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static AfterFragment newInstance() {
        return new AfterFragment();
    }

    /**
     * Lets a host trigger a full reload through the same refresh path as a pull-down.
     */
    public void notifyAfter() {
        loadOrderItems(true);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initView(View view) {
        // Views are looked up first and the load listener registered next; loadOrderItems below
        // depends on both.
        ButterKnife.bind(this, view);

        initView();
        initHttpListData();

        // The loading panel stays visible until one of the listener callbacks hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new AfterAdapter(mContext);
        mLvRefreshList.setAdapter(adapter);
        // Passing true sends the request at once instead of taking the delayed setRefreshing path.
        loadOrderItems(true);

    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * 加载售后列表
     */
    public void loadOrderItems(boolean bRefresh) {
        // If the views were never found, the hosting activity is closed instead of requesting
        // data.
        if (mLvRefreshList == null) {
            getActivity().finish();
            return;
        }

        /**
         * 如果不是刷新请求，则自动加入最上层进行初始化并进行数据请求
         */
        if (!bRefresh) {
            // Non-refresh calls send no request themselves: after 500 ms they end any running
            // refresh animation and put the list into its refreshing state with setRefreshing().
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
            return;
        }
        /**
         * 刷新请求时，如果当前不在加载状态才进行请求
         */
        if (m_bListViewRefreshing) {
            // A request is already running, so a second pull only closes the pull header; posting
            // it runs that on the view's message queue after the current callback returns.
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {
            // The flag is set before the request so that any callback, even one delivered during
            // the call, clears it afterwards.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                // Requests the after-sale list; the history fragment makes the same call with
                // "history" as the second argument. The adapter is then attached to the list view
                // again.
                mGetListInfo.aftermarketList(false, "");
                mLvRefreshList.setAdapter(adapter);
            }
        }
    }

    /**
     * 初始化售后列表的数据加载
     */
    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object object) {
                    // Each item is cast to AfterBean, so any other object type from GetListInfos
                    // throws ClassCastException.
                    mDataList.add((AfterBean) object);
                }

                @Override
                public void onGetPageStart() {
                    // Emptying the buffer at the start of each page keeps items of the previous
                    // page from being added twice.
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    if (mDataList.size() > 0) {
                        mDataList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean bSucc) {
                    // Ends the in-flight state and hides both the loading panel and the hint
                    // before the rows are updated.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // With bSucc true the adapter is emptied and shows only this page; with
                        // false the page is appended, so 10 existing rows plus a page of 10 give
                        // 20.
                        if (bSucc) {// 是否清空list
                            adapter.clearAllItems();
                        }
                        if (mDataList != null) {
                            adapter.addAllItems(mDataList, true);
                        }
                        // Pull-up is enabled only when the adapter holds at least one page: with a
                        // page size of 10, 7 rows give PULL_FROM_START, while 10 or more give BOTH
                        // and let onPullUpToRefresh call nextPage().
                        mLvRefreshList
                                .setMode((adapter.getCount() >= mGetListInfo.getPageSize() ?
                                        PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START));

                        // An empty adapter after the page shows the no-after-sale text in place of
                        // the list.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有售后信息");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Resets the same view state as onGetPageFinish but leaves the adapter
                    // untouched.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(boolean bSucc, String code, String message) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);

                    // A checkNetworkInfo result of 0 is treated as no network and shows the
                    // not_network_pull_down_hint text; any other value shows not_content.
                    if (Utils.checkNetworkInfo(mContext) == 0) {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(mContext.getString(R.string.not_content));
                    }
                }
            };
        }

        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }

        // Runs on every initialisation, so GetListInfos always holds the current context and the
        // shared listener.
        mGetListInfo.initlize(mContext, mItemLoadListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result reloads the list, whatever the request or result code.
        loadOrderItems(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
