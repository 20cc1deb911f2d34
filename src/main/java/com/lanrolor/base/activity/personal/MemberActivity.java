/*
 * Shows the points income and expense history in two tabs, selected by ptag: "1" for rel_get and
 * "2" for rel_used. Records arrive page by page from GetListInfos through the listener built in
 * initHttpListData. onGetPageStart empties mRecordList, onGetItem appends to it, and
 * onGetPageFinish moves the page into MemberRecordAdapter and decides whether pull-up paging is
 * offered. m_bListViewRefreshing allows one request at a time, and mLoadingPtag lets a finished
 * page for a tab no longer selected be discarded and reloaded. Totals arrive separately as JSON
 * through callBcak.
 */
package com.lanrolor.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.H5Activity;
import com.lanrolor.base.adapter.other.MemberRecordAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.MemberPointsBean;
import com.lanrolor.base.bean.MemberPointsDetailBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.http.callback.DataAndListCallback;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

/**
 * 类描述：积分收支
 */
public class MemberActivity extends BaseActivity implements DataAndListCallback {
    public static final String REST_ID = "REST_ID";
    private String restId;
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    TextView txt_used;
    TextView txt_get;
    TextView txt_all;
    TextView txt_other;
    View view_get;
    View view_used;
    Gson gson;
    MemberRecordAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page for the current tab every time the screen becomes visible,
        // including on return from ConvertMemberActivity, then re-highlights that tab.
        loadOrderItems(true);
        setStatus("1".equals(ptag) ? 1 : 2);
    }

    @Override
    protected void initView(View view) {
        gson = new Gson();
        this.restId = getIntent().getStringExtra(REST_ID);

        setTitle("积分收支");
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        txt_all = (TextView) findViewById(R.id.txt_all);
        txt_other = (TextView) findViewById(R.id.txt_other);
        txt_used = (TextView) findViewById(R.id.txt_used);
        txt_get = (TextView) findViewById(R.id.txt_get);
        view_used = findViewById(R.id.view_used);
        view_get = findViewById(R.id.view_get);


        setRightText("使用规则").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberActivity.this, H5Activity.class);
                intent.putExtra("type", "member");
                startActivity(intent);
            }
        });
        findViewById(R.id.rel_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ptag is changed before loading so the request uses the new type. If a load for
                // the other tab is still running, onGetPageFinish sees the mismatch with
                // mLoadingPtag and reloads.
                setStatus(2);
                ptag = "2";
                mLlListLoading.setVisibility(View.VISIBLE);
                mTvListInfoHint.setVisibility(View.GONE);
                loadOrderItems(true);
            }
        });

        findViewById(R.id.rel_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(1);
                ptag = "1";
                mLlListLoading.setVisibility(View.VISIBLE);
                mTvListInfoHint.setVisibility(View.GONE);
                loadOrderItems(true);

            }
        });

        findViewById(R.id.bt_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertMemberActivity.start(MemberActivity.this);
            }
        });


        //初始化list
        initHttpListData();
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        // The adapter is created after the listener, which is why onGetPageFinish checks it for
        // null.
        adapter = new MemberRecordAdapter(this);
        mLvRefreshList.setAdapter(adapter);
        mLvRefreshList.setOnRefreshListener(refreshListener2);

    }

    /**
     * Both tabs are reset first so only one is highlighted: status 1 marks the get tab, and any
     * other value marks the used tab.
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
     * 加载积分记录
     *
     * @param refresh 是否刷新
     */
    public void loadOrderItems(boolean refresh) {
        // With refresh false, the list waits 500 ms, ends any running refresh animation and then
        // shows the refresh header again from code.
        if (refresh == false) {
            mLvRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing())
                        mLvRefreshList.onRefreshComplete();
                    mLvRefreshList.setRefreshing();
                }
            }, 500L);
        } else {
            // While a request is running, another refresh is not queued; only the pull animation
            // is ended, on the view's message queue.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                // Set before the request and cleared in onGetPageFinish, onFinish or onError.
                m_bListViewRefreshing = true;
                // Records which tab this request belongs to, for the comparison in
                // onGetPageFinish.
                mLoadingPtag = ptag;

                if (mGetListInfo != null) {
                    mGetListInfo.getMmberPointsInfo(false, ptag);
                }


            }
        }
    }

    /**
     * Selected tab type; it defaults to "1", so the get tab is shown first.
     */
    private String ptag = "1";
    /**
     * Record type of the request that is running, or last ran.
     */
    private String mLoadingPtag;
    /**
     * Pull-down reloads from the first page. Pull-up asks for the next page only when no request
     * is running; nextPage returning false means there are no more pages, and a toast says so.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing
                    && mGetListInfo.nextPage() == false) {
                Toast.makeText(MemberActivity.this,
                        "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mRecordItemLoadListener;
    private ArrayList<MemberPointsDetailBean> mRecordList;
    private boolean m_bListViewRefreshing;


    private void initHttpListData() {
        if (this.mRecordItemLoadListener == null) {
            this.mRecordItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object bean) {
                    // Relies on onGetPageStart having created mRecordList for this page.
                    mRecordList.add((MemberPointsDetailBean) bean);
                }

                @Override
                public void onGetPageStart() {
                    // mRecordList holds only the current page, so it is emptied at each page start
                    // before its items are appended to the adapter.
                    if (mRecordList == null) {
                        mRecordList = new ArrayList<MemberPointsDetailBean>();
                    }
                    if (mRecordList.size() > 0) {
                        mRecordList.clear();
                    }
                }

                @Override
                public void onGetPageFinish(boolean clear) {
                    // The flag is cleared before the tab check so the reload below is not blocked
                    // as a request still in progress.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    // For example, the user taps the used tab while a get-tab page loads:
                    // mLoadingPtag is "1" and ptag is "2". The page is dropped without touching
                    // the adapter, and the "2" records are requested.
                    if (!ptag.equals(mLoadingPtag)) {
                        loadOrderItems(true);
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);

                    if (adapter != null) {
                        // The clear flag from GetListInfos decides whether this page replaces the
                        // adapter contents or is appended to them.
                        if (clear) {
                            adapter.clearAllItems();
                        }
                        if (mRecordList != null) {
                            adapter.addAllItems(mRecordList, true);
                        }
                        // Pull-up is enabled only when the adapter holds at least one page's worth
                        // of rows. With a page size of 10, 10 rows give BOTH and 7 give pull-down
                        // only. The adapter's total count is compared, not the size of this page.
                        mLvRefreshList.setMode(adapter.getCount() >= mGetListInfo.getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() > 0) {

                            return;
                        } else {
                            // An empty result after the last page leaves the hint visible with a
                            // no-records message.
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("还没有记录");
                        }


                    }


                }

                @Override
                public void onFinish() {
                    // Same reset as onGetPageFinish, but it only ends the loading state and
                    // changes no list contents.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean clear, String title, String msg) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 from Utils.checkNetworkInfo selects the
                    // pull-down-on-no-network hint; any other value shows the no-content text.
                    if (Utils.checkNetworkInfo(MemberActivity.this) == 0) {
                        mTvListInfoHint.setText(getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getString(R.string.not_content));
                    }

                }
            };
        }

        if (this.mGetListInfo == null) {
            this.mGetListInfo = new GetListInfos();
        }
        this.mGetListInfo.initlize(this, this.mRecordItemLoadListener);
    }

    @Override
    public void callBcak(String msg) {
        // The totals JSON is parsed into MemberPointsBean. Each total is inserted, with its label,
        // into the member_other format string and rendered as HTML: getExchange gives the expense
        // total and getIncomme the income total.
        MemberPointsBean memberPointsBean = gson.fromJson(msg.toString(), MemberPointsBean.class);

        txt_other.setText(Html.fromHtml(String.format(getResources().getString(R.string.member_other), "累计支出", memberPointsBean.getExchange())));
        txt_all.setText(Html.fromHtml(String.format(getResources().getString(R.string.member_other), "累计收入", memberPointsBean.getIncomme())));

    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
