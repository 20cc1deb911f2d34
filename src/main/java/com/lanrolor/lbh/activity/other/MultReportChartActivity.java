/*
 * Shows a one-year chart page in a WebView and feeds it data fetched over HTTP. start packs the
 * page URL and year into the intent. initView reads them, derives a January-to-December date range
 * from the year, loads the page, registers the JS bridge as JsObj and fires
 * getGraphBarGroupByRest. The escaped response is pushed into the page through callJsAlert both on
 * success and after each page load, so the chart gets its data whichever of the two happens first.
 * Taps in the page come back through JsObj.startActivity and open ReportSubChartActivity for a
 * dish.
 */
package com.lanrolor.lbh.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.fragment.main.RestReportFragment;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.io.File;

/**
 * 3次报表的Activity 页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class MultReportChartActivity extends BaseActivity {

	private WebView mWebView;

	/**
	 * Intent extra keys read in initView; start sets only NEED_UPDATE, HTTP_URL and YEAR, so the
	 * title normally comes from the loaded page.
	 */
	public final static String TITLE = "title";
	public final static String NEED_UPDATE = "needUpdate";
	public final static String HTTP_URL = "httpURL";
	public final static String REST_STATUS = "restStatus";
	public final static String YEAR = "year";

	private GetNewInfos mGetInfos;

	/**
	 * Year string taken from the intent; the JS bridge also forwards it to the sub chart page.
	 */
	private String year ="";

	/**
	 * Bundled page loaded when no URL was passed in.
	 */
	private static final String HELP_URL_FORMAT = "file:///android_asset/echart/" +
			"echart-year.html";

	/**
	 * 启动本页面，传入页面地址和年份
	 */
	public static void start(Context context,String url,String year) {
		Intent intent = new Intent(context, MultReportChartActivity.class);
		// Always true here, so initView runs onRefresh on every launch through start.
		intent.putExtra(NEED_UPDATE, true);
		intent.putExtra(HTTP_URL, url);
		intent.putExtra(YEAR,year );
		context.startActivity(intent);
	}

	private boolean m_bUpdate;
	private String strURL;
	private String m_strActivityName;

	WebViewWithProgress mWebViewWithProgress;

	/**
	 * Replaces the activity title with the title of each page that reports one, overriding any
	 * TITLE extra applied in initView.
	 */
	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.d("ANDROID_LAB", "TITLE=" + title);
			setTitle(title);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_website;
	}

	@Override
	protected void initView(View v) {
		ButterKnife.bind(this);
		// 接收外部传入的数据
		Intent intent = getIntent();
		m_bUpdate = intent.getBooleanExtra(NEED_UPDATE, false);
		strURL = intent.getStringExtra(HTTP_URL);
		m_strActivityName = intent.getStringExtra(TITLE);
		year = intent.getStringExtra(YEAR);
		String startDate = "2016-01-01";
		String endDate ="2016-12-31";

		// Only the first four characters are used: year "2017-05" gives 2017-01-01 to 2017-12-31,
		// while a shorter string keeps the 2016 range above.
		if(year.length()>=4){
			startDate = year.substring(0,4)+"-01-01";
			endDate = year.substring(0,4)+"-12-31";
		}
		if (!TextUtils.isEmpty(m_strActivityName)) {
			setTitle(m_strActivityName);
		}

		// Must run before the request at the end of this method, since it creates mGetInfos and
		// the callback that writes into mWebView.
		initHttpData();

		// 加载一个HTML页面作为我们的欢迎页
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.wvWebsiteInterface);
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		if (TextUtils.isEmpty(strURL)) {
			mWebView.loadUrl(HELP_URL_FORMAT);
		} else {
			mWebView.loadUrl(strURL);
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//缓存方式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebChromeClient(wvcc);
		// Page script reaches JavaScriptinterface.startActivity as JsObj.startActivity.
		mWebView.addJavascriptInterface(new JavaScriptinterface(this), "JsObj");
		webSettings.setBuiltInZoomControls(false);
		// 默认开此页面都刷新一下
		if (m_bUpdate) {
			// Clears the caches and reloads the same URL when the network check passes.
			onRefresh();
		}
		//重写WebViewClient
		mWebView.setWebViewClient(new MyWebViewClient());


		//网络请求
		mGetInfos.getGraphBarGroupByRest(startDate,endDate);

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Resends the latest response after every page load. jsParam stays empty until the
			// request succeeds, so a response that arrived before the page finished is still
			// delivered here.
			mWebView.loadUrl("javascript:callJsAlert('" + jsParam + "')");
			super.onPageFinished(view, url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	// 刷新
	private void onRefresh() {
		// 刷新前检查网络连接是否可用?
		int net = Utils.checkNetworkInfo(this);
		// A result of 0 skips the refresh, leaving the page already loaded in initView.
		if (net == 0) {
			return;
		}
		//禁用缓存，运行时：
		clearCacheFolder(getCacheDir(),System.currentTimeMillis());
		mWebView.clearCache(true);
		if (TextUtils.isEmpty(strURL)) {
			mWebView.loadUrl(String.format(HELP_URL_FORMAT,
					Utils.getVersionName(this)));
		} else {
			mWebView.loadUrl(String.format(strURL, Utils.getVersionName(this)));
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first, and default handling runs only once no history is
		// left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller on each exit by back.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * 清除WebView缓存
	 */
	private int clearCacheFolder(File dir, long cutoffTime) {
		// Deletes entries under dir last modified before cutoffTime, depth first, and counts the
		// deletes that succeed. An exception stops the walk and the count so far is returned;
		// onRefresh ignores the count.
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				for (File child:dir.listFiles()) {

					//first delete subdirectories recursively
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, cutoffTime);
					}

					//then delete the files and subdirectories in this dir
					//only empty directories can be deleted, so subdirs have been done first
					if (child.lastModified() < cutoffTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();

			}
		}
		return deletedFiles;
	}

	private OnHttpRequestCallback httpRequestCallback;

	/**
	 * Latest response, escaped for a single-quoted JS string; onSuccess writes it and
	 * onPageFinished reads it.
	 */
	private String jsParam="";

	private void initHttpData(){
		// The callback is built once and reused if this method runs again.
		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {

				@Override
				public void onSuccess(String requestName, Object data) {

					// 关闭簇桶
					SysAlertDialog.cancelLoadingDialog();

					// Any successful request lands here, with no check on requestName.
					jsParam = RestReportFragment.escapeJsString(data.toString());

					mWebView.loadUrl("javascript:callJsAlert('" + jsParam + "')");

				}

				@Override
				public void onFailure(String requestName, Object data) {

					// 关闭簇桶
					SysAlertDialog.cancelLoadingDialog();
				}

				@Override
				public void onError(String requestName, Object data) {

					// 关闭簇桶
					SysAlertDialog.cancelLoadingDialog();

				}
			};
		}
		if (mGetInfos == null) {
			mGetInfos = new GetNewInfos();
		}
		mGetInfos.initlize(this, httpRequestCallback);
	}

	public void JavacallHtml2() {toast("html");}


	public class JavaScriptinterface {
		Context context;

		/**
		 * 构造函数
		 */
		public JavaScriptinterface(Context c) {
			context = c;
		}

		/**
		 * 与js交互时用到的方法，在js里直接调用的
		 */
		@JavascriptInterface
		public void startActivity(String dishesId,String dishesType) {
			String httpURL ="";
			// Type 1 opens the single-dish sales page and type 2 the monthly page. Any other
			// dishesType still starts the sub chart, with an empty URL and type 0.
			int mType = 0;
			if(TextUtils.equals(dishesType,"1") ){
				mType = 1;
				httpURL = "file:///android_asset/echart/OneDishesSales.html";
			}else if(TextUtils.equals(dishesType,"2") ){
				mType = 2;
				httpURL = "file:///android_asset/echart/DishesSalesMonth.html";
			}
			ReportSubChartActivity.start(MultReportChartActivity.this,httpURL ,year,dishesId,mType);
		}
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}

	public static String TAG = "ReportChartActivity";
}
