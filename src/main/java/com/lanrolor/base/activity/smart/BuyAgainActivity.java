/*
 * Shows the logged-in member's pay orders as groups in a pull-to-refresh expandable list, which
 * can be narrowed to one month chosen in a month-only date dialog. Requests go through
 * GetListInfos, which reports back through one OnListInfoItemLoadListener. A page start empties
 * the buffer list, each item is appended to it, and the page finish moves the buffer into the
 * adapter and sets the pull mode. The m_bListViewRefreshing flag is set when a request is sent and
 * cleared by the finish and error callbacks. While it is set, no second request or next page is
 * started. Tapping a group opens that order's detail screen.
 */
package com.lanrolor.base.activity.smart;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.HistoryDetailActivity;
import com.lanrolor.base.adapter.merch.BuyAgainOrderAdapter;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.bean.smart.MemberPayOrderBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 再次购买
 */
public class BuyAgainActivity extends BaseExpandableListActivity {

    public static String TAG = "BuyAgainActivity";

    PullToRefreshExpandableListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    BuyAgainOrderAdapter adapter;
    // 列表http请求类
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mOrderItemLoadListener;
    // listView刷新标志
    private boolean m_bListViewRefreshing;


    /**
     * Starts this screen for a result with request code 121; initView reads the title extra back
     * and shows it as the screen title.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, BuyAgainActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 121);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_container;
    }

    /**
     * Order matters here. The request helper and the views are set up before the first load,
     * because the load needs both. The first load runs only when userIsLogin() returns true.
     */
    @Override
    protected void initView(View rootView) {

        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);

