/*
 * Shows a pull-to-refresh list of orders waiting to be rated, loaded page by page through
 * GetListInfos. Setup binds the three views, registers one OnListInfoItemLoadListener with
 * GetListInfos, creates the adapter, and requests the first page only if the user is logged in.
 * During a load, onGetPageStart empties the mOrderList buffer, onGetItem appends to it, and
 * onGetPageFinish copies it into the adapter and picks the pull mode. The shared flag
 * m_bListViewRefreshing blocks a second load and pull-up paging until onGetPageFinish, onFinish or
 * onError clears it.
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
import com.lanrolor.base.adapter.comment.ToCommentOrderListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class ToBeCommetActivity extends BaseActivity{

    /**
     * Returned by getSimpleName.
     */
    private final String TAG = "ToBeCommetActivity";
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    private ToCommentOrderListAdapter mOrderAdapter;
    /**
     * Buffer for one page only. It stays null until the first onGetPageStart, is emptied at each
     * page start, and is then appended to the adapter.
     */
    private ArrayList<ShoppingCarInfoBean> mOrderList;
    private OnListInfoItemLoadListener mOrderItemLoadListener;
    /**
     * True from the moment loadMerchInfoList(true) sends a request until a listener callback ends
     * it.
     */
    private boolean m_bListViewRefreshing;
    private GetListInfos mGetListInfo;

    /**
     * The title travels under the key "title", which initView reads back, so the two keys must
     * stay equal.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, ToBeCommetActivity.class);
        intent.putExtra("title", title);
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

        // Assigns the view fields; the visibility calls and listener setup below would hit null
        // views if this ran later.
        initView();
        // Creates mGetListInfo. It must run before any load, because loadMerchInfoList silently
        // skips the request while mGetListInfo is null.
        initHttpListData();
        setTitle(getIntent().getStringExtra("title"));
        // The loading panel stays visible until onGetPageFinish, onFinish or onError hides it, so
        // a logged-out user keeps seeing it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // Created before the first load so that onGetPageFinish, which skips all adapter work on a
        // null adapter, has rows to fill.
        mOrderAdapter = new ToCommentOrderListAdapter(this);
        mLvRefreshList.setAdapter(mOrderAdapter);
        if (UserUtils.getInstance().userIsLogin()){
            loadMerchInfoList(true);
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
            loadMerchInfoList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up is ignored while a load is running. When nextPage() returns false, a toast
            // says that everything has been loaded.
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage())
                    Toast.makeText(ToBeCommetActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 加载(刷新)待评价订单数据
     */
    public void loadMerchInfoList(boolean requestNow){
        // With requestNow false the load goes through the widget. After 500 ms any running refresh
        // is ended and setRefreshing() is called, which fires onPullDownToRefresh and comes back
        // here with true.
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
            // A second request while one is in flight is dropped. Only the widget's refresh
            // indicator is ended, posted to the view's queue so it runs after the current call
            // returns.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            }
            // This flag is cleared again by onGetPageFinish, onFinish or onError.
            m_bListViewRefreshing = true;
            if (mGetListInfo != null) {
                mGetListInfo.startGetRatedOrderList(false);
            }
        }
    }


    /**
     * 初始化网络请求的监听器
     */
    private void initHttpListData() {
        if (mOrderItemLoadListener == null) {
            mOrderItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(boolean bIsGetPageInfo, String pageNumber, String info) {
                    // Clears the state the same way a finished page does, then shows the hint.
                    // checkNetworkInfo returning 0 selects the no-network pull-down hint; any
                    // other value selects the no-content text.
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
                    // Each item is cast to ShoppingCarInfoBean and relies on onGetPageStart having
                    // created the list first.
                    mOrderList.add((ShoppingCarInfoBean) item);

                }

                @Override
                public void onGetPageStart(){
                    // Lazily creates the buffer and empties it, so each page starts from zero
                    // items and earlier pages are not added twice.
                    if (mOrderList == null){
                        mOrderList = new ArrayList<ShoppingCarInfoBean>();
                    }
                    if (mOrderList.size() > 0){
                        mOrderList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean bIsRefresh){
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (mOrderAdapter != null) {
                        // A refresh drops the old rows first. Otherwise the new page is appended
                        // to what the adapter already holds, which is how paging grows the list.
                        if(bIsRefresh){
                            mOrderAdapter.clearAllItems();
                        }
                        if (mOrderList != null){
                            mOrderAdapter.addAllItems(mOrderList, true);
                        }
                        // Pull-up stays enabled only while the adapter holds at least one page.
                        // With a page size of 10, 10 rows gives BOTH, but 7 rows gives
                        // PULL_FROM_START, so a short first page disables paging. The total count
                        // is compared, so 20 rows after two pages still gives BOTH.
                        mLvRefreshList.setMode(mOrderAdapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // For an empty list the hint is shown with whatever text it already
                        // carries, from the layout or from an earlier onError.
                        if (mOrderAdapter.getCount() <=0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the load with the same state reset as onGetPageFinish, but leaves the
                    // adapter and pull mode untouched.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }
            };
        }
        // The loader is reused once created, but initlize is called on every pass and hands it
        // this activity and the listener.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mOrderItemLoadListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked RESULT_OK are acted on.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 100: //由登陆界面返回
                    // On return from login with result data, the screen closes if the user is
                    // still logged out and reloads otherwise. Null data does nothing.
                    if (data != null){
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            loadMerchInfoList(true);
                        }
                    }
                    break;
                case 124:
                {
                    // A RESULT_OK for request code 124 closes this screen.
                    finish();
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
