/*
 * Drives a restaurant report screen: a local ECharts page in a WebView, summary figures, a grid of
 * six report tiles and a rotating article headline, all under a swipe-to-refresh layout. loadData
 * requests the monthly bar data and the article list. The chart reply is saved and pushed into the
 * page's callJsAlert, and it then triggers reportMain. That reply fills the summary, the tile
 * titles (HTML font spans in color1/color2) and restStatus, and it enables the right title icon.
 * The finished article page schedules REFRESH_COMPLETE, which stops the spinner and starts a
 * thread that posts SCROLLING every 3 s to advance the shared index number.
 */
package com.lanrolor.lbh.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrolor.base.activity.ArticleListActivity;
import com.lanrolor.base.activity.FromsActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.ArticleBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.activity.other.ReportChartActivity;
import com.lanrolor.lbh.activity.report.VIPStoreReportActivity;
import com.lanrolor.lbh.activity.report.record.RestDataUploadActivity;
import com.lanrolor.lbh.adapter.report.RestReportIndexGridAdapter;
import com.lanrolor.lbh.bean.MeFragmentInfo;
import com.lanrolor.lbh.bean.report.ReportMain;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.ui.textview.AutoVerticalScrollTextView;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Locale;

public class RestReportFragment extends BaseFragment {
	/**餐馆id*/
	String comp_id= "";
	/**餐馆名称*/
	private String restName;
	/**
	 * Restaurant type from the report reply, handed to VIPStoreReportActivity along with comp_id.
	 */
	String rest_type;
	RestReportIndexGridAdapter adapter;
	@Bind(R.id.ll_list_Loading)
	LinearLayout mLlListLoading;
	@Bind(R.id.tv_list_info_hint)
	TextView mTvListInfoHint;
	@Bind(R.id.swipe)
	SwipeRefreshLayout mSwipeLayout;
	/**
	 * Looked up in initMainViews rather than bound, so initView must call initMainViews before it
	 * sets the adapter.
	 */
	GridView mGridviewReport;
	ArrayList<MeFragmentInfo> mReportInfoList;
	private OnHttpRequestCallback httpRequestCallback;
	private GetListInfos mGetListInfo;
	private GetNewInfos mGetInfos;
	private ArrayList<ArticleBean> mNewsList;
	AutoVerticalScrollTextView mTvAutoRoll;
	ImageView mIvMore;
	TextView tv_titl;
	private OnListInfoItemLoadListener mArticleLoadListener;
	/**
	 * Message codes for mHandler: end of a refresh, and one headline rotation step.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	private static final int SCROLLING = 0X120;
	/**
	 * 餐馆标题
	 */
	TextView mTvRestrantName;
	/**
	 * 二级标题已结总额Value
	 */
	TextView mTvTotalData;
	/**
	 * 二级标题订单数Value
	 */
	TextView mTvOrderNumData;
	/**
	 * 二级标题餐馆数Value
	 */
	TextView mTvRestNumData;

	/**
	 * web控件，用于显示
	 */
	WebViewWithProgress mWebViewWithProgress;
	/**
	 * webviewc动态着色参数
	 */
	private String jsParam = "";
	/**
	 * webview控件
	 */
	private WebView mWebView;
	TextView iconError;
	/**滚动序号*/
	private int number =0;

	/**
	 * REFRESH_COMPLETE stops the spinner and starts a background loop that posts SCROLLING every
	 * 3000 ms until isRunning turns false. SCROLLING animates to the next line and shows the next
	 * title.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_COMPLETE:
					mSwipeLayout.setRefreshing(false);
					isRunning = true;
					new Thread(){
						@Override
						public void run() {
							while(isRunning){
								SystemClock.sleep(3000);
								mHandler.sendEmptyMessage(SCROLLING);
							}
						}
					}.start();
					break;
				case SCROLLING:

					mTvAutoRoll.next();
					// Example with 5 articles: ticks 1..5 show indexes 1,2,3,4,0, so the list
					// wraps after five steps.
					number ++ ;
					if(mNewsList != null && mNewsList.size()> 0) {
						mTvAutoRoll.setText(mNewsList.get(number%mNewsList.size()).getTitle());
					}
					break;
			}
		}
	};
	/**
	 * Read from the arguments in onCreate; when true the back icon is shown and closes the hosting
	 * activity.
	 */
	boolean isBack = false;

