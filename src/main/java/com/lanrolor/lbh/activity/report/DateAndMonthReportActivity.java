/*
 * Shows a paged report list for one company in one of three modes chosen by the type extra: 1
 * daily, 2 monthly, 4 per-day order counts and revenue. initView reads compId and type, builds the
 * loader, sets the header labels for the mode and starts the first load. The date buttons and
 * pickers set the shared date string and call loadReportInfoList, which asks GetListInfos for
 * data. Results come back through the listener built in initHttpListData. It shows the totals row
 * in the summary views and puts every other row into the adapter. m_bListViewRefreshing keeps a
 * second request from starting while one is in flight.
 */
package com.lanrolor.lbh.activity.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportDateOrMonthAdapter;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.http.GetListInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日报表、月报表及按天分组报表界面
 * 
 */
@SuppressLint("NewApi")
public class DateAndMonthReportActivity extends BaseActivity{
	public static final String TAG = "DateAndMonthReportActivity";

	/**
	 * 列表信息
	 */
	@Bind(R.id.lv_refresh_list)
	PullToRefreshListView mLvRefreshList;
	/**
	 * Created in initView with the current type; onGetPageFinish fills it from mReportItemList and
	 * compares its count with the page size to pick the pull mode.
	 */
	ReportDateOrMonthAdapter adapter;
	/** 报表条目列表 */
	private ArrayList<ReportSortBean> mReportItemList;
	/**
	 * Sent with every request. The buttons set it to a relative value such as "0", "-1" or "1",
	 * and the pickers set a "yyyy-MM-dd" or "yyyy-MM" string; initView resets it for the chosen
	 * type.
	 */
	private String date = "0";
	public static final String COMP_ID="compId";
	/**
	 * Replaced in initView by the COMP_ID extra, which getStringExtra returns as null when the
	 * caller put none.
	 */
	private String compId = "";
	@Bind(R.id.ll_list_Loading) LinearLayout mLlListLoading;
	@Bind(R.id.tv_list_info_hint) TextView mTvListInfoHint;
	@Bind(R.id.tv_amount_money) TextView mTvAmountMoney;
	@Bind(R.id.tv_fact_money) TextView mTvFactMoney;
	@Bind(R.id.tv_free_money) TextView mTvFreeMoney;
	@Bind(R.id.tv_today) TextView mTvToday;
	@Bind(R.id.tv_yesterday) TextView mTvYesterday;
	@Bind(R.id.tv_choose_day) TextView mTvChooseDay;
	@Bind(R.id.tv_header_title)TextView mTvHeaderTitle;
	@Bind(R.id.tv_header_title2)TextView mTvHeaderTitle2;
	@Bind(R.id.tv_header_title3)TextView mTvHeaderTitle3;
	@Bind(R.id.tv_header_title4)TextView mTvHeaderTitle4;

	public static final String TYPE="type";
	/**
	 * Only the values 1, 2 and 4 have cases in the switches of this class.
	 */
	private int type = 0;
	/**
	 * 获取列表信息对象
	 */
	private GetListInfos mGetListInfo;
	/**
	 * 报表列表信息加载响应监听接口
	 */
	private OnListInfoItemLoadListener mReportItemLoadListener;
	/*数据请求数据是否正在加载*/
    private boolean m_bListViewRefreshing;

