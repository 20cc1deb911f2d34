/*
 * Shows the current user's rated merchandise in a pull-to-refresh list that GetListInfos fills
 * page by page. The listener collects each delivered page in mCommentList. When the page finishes,
 * it appends that page to the adapter, clearing the adapter first on a refresh, and decides
 * whether pull-up paging is allowed. m_bListViewRefreshing stops overlapping refresh requests; the
 * page-finish, finish and error callbacks each clear it. Pulling down calls
 * loadOrderInfoList(true), and pulling up asks GetListInfos for the next page.
 */
package com.lanrolor.base.activity.personal;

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
import com.lanrolor.base.adapter.comment.CommentListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * 我的评价
 *
 */
public class CommentListActivity extends BaseActivity {
    public static String TAG = "GroupOrderListActivity";
    CommentListAdapter adapter;
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mCommentItemLoadListener;
    private ArrayList<CommentMerchBean> mCommentList;
    private boolean m_bListViewRefreshing;

    /**
     * The title extra becomes the screen title.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("title",title);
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
        setTitle(getIntent().getStringExtra("title"));
        // The loading panel stays visible and the hint hidden until the first listener callback.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Must come before loadOrderInfoList, because this is where mGetListInfo is created.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);

        adapter = new CommentListAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        if (UserUtils.getInstance().userIsLogin()) {
            loadOrderInfoList(true);
        }
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    /**
     * With false, after 500 ms it completes any running refresh animation and calls setRefreshing
     * on the list. With true, if a load is already running it only ends the pull animation, by
     * posting to the list's queue, and returns. This keeps one request at a time; otherwise it
     * sets the flag and starts the request.
     */
    public void loadOrderInfoList(boolean bRefresh) {
        if (!bRefresh) {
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
                return;
            }

            m_bListViewRefreshing = true;

            if (mGetListInfo != null) {
                mGetListInfo.startGetRatedOrderMerchList(false);
            }
        }
    }

    private void initHttpListData(){
        if (mCommentItemLoadListener == null) {
            mCommentItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onGetPageStart() {
                    // Every page start empties the buffer, so mCommentList holds just the
                    // page being delivered.
                    if (mCommentList == null) {
                        mCommentList = new ArrayList<>();
                    }

                    if (mCommentList.size() > 0) {
                        mCommentList.clear();
                    }
                }

                @Override
                public void onGetItem(Object item) {
                    // Relies on onGetPageStart having created the list first. Every item must be a
                    // CommentMerchBean, or the cast throws.
                    mCommentList.add((CommentMerchBean) item);
                }

                @Override
                public void onGetPageFinish(boolean bRefresh) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter == null) {
                        return;
                    }

                    // On a refresh the old rows are cleared, so the first page replaces them;
                    // other pages are appended.
                    if (bRefresh) {
                        adapter.clearAllItems();
                    }

                    if (mCommentList != null) {
                        adapter.addAllItems(mCommentList, true);
                    }

                    // Pull-up is enabled only once the adapter holds at least one page's worth of
                    // rows. With a page size of 10, 10 rows give BOTH and 7 rows give
                    // PULL_FROM_START only.
                    mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ?
                            PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    // The empty hint is shown only after a page with no rows at all.
                    if (adapter.getCount() <= 0) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("没有评价信息");
                    }
                }

                @Override
                public void onFinish() {
                    // Ends loading and hides both panels, but leaves the adapter's rows as they
                    // are.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();

                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean bFinish, String tag, String errMsg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A checkNetworkInfo result of 0 shows the no-network hint. Any other value
                    // shows the no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    }else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }
            };
        }

        if (mGetListInfo == null)
            mGetListInfo = new GetListInfos();
        // Runs on every call, binding the loader to this activity and listener.
        mGetListInfo.initlize(this, mCommentItemLoadListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // Reloads if the user is still logged in; otherwise closes the screen.
                case 100: {
                    if (data == null) {
                        return;
                    }
                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                        return;
                    }
                    loadOrderInfoList(true);

                }
                break;
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadOrderInfoList(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for the next page only while no load is running. A false return from
                    // nextPage means no more pages, and a toast reports that everything has
                    // loaded. This path does not set m_bListViewRefreshing itself.
                    if (!m_bListViewRefreshing) {
                        if (!mGetListInfo.nextPage()) {
                            Toast.makeText(CommentListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
    @Override
    public String getSimpleName() {
        return TAG;
    }
}
