/*
 * Shows event items (EventBean) in a pull-to-refresh list. initView binds the views, creates the
 * GetListInfos loader and its listener, hands the hint view to the adapter and sends the first
 * request. The loader reports each page through the listener: onGetPageStart clears the one-page
 * buffer mEventList, onGetItem adds to it, and onGetPageFinish copies it into the adapter, picks
 * the pull mode and shows an empty-list hint. m_bListViewRefreshing is shared between
 * loadMerchItems and those callbacks, so a pull-down while a load is running only closes the
 * header. After a login screen returns with code 100, the list is reloaded, or the screen is
 * closed if the user is still not logged in.
 */
package com.lanrolor.base.activity.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.event.EventListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * 团购列表页面显示
 */
public class GroupShoppingListActivity extends BaseActivity {

    /**
     * Returned by getSimpleName.
     */
    public static final String TAG = "GroupShoppingListActivity";

    @BindView(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @BindView(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @BindView(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    /**
     * Holds every page received so far; mEventList only carries the page being loaded.
     */
    private EventListAdapter adapter;

    private OnListInfoItemLoadListener mItemLoadListener;
    private GetListInfos mGetListInfo;
    private ArrayList<EventBean> mEventList;

    /**
     * Raised by loadMerchItems before a request and lowered by onGetPageFinish, onFinish and
     * onError. It makes pull-up a no-op and turns a repeated pull-down into just closing the
     * header.
     */
    private boolean m_bListViewRefreshing;


    /**
     * Started with startActivity, so no result from this screen goes back to the caller.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, GroupShoppingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        initView();
        setTitle("活动列表");
        // Creates mGetListInfo before the refresh handlers exist and before loadMerchItems runs.
        // Otherwise the first request would be skipped and a pull-up would dereference null.
        initHttpListData();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new EventListAdapter(this);
        // The adapter gets the same hint view that the load callbacks show and hide.
        adapter.setmTvListInfoHint(mTvListInfoHint);
        mLvRefreshList.setAdapter(adapter);
        if (mEventList != null)
            mEventList = new ArrayList<>();
        loadMerchItems(true);
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    private OnRefreshListener2<ListView> refreshListener2 = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMerchItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A running refresh blocks paging entirely. When nextPage returns false, the user gets
            // a toast that everything is loaded.
            if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
                Toast.makeText(GroupShoppingListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    /**
     * bFresh false requests nothing now: 500 ms later it completes any running refresh and sets
     * the widget refreshing again. bFresh true sends a request, unless m_bListViewRefreshing is
     * already set, in which case it only posts onRefreshComplete to dismiss the pull header on the
     * next UI loop turn.
     */
    public void loadMerchItems(boolean bFresh) {
        if (!bFresh) {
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
        if (m_bListViewRefreshing) {
            mLvRefreshList.post(new Runnable() {

                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
            return;
        }
        // Cleared again by onGetPageFinish, onFinish or onError.
        m_bListViewRefreshing = true;
        if (mGetListInfo != null) {
            // The false argument is passed straight to the loader, whose results come back through
            // mItemLoadListener.
            mGetListInfo.startGetGroupShoppingList(false);
        }
    }

    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object item) {
                    // Needs mEventList to exist; onGetPageStart creates it before a page's items
                    // arrive.
                    mEventList.add((EventBean) item);
                }

                @Override
                public void onGetPageStart() {
                    if (null == mEventList) {
                        mEventList = new ArrayList<EventBean>();
                    }
                    // The buffer is emptied at each page start so it never carries items from the
                    // previous page.
                    if (mEventList.size() > 0) {
                        mEventList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean bRefresh) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // A refresh empties the adapter first; a later page is appended to what is
                        // already shown.
                        if (bRefresh) {
                            adapter.clearAllItems();
                        }
                        if (mEventList != null) {
                            adapter.addAllItems(mEventList, true);
                        }
                        // Pull-up becomes available only when the adapter holds at least a page
                        // size of items. With a page size of 20, 25 items give BOTH and 12 give
                        // PULL_FROM_START.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? Mode.BOTH : Mode.PULL_FROM_START);
                        // Re-shows the hint hidden a few lines above, with the no-events text,
                        // when nothing was loaded.
                        if(adapter.getCount() <= 0){
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有活动信息");
                        }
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
                public void onError(boolean firstPage, String errorCode, String errorMessage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 shows the no-network pull-down hint; anything else shows the
                    // no-content text. Here the activity itself serves as the context.
                    if (Utils.checkNetworkInfo(GroupShoppingListActivity.this) == 0) {
                        mTvListInfoHint.setText(getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getString(R.string.not_content));
                    }
                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mItemLoadListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Needs RESULT_OK, code 100 and non-null data. If the user is now logged in the list
            // reloads, otherwise the screen finishes.
            if (requestCode == 100) {
                if (null != data) {
                    if (UserUtils.getInstance().userIsLogin()) {
                        loadMerchItems(true);
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }


}