    /**
     * The type passed here decides the headers, the date values and the request made; compId is
     * forwarded unchanged with every request.
     */
    public static void start(Activity activity,String compId,int type) {
		Intent intent = new Intent(activity, DateAndMonthReportActivity.class);
		intent.putExtra(COMP_ID,compId);
		intent.putExtra(TYPE,type);
		activity.startActivity(intent);
	}
    /**
	 * 刷新监听对象实现类
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always asks for the first page; if a load is already running,
			// loadReportInfoList only closes the spinner.
			loadReportInfoList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// When no load is running and nextPage returns false, the user is told everything is
			// loaded. When nextPage returns true, the next page arrives through the listener and
			// onGetPageFinish appends it.
			if (!m_bListViewRefreshing && !mGetListInfo.nextPage()) {
				Toast.makeText(DateAndMonthReportActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
			}
		}
	};
    /**
	 * 加载数据
	 * @param isRefresh
	 */
	public void loadReportInfoList(boolean isRefresh) {
		// With isRefresh false, the list is put into its refreshing state after 500 ms, and the
		// pull-down listener re-enters this method with true. Any refresh still shown is completed
		// first, so setRefreshing starts a new one.
		if (!isRefresh) {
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
				// A refresh asked for while one is in flight sends no request; the spinner is
				// closed on a post so the close runs after the current pull callback returns.
				mLvRefreshList.post(new Runnable() {
					@Override
					public void run() {
						mLvRefreshList.onRefreshComplete();
					}
				});
			} else {
				// Set before the request and cleared again in onGetPageFinish, onFinish and
				// onError.
				m_bListViewRefreshing = true;
				if (mGetListInfo != null) {
					// Types 2 and 4 use the same grouped-by-day request; they differ only in the
					// date values set for them and in how the adapter and the totals show the
					// results.
					switch (type){
						case 1:
							//获取今日或昨日
							mGetListInfo.startGetReportRestDayDetilList(false,date,compId);
							break;
						case 2:
							//获取本月或上月
							mGetListInfo.startGetReportRestGrpByDayList(false,date,compId);
							break;
						case 4:
							//按天分组的单数与营业额
							mGetListInfo.startGetReportRestGrpByDayList(false,date,compId);
							break;
					}

				}
			}
		}
	}
    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_and_month_report;
    }
    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        // Binding has to come before any use of the bound fields below.
        ButterKnife.bind(this);
		// Extras are read before the type switch and the first load, both of which depend on them.
		compId = getIntent().getStringExtra(COMP_ID);
		type = getIntent().getIntExtra(TYPE, 0);
		initHttpListData();
        // The loading panel stays visible until a listener callback hides it.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mTvHeaderTitle.setText("日期");
        mTvHeaderTitle4.setVisibility(View.VISIBLE);
		// Today starts selected, which matches the date set for each type below: "0" for types 1
		// and 2, "1" for type 4.
		mTvToday.setSelected(true);
		mTvYesterday.setSelected(false);
		mTvChooseDay.setSelected(false);
		switch (type){
			case 1:
				date = "0";
				mTvHeaderTitle2.setText("总金额");
				mTvHeaderTitle3.setText("实收金额");
				mTvHeaderTitle4.setText("减免");
				setTitle(getString(R.string.date_report));
				mTvToday.setText("今日报表");
				mTvYesterday.setText("昨日报表");
				break;
			case 2:
				date = "0";
				mTvHeaderTitle2.setText("总金额");
				mTvHeaderTitle3.setText("实收金额");
				mTvHeaderTitle4.setText("折扣");
				setTitle(getString(R.string.month_report));
				mTvToday.setText("本月报表");
				mTvYesterday.setText("上月报表");
				break;
			case 4:
				// For type 4 the first button sends "1" and the second sends "0", unlike types 1
				// and 2.
				date = "1";
				mTvHeaderTitle2.setText("单数");
				mTvHeaderTitle3.setText("营业额");
				mTvHeaderTitle4.setText("每单营业额");
				setTitle(getString(R.string.founding_report));
				mTvToday.setText("今日报表");
				mTvYesterday.setText("本月报表");
				break;
		}
		adapter = new ReportDateOrMonthAdapter(this);
		adapter.setType(type);
		mLvRefreshList.setAdapter(adapter);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        // The first load passes true, so it makes the request at once instead of running the
        // delayed pull animation.
        loadReportInfoList(true);
    }
	@OnClick({R.id.tv_today,R.id.tv_yesterday,R.id.tv_choose_day})
	public void onChooseDate(View view){
		// Today and yesterday set the selection, date and title, then reload. Choose-day only
		// opens a picker, and the reload happens in the picker callback. Cancelling the picker
		// keeps the old date and data while choose-day stays selected.
		switch (view.getId()){
			case R.id.tv_today:
				mTvToday.setSelected(true);
				mTvYesterday.setSelected(false);
				mTvChooseDay.setSelected(false);
				if (type == 1) {
					date = "0";
					setTitle(getString(R.string.date_report));
				}else if (type == 2){
					date = "0";
					setTitle(getString(R.string.month_report));
				}else if (type == 4){
					date = "1";
					setTitle(getString(R.string.date_report));
				}
				loadReportInfoList(true);
				break;
			case R.id.tv_yesterday:
				mTvToday.setSelected(false);
				mTvYesterday.setSelected(true);
				mTvChooseDay.setSelected(false);
				if (type == 1) {
					date = "-1";
					setTitle(getString(R.string.yesterday_report));
				}else if (type == 2){
					date = "-1";
					setTitle(getString(R.string.last_month_report));
				}else if (type == 4){
					// For type 4 the second button shows the month report, so it sends "0" rather
					// than "-1".
					date = "0";
					setTitle(getString(R.string.month_report));
				}
				loadReportInfoList(true);
				break;
			case R.id.tv_choose_day:
				mTvToday.setSelected(false);
				mTvYesterday.setSelected(false);
				mTvChooseDay.setSelected(true);
				if (type == 1){
					showDayPicker();
				}else if (type == 2 || type == 4){
					showMonPicker();
				}
				break;

		}
	}
    /**
     * Opens a day picker that starts at the date parsed from the choose-day button text as
     * yyyy-MM-dd. On confirm it stores the chosen day in date in the same form, titles the screen
     * with it and reloads from the first page.
     */
    public void showDayPicker() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(DateTimeUtils.strToDate("yyyy-MM-dd",mTvChooseDay.getText().toString()));
        DayPickerDialog pickerDialog = new DayPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				date = DateTimeUtils.clanderToDateTime(calendar,"yyyy-MM-dd");
				setTitle(date + "报表");
				loadReportInfoList(true);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    /**
     * Month version of showDayPicker. Only the year and month are copied into the calendar, so the
     * day keeps the value parsed from the button text, and date becomes a yyyy-MM string.
     */
    public void showMonPicker() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(DateTimeUtils.strToDate("yyyy-MM",mTvChooseDay.getText().toString()));
        MonPickerDialog pickerDialog = new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				date = DateTimeUtils.clanderToDateTime(calendar,"yyyy-MM");
				setTitle(date + "报表");
				loadReportInfoList(true);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

	/**
	 * Day picker that cannot go past the current time. Its title follows the wheels and shows the
	 * month one-based, so month index 0 shows as 1.
	 */
	public class DayPickerDialog extends DatePickerDialog {

		public DayPickerDialog(final Context context, final OnDateSetListener callback, final int year, final int monthOfYear, final int dayOfMonth) {
			super(context, callback, year, monthOfYear, dayOfMonth);
			this.setTitle(year + "年" + (monthOfYear+1) + "月" + dayOfMonth + "日");
			this.getDatePicker().setMaxDate(new Date().getTime());
		}

		@Override
		public void onDateChanged(final DatePicker view, final int year, final int month, final int day) {
			super.onDateChanged(view, year, month, day);
			this.setTitle(year + "年" + (month+1) + "月" + day + "日");
		}
	}
	/**
	 * Month picker whose title shows the year and the one-based month.
	 */
	public class MonPickerDialog extends DatePickerDialog{

		public MonPickerDialog(final Context context, final OnDateSetListener callback, final int year, final int monthOfYear, final int dayOfMonth) {
			super(context, callback, year, monthOfYear, dayOfMonth);
			this.setTitle(year + "年" + (monthOfYear+1) + "月");
			// Later months cannot be picked; the lower bound is January of the previous year,
			// built as the string (current year - 1) + "-01".
			this.getDatePicker().setMaxDate(new Date().getTime());
			// The day column is found by walking down the picker's child views; if that chain of
			// views does not exist, the NullPointerException is swallowed and the day column stays
			// visible.
			this.getDatePicker().setMinDate(DateTimeUtils.strToDate("yyyy-MM",(Calendar.getInstance().get(Calendar.YEAR)-1)+"-01").getTime());
			//隐藏日选择列，只保留年和月
			try {
				((ViewGroup)((ViewGroup)this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}catch (NullPointerException e){}
		}

		@Override
		public void onDateChanged(final DatePicker view, final int year, final int month, final int day) {
			super.onDateChanged(view, year, month, day);
			this.setTitle(year + "年" + (month+1) + "月");
		}
	}
	/*
	  初始化列表数据加载
	 */
	private void initHttpListData() {
		// The listener and the loader are each created once and then reused; initlize is still
		// called on every pass and gets this activity and the listener.
		if (mReportItemLoadListener == null) {
			mReportItemLoadListener = new OnListInfoItemLoadListener() {
				public void onStart() {
				}
				@Override
				public void onGetItem(Object item) {
					ReportSortBean reportSortBean = ( ReportSortBean)item;
					// The row whose group name equals the totals label fills the summary views and
					// is never added to the list. For type 4, paid divided by num gives the
					// per-order amount, so paid "150" and num "3" show 50. When num is 0 the
					// division is skipped and the third view keeps its old text.
					if (reportSortBean.getGroupNM().equals("合计")){
						if (type == 4){
							mTvAmountMoney.setText(reportSortBean.getNum()+"");
							mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(reportSortBean.getPaid())));
							if (Integer.parseInt(reportSortBean.getNum()) != 0 ){
								mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(reportSortBean.getPaid())/Integer.parseInt(reportSortBean.getNum())));
							}
						}else if (type == 2 || type == 1){
							// Types 1 and 2 show total, paid and free; each is parsed as a float
							// and formatted by DataUtils.getDecimal.
							mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(reportSortBean.getTotal())));
							mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(reportSortBean.getPaid())));
							mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(reportSortBean.getFree())));
						}
					}else {
						mReportItemList.add(reportSortBean);
					}
				}

				// Each page starts from an empty buffer, so mReportItemList holds only the
				// current page.
				public void onGetPageStart() {
					if (mReportItemList == null) {
						mReportItemList = new ArrayList<ReportSortBean>();
					}
					if (mReportItemList.size() > 0) {
						mReportItemList.clear();
					}
				}

				// When isRefresh is true the adapter is emptied first, so the new first page
				// replaces the old rows; otherwise the page is appended. Pull-up is allowed only
				// once the adapter holds a full page: with a page size of 20, 20 rows allow BOTH
				// and 19 rows allow only pull-down. An empty adapter shows the hint.
				public void onGetPageFinish(boolean isRefresh) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
					if (adapter != null) {
						if (isRefresh) {
							adapter.clearAllItems();
						}
						if (mReportItemList != null) {
							adapter.addAllItems(mReportItemList);
						}
						mLvRefreshList.setMode((adapter.getCount() >= mGetListInfo.getPageSize())
								? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
						if (adapter.getCount() <= 0) {
							mTvListInfoHint.setVisibility(View.VISIBLE);
						}
					}
				}

				// Closes the spinner and the loading panel like onGetPageFinish, but does not
				// touch the adapter.
				public void onFinish() {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
				}

				// On failure the hint shows the no-network text when Utils.checkNetworkInfo
				// returns 0, and the no-content text otherwise.
				public void onError(boolean isRefresh, String errorCode, String errorMessage) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
					//获取数据列表失败时，显示原因
					Context context = getApplicationContext();
					if (Utils.checkNetworkInfo(context) == 0) {
						mTvListInfoHint.setText(context.getString(R.string.not_network_pull_down_hint));
					} else {
						mTvListInfoHint.setText(context.getString(R.string.not_content));
					}
				}
			};
		}
		if (mGetListInfo == null) {
			mGetListInfo = new GetListInfos();
		}
		mGetListInfo.initlize(this, mReportItemLoadListener);
		// This page size is also the count that onGetPageFinish compares against when it picks the
		// pull mode.
		mGetListInfo.setPageSize(20);
	}
	/**
	 * Acts only on request code 100 with an OK result and non-null data. It closes the screen if
	 * no user is logged in and otherwise reloads the list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 100:
				if (data == null) {
					return;
				}
				if (!UserUtils.getInstance().userIsLogin()) {
					finish();
				} else {
					loadReportInfoList(true);
				}
				break;
		}
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}
}
