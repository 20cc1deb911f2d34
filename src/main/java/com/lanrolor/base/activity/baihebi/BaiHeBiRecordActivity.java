/*
 * Shows 百合币 income or expense records in a pull-to-refresh list, with two tabs that pick the kind
 * through ptag ("1" or "2"). Every load goes through loadOrderInfoList, which uses
 * m_bListViewRefreshing as a guard and asks GetListInfos for a page. GetListInfos then drives
 * mItemLoadListener, which buffers the items in mMerchantInfoList and copies them into the adapter
 * when the page finishes. Pulling up asks GetListInfos for the next page. The totals arrive
 * separately through callBcak, which parses JSON with the gson created in onResume.
 */
package com.lanrolor.base.activity.baihebi;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.H5Activity;
import com.lanrolor.base.activity.personal.ConvertMemberActivity;
import com.lanrolor.base.adapter.baihebi.BaiHeBiRecordAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BHBRecord;
import com.lanrolor.base.bean.BHBRecordDetailBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.http.callback.DataAndListCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

public class BaiHeBiRecordActivity extends BaseActivity implements DataAndListCallback {


    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    TextView txt_all;
    TextView txt_other;
    TextView txt_used;
    TextView txt_get;
    /**
     * Indicator bars under the two tabs; setStatus gives one of them colorPrimary and leaves the
     * other transparent.
     */
    View view_used;
    View view_get;


    BaiHeBiRecordAdapter adapter;


    /**
     * Holds one page. onGetPageStart creates or empties it, onGetItem appends each item, and
     * onGetPageFinish hands it to the adapter. It stays null until the first page starts, so
     * onGetItem relies on onGetPageStart having run first.
     */
    private ArrayList<BHBRecordDetailBean> mMerchantInfoList;
    /**
     * 请求参数 "1" 收入记录 "2" 支出记录
     */
    private String ptag = "1";
    /**
     * 正在请求的记录类型
     */
    private String mLoadingPtag;

