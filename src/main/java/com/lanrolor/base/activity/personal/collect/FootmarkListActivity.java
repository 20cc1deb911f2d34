/*
 * Shows the logged-in user's footmark list (browsed goods) in a pull-to-refresh list backed by
 * MyCollectListAdapter and fed page by page by GetListInfos. Setup binds the views, builds the
 * load listener and loader, then creates the adapter and loads the first page only when a user is
 * logged in. The listener's onGetPageStart and onGetItem fill the mFootmarkList buffer, and
 * onGetPageFinish appends it to the adapter. m_bListViewRefreshing is shared by the load method
 * and every callback to keep one request in flight at a time.
 */
package com.lanrolor.base.activity.personal.collect;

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
import com.lanrolor.base.adapter.collect.MyCollectListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.collect.CollectBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class FootmarkListActivity extends BaseActivity {
    /**
     * Returned by getSimpleName.
     */
    public static String TAG = "ArticleListActivity";
    /**
     * Intent extra key written by start and read in initView for the screen title.
     */
    public static String TITLE = "title";

    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    /**
     * Holds only the page currently being received. It is null until the first onGetPageStart.
     */
    private ArrayList<CollectBean> mFootmarkList;
    private OnListInfoItemLoadListener mFootmarkItemLoadListener;
    /**
     * Set when a request is sent and cleared by onGetPageFinish, onFinish or onError. While true,
     * new loads and pull-up paging are refused.
     */
    private boolean m_bListViewRefreshing;
    private GetListInfos mGetListInfo;


    /**
     * Created in initView after the loader; the page callbacks skip it while it is null.
     */
    MyCollectListAdapter adapter;

    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, FootmarkListActivity.class);
        intent.putExtra(TITLE, title);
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
        // Binds the view fields first, since every following line uses them.
        initView();
        setTitle(getIntent().getStringExtra(TITLE));
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        // Builds mGetListInfo, without which loadFootmarkInfoList sends nothing.
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        adapter = new MyCollectListAdapter(this);
        // Hands the adapter the same hint TextView that the load callbacks show and hide, and sets
        // its flag to 11.
        adapter.setmTvListInfoHint(mTvListInfoHint);
        adapter.setFlag(11);
        mLvRefreshList.setAdapter(adapter);
        // Logged-out users get no request here; a later login return through onActivityResult
        // triggers the load instead.
        if (UserUtils.getInstance().userIsLogin()){
            loadFootmarkInfoList(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadFootmarkInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Paging is refused during a load. A false result from nextPage() shows the all-loaded
            // toast.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage())
                    Toast.makeText(FootmarkListActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 加载(刷新)足迹数据
     */
    public void loadFootmarkInfoList(boolean requestNow){
        // With requestNow false the reload is driven by the widget. After 500 ms it ends any
        // running refresh and calls setRefreshing(), which calls back into this method with true.
        if(!requestNow){
            mLvRefreshList.postDelayed(new Runnable(){
                @Override
                public void run(){
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            },500);
        }else{
            // A request arriving mid-load is discarded, and only the pull indicator is closed
            // through a posted runnable.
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
                // The boolean passed to startGetFootMarkList is false on every call in this class.
                mGetListInfo.startGetFootMarkList(false);
            }
        }
    }


    /**
     * 初始化网络请求的监听器
     */
    private void initHttpListData() {
        if (mFootmarkItemLoadListener == null) {
            mFootmarkItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(boolean bIsGetPageInfo, String pageNumber, String info) {
                    // On failure the flag and spinner are reset and the hint is shown. Network
                    // state 0 picks the no-network pull-down text; any other state picks the
                    // no-content text.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    if(Utils.checkNetworkInfo(getApplicationContext()) == 0){
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    }else{
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }
                }

                @Override
                public void onGetItem(final Object item){
                    // Items are cast to CollectBean and go into the buffer that onGetPageStart
                    // created.
                    mFootmarkList.add((CollectBean) item);

                }

                @Override
                public void onGetPageStart(){
                    // Creates the buffer on first use and empties it before each page, so a page
                    // never repeats earlier items.
                    if (mFootmarkList == null){
                        mFootmarkList = new ArrayList<CollectBean>();
                    }
                    if (mFootmarkList.size() > 0){
                        mFootmarkList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean bIsRefresh){
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // On refresh the old rows are cleared; on a next-page load the rows are
                        // kept and the page is appended.
                        if(bIsRefresh){
                            adapter.clearAllItems();
                        }
                        if (mFootmarkList != null){
                            adapter.addAllItems(mFootmarkList);
                        }
                        // Example: with a page size of 10, 12 total rows keeps BOTH so pull-up can
                        // fetch more, while 4 rows leaves only PULL_FROM_START.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty result overrides any earlier hint with the no-browsed-goods
                        // message.
                        if (adapter.getCount() <=0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("你没有浏览任何商品");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Resets the flag, spinner and hint without changing the adapter.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        // Reconnects the loader to this activity and listener on every call, including when both
        // already exist.
        mGetListInfo.initlize(this, mFootmarkItemLoadListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                // A login return with data either closes the screen, if still logged out, or
                // reloads the list. Null data or any other request code is ignored.
                case 100: //由登陆界面返回
                    if (data != null){
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            loadFootmarkInfoList(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
