/*
 * Shows a brand sales report for one of three time choices, with a totals row above the list.
 * initView binds the views, sets up the request helper and the list adapter, marks the today tab
 * as selected and sends the first reportBrand request. Tab taps and the retry hint go through
 * onChooseDate or onReloadData, which set the shared fields date, fromDate and toDate and then
 * call initLoadData, which reads those fields for each request. The one callback built in
 * initHttpData fills the adapter, sums the returned brand groups into the four totals, and
 * switches the loading and hint views for empty, failed and error results.
 */
package com.lanrolor.lbh.activity.report;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportBrandSummaryAdapter;
import com.lanrolor.lbh.bean.report.BrandGroupBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.dialog.datepicker.DoubleDatePickerDialog;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Brand report screen: an expandable list of brand groups plus a totals row. The three tabs pick
 * what is sent to reportBrand: date "0" (today), date "0m" (the tab labelled this month), or an
 * empty date with a fromDate/toDate range.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ReportBrandSummaryActivity extends BaseExpandableListActivity {
    public static final String TAG = "ReportBrandSummaryActivity";
    /**
     * Intent extra keys that start uses for the company id and the report type.
     */
    public static final String COMP_ID = "compId";
    public static final String TYPE = "type";
    @Bind(R.id.elv_list_view)
    PullToRefreshExpandableListView mLvRefreshList;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    @Bind(R.id.tv_amount_1)
    TextView mTvAmount1;
    @Bind(R.id.tv_amount_2)
    TextView mTvAmount2;
    @Bind(R.id.tv_amount_3)
    TextView mTvAmount3;
    @Bind(R.id.tv_amount_4)
    TextView mTvAmount4;
    /**
     * 今日报表
     */
    @Bind(R.id.tv_today)
    TextView mTvToday;
    /**
     * 本月报表
     */
    @Bind(R.id.tv_yesterday)
    TextView mTvYesterday;
    /**
     * 选择日期
     */
    @Bind(R.id.tv_choose_day)
    TextView mTvChooseDay;
    @Bind(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.tv_header_title2)
    TextView mTvHeaderTitle2;
    @Bind(R.id.tv_header_title3)
    TextView mTvHeaderTitle3;
    @Bind(R.id.tv_header_title4)
    TextView mTvHeaderTitle4;
    /**
     * Built once in initHttpData and handed to mGetInfos, so every request this screen sends
     * replies to the same handler.
     */
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * Range bounds in yyyy-MM-dd form that matter only while date is empty; the today and month
     * tabs reset both to empty.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Starts at "0" to match the today tab selected in initView, so the first load asks for
     * today's report.
     */
    private String date = "0";


    /**
     * Opens the screen with the company id and an int type as extras; it is not started for a
     * result.
     */
    public static void start(Activity activity, String compId, int type) {
        Intent intent = new Intent(activity, ReportBrandSummaryActivity.class);
        intent.putExtra(COMP_ID, compId);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_summary_report;
    }


    /**
     * Created in initView before the first request is sent, so the success callback has a list to
     * fill.
     */
    ReportBrandSummaryAdapter adapter;

    @Override
    protected void initView(View parentView) {
        UserUtils.getInstance().userIsLogin(this);
        // Binding must come before every use of a view field below; before it those fields are
        // null.
        ButterKnife.bind(this);
        setTitle("品牌报表");
        // Runs before initLoadData so that mGetInfos exists; otherwise initLoadData would skip the
        // request because of its null check.
        initHttpData();
        adapter = new ReportBrandSummaryAdapter(this);
        setListAdapter(adapter);
        adapter.setmLvRefreshList(mLvRefreshList);
        // Pull-to-refresh is turned off, so the list reloads only through a tab tap, the retry
        // hint or a returned result.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        mTvToday.setSelected(true);
        mTvYesterday.setSelected(false);
        mTvChooseDay.setSelected(false);


        mTvHeaderTitle.setText("单数");
        mTvHeaderTitle2.setText("销售金额");
        mTvHeaderTitle3.setText("实收金额");

        // The fourth header column is made visible here; it labels the discount total shown in
        // mTvAmount4.
        mTvHeaderTitle4.setVisibility(View.VISIBLE);
        mTvHeaderTitle4.setText("折扣");

        mTvToday.setText("今日报表");
        mTvYesterday.setText("本月报表");

        initLoadData();
    }

    private void initLoadData() {
        // Shows the spinner and hides the hint before sending. When the user is not logged in or
        // mGetInfos is null, no request goes out and the spinner stays visible.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null) {
                // Arguments go in the order fromDate, toDate, date; for the today tab this sends
                // "", "" and "0".
                mGetInfos.reportBrand(fromDate, toDate, date);
            }
        }
    }

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    @OnClick({R.id.tv_today, R.id.tv_yesterday, R.id.tv_choose_day})
    public void onChooseDate(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                mTvToday.setSelected(true);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(false);
                date = "0";
                fromDate = "";
                toDate = "";
                initLoadData();
                break;
            case R.id.tv_yesterday:
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(true);
                mTvChooseDay.setSelected(false);
                // Month mode clears the range so that earlier picker dates are not sent along with
                // "0m".
                date = "0m";
                fromDate = "";
                toDate = "";
                initLoadData();
                break;
            case R.id.tv_choose_day:
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(true);
                // Clearing date switches to range mode, but no request is sent here. fromDate and
                // toDate keep their old values until the picker's callback sets both and loads; if
                // that callback never fires, nothing reloads.
                date = "";
                showDateRange();
                break;
        }
    }

    public void showDateRange() {
        // One Calendar is reused for both ends of the range: the start date is formatted before
        // the end values overwrite the same fields.
        Calendar c = Calendar.getInstance();
        DoubleDatePickerDialog datePickerDialog = new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(true);
                // Values go straight into Calendar fields, whose months count from 0, and the
                // picker was seeded with c.get(Calendar.MONTH) in that same form; a month index of
                // 0 and day 5 format as -01-05.
                c.set(Calendar.YEAR, startYear);
                c.set(Calendar.MONTH, startMonthOfYear);
                c.set(Calendar.DATE, startDayOfMonth);
                fromDate = DateTimeUtils.clanderToDateTime(c, "yyyy-MM-dd");
                c.set(Calendar.YEAR, endYear);
                c.set(Calendar.MONTH, endMonthOfYear);
                c.set(Calendar.DATE, endDayOfMonth);
                toDate = DateTimeUtils.clanderToDateTime(c, "yyyy-MM-dd");
                initLoadData();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), true);
        datePickerDialog.show();
    }

    /**
     * Month-only variant: it parses mTvChooseDay's text as yyyy-MM to seed the dialog. On confirm
     * it writes that year and month into date as yyyy-MM and reloads, leaving fromDate and toDate
     * unchanged.
     */
    public void showMonPicker() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(DateTimeUtils.strToDate("yyyy-MM", mTvChooseDay.getText().toString()));
        DatePickerDialog pickerDialog = new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                date = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM");
                initLoadData();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    /**
     * Date picker dialog titled with the chosen year and month. Selection is capped at the current
     * time and floored at January of the previous year, and the constructor hides one child view
     * inside the picker's layout.
     */
    public class MonPickerDialog extends android.app.DatePickerDialog {
        public MonPickerDialog(Context context, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
            super(context, callback, year, monthOfYear, dayOfMonth);
            // monthOfYear counts from 0, so index 2 shows as 3 in the title.
            this.setTitle(year + "年" + (monthOfYear + 1) + "月");
            this.getDatePicker().setMaxDate(new Date().getTime());
            this.getDatePicker().setMinDate(DateTimeUtils.strToDate("yyyy-MM", (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-01").getTime());
            ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view,
                                  int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Keeps the title in step with each change, adding 1 to the zero-based month as the
            // constructor does.
            setTitle(year + "年" + (month + 1) + "月");
        }
    }

    /**
     * Both objects are created only when null, so a repeat call keeps the same callback and helper
     * and just runs initlize with them again.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object resultObj) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Only reportBrand replies update the list; other request names just hide the
                    // loading and hint views.
                    if (requestName.equals("reportBrand")) {
                        //设置品牌列表
                        ArrayList<BrandGroupBean> datas = (ArrayList<BrandGroupBean>) resultObj;
                        adapter.addAllItems(datas);
                        double amountSale = 0;

                        int orderNum = 0;
                        double amountPay = 0;
                        double amountOff = 0;
                        // Amounts arrive as strings. Double.parseDouble throws on null or
                        // non-numeric values. An empty list gives totals of 0.
                        for (BrandGroupBean bean : datas) {
                            // The sums cover only this reply's list, so the totals reflect the
                            // latest request. For example, amounts "10.5" and "4.5" give an
                            // amountSale of 15.0, which is passed to getDecimal as "15.0".
                            amountSale += Double.parseDouble(bean.getAmount());
                            orderNum += bean.getOrderNum();
                            amountPay += Double.parseDouble(bean.getPaid());
                            amountOff += Double.parseDouble(bean.getFree());
                        }
                        // The order count is shown as a plain integer; the three money totals go
                        // through DataUtils.getDecimal as strings.
                        mTvAmount1.setText(orderNum + "");
                        mTvAmount2.setText(DataUtils.getDecimal(String.valueOf(amountSale)));
                        mTvAmount3.setText(DataUtils.getDecimal(String.valueOf(amountPay)));
                        mTvAmount4.setText(DataUtils.getDecimal(String.valueOf(amountOff)));

                        // Checks the adapter's group count rather than datas, so the no-brand hint
                        // appears whenever the adapter holds no groups after this reply is added.
                        if (adapter.getGroupCount() <= 0) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有品牌信息");
                        }
                    }
                }

                @Override
                public void onFailure(String requestName, Object resultObj) {
                    // Failure and error are handled the same way: hide the spinner and show the
                    // hint, whose tap calls onReloadData.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String requestName, Object resultObj) {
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
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 100 with RESULT_OK and non-null data. The screen closes if the
        // user is still not logged in; otherwise it reloads with the current tab's parameters.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            initLoadData();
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