	/**
	 * Carries isBack in the argument bundle so the value survives the fragment being recreated by
	 * the system.
	 */
	public static RestReportFragment newInstance(boolean isBack){
		RestReportFragment newFragment = new RestReportFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBack",isBack);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_rest_report;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null){
			isBack = getArguments().getBoolean("isBack");
		}
	}

	@Override
	protected void initView(View view) {
		// Binding must come first, because the steps below use mSwipeLayout and mLlListLoading.
		ButterKnife.bind(this,view);
		initHttpData();
		initHttpListData();
		if(!isBack){
			setBackIconHide();
		}else{
			setBackIconShow().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		// Stays disabled until a reportMainNew reply arrives, so RestDataUploadActivity is not
		// opened before restStatus reflects the real restaurant count.
		iconError = setRightImage(R.drawable.icon_error);
		iconError.setEnabled(false);
		initMainViews();
		// Creates mWebView before any reply can arrive, since the chart branch of onSuccess calls
		// mWebView.loadUrl.
		webReportChart();
		adapter = new RestReportIndexGridAdapter(mContext);
		mGridviewReport.setAdapter(adapter);
		mReportInfoList = new ArrayList<>();
		mLlListLoading.setVisibility(View.VISIBLE);
		// The chart and the article list load only for a logged-in user; the summary follows the
		// chart's reply (one GetNewInfos parses each reply under its latest request).
		if(UserUtils.getInstance().userIsLogin()){
			loadData();
		}else {
			mGetInfos.reportMain();
		}
	}

	/**
	 * Shows the spinner, creates the request helpers if needed, then fires both requests; the
	 * chart reply in turn requests reportMain.
	 */
	public void loadData() {
		if(mSwipeLayout != null){
			mSwipeLayout.setRefreshing(true);
		}
		if (mGetInfos == null) {
			initHttpData();
		}
		mGetInfos.getGraphBarGroupByMonth();
		if(mGetListInfo == null){
			initHttpListData();
		}
		mGetListInfo.startGetArticleList(false);
	}
	@OnClick(R.id.title_bar_right)
	public void onRightClick(){
		// restStatus is "0" when the report counted more than one restaurant, otherwise "1".
		RestDataUploadActivity.start(mContext,restStatus);
	}

	/**
	 * 初始化近两年报表图表
	 */
	private void webReportChart() {

		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.wvWebsiteInterface);
		mWebView = mWebViewWithProgress.getWebView();
		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl("file:///android_asset/echart/echart-last-two-year.html");

	}

	private void initMainViews() {
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Stops the current rotation loop before reloading; REFRESH_COMPLETE sets
				// isRunning back to true and starts a fresh loop.
				isRunning = false;
				loadData();
			}
		});
		mGridviewReport = (GridView) findViewById(R.id.gridview_report);
		tv_titl = (TextView) findViewById(R.id.tv_titl);
		mTvRestrantName = (TextView) findViewById(R.id.tv_restrant_name);
		mTvTotalData = (TextView) findViewById(R.id.tv_total_data);
		mTvOrderNumData = (TextView) findViewById(R.id.tv_orderNum_data);
		mTvRestNumData = (TextView) findViewById(R.id.tv_restNum_data);
		mTvAutoRoll = (AutoVerticalScrollTextView) findViewById(R.id.textview_auto_roll);
		mIvMore = (ImageView) findViewById(R.id.iv_more);
		mIvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleListActivity.start(mContext);
			}
		});
		mTvAutoRoll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mNewsList != null && mNewsList.size()> 0) {
					ArticleBean articleBean = mNewsList.get(number%mNewsList.size());
					WebsiteActivity.start(mContext, articleBean.getTitle(), articleBean.getId(), true);
				}
			}
		});
		findViewById(R.id.tv_by_year).setOnClickListener(onReportClick);
		findViewById(R.id.tv_order_report).setOnClickListener(onReportClick);
		findViewById(R.id.tv_analysis).setOnClickListener(onReportClick);
	}
	/**
	 * Routes the three report shortcuts; the yearly chart reuses restStatus and the order report
	 * needs comp_id and rest_type from the last reply.
	 */
	private View.OnClickListener onReportClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_by_year:
					ReportChartActivity.start(mContext, "file:///android_asset/echart/echart-year.html",restStatus);
					break;
				case R.id.tv_order_report:
					VIPStoreReportActivity.start(mContext, comp_id,rest_type);
					break;
				case R.id.tv_analysis:
					GOTO.execute(mContext,FromsActivity.class);
					break;
			}
		}
	};

	/**
	 * onPageFinished re-sends the last chart data, so data that arrived before the page finished
	 * loading still gets drawn. shouldOverrideUrlLoading keeps every navigation inside this same
	 * WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			mWebView.loadUrl("javascript:callJsAlert('" + escapeJsString(jsParam) + "')");
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private boolean isRunning = true;

	public static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the rotation loop and drops queued REFRESH_COMPLETE/SCROLLING messages so none
		// reach the destroyed views.
		isRunning = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The callback and GetNewInfos are each created once, but initlize runs on every call and
	 * rebinds the current context and callback.
	 */
	private void initHttpData() {
		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {
				@Override
				public void onSuccess(String action, Object data) {
					SysAlertDialog.cancelLoadingDialog();
					mLlListLoading.setVisibility(View.GONE);
					// The tile list is rebuilt from empty on each reply, so repeated replies never
					// stack up tiles.
					if (mReportInfoList == null) {
						mReportInfoList = new ArrayList<>();
					}
					if (mReportInfoList.size() > 0) {
						mReportInfoList.clear();
					}

					if (TextUtils.equals("reportMainNew", action)) {
						ReportMain report = (ReportMain) data;

						int restCount = report.getRestNum();
						comp_id = report.getRestId();
						restName = report.getRestName();
						// Stores the restaurant id under "restid" in shared preferences.
						SharedPreferencesUtil.getInstance(getActivity()).put("restid",comp_id);
						rest_type = report.getRtype();
						mTvRestrantName.setText(report.getRestName());
						if(!TextUtils.isEmpty(report.getRestName())) {
							tv_titl.setText(report.getRestName());
						}
						if(!TextUtils.isEmpty(report.getAmountCurr())) {
							// AmountCurr is parsed as a float and formatted through
							// DataUtils.getDecimal into the R.string.total pattern.
							mTvTotalData.setText(String.format(getStr(R.string.total), ""+DataUtils.getDecimal(Float.parseFloat(report.getAmountCurr()))));
						}
						mTvOrderNumData.setText(report.getOrderCurr()+"");
						mTvRestNumData.setText(restCount+"");
						mGridviewReport.setVisibility(View.VISIBLE);

						// With several restaurants, tile 4 shows the brand count and top brand;
						// with one, it shows the first two menu groups as winner and runner-up,
						// with "无" when a group is missing.
						if (restCount > 1) {
							restStatus = "0";
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "日报表", 2));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "即时开台", 2));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "订单报表", 2));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "月报表", 2));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "品牌报表", 2));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "设置周期节点", 2));
							// The titles are filled in after addAllItems, and the grid is told to
							// redraw at the end of updatePeriod.
							adapter.addAllItems(mReportInfoList);
							// color2 is shared state: each rate block below resets it to red, then
							// to green for a negative rate. Tile 4 here therefore uses the value
							// left by the previous reply, and tile 5 in updatePeriod uses the
							// value left by the month rate.
							mReportInfoList.get(4).setTitle_1("品牌数:<font color=\"" + color1 + "\">" + report.getBrandNum() + "</font>");
							mReportInfoList.get(4).setTitle_2("<font color=\"" + color2 + "\">" + report.getBrandTop() + "</font>");
						} else {
							restStatus = "1";
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "日报表", 1));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "即时开台", 1));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "订单报表", 1));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "月报表", 1));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "热销榜", 1));
							mReportInfoList.add(new MeFragmentInfo("#ffffff", "设置周期节点", 1));
							adapter.addAllItems(mReportInfoList);
							ArrayList<ReportMain.GroupName> groupNames = report.getTop3Menu();
							String top1 = "";
							if(groupNames!= null &&groupNames.size()>0){
								top1 = groupNames.get(0).getGroupNM();
							}
							mReportInfoList.get(4).setTitle_1("冠军:<font color='" + color1 + "'>" + (TextUtils.isEmpty(top1) ? "无" :top1) + "</font>");
							String top2 = "";
							if(groupNames!= null &&groupNames.size()>1){
								top2 = groupNames.get(1).getGroupNM();
							}
							mReportInfoList.get(4).setTitle_2("亚军:<font color='" + color2 + "'>" + (TextUtils.isEmpty(top2) ? "无" :top2) + "</font>");
						}
						mReportInfoList.get(0).setTitle_1("已结:<font color='" + color1 + "'>" + report.getPayCurr() + "</font>");
						// Example: rate "8" gives "↑8%" in red, while "-12.5" gives "↓12.5%" in
						// green, because every "-" is replaced by the down arrow.
						String amountRate ="↑"+report.getAmountRate()+"%";
						color2 = colorRed;
						if(report!= null &&  report.getAmountRate()!=null && report.getAmountRate().contains("-")){
							amountRate = report.getAmountRate().replace("-", "↓")+"%";
							color2 = colorGreen;
						}
						mReportInfoList.get(0).setTitle_2("较昨日:<font color='" + color2 + "'>" + amountRate + "</font>");

						mReportInfoList.get(1).setTitle_1("开台率:<font color='" + color1 + "'>" + report.getTableRate() + "%</font>");
						String orderRate ="↑"+report.getOrderRate()+"%";
						color2 = colorRed;
						if(report.getOrderRate()!=null && report.getOrderRate().contains("-")){
							orderRate = report.getOrderRate().replace("-", "↓")+"%";
							color2 = colorGreen;
						}
						mReportInfoList.get(1).setTitle_2("较昨日:<font color='" + color2 + "'>" + orderRate + "</font>");


						mReportInfoList.get(2).setTitle_1("已结单:<font color='" + color1 + "'>" + report.getPayNum() + "</font>");
						String payRate ="↑"+report.getPayRate()+"%";
						color2 = colorRed;
						if(report.getPayRate()!=null && report.getPayRate().contains("-")){
							payRate = report.getPayRate().replace("-", "↓")+"%";
							color2 = colorGreen;
						}
						mReportInfoList.get(2).setTitle_2("较昨日:<font color='" + color2 + "'>" + payRate + "</font>");

						mReportInfoList.get(3).setTitle_1("实收:<font color='" + color1 + "'>" + report.getMonthCurr() + "</font>");
						String monthRate ="↑"+report.getMonthRate()+"%";
						color2 = colorRed;
						if(report.getMonthRate()!=null && report.getMonthRate().contains("-")){
							monthRate = report.getMonthRate().replace("-", "↓")+"%";
							color2 = colorGreen;
						}
						mReportInfoList.get(3).setTitle_2("较上月:<font color='" + color2 + "'>" + monthRate + "</font>");
						updatePeriod(report.getStartHour());

						iconError.setEnabled(true);
					}else if(TextUtils.equals("graphBarGroupByMonth", action)){
						// Kept in jsParam so onPageFinished can resend it if the page reloads. The
						// reportMain call makes the summary always follow the chart in the
						// logged-in path.
						jsParam = data.toString();
						mWebView.loadUrl("javascript:callJsAlert('" + escapeJsString(jsParam) + "')");
						mGetInfos.reportMain();
					}
				}

				@Override
				public void onFailure(String action, Object data) {
					SysAlertDialog.cancelLoadingDialog();
					mLlListLoading.setVisibility(View.GONE);
					mSwipeLayout.setRefreshing(false);
				}

				@Override
				public void onError(String action, Object data) {
					SysAlertDialog.cancelLoadingDialog();
					mLlListLoading.setVisibility(View.GONE);
					mSwipeLayout.setRefreshing(false);
				}
			};
		}
		if (mGetInfos == null) {
			mGetInfos = new GetNewInfos();
		}
		mGetInfos.initlize(mContext, httpRequestCallback);
	}

	/**更新周期起点与结点的显示*/
	public void updatePeriod(String start){
		int startInt = Integer.valueOf(start);
		String startTime;
		String endTime;
		if(startInt == 0){
			startTime = "0:00:00";
			endTime = "23:59:59";
		}else{
			startTime = startInt+":00:00";
			endTime = (startInt-1)+":59:59";
		}
		// Index 5 is the cycle-node tile, present in both six-tile layouts built in onSuccess.
		mReportInfoList.get(5).setTitle_1("周期起点:<font color='" + color1 + "'>" + startTime + "</font>");
		mReportInfoList.get(5).setTitle_2("周期结点:<font color='" + color2 + "'>" + endTime + "</font>");
		adapter.notifyDataSetChanged();
	}
	/**
	 * color1 marks plain values; color2 is reassigned per rate between colorRed (rise or zero) and
	 * colorGreen (fall).
	 */
	String color1 = "#F98901";
	String color2 = "#f61d4b";
	String colorRed = "#f61d4b";
	String colorGreen = "#3eb114";

	/**
	 * Set to "0" or "1" by each reportMainNew reply and passed on to the upload and yearly-chart
	 * screens.
	 */
	private String restStatus = "1";

	/**
	 * Same lazy pattern as initHttpData; the list helper is asked for pages of five articles.
	 */
	private void initHttpListData() {
		if (mArticleLoadListener == null) {
			mArticleLoadListener = new OnListInfoItemLoadListener() {

				@Override
				public void onGetItem(Object item) {
					ArticleBean info = (ArticleBean) item;
					// Depends on onGetPageStart having created mNewsList before the first item
					// arrives.
					mNewsList.add(info);
				}

				@Override
				public void onGetPageStart() {
					if (mNewsList == null) {
						mNewsList = new ArrayList<>();
					}
					if (mNewsList.size() > 0) {
						mNewsList.clear();
					}
				}

				@Override
				public void onGetPageFinish(boolean firstPage) {
					if(mNewsList != null && mNewsList.size()> 0) {
						mTvAutoRoll.setText(mNewsList.get(0).getTitle());
						mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 3000);
					} else {
						mSwipeLayout.setRefreshing(false);
					}
				}

				@Override
				public void onError(boolean firstPage, String command, String msg) {
					mSwipeLayout.setRefreshing(false);
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}
			};
		}
		if (mGetListInfo == null) {
			mGetListInfo = new GetListInfos();
		}
		mGetListInfo.setPageSize(5);
		mGetListInfo.initlize(mContext, mArticleLoadListener);
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}
	public static final String TAG = "RestReportFragment";
}