        initHttpListData();
        initView();
        setTitle(getIntent().getStringExtra("title"));
        mLlListLoading.setVisibility(View.VISIBLE);
        adapter = new BuyAgainOrderAdapter(this);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        setListAdapter(adapter);
        if (UserUtils.getInstance().userIsLogin()) {
            loadOrderInfoList(true);
        }
        //筛选
        setRightText("筛选").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonPicker();
            }
        });
        // Returning false keeps the list's own expand and collapse handling while the order detail
        // opens. The group position is used directly as an index into the adapter's list.
        mLvRefreshList
                .getRefreshableView()
                .setOnGroupClickListener(
                        new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(
                                    ExpandableListView parent, View v,
                                    int groupPosition, long id) {
                                HistoryDetailActivity.start(BuyAgainActivity.this, adapter.getList().get(groupPosition).getOrderNo(), true);
                                return false;
                            }
                        });

    }

    private void initView() {
        mLvRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.elv_buy_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
    }

    // listView上拉刷新或下拉加载事件接口
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
        // 下拉刷新事件
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ExpandableListView> refreshView) {

            loadOrderInfoList(true);
        }

        // 上拉加载事件
        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ExpandableListView> refreshView) {

            // A next page is requested only when no load is running. If nextPage() returns false,
            // only a toast is shown.
            if (!m_bListViewRefreshing) {

                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(BuyAgainActivity.this, "当前信息加载完毕!",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * 加载订单列表
     */
    public void loadOrderInfoList(boolean requestNow) {
        // With requestNow false, nothing is sent here. After 500 ms, any refresh still running is
        // closed and the list is put back into its refreshing state.
        if (!requestNow) {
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
            // When a load is already running, this call only ends the pull animation, posted to
            // the view's queue. No second request is sent.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
            } else {
                // Set before the request is sent. onGetPageFinish, onFinish and onError clear it.
                m_bListViewRefreshing = true;
                if (mGetListInfo != null) {
                    // mDate carries the month filter as yyyy-MM once a month has been picked.
                    mGetListInfo.startGetPayOrderJoinMerchList(false, mDate);
                }
            }
        }
    }


    // 初始化请求回调类
    private void initHttpListData() {

        // The listener and GetListInfos are built once and reused. initlize still runs on every
        // call to bind them to this activity.
        if (mOrderItemLoadListener == null) {
            mOrderItemLoadListener = new OnListInfoItemLoadListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onGetItem(Object info) {
                    // Relies on onGetPageStart having run first, because that is where list is
                    // created.
                    list.add((MemberPayOrderBean) info);
                }

                @Override
                public void onGetPageStart() {
                    // The buffer holds only the page being received. It is created on first use
                    // and emptied before each page, so items from an earlier page are not added to
                    // the adapter again.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        list.clear();
                    }
                }


                @Override
                public void onGetPageFinish(boolean firstPage) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (adapter != null) {
                        // When firstPage is true the adapter is emptied first, so this page replaces
                        // the shown groups instead of extending them.
                        if (firstPage) {
                            adapter.clearAllItems();
                        }
                        if (list != null) {
                            adapter.addAllItems(list, true);
                        }

                        // Pull-up loading is enabled only when the adapter holds at least one full
                        // page of groups. For example, with a page size of 10, 7 groups leave only
                        // pull-down refresh, while 10 or more allow both directions.
                        mLvRefreshList.setMode(
                                adapter.getGroupCount() >= mGetListInfo
                                        .getPageSize() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

                    } else {
                        return;
                    }
                    // This check runs after the merge. So the empty hint appears only when no
                    // groups are shown at all, not when a later page adds nothing to earlier ones.
                    if (adapter.getGroupCount() <= 0) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("暂无数据");
                    }
                }


                @Override
                public void onFinish() {
                    // Resets the same loading state as a page finish but leaves the adapter
                    // contents as they are.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean firstPage, String command, String msg) {
                    // Clears the running flag so the next pull can send again, and keeps the hint
                    // visible. A checkNetworkInfo result of 0 selects the
                    // not_network_pull_down_hint text; any other result selects not_content.
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    if (Utils
                            .checkNetworkInfo(getApplicationContext()) == 0) {
                        mTvListInfoHint
                                .setText(getApplicationContext()
                                        .getString(
                                                R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getApplicationContext()
                                .getString(R.string.not_content));
                    }
                }

            };
        }
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(this, mOrderItemLoadListener);
    }

    /**
     * Buffer for the page being received, shared by the item callbacks. It stays null until the
     * first page starts.
     */
    private ArrayList<MemberPayOrderBean> list;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 100 with non-null data is handled. If the user is no
        // longer logged in, this screen closes; otherwise the list is requested again.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                loadOrderInfoList(true);
            }
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * Month filter sent with every list request; only the month picker changes it.
     */
    String mDate = "";

    public void showMonPicker() {

        // The dialog opens on the month parsed as yyyy-MM from the text of
        // getRightTitleFontType(). localCalendar is also captured by the listener below, which
        // writes the picked month into it.
        Calendar localCalendar = Calendar.getInstance(Locale.CHINA);
        localCalendar.setTime(DateTimeUtils
                .strToDate("yyyy-MM", getRightTitleFontType()
                        .getText().toString()));

        new MonPickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so it is stored
                        // unchanged. The day is left alone because only year and month are
                        // formatted. The formatted month becomes the right text with ↓ appended
                        // and the new filter, and then loadOrderInfoList(true) asks for the list
                        // again.
                        localCalendar.set(Calendar.YEAR, year);
                        localCalendar.set(Calendar.MONTH, monthOfYear);
                        date = DateTimeUtils.clanderToDateTime(localCalendar,
                                "yyyy-MM");
                        setRightText(date + "↓");
                        mDate = date;
                        loadOrderInfoList(true);
                    }
                }, localCalendar.get(Calendar.YEAR),
                localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 定制月选择框
     */
    public class MonPickerDialog extends DatePickerDialog {

        /**
         * The title shows a one-based month, so monthOfYear 0 appears as 1月. Selectable dates run
         * from now back to the first month of the year two years before the current one: for
         * current year Y, the minimum is parsed from "(Y-2)-01". The day column is hidden by
         * walking the picker's own child views by position.
         */
        public MonPickerDialog(Context context, OnDateSetListener callBack,
                               int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月");
            getDatePicker().setMaxDate(new Date().getTime());
            getDatePicker().setMinDate(
                    DateTimeUtils
                            .strToDate(
                                    "yyyy-MM",
                                    (Calendar.getInstance().get(
                                            Calendar.YEAR) - 2)
                                            + "-01").getTime());
            // 隐藏日选择器
            ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0))
                    .getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月");
        }
    }

    /**
     * Holds the last formatted month. It is written only in onDateSet and copied into mDate there.
     */
    private String date = "0";
}
