/*
 * Shows a company's day, month or order summary report: a list of per-row figures plus totals in
 * the header cells. start passes a company id and a type code; initView reads them, labels the
 * columns and buttons for that type, sets the starting relative date code and triggers the first
 * load. Each load calls reportMainDetail on GetNewInfos with either a relative code in date or an
 * explicit fromDate/toDate pair, and the shared callback sums the returned rows into the totals
 * and refills the adapter. The date buttons and the two picker dialogs only change those three
 * fields and then reload.
 */
package com.lanrolor.lbh.activity.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportDateOrMonthSummaryAdapter;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.lbh.http.GetListInfos;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期和月汇总报表
 */
@SuppressLint("NewApi") public class DateAndMonthSummaryReportActivity
        extends BaseActivity {

    /**
     * Returned by getSimpleName.
     */
    public static final String TAG = DateAndMonthSummaryReportActivity.class.getSimpleName();
    /**
     * Intent extra keys shared by start and initView; if the two sides disagree, compId reads as
     * null and type as 0.
     */
    public static final String COMP_ID = "compId";
    public static final String TYPE = "type";       //类型
    @Bind(R.id.lv_refresh_list) PullToRefreshListView mLvRefreshList;
    @Bind(R.id.ll_list_Loading) LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint) TextView mTvListInfoHint;
    @Bind(R.id.tv_amount_1) TextView mTvAmount1;
    @Bind(R.id.tv_amount_2) TextView mTvAmount2;
    @Bind(R.id.tv_amount_3) TextView mTvAmount3;
    @Bind(R.id.tv_amount_4) TextView mTvAmount4;
    @Bind(R.id.tv_amount_5) TextView mTvAmount5;
    @Bind(R.id.tv_today) TextView mTvToday;
    @Bind(R.id.tv_yesterday) TextView mTvYesterday;
    @Bind(R.id.tv_choose_day) TextView mTvChooseDay;
    @Bind(R.id.tv_header_title) TextView mTvHeaderTitle;
    @Bind(R.id.tv_header_title2) TextView mTvHeaderTitle2;
    @Bind(R.id.tv_header_title3) TextView mTvHeaderTitle3;
    @Bind(R.id.tv_header_title4) TextView mTvHeaderTitle4;
    @Bind(R.id.tv_header_title5) TextView mTvHeaderTitle5;
    ReportDateOrMonthSummaryAdapter adapter; //适配器
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private GetListInfos mGetListInfo;
    private ArrayList<ReportSortBean> mReportItemList;  //列表数据
    private boolean m_bListViewRefreshing;  //列表是否正在刷新
    /**
     * An empty fromDate and toDate mean no explicit range: the today and yesterday buttons clear
     * both and set a relative code, while the pickers set both to one value and empty date, so
     * only one filter style is active per request.
     */
    private String fromDate = "";  //开始日期
    private String toDate = ""; //结束日期
    private String date = "0"; //今天：0，昨天：-1，本月：0m，上月：-1m
    private String compId = ""; //企业id
    private int type = 0; //1：日报表，2：月报表，4：订单报表

    /**
     * Types 1, 2 and 4 are the ones handled; any other value keeps the default header label, sets
     * no title and leaves date at "0".
     */
    public static void start(Activity activity, String compId, int type) {
        Intent intent = new Intent(activity, DateAndMonthSummaryReportActivity.class);
        intent.putExtra(COMP_ID, compId);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(View bindView) {
        UserUtils.getInstance().userIsLogin(this);
        // Must run before any view field is touched below; it fills the @Bind fields through the
        // generated ViewBinder.
        ButterKnife.bind(this);
        compId = getIntent().getStringExtra(COMP_ID);
        type = getIntent().getIntExtra(TYPE, 0);
        // Runs before initLoadData at the end of this method, because initLoadData sends nothing
        // while mGetInfos is still null.
        initHttpData();
        // Fallback label only; each handled type overwrites it in the switch below.
        mTvHeaderTitle.setText("日期");
        mTvHeaderTitle4.setVisibility(View.VISIBLE);
        // Today starts selected to match the "0" or "0m" code the switch assigns.
        mTvToday.setSelected(true);
        mTvYesterday.setSelected(false);
        mTvChooseDay.setSelected(false);
        switch (type) {
            case 1:
                mTvHeaderTitle.setText("订单数量");
                mTvHeaderTitle2.setText("销售金额");
                mTvHeaderTitle3.setText("实收金额");
                mTvHeaderTitle4.setText("折扣");
                setTitle(getString(R.string.date_report));
                mTvToday.setText("今日报表");
                mTvYesterday.setText("昨日报表");
                date = "0";
                break;
            case 2:
                mTvHeaderTitle.setText("总单数");
                mTvHeaderTitle2.setText("总营收");
                mTvHeaderTitle3.setText("总实收");
                mTvHeaderTitle4.setText("折扣");
                setTitle(getString(R.string.month_report));
                mTvToday.setText("本月报表");
                mTvYesterday.setText("上月报表");
                date = "0m";
                break;
            // The order report has five columns, so only this type shows the fifth header and
            // amount cell.
            case 4:
                mTvHeaderTitle.setText("就餐人数");
                mTvHeaderTitle2.setText("单数");
                mTvHeaderTitle3.setText("营业额");
                mTvHeaderTitle4.setText("单均");
                mTvHeaderTitle5.setVisibility(View.VISIBLE);
                mTvHeaderTitle5.setText("人均");
                setTitle("订单报表");
                mTvToday.setText("今日报表");
                mTvYesterday.setText("昨日报表");

                mTvAmount5.setVisibility(View.VISIBLE);
                date = "0";
                break;
            default:
                break;
        }
        // The type is set on the adapter before it is attached to the list.
        adapter = new ReportDateOrMonthSummaryAdapter(this);
        adapter.setType(type);
        mLvRefreshList.setAdapter(adapter);
        // With pull-to-refresh disabled, reloads come only from initView, the date buttons, the
        // pickers and onActivityResult.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    /**
     * 获取日期内数据
     */
    private void initLoadData() {
        // Loading shown and hint hidden before the request; each callback branch reverses this.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // A request is sent only when the user is logged in and the request helper exists.
        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null) {
                mGetInfos.reportMainDetail(fromDate, toDate, date);
            }
        }

    }


    @OnClick({R.id.tv_yesterday, R.id.tv_today, R.id.tv_choose_day}) public void onChooseDate(
            View view) {
        // Day-based types 1 and 4 use codes "0" and "-1", month type 2 uses "0m" and "-1m"; any
        // other type keeps the previous code.
        switch (view.getId()) {
            case R.id.tv_today:
                mTvToday.setSelected(true);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(false);
                // Clearing the range makes the relative code the only filter for this request.
                fromDate = "";
                toDate = "";
                if (type == 1
                        || type == 4) {
                    date = "0";
                } else if (type == 2) {
                    date = "0m";
                }
                initLoadData();
                break;
            case R.id.tv_yesterday:
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(true);
                mTvChooseDay.setSelected(false);
                fromDate = "";
                toDate = "";
                if (type == 1
                        || type == 4) {
                    date = "-1";
                } else if (type == 2) {
                    date = "-1m";
                }
                initLoadData();
                break;
            // Nothing loads here; the load happens in the picker's listener when a date is
            // confirmed, so a cancelled picker keeps the old data on screen while this button
            // stays highlighted.
            case R.id.tv_choose_day:
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(true);
                if (type == 1
                        || type == 4) {
                    showDayPicker();
                } else if (type == 2) {
                    showMonPicker();
                }
                break;
        }
    }

    /**
     * 按天的选择框
     */
    public void showDayPicker() {
        // The dialog opens at the date parsed from the choose-day button's text in yyyy-MM-dd
        // form.
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(DateTimeUtils.strToDate("yyyy-MM-dd", mTvChooseDay.getText().toString()));
        DayPickerDialog pickerDialog = new DayPickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker picker,
                            int year, int month,
                            int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        // date is emptied so the explicit range is used; from and to are equal,
                        // giving a one-day range, e.g. picking month index 2, day 5 of year Y
                        // formats as "Y-03-05" because Calendar months are zero-based.
                        date = "";
                        fromDate = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM-dd");
                        toDate = fromDate;
                        initLoadData();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        pickerDialog.show();
    }

    /**
     * 按月的选择框
     */
    public void showMonPicker() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The dialog opens at the month parsed from the button's text in yyyy-MM form.
        calendar.setTime(DateTimeUtils.strToDate("yyyy-MM", mTvChooseDay.getText().toString()));
        MonPickerDialog pickerDialog = new MonPickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker picker,
                            int year, int month,
                            int dayOfMonth) {
                        // Only year and month change; the day left over from parsing is dropped by
                        // the yyyy-MM format, so month index 0 of year Y becomes "Y-01" for both
                        // ends of the range.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        date = "";
                        fromDate = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM");
                        toDate = fromDate;
                        initLoadData();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        pickerDialog.show();

    }

    /**
     * Date picker whose title spells out the chosen day, adding one to the zero-based month, so
     * month index 11 shows as 12月; the title is rebuilt on every change.
     */
    public class DayPickerDialog
            extends DatePickerDialog {

        public DayPickerDialog(Context context,
                OnDateSetListener callBack, int year,
                int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

            // Upper bound at the current moment, so future days cannot be picked.
            getDatePicker().setMaxDate(new Date().getTime());
        }

        @Override public void onDateChanged(DatePicker view, int year, int month,
                int day) {

                // The superclass call runs first so the picker's own state is updated before the
                // title is rewritten.
                super.onDateChanged(view, year, month, day);

                setTitle(year + "年" + (month + 1) + "月" + day + "日");

        }
    }

    /**
     * Date picker reduced to year and month, limited to the span from January of last year to now,
     * with a title showing only year and month.
     */
    public class MonPickerDialog
            extends DatePickerDialog {

        public MonPickerDialog(Context context,
                OnDateSetListener callBack, int year,
                int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

            setTitle(year + "年" + (monthOfYear + 1) + "月");
            getDatePicker().setMaxDate(new Date().getTime());
            // If the current year is Y, this parses "(Y-1)-01", so the earliest selectable month
            // is January of the previous year.
            getDatePicker().setMinDate(DateTimeUtils.strToDate("yyyy-MM",
                    (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-01")
                    .getTime());
            // 隐藏日的选择列
            ViewGroup pickGroup = (ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(
                    0);
            // Hides the third spinner of the picker's inner row; this relies on the platform's own
            // child order of the year, month and day spinners.
            pickGroup.getChildAt(2).setVisibility(View.GONE);

        }

        @Override public void onDateChanged(DatePicker view, int year, int month,
                int day) {
            super.onDateChanged(view, year, month, day);
            // Same title rule as the day dialog, without the day.
            setTitle(year + "年" + (month + 1) + "月");

        }
    }

    /**
     * 请求数据
     */
    private void initHttpData() {
        // The callback and GetNewInfos are created once and reused, but initlize is called on
        // every invocation.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @SuppressWarnings("unchecked") @Override public void onSuccess(String requestTag,
                        Object entity) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only results tagged "reportMainDetail" update the screen; other tags just
                    // close the loading dialog.
                    if (TextUtils.equals("reportMainDetail", requestTag)) {
                        //查询成功
                        mLvRefreshList.onRefreshComplete();
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.GONE);
                        // Unchecked cast: the success entity for this tag must be an ArrayList of
                        // ReportSummaryBean.
                        ArrayList<ReportSummaryBean> data = (ArrayList<ReportSummaryBean>) entity;

                        // Totals are double sums, so large amounts keep their cents.
                        double amountAll = 0; //营收
                        int orderAll = 0; //总单数
                        int personAll = 0; //人数
                        double paidAll = 0; //实收
                        double freeAll = 0; //折扣
                        for (ReportSummaryBean item : data) {
                            // Double.parseDouble throws on null or non-numeric text, so one bad row
                            // stops the whole update before any total is shown.
                            amountAll += Double.parseDouble(item.getAmount());
                            orderAll += item.getOrderNum();
                            personAll += item.getPerson();
                            paidAll += Double.parseDouble(item.getPaid());
                            freeAll += Double.parseDouble(item.getFree());
                        }
                        // Types 1 and 2 share one layout (orders, revenue, paid, discount); type 4
                        // shows persons, orders, revenue and two averages.
                        switch (type) {
                            case 1:
                            case 2:
                                mTvAmount1.setText(orderAll + "");
                                mTvAmount2.setText(DataUtils.getDecimal(String.valueOf(amountAll)));
                                mTvAmount3.setText(DataUtils.getDecimal(String.valueOf(paidAll)));
                                mTvAmount4.setText(DataUtils.getDecimal(String.valueOf(freeAll)));
                                break;
                            case 4:
                                mTvAmount1.setText(personAll + "");
                                mTvAmount2.setText(orderAll + "");
                                mTvAmount3.setText(DataUtils.getDecimal(String.valueOf(amountAll)));
                                double amountPerOrder;
                                // Double division by zero yields Infinity or NaN rather than an
                                // exception, e.g. 300 / 0 would print Infinity, so zero orders or
                                // persons show 0 instead.
                                if (orderAll == 0) {
                                    amountPerOrder = 0;
                                } else {
                                    amountPerOrder = amountAll / orderAll;
                                }
                                mTvAmount4.setText(DataUtils.getDecimal(String.valueOf(amountPerOrder)));
                                mTvAmount5.setVisibility(View.VISIBLE);
                                double amountPerPerson;
                                if (personAll == 0) {
                                    amountPerPerson = 0;
                                } else {
                                    amountPerPerson = amountAll / personAll;
                                }
                                mTvAmount5.setText(DataUtils.getDecimal(String.valueOf(amountPerPerson)));
                                break;
                            default:
                                break;
                        }
                        // 添加数据给 adapter
                        adapter.clearAllItems();
                        adapter.addAllItems(data);
                        // The totals are already written at this point, so an empty result shows
                        // zero totals together with the empty-list hint.
                        if (adapter.getCount() <= 0) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("暂时没有报表");
                            return;
                        }
                    }

                }

                // Failure and error leave the totals and list as they were and only swap the
                // loading view for the retry hint.
                @Override public void onFailure(String requestTag, Object entity) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override public void onError(String requestTag, Object entity) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Passes this activity and the shared callback to the helper before any request is made
        // through it.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 100 with RESULT_OK and non-null data: the screen closes if
        // the user is no longer logged in, otherwise the report reloads with the current date
        // settings.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                initLoadData();
            }
        }
    }

    @Override public String getSimpleName() {
        return TAG;
    }

    /**
     * Layout resource for this screen, which must contain every id the ViewBinder requires.
     */
    @Override protected int getLayoutId() {
        return R.layout.activity_date_and_month_summary_report;
    }
}
