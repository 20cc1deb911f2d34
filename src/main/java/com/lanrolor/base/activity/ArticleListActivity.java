/*
 * Shows the logged-in user's articles in a pull-to-refresh list. initView binds the views, builds
 * the GetListInfos loader with its listener, attaches the adapter and, when the user is logged in,
 * loads the first page. The loader reports back in order: onGetPageStart empties the mArticleList
 * buffer, onGetItem appends to it, and onGetPageFinish moves the buffer into the adapter and picks
 * the pull modes. The m_bListViewRefreshing flag is shared by the loader, the refresh listener and
 * loadArticleList so that loads don't overlap. When the screen comes back with request code 100,
 * it reloads or closes depending on login state.
 */
package com.lanrolor.base.activity;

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
import com.lanrolor.base.adapter.ArticleListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.ArticleBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class ArticleListActivity extends BaseActivity {

    public static String TAG = "ArticleListActivity";

    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    ArticleListAdapter adapter;

    private ArrayList<ArticleBean> mArticleList;
    private OnListInfoItemLoadListener mItemLoadListener;
    private GetListInfos mGetListInfo;
    /**
     * True while a first-page load is running. It blocks overlapping refreshes and next-page
     * requests. onGetPageFinish, onFinish and onError clear it.
     */
    private boolean m_bListViewRefreshing;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        activity.startActivity(intent);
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
        setTitle("文章列表");

        // The loading view stays up and the hint stays hidden until a page result, onFinish or
        // onError decides what to show.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Creates mGetListInfo, which the refresh listener and loadArticleList both use, so
        // it has to come first.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new ArticleListAdapter(this);
        mLvRefreshList.setAdapter(adapter);

        // Only a logged-in user starts the first load here.
        if (UserUtils.getInstance().userIsLogin()) {
            loadArticleList(true);
        }
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);

        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Pull-down always goes through loadArticleList(true). Pull-up asks for the next page only
     * while no first-page load is running.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadArticleList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (!m_bListViewRefreshing) {
                // A false result from nextPage means there is no further page, so the user is told
                // that everything has loaded.
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(ArticleListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * With false, no data is requested: after 500 ms it ends any refresh animation still running
     * and puts the list back into refreshing state. With true, a load already in progress only
     * ends the pull gesture, and otherwise the flag is set and the first page is requested.
     */
    public void loadArticleList(final boolean isRefresh) {
        if (!isRefresh) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing())
                        mLvRefreshList.onRefreshComplete();

                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else {
            if (m_bListViewRefreshing) {
                // This is posted so the pull view has finished entering its refreshing state
                // before it is told to complete.
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                m_bListViewRefreshing = true;
                // initHttpListData sets mGetListInfo before any call from initView, so this guard
                // only matters if the method is reached earlier.
                if (mGetListInfo != null)
                    mGetListInfo.startGetArticleList(false);
            }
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
                    mArticleList.add((ArticleBean) item);
                }

                @Override
                public void onGetPageStart() {
                    // The buffer is created on the first page and emptied at the start of each
                    // page, so it only ever holds the page currently arriving.
                    if (mArticleList == null) {
                        mArticleList = new ArrayList<ArticleBean>();
                    }
                    if (mArticleList.size() > 0) {
                        mArticleList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean isRefresh) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter != null) {
                        // On a refresh, the page replaces everything in the adapter; on a
                        // next-page load, it is added after the existing items.
                        if (isRefresh) {
                            adapter.clearAllItems();
                        }
                        if (mArticleList != null) {
                            adapter.addAllItems(mArticleList);
                        }
                        // The total adapter count is compared, not this page's count. For example,
                        // with a page size of 10, 10 or more items allow pulling both ways so
                        // pull-up can fetch more, while 3 items allow pull-down only.
                        mLvRefreshList.setMode((adapter.getCount() >= mGetListInfo.getPageSize()) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result shows the hint with its no-items text.
                        if (adapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("你没有浏览任何商品");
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
                public void onError(boolean isRefresh, String error_no, String error_msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);

                    // 0 means no network connection
                    if (Utils.checkNetworkInfo(ArticleListActivity.this.getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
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
        // Only RESULT_OK with request code 100 and non-null data counts. A user still logged out
        // closes the screen, and a logged-in user gets the first page reloaded.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (UserUtils.getInstance().userIsLogin() == false) {
                finish();
            } else {
                loadArticleList(true);
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }


}
