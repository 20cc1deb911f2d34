/*
 * Shows the comments for one merchant, whose id arrives as an Intent extra, in a pull-to-refresh
 * list. initView binds the views, builds the GetListInfos loader with its item listener, installs
 * the refresh listener and adapter, then loads the first page if the user is logged in. Pull-down
 * goes through loadOrderInfoList, which uses m_bListViewRefreshing to keep one request in flight
 * at a time; pull-up asks the loader for the next page. For each page the loader calls
 * onGetPageStart, then onGetItem per row into the shared mCommentList buffer, then
 * onGetPageFinish, which moves the buffer into the adapter.
 */
package com.lanrolor.base.activity.merch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.comment.CommentMerchListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class CommentMerchListActivity extends BaseActivity {
    public static String TAG = "CommentMerchListActivity";
    /**
     * Extra key shared by start, which writes the merchant id, and initView, which reads it back.
     */
    private static final String MERCHID = "merchId";


    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    CommentMerchListAdapter adapter;
    private String merchId;

    private OnListInfoItemLoadListener mItemLoadListener;
    private GetListInfos mGetListInfo;
    private ArrayList<CommentMerchBean> mCommentList;

    /**
     * Set just before a request starts; pull-up is ignored while it is true.
     */
    private boolean m_bListViewRefreshing;// ListView 正在刷新

    public static void start(Activity activity, String merchId) {
        Intent intent = new Intent(activity, CommentMerchListActivity.class);
        intent.putExtra(MERCHID, merchId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected void initView(View decorView) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        // The no-argument overload does the findViewById lookups, so it must run before the
        // visibility calls below touch these fields.
        initView();
        setTitle("全部评论");
        // Read before any load, since the request below sends merchId.
        merchId = getIntent().getStringExtra(MERCHID);

        // The loading panel stays up until a listener callback hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Must precede loadOrderInfoList, which skips the request while mGetListInfo is still
        // null.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new CommentMerchListAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        // When logged out no request starts here, so nothing hides the loading panel.
        if (UserUtils.getInstance().userIsLogin()) loadOrderInfoList(true);
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView)findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout)findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView)findViewById(R.id.tv_list_info_hint);
    }

    /**
     * With refresh false the load is not started directly: after 500 ms the view is put into its
     * refreshing state, which is reported through the registered refresh listener. With refresh
     * true the request is sent unless one is already running.
     */
    public void loadOrderInfoList(boolean refresh) {
        if (!refresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ends a refresh still showing so that setRefreshing begins a new one.
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }

                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else {
            // A load is already in flight, so this pull only ends its own spinner and no second
            // request starts. The flag is cleared in onGetPageFinish, onFinish and onError.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                // Raised before the call so that a pull arriving while this request runs takes the
                // branch above.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) mGetListInfo.startGetRatedOrderMerchListByMerchId(false, merchId);
            }
        }
    }

    /**
     * Builds the listener only once and reuses the loader, so calling this again re-initialises
     * the same loader with the same listener.
     */
    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object object) {
                    // Relies on onGetPageStart having created the buffer; each delivered object is
                    // cast to CommentMerchBean.
                    mCommentList.add((CommentMerchBean) object);
                }

                @Override
                public void onGetPageStart() {
                    // The buffer is created lazily and emptied at the start of every page, so it
                    // only ever holds the current page's rows.
                    if (mCommentList == null) mCommentList = new ArrayList<CommentMerchBean>();
                    if (mCommentList.size() > 0) mCommentList.clear();
                }

                @Override
                public void onGetPageFinish(boolean bClearAll) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter != null) {
                        // With bClearAll the adapter is emptied first; otherwise the page is
                        // appended after the rows already shown.
                        if (bClearAll) adapter.clearAllItems();
                        if (mCommentList != null) adapter.addAllItems(mCommentList, true);
                        // Compares the adapter's total row count with the page size: with a page
                        // size of 10, 7 rows gives PULL_FROM_START so pull-up is turned off, while
                        // 10 or more gives BOTH.
                        mLvRefreshList.setMode((adapter.getCount() < mGetListInfo.getPageSize()) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有评论信息");
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Clears the in-flight flag and hides both the loading panel and the hint.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean bFirstPart, String errorCode, String errMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 selects the not_network_pull_down_hint string; any other value
                    // selects not_content.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0)
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    else
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                }
            };
        }

        if (mGetListInfo == null) mGetListInfo = new GetListInfos();
        mGetListInfo.initlize(this, mItemLoadListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            loadOrderInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // Ignores pull-up during a load; when nextPage returns false a toast is shown instead.
            if (m_bListViewRefreshing) return;
            if (!mGetListInfo.nextPage()) Toast.makeText(CommentMerchListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 100 with data is handled: a user who is still logged
        // out closes the screen, otherwise the first page is reloaded.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    loadOrderInfoList(true);
                }
            }
        }
    }
}
