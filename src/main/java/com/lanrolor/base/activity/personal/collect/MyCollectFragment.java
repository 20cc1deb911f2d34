/*
 * Shows the user's collected items of one type in a pull-to-refresh list and pages them in from
 * the server. newInstance stores the type string in the arguments, and initView reads it back
 * before the first load. GetListInfos reports each page through one listener: onGetPageStart
 * empties the mCollectList buffer, onGetItem appends to it, and onGetPageFinish copies it into
 * MyCollectListAdapter. m_bListViewRefreshing is shared by the pull gestures and the listener
 * callbacks, so at most one load is requested at a time.
 */
package com.lanrolor.base.activity.personal.collect;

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
import com.lanrolor.base.adapter.collect.MyCollectListAdapter;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.collect.CollectBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class MyCollectFragment extends BaseFragment {
    private static final String TAG = "MyCollectFragment";
    public static final String STEP = "step";
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    private MyCollectListAdapter adapter;
    private ArrayList<CollectBean> mCollectList;
    /**
     * Type string read from the arguments under STEP; it goes with every startGetCollectList
     * request.
     */
    private String mStep;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mCollectItemLoadListener;

    /**
     * Set when a load is sent and cleared by onError, onFinish and onGetPageFinish; while it is
     * true, a pull-down only closes its header and a pull-up does nothing.
     */
    private boolean m_bListViewRefreshing;

    public MyCollectFragment(){

    }
    /**
     * The fragment should be created here, because initView reads STEP from the arguments Bundle
     * with no fallback.
     */
    public static MyCollectFragment newInstance(MyCollectActivity.OrderType step) {
        MyCollectFragment fragment = new MyCollectFragment();

        Bundle bundle = new Bundle();
        bundle.putString(MyCollectFragment.STEP, step.getType());

        fragment.setArguments(bundle);

        return fragment;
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
        // The order matters: views are found and the listener and GetListInfos are set up, and
        // mStep is read, all before loadOrderItems sends the first request, which uses mStep.
        ButterKnife.bind(this,view);
        initView();
        initHttpListData();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mStep = getArguments().getString(STEP);

        mLvRefreshList.setOnRefreshListener(refreshListener2);


        adapter = new MyCollectListAdapter(mContext);
        adapter.setmTvListInfoHint(mTvListInfoHint);
        adapter.setFlag(1);

        mLvRefreshList.setAdapter(adapter);
        if (mCollectList != null) {
            mCollectList = new ArrayList<>();
        }

        // The first load counts as a pull-down, so onGetPageFinish clears the adapter before
        // adding the page.
        loadOrderItems(true);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                // Asks GetListInfos for the next page; the "all loaded" toast shows only when
                // nextPage returns false.
                if (mGetListInfo.nextPage() == false) {
                    Toast.makeText(mContext, "当前信息加载完毕!", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    };

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);

    }

    /**
     * With false, after 500 ms it closes any running header animation and sets the list refreshing
     * again; with true, it either closes the header (a load is already in flight) or marks the
     * flag and requests the first page.
     */
    public void loadOrderItems(final boolean isPullDown) {
        if (!isPullDown) {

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
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {

                // Set before sending so overlapping pulls are dropped until onFinish,
                // onGetPageFinish or onError clears it.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    mGetListInfo.startGetCollectList(false, mStep);
                }
            }
        }
    }


    private void initHttpListData() {
        if (mCollectItemLoadListener == null) {
            mCollectItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onError(boolean isPullDown, String status,
                                    final String errorInfo) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // The no-network hint is shown when checkNetworkInfo returns 0; any other
                    // value shows the not_content string.
                    if (Utils.checkNetworkInfo(mContext) == 0) {
                        mTvListInfoHint
                                .setText(mContext
                                        .getString(R.string.not_network_pull_down_hint));
                    } else {

                        mTvListInfoHint
                                .setText(mContext.getString(R.string.not_content));

                    }


                }

                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;

                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                }

                @Override
                public void onGetPageFinish(boolean isPullDown) {
                    // Page done: the loading view is hidden, the buffered page goes into the
                    // adapter, and on a pull-down the old rows are dropped first.
                    m_bListViewRefreshing = false;

                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        if (isPullDown) {
                            adapter.clearAllItems();
                        }
                        if (mCollectList != null) {
                            adapter.addAllItems(mCollectList);
                        }

                        // Pull-up stays enabled only while a full page or more is shown; with page
                        // size 10, 10 rows give BOTH and 7 rows give PULL_FROM_START.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo
                                .getPageSize() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result shows the "no collections yet" hint, which overrides the
                        // GONE set above.
                        if (adapter.getCount() <= 0 ){
                            mTvListInfoHint
                                    .setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有收藏信息");
                            return;

                        }


                    }

                }

                @Override
                public void onGetPageStart() {
                    // The buffer is only created here, and onGetItem adds to it without a null
                    // check, so this callback must run before the items arrive.
                    if (mCollectList == null) {
                        mCollectList = new ArrayList<CollectBean>();
                    }
                    if (mCollectList.size() > 0) {
                        mCollectList.clear();
                    }

                }

                @Override
                public void onGetItem(Object object) {
                    // Each item is cast to CollectBean; any other type would throw
                    // ClassCastException.
                    mCollectList.add((CollectBean) object);

                }

                @Override
                public void onStart() {


                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        // Runs on every call, even when the listener and GetListInfos are reused, so the listener
        // is always attached again.
        mGetListInfo.initlize(mContext, mCollectItemLoadListener);



    }


    @Override
    public String getSimpleName() {
        return TAG;
    }

}