    /**
     * 加载数据的回调接口
     */
    private OnListInfoItemLoadListener mItemLoadListener;
    /**
     * 是否正在刷新
     */
    private boolean m_bListViewRefreshing;
    /**
     * 获取数据的辅助类
     */
    private GetListInfos mGetListInfo;
    /**
     * 下拉刷新的监听器
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Pulling down always goes through the same guarded path. If a load is already
            // running, it only closes this pull's animation.
            loadOrderInfoList(true);
        }

        /**
         * 加载更多监听器
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The toast appears only when no load is running and nextPage() returns false. While a
            // load runs, the pull-up is ignored and the listener callbacks close its animation
            // when that load ends.
            if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
                Toast.makeText(BaiHeBiRecordActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Assigned in onResume, and callBcak depends on it, so callBcak needs onResume to have run
     * first.
     */
    Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bhb_record;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is reloaded and the tab matching
        // ptag highlighted each time.
        loadOrderInfoList(true);
        setStatus("1".equals(ptag) ? 1 : 2);
        gson = new Gson();
    }

    @Override
    protected void initView(View root) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        setTitle("百合币收支记录");
        // The views have to be found first, because the listener and adapter below are attached to
        // mLvRefreshList, which is assigned there.
        initView();
        //初始化列表回调
        initHttpListData();
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        //和Listview绑定
        adapter = new BaiHeBiRecordAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        if (UserUtils.getInstance().userIsLogin()) {
            // initHttpListData has created mGetListInfo by this point, so this call issues a real
            // request. Without a login, the first load comes from onResume instead.
            loadOrderInfoList(true);
        }
    }

    private void initView() {

        txt_all = findViewById(R.id.txt_all);
        txt_other = findViewById(R.id.txt_other);
        txt_used = findViewById(R.id.txt_used);
        txt_get = findViewById(R.id.txt_get);
        view_used = findViewById(R.id.view_used);
        view_get = findViewById(R.id.view_get);
        mLvRefreshList = findViewById(R.id.lv_refresh_list);
        mLlListLoading = findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = findViewById(R.id.tv_list_info_hint);
        // The right title button opens H5Activity with type "Cardetail".
        setRightText("使用规则").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiHeBiRecordActivity.this, H5Activity.class);
                intent.putExtra("type", "Cardetail");
                BaiHeBiRecordActivity.this.startActivity(intent);
            }
        });
        // Expense tab: sets ptag to "2", shows the loading view and reloads. If a load for the
        // other tab is still running, loadOrderInfoList only closes the animation. The listener
        // then reloads when that load ends, because mLoadingPtag no longer matches ptag.
        findViewById(R.id.rel_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(2);
                ptag = "2";
                mLlListLoading.setVisibility(View.VISIBLE);
                mTvListInfoHint.setVisibility(View.GONE);
                loadOrderInfoList(true);
            }
        });
        // Income tab: the same sequence with ptag "1".
        findViewById(R.id.rel_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(1);
                ptag = "1";
                mLlListLoading.setVisibility(View.VISIBLE);
                mTvListInfoHint.setVisibility(View.GONE);
                loadOrderInfoList(true);
            }
        });
        findViewById(R.id.bt_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertMemberActivity.start(BaiHeBiRecordActivity.this);
            }
        });
    }

    /**
     * Resets both labels to black and both indicators to transparent, then colors one pair with
     * colorPrimary. A status of 1 picks the income pair; any other value picks the expense pair.
     */
    private void setStatus(int status) {
        txt_used.setTextColor(getResources().getColor(R.color.black));
        txt_get.setTextColor(getResources().getColor(R.color.black));
        view_used.setBackgroundColor(getResources().getColor(R.color.transparent));
        view_get.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (status == 1) {
            txt_get.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_get.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            txt_used.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_used.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * 加载百合币收支记录列表
     *
     * @param refresh 为true请求数据， 为false启动刷新动画
     */
    public void loadOrderInfoList(boolean refresh) {
        if (!refresh)// 用户主动刷新列表时启动刷新动画
        {
            // Runs after 500 ms. Any animation still showing is closed first, so setRefreshing()
            // starts a fresh one.
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        } else  // 正在刷新时直接关掉刷新动画
        if (m_bListViewRefreshing) {
            // A load is already in flight, so no second request is sent. Its callbacks will
            // deliver the data, and only the animation started by this pull is closed here.
            mLvRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    mLvRefreshList.onRefreshComplete();
                }
            });
        } else {// 请求更新
            // Set before the request and cleared in onGetPageFinish, onFinish and onError. It keeps
            // overlapping refreshes and pull-up paging from starting a second load.
            m_bListViewRefreshing = true;
            // Records which tab this request belongs to, so the finish callbacks can tell whether
            // the user switched tabs in the meantime.
            mLoadingPtag = ptag;
            if (mGetListInfo != null)
                mGetListInfo.getRestBHBBillListV2(false, ptag);

        }
    }

    /**
     * 初始化列表数据加载回调
     */
    private void initHttpListData() {


        // 下载列表的回调接口
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onGetItem(Object item) {
                    // The cast expects GetListInfos to deliver BHBRecordDetailBean objects for
                    // this request; any other type throws ClassCastException.
                    mMerchantInfoList.add((BHBRecordDetailBean) item);
                }

                @Override
                public void onGetPageStart() {
                    if (mMerchantInfoList == null) {
                        mMerchantInfoList = new ArrayList<>();
                    }

                    if (mMerchantInfoList.size() > 0) {
                        mMerchantInfoList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(final boolean clear) {
                    m_bListViewRefreshing = false;
                    // The tab changed while this page was loading. The buffered items never reach
                    // the adapter, a load for the current ptag starts, and the animation and
                    // loading view stay up until that load ends.
                    if (!ptag.equals(mLoadingPtag)) {
                        loadOrderInfoList(true);
                        return;
                    }
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // clear comes from GetListInfos. When it is true the adapter is emptied,
                        // so the page replaces the list instead of being appended to it.
                        if (clear) {
                            adapter.clearAllItems();
                        }
                        if (null != mMerchantInfoList)
                            adapter.addAllItems(mMerchantInfoList, true);
                        // Load-more is enabled only while the adapter holds at least one full
                        // page. Example with a page size of 10: 10 or 20 items give BOTH, while 7
                        // items give PULL_FROM_START, so the pull-up gesture is turned off.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        return;
                    }

                    // An empty result shows the hint view. Its text is whatever the layout or an
                    // earlier onError set.
                    if (adapter.getCount() <= 0) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    m_bListViewRefreshing = false;
                    // The same tab check as onGetPageFinish, for loads that end without a page.
                    if (!ptag.equals(mLoadingPtag)) {
                        loadOrderInfoList(true);
                        return;
                    }
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(final boolean firstPage, final String errorCode, final String msg) {
                    // This callback does not compare ptag with mLoadingPtag, so a tab switched
                    // during a failed load is not reloaded automatically.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A checkNetworkInfo result of 0 picks the no-network text; any other value
                    // picks the no-content text.
                    if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext().getString(R.string.not_content));
                    }

                }
            };

        }
        // The listener and the helper are each created only once, but initlize binds them to this
        // activity on every call.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }

        mGetListInfo.initlize(this, mItemLoadListener);

    }


    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void callBcak(String response) {
        // Parses the totals JSON. The expense line shows totalUsed, and the income line shows
        // totalUsed plus deposit, both parsed as ints: "30" and "70" give 100. Both fields must be
        // integer strings, otherwise parseInt throws NumberFormatException.
        BHBRecord bhbRecord = gson.fromJson(response.toString(), BHBRecord.class);
        txt_other.setText(Html.fromHtml(String.format(getResources().getString(R.string.member_other), "累计支出", bhbRecord.getTotalUsed())));
        txt_all.setText(Html.fromHtml(String.format(getResources().getString(R.string.member_other), "累计收入", (Integer.parseInt(bhbRecord.getTotalUsed()) + Integer.parseInt(bhbRecord.getDeposit())) + "")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with request code 100 and non-null data: without a login the
        // screen closes, otherwise the list reloads.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            if (!UserUtils.getInstance().userIsLogin()) {
                                finish();
                            } else {
                                loadOrderInfoList(true);
                            }

                        }
                        break;
                }
                break;

        }
    }
}
