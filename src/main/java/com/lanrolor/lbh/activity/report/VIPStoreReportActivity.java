/*
 * Shows a report screen for the company id passed in the launching Intent, switching between a
 * dated summary panel and two paged, sortable member lists. The summary is requested through
 * GetNewInfos using either a relative date key or a picked range, and its answer lands in
 * httpRequestCallback, which fills the nine amount fields. The lists are requested through
 * GetListInfos, whose listener collects one page of MemberBalanceInfo and hands it to the adapter.
 * sortType, orderfield, mname and date are shared state that the title popup, column headers,
 * search drawer and date tabs change before asking for data again. m_bListViewRefreshing limits
 * list requests to one in flight at a time.
 */
package com.lanrolor.lbh.activity.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.SingleRowPopupWindow;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportVipInfoAdapter;
import com.lanrolor.lbh.bean.report.MemberBalanceInfo;
import com.lanrolor.lbh.bean.report.MemberDepositSum;
import com.lanrolor.lbh.http.GetListInfos;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.dialog.datepicker.DoubleDatePickerDialog;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class VIPStoreReportActivity extends BaseActivity {
	public static final String COMP_ID = "compId";
	public static final String TYPE = "type";
	public static final String TAG = VIPStoreReportActivity.class.getSimpleName();
	
	/**
	 * Relative keys sent as the summary's date argument. selectWay sets date to empty so that the
	 * request depends on fromDate and toDate instead.
	 */
	private final String TODAY = "0";
	private final String YESTERDAY = "-1";
	private final String THIS_MONTH = "0m";
	private final String LAST_MONTH = "-1m";
	private String fromDate = "";
	private String toDate = "";
	private String date = TODAY;
	private String compId = "";
	private String type;
	private String mname = "";
	/**
	 * Sort key passed to both list requests. initParams resets it to index 0, which holds the same
	 * value in both arrays.
	 */
	private String orderfield="hjye";
	/**
	 * Each index matches a header column position: column n uses orderFiledArr1[n-1]. The
	 * basic-info list (sortType 3) switches to orderFiledArr2[1] only when its second column is
	 * tapped.
	 */
	private String[] orderFiledArr1 = {"hjye","bj","zs","ljcz"};
	private String[] orderFiledArr2 = {"hjye","jf"};
	
	/**
	 * The same numbers are stored as "id" in each popup entry, so a picked entry's id becomes
	 * sortType directly.
	 */
	private int sortType = 1;//1储值汇总，2储值余额，3基本信息
	
	ReportVipInfoAdapter adapter;
	private TextView mTvTitle;

	@Bind(R.id.ll_list_Loading)
	LinearLayout mLlListLoading;
	@Bind(R.id.tv_list_info_hint)
	TextView mTvListInfoHint;

	@Bind(R.id.lv_refresh_list)
	PullToRefreshListView mLvRefreshList;
	@Bind(R.id.ll_date_choose)
	LinearLayout mLlDateChoose;
	@Bind(R.id.tv_category1)
	TextView mTvCategory1;
	@Bind(R.id.tv_category2)
	TextView mTvCategory2;
	@Bind(R.id.tv_category3)
	TextView mTvCategory3;
	@Bind(R.id.tv_category4)
	TextView mTvCategory4;
	@Bind(R.id.tv_category5)
	TextView mTvCategory5;


	@Bind(R.id.layout_header)
	LinearLayout mHeader;
	@Bind(R.id.tv_header_title)
	TextView mTvHeaderTitle;
	@Bind(R.id.tv_header_title2)
	TextView mTvHeaderTitle2;
	@Bind(R.id.tv_header_title3)
	TextView mTvHeaderTitle3;
	@Bind(R.id.tv_header_title4)
	TextView mTvHeaderTitle4;
	@Bind(R.id.tv_header_title5)
	TextView mTvHeaderTitle5;

	@Bind(R.id.drawer_layout)
	DrawerLayout m_drawerLayout;
	@Bind(R.id.iv_hide_more)
	ImageView m_tivHideMenu;
	@Bind(R.id.iv_show_more)
	ImageView m_tivShowMenu;

	@Bind(R.id.layout_search)
	View m_layoutLeftMenu;
	@Bind(R.id.et_search)
	EditText mEtSearch;
	@Bind(R.id.btn_search)
	Button mBtnSearch;
	
	@Bind(R.id.ll_value_sammary)
	LinearLayout mLlValueSammary;
	@Bind(R.id.tv_new_total)
	TextView mTvNewTotal;
	@Bind(R.id.tv_new_capital)
	TextView mTvNewCapital;
	@Bind(R.id.tv_new_give)
	TextView mTvNewGive;
	@Bind(R.id.tv_consume_total)
	TextView mTvConsumeTotal;
	@Bind(R.id.tv_consume_capital)
	TextView mTvConsumeCapital;
	@Bind(R.id.tv_consume_give)
	TextView mTvConsumeGive;
	@Bind(R.id.tv_store_balance)
	TextView mTvStoreBalance;
	@Bind(R.id.tv_capital_balance)
	TextView mTvCapitalBalance;
	@Bind(R.id.tv_give_balance)
	TextView mTvGiveBalance;

	/**
	 * True from the moment a list request is issued until the list listener's onGetPageFinish,
	 * onFinish or onError clears it.
	 */
	private boolean m_bListViewRefreshing;
	private PopupWindow mSinglePopup;
	private List<Map<String, Object>> mVipInfoSortList;

	private OnHttpRequestCallback httpRequestCallback;

	/**
	 * Position of the current report in mVipInfoSortList. It is handed to each new popup so the
	 * popup is built with the current choice.
	 */
	private int selectReportPos;

	/**
	 * Runs when a report is picked in the title popup. It switches the visible panels and header
	 * columns, resets sorting and the search name, and fetches the list only for the two list
	 * reports.
	 */
	AdapterView.OnItemClickListener itemsReportSortOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectReportPos = position;
			// The "id" value was stored as an Integer by setVipInfoSort, so the cast unboxes it.
			// Position 1 gives id 2, for example.
			sortType = (int) mVipInfoSortList.get(position).get("id");
			switch (sortType) {
			case 1:
				mLlDateChoose.setVisibility(View.VISIBLE);
				mLlValueSammary.setVisibility(View.VISIBLE);
				mLvRefreshList.setVisibility(View.GONE);
				m_drawerLayout.setVisibility(View.GONE);

				break;
			case 2:
				mLlDateChoose.setVisibility(View.GONE);
				mLlValueSammary.setVisibility(View.GONE);
				mLvRefreshList.setVisibility(View.VISIBLE);
				m_drawerLayout.setVisibility(View.VISIBLE);
				mTvHeaderTitle.setText("储值余额");
				mTvHeaderTitle4.setText("累计储值");
				mTvHeaderTitle.setVisibility(View.VISIBLE);
				mTvHeaderTitle2.setVisibility(View.GONE);
				mTvHeaderTitle3.setVisibility(View.GONE);
				mTvHeaderTitle4.setVisibility(View.VISIBLE);
				break;
			case 3:
				mLlDateChoose.setVisibility(View.GONE);
				mLlValueSammary.setVisibility(View.GONE);
				mLvRefreshList.setVisibility(View.VISIBLE);
				m_drawerLayout.setVisibility(View.VISIBLE);
				mTvHeaderTitle.setText("储值余额");
				mTvHeaderTitle2.setText("可用积分");
				mTvHeaderTitle2.setVisibility(View.VISIBLE);
				mTvHeaderTitle3.setVisibility(View.GONE);
				mTvHeaderTitle4.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			mTvTitle.setText(mVipInfoSortList.get(position).get("name").toString());
			initParams();
			mname = "";
			adapter.setSortType(sortType);
			// The summary report (id 1) loads nothing here; its panel keeps whatever the last
			// summary request filled in.
			if(sortType == 2 || sortType == 3){
				loadVipInfoList(true);
			}
			mTvListInfoHint.setVisibility(View.GONE);
			mSinglePopup.dismiss();
		}
	};

	/**
	 * Launch helper. The two extras are read back in initView under the same keys.
	 */
	public static void start(Activity activity, String compId, String type){
		Intent intent = new Intent(activity,VIPStoreReportActivity.class);
		intent.putExtra(COMP_ID,compId);
		intent.putExtra(TYPE,type);
		activity.startActivity(intent);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_store_report;
	}

	@Override
	protected void initView(View view) {
		UserUtils.getInstance().userIsLogin(this);

		// Runs the generated binder. Every @Bind field below is null until this call.
		ButterKnife.bind(this);

		compId  = getIntent().getStringExtra(COMP_ID);
		type = getIntent().getStringExtra(TYPE);
		// Both request helpers are created before anything asks for data. The initLoadData call at
		// the end and loadVipInfoList in the branch path depend on them.
		initHttpData();
		initHttpListData();
		mLlListLoading.setVisibility(View.VISIBLE);
		mTvListInfoHint.setVisibility(View.GONE);
		mTvCategory1.setSelected(true);
		mTvCategory2.setSelected(false);
		mTvCategory5.setSelected(false);
		setVipInfoSort();
		// The adapter must exist before setAdapter and before either branch below calls
		// setSortType on it.
		adapter = new ReportVipInfoAdapter(this);
		mTvCategory1.setText("今日");
		mTvCategory2.setText("昨日");
		mTvCategory3.setVisibility(View.VISIBLE);
		mTvCategory3.setText("本月");
		mTvCategory4.setVisibility(View.VISIBLE);
		mTvCategory4.setText("上月");
		mTvCategory5.setText("选择");

		mLvRefreshList.setOnRefreshListener(refreshListener2);
		mLvRefreshList.setVisibility(View.GONE);
		mTvHeaderTitle4.setVisibility(View.VISIBLE);
		mTvHeaderTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.draw_sort,0);
		mTvHeaderTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.draw_sort,0);
		mTvHeaderTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.draw_sort,0);
		mTvHeaderTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.draw_sort,0);
		mLvRefreshList.setAdapter(adapter);
		m_drawerLayout.setDrawerListener(new DrawerLayoutStateListener());
		m_tivShowMenu.setVisibility(View.VISIBLE);

		// "branch" mode is fixed to the basic-info list (sortType 3) with no report popup. The
		// title is left without its arrow and click listener.
		if("branch".equals(type)){
			mTvTitle = setTitle2("基本信息");
			mLlDateChoose.setVisibility(View.GONE);
			mLlValueSammary.setVisibility(View.GONE);
			mLvRefreshList.setVisibility(View.VISIBLE);
			m_drawerLayout.setVisibility(View.VISIBLE);
			mTvHeaderTitle.setText("储值余额");
			mTvHeaderTitle2.setText("可用积分");
			mTvHeaderTitle3.setVisibility(View.GONE);
			mTvHeaderTitle4.setVisibility(View.GONE);
			mTvHeaderTitle5.setVisibility(View.GONE);

			mTvHeaderTitle.setSelected(true);
			mTvHeaderTitle2.setSelected(false);
			mTvHeaderTitle3.setSelected(false);
			mTvHeaderTitle4.setSelected(false);
			sortType = 3;
			adapter.setSortType(sortType);
			loadVipInfoList(true);
		}else {
			mTvTitle = setTitle2("储值汇总");
			mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.arrow_white_icon, 0);
			mTvTitle.setEnabled(true);

			// Each tap builds a new popup one third of the screen wide, shown 55 dp below the top
			// of the window. It is kept in mSinglePopup so the item listener can dismiss it.
			mTvTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSinglePopup = new SingleRowPopupWindow(VIPStoreReportActivity.this,
							mVipInfoSortList, itemsReportSortOnClick,
							ScreenUtils.getScreenWidth(VIPStoreReportActivity.this) / 3,
							selectReportPos, R.drawable.hollow_bg);
					mSinglePopup.showAtLocation(mTvTitle, Gravity.TOP, 0, DisplayUtil.dip2px(
							VIPStoreReportActivity.this,55));
				}
			});
		}
		// The summary is requested in both modes, including branch mode, where its panel is
		// hidden.
		initLoadData();
	}

	@OnClick({R.id.iv_hide_more,R.id.iv_show_more})
	public void onShowSearchLayout(View view){
		showLeftLayout();
	}

	@OnClick(R.id.btn_search)
	public void onSearchInfo(View view){
		// The search term persists in mname until a report is picked from the popup, which resets
		// it to empty.
		mname = getStr(mEtSearch);
		loadVipInfoList(true);
	}

	@OnClick(R.id.tv_list_info_hint)
	public void onReloadData() {
		initLoadData();
	}

	private void setVipInfoSort() {
		mVipInfoSortList = new ArrayList<>();
		HashMap<String, Object> summaryItem = new HashMap<>();
		summaryItem.put("id", 1);
		summaryItem.put("name", "储值汇总");
		mVipInfoSortList.add(summaryItem);
		HashMap<String, Object> balanceItem = new HashMap<>();
		balanceItem.put("id", 2);
		balanceItem.put("name", "储值余额");
		mVipInfoSortList.add(balanceItem);
		HashMap<String, Object> basicInfoItem = new HashMap<>();
		basicInfoItem.put("id", 3);
		basicInfoItem.put("name", "基本信息");
		mVipInfoSortList.add(basicInfoItem);
	}


	/**
	 * Hides both the loading view and the hint before asking. When the user is not logged in or
	 * mGetInfos is null, no request is sent and both stay hidden.
	 */
	private void initLoadData(){
		mLlListLoading.setVisibility(View.GONE);
		mTvListInfoHint.setVisibility(View.GONE);
		if(UserUtils.getInstance().userIsLogin() && mGetInfos != null){
			mGetInfos.getReportMemberDepositSum(date, compId, fromDate, toDate);
		}
	}

	/**
	 * isDirection_left is kept current by DrawerLayoutStateListener, so this toggles the drawer
	 * between open and closed.
	 */
	public void showLeftLayout() {
		if (!isDirection_left) {
			m_drawerLayout.openDrawer(m_layoutLeftMenu);
		} else {
			m_drawerLayout.closeDrawer(m_layoutLeftMenu);
		}
	}

	/**
	 * Marks the first header column as selected and sorts by its key. Used when a report is picked
	 * and when the first column is tapped.
	 */
	private void initParams() {
		mTvHeaderTitle.setSelected(true);
		mTvHeaderTitle2.setSelected(false);
		mTvHeaderTitle3.setSelected(false);
		mTvHeaderTitle4.setSelected(false);
		orderfield = orderFiledArr1[0];
	}

	private boolean isDirection_left = false;

	/**
	 * Tracks whether the search drawer is open and hides the show-arrow while it is.
	 */
	private class DrawerLayoutStateListener extends
			DrawerLayout.SimpleDrawerListener {

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// Replaces m_layoutLeftMenu with whatever drawer is sliding, so the identity checks
			// below compare against the drawer most recently moved.
			m_layoutLeftMenu = drawerView;
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			if (drawerView == m_layoutLeftMenu) {
				isDirection_left = true;
				m_tivShowMenu.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			if (drawerView == m_layoutLeftMenu) {
				m_tivShowMenu.setVisibility(View.VISIBLE);
				isDirection_left = false;
			}
		}

	}

	/**
	 * Selects one header column, sets its sort key and reloads the list. For example, tapping the
	 * second column while sortType is 2 sorts by "bj", and while it is 3 by "jf". Columns three
	 * and four always take keys from orderFiledArr1.
	 */
	@OnClick({ R.id.tv_header_title, R.id.tv_header_title2, R.id.tv_header_title3,R.id.tv_header_title4})
	public void onMenuTypeChoose(View view) {
		switch (view.getId()) {
		case R.id.tv_header_title:
			initParams();
			break;
		case R.id.tv_header_title2:
			mTvHeaderTitle.setSelected(false);
			mTvHeaderTitle2.setSelected(true);
			mTvHeaderTitle3.setSelected(false);
			mTvHeaderTitle4.setSelected(false);
			// For any other sortType, orderfield keeps its previous value, and only the selection
			// highlight moves.
			if(sortType == 2){
				orderfield = orderFiledArr1[1];
			}else if(sortType == 3){
				orderfield = orderFiledArr2[1];
			}
			break;
		case R.id.tv_header_title3:
			mTvHeaderTitle.setSelected(false);
			mTvHeaderTitle2.setSelected(false);
			mTvHeaderTitle3.setSelected(true);
			mTvHeaderTitle4.setSelected(false);
			orderfield = orderFiledArr1[2];
			break;
		case R.id.tv_header_title4:
			mTvHeaderTitle.setSelected(false);
			mTvHeaderTitle2.setSelected(false);
			mTvHeaderTitle3.setSelected(false);
			mTvHeaderTitle4.setSelected(true);
			orderfield = orderFiledArr1[3];
			break;
		default:
			break;
		}
		// Reloads even in summary mode. In that mode loadVipInfoList sends nothing because its
		// switch falls to the default case.
		loadVipInfoList(true);
	}

	@OnClick({ R.id.tv_category1, R.id.tv_category2, R.id.tv_category3, R.id.tv_category4,R.id.tv_category5})
	public void onChooseDate(View view) {
		switch (view.getId()) {
		case R.id.tv_category1:
			mTvCategory1.setSelected(true);
			mTvCategory2.setSelected(false);
			mTvCategory3.setSelected(false);
			mTvCategory4.setSelected(false);
			mTvCategory5.setSelected(false);
			date = TODAY;
			break;
		case R.id.tv_category2:
			mTvCategory1.setSelected(false);
			mTvCategory2.setSelected(true);
			mTvCategory3.setSelected(false);
			mTvCategory4.setSelected(false);
			mTvCategory5.setSelected(false);
			date = YESTERDAY;
			break;
		case R.id.tv_category3:
			mTvCategory1.setSelected(false);
			mTvCategory2.setSelected(false);
			mTvCategory3.setSelected(true);
			mTvCategory4.setSelected(false);
			mTvCategory5.setSelected(false);
			date = THIS_MONTH;
			break;
		case R.id.tv_category4:
			mTvCategory1.setSelected(false);
			mTvCategory2.setSelected(false);
			mTvCategory3.setSelected(false);
			mTvCategory4.setSelected(true);
			mTvCategory5.setSelected(false);
			date = LAST_MONTH;
			break;
		// The custom-range tab leaves date unchanged here. selectWay's dialog updates it once a
		// range is confirmed.
		case R.id.tv_category5:
			mTvCategory1.setSelected(false);
			mTvCategory2.setSelected(false);
			mTvCategory3.setSelected(false);
			mTvCategory4.setSelected(false);
			mTvCategory5.setSelected(true);
			selectWay();
			break;
		default:
			break;
		}
		// Runs after every date tap. The summary is requested with whatever date, fromDate and
		// toDate hold at this moment; a picked range asks again once it is set.
		initLoadData();
	}
	
	/**
	 * Opens a two-date picker that starts on today. On confirm, it stores both ends as yyyy-MM-dd,
	 * clears date and requests the summary again.
	 */
	private void selectWay(){
		final Calendar calendar = Calendar.getInstance();
		 DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker startDatePicker, int startYear,
					int startMonthOfYear, int startDayOfMonth,
					DatePicker endDatePicker, int endYear, int endMonthOfYear,
					int endDayOfMonth) {
				// One Calendar is reused for both ends. The month values come from the picker
				// 0-based, which is what Calendar.set expects.
				calendar.set(startYear, startMonthOfYear, startDayOfMonth);
				fromDate = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM-dd");
				
				calendar.set(endYear, endMonthOfYear, endDayOfMonth);
				toDate = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM-dd");
				// An empty date makes the summary request use the picked range instead of a
				// relative key.
				date = "";
				initLoadData();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
	        
	        dialog.show();
	}
	
	/**
	 * Seeds a month picker from mTvCategory5's text parsed as yyyy-MM. On confirm, it sets date to
	 * that month and puts it in the window title without requesting data.
	 */
	public void showMonPicker(){
	    final Calendar calendar = Calendar.getInstance();
	    calendar.setTime(DateTimeUtils.strToDate("yyyy-MM",mTvCategory5.getText().toString()));
		new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				date = DateTimeUtils.clanderToDateTime(calendar, "yyyy-MM");
				setTitle(date + "报表");
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Pulling down reloads from the first page. Pulling up asks for the next page only when no
	 * request is running.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			loadVipInfoList(true);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if (!m_bListViewRefreshing) {
				// nextPage returning false ends paging with a toast instead of a request.
				if (!mGetListInfo.nextPage()) {
					Toast.makeText(VIPStoreReportActivity.this, "当前信息加载完毕!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * With reload false, it only drives the pull-to-refresh widget after a 500 ms delay. With
	 * reload true, it issues a first-page request for the current sortType, orderfield and mname.
	 */
	public void loadVipInfoList(boolean reload) {
		if (!reload) {
			// Ends any refresh still shown before setting the refreshing state again, so the
			// widget restarts instead of staying in a half-finished state.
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
			// While a load is in flight, a second reload is dropped and only the spinner is ended.
			// The flag is cleared in onGetPageFinish, onFinish and onError.
			if (m_bListViewRefreshing) {
				mLvRefreshList.post(new Runnable() {
					@Override
					public void run() {
						mLvRefreshList.onRefreshComplete();
					}
				});
			} else {
				m_bListViewRefreshing = true;
				if (mGetListInfo != null) {
					switch (sortType) {
					case 2:
						mGetListInfo.startGetReportMemberDepositList(false, compId, mname, orderfield);
						break;
					case 3:
						mGetListInfo.startGetReportMemberInfoList(false, compId, mname, orderfield);
						break;
					// The summary report has no list request, so the flag is released right away
					// instead of blocking later reloads.
					default:
						m_bListViewRefreshing = false;
						break;
					}
				}
			}
		}
	}

	private ArrayList<MemberBalanceInfo> mMemberInfoList;

	private OnListInfoItemLoadListener mMemberInfoLoadListener;

	private GetListInfos mGetListInfo;
	/**
	 * Builds the list listener and helper only once, then attaches them and sets the page size.
	 * The page size is also the threshold that enables pull-up paging.
	 */
	private void initHttpListData() {
		if (mMemberInfoLoadListener == null) {
			mMemberInfoLoadListener = new OnListInfoItemLoadListener() {

				@Override
				public void onStart() {
				}

				// mMemberInfoList is created in onGetPageStart, so that callback must come before
				// any item.
				@Override
				public void onGetItem(Object data) {
					MemberBalanceInfo info = (MemberBalanceInfo) data;
					mMemberInfoList.add(info);
				}

				// Starts each page with an empty buffer, so the buffer only ever holds the page
				// currently arriving.
				@Override
				public void onGetPageStart() {
					if (mMemberInfoList == null) {
						mMemberInfoList = new ArrayList<>();
					}
					if (mMemberInfoList.size() > 0) {
						mMemberInfoList.clear();
					}
				}

				@Override
				public void onGetPageFinish(boolean reload) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.GONE);
					if (adapter != null) {
						// A reload replaces the adapter contents. Otherwise the page is appended
						// to the rows already shown.
						if (reload) {
							adapter.clearAllItems();
						}
						if (mMemberInfoList != null) {
							adapter.addAllItems(mMemberInfoList);
						}
						// The adapter count is cumulative. With a page size of 20, a first page of
						// 20 rows enables pull-up (BOTH), while 7 rows leave only pull-down.
						mLvRefreshList
								.setMode(adapter.getCount() >= mGetListInfo
										.getPageSize() ? PullToRefreshBase.Mode.BOTH
										: PullToRefreshBase.Mode.PULL_FROM_START);
						if (adapter.getCount() <= 0) {
							mTvListInfoHint.setVisibility(View.VISIBLE);
							mTvListInfoHint.setText("暂无数据");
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

				// Releases the flag and the spinner, then shows a hint. A 0 from checkNetworkInfo
				// selects the network hint; any other value selects the no-content text.
				@Override
				public void onError(boolean firstPage, String command, String msg) {
					m_bListViewRefreshing = false;
					mLvRefreshList.onRefreshComplete();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.VISIBLE);
					if (Utils.checkNetworkInfo(getApplicationContext()) == 0) {
						mTvListInfoHint.setText(getApplicationContext()
								.getString(R.string.not_network_pull_down_hint));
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
		mGetListInfo.initlize(this, mMemberInfoLoadListener);
		mGetListInfo.setPageSize(20);
	}

	private GetNewInfos mGetInfos;
	/**
	 * Builds the summary callback and helper only once, then attaches the callback to the helper.
	 */
	private void initHttpData() {
		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {

				@Override
				public void onSuccess(String tag, Object info) {
					SysAlertDialog.cancelLoadingDialog();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.GONE);
					// Only the deposit-sum tag fills the panel. Other tags only hide the loading
					// and hint views.
					if(TextUtils.equals("reportMemberDepositSum4HCG", tag)){
						MemberDepositSum sum = (MemberDepositSum) info;
						// Each getter's value goes through String.valueOf and Float.parseFloat,
						// then DataUtils.getDecimal, and a currency suffix is added. A value of
						// 12.5, for example, becomes the string "12.5", then the float 12.5,
						// before formatting.
						mTvNewTotal.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getDepositSum())))+"元");
						mTvNewCapital.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getDeposit())))+"元");
						mTvNewGive.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getDepositGift())))+"元");
						mTvConsumeTotal.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getConsumeSum())))+"元");
						mTvConsumeCapital.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getConsume())))+"元");
						mTvConsumeGive.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getConsumeGift())))+"元");
						mTvStoreBalance.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getBalanceSum())))+"元");
						mTvCapitalBalance.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getBalance())))+"元");
						mTvGiveBalance.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(sum.getBalanceGift())))+"元");
					}
				}

				// Failure and error are handled the same way. The hint is left visible, and
				// tapping it runs onReloadData, which asks for the summary again.
				@Override
				public void onFailure(String tag, Object errMsg) {
					SysAlertDialog.cancelLoadingDialog();
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.VISIBLE);
					mTvListInfoHint.setText("获取信息失败，请点击重试");
				}

				@Override
				public void onError(String tag, Object errMsg) {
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
		if(resultCode == Activity.RESULT_OK && requestCode == 100 && data != null){
			if (!UserUtils.getInstance().userIsLogin()) {
				finish();
			}else {
				initLoadData();
			}
		}
	}

	/**
	 * Date picker that shows only year and month in its title, limited to the range from January
	 * of last year up to now.
	 */
	public class MonPickerDialog extends DatePickerDialog{

		public MonPickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			// The month is shown 1-based, so monthOfYear 0 appears as month 1.
			setTitle(year + "年" + (monthOfYear+1) + "月");  
	        getDatePicker().setMaxDate(new Date().getTime());
	        // The minimum is built by parsing the previous year plus "-01" as yyyy-MM. If the
	        // current year is Y, the earliest selectable month is January of Y-1.
	        getDatePicker().setMinDate(DateTimeUtils.strToDate("yyyy-MM", Calendar.getInstance().get(Calendar.YEAR)-1+"-01").getTime());  
	        // Walks two levels into the picker's own view tree and hides the third child of the
	        // inner layout. This depends on the platform picker's child order.
	        ViewGroup parent = (ViewGroup) getDatePicker().getChildAt(0);  
	        ViewGroup parent1 = (ViewGroup) parent.getChildAt(0);  
	        parent1.getChildAt(2).setVisibility(View.GONE);  
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month,
				int dayOfMonth) {
            // Keeps the title in step with the spinners as the user scrolls them.
            super.onDateChanged(view, year, month, dayOfMonth);  
            setTitle(year + "年" + (month + 1) + "月");  
		}
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}
	
}
