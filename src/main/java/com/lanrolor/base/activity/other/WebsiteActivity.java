/*
 * Shows a web page inside the app and can let a logged-in user toggle a favourite on the page's
 * document. The page is either a URL from the caller or an article page built from a document id.
 * initView reads the extras, sets up the GetNewInfos client and its callback, and loads the page.
 * When asked, it also clears the caches and loads the page again. Links go through urlReloading,
 * which sends tel: links to the dialer, turns a goapp query parameter into a jump to a native
 * screen, and loads anything else in the same WebView. The favourite state is held in isCollect
 * and is updated from the server replies handled in initHttpData.
 */
package com.lanrolor.base.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.event.EventDetailActivity;
import com.lanrolor.base.activity.event.GroupShoppingListActivity;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebsiteActivity extends BaseActivity {

	

	/**
	 * The string has no %s, so String.format returns it unchanged.
	 */
	private static final String HELP_URL_FORMAT = "http://www.website.example";
	private String strURL;
	private String m_strActivityName;
	private boolean m_bUpdate;

	public static final String HTTP_URL = "httpURL";
	public static final String TITLE = "title";
	public static final String NEED_UPDATE = "needUpdate";
	public static final String NEED_ADD = "m_isAdd";
	public static final String DOC_ID="docId";

	public static String TAG="WebsiteActivity";

	@Override
	public String getSimpleName(){
		return TAG;
	}

	private boolean m_isAdd;
	private TextView mTvCollect;
	private String docId;

	private WebView mWebView;
	private GetNewInfos mGetInfos;
	private OnHttpRequestCallback httpRequestCallback;


	/**
	 * Used for a plain URL. NEED_ADD is not set here, so the favourite button stays hidden.
	 */
	public static void start(Context context,String title,String httpURL){

		Intent intent=new Intent(context,WebsiteActivity.class);

		intent.putExtra(NEED_UPDATE, true);
		intent.putExtra(TITLE, title);
		intent.putExtra(HTTP_URL, httpURL);

		context.startActivity(intent);

	}

	/**
	 * The third argument is stored under DOC_ID, not HTTP_URL, so initView builds the article URL
	 * from it. The caller gets a result under request code 121.
	 */
	public static void start(Activity activity,String title,String httpURL,boolean m_isAdd){

		Intent intent=new Intent(activity,WebsiteActivity.class);

		intent.putExtra(NEED_UPDATE, true);
		intent.putExtra(TITLE, title);
		intent.putExtra(DOC_ID, httpURL);
		intent.putExtra(NEED_ADD, m_isAdd);

		activity.startActivityForResult(intent,121);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_website;
	}

	/**
	 * 是否已收藏
	 */
	boolean isCollect=false;
	WebViewWithProgress mWebViewWithProgress;
	
	@Override
	protected void initView(View view) {
		ButterKnife.bind(this);

		Intent intent = getIntent();
		m_bUpdate = intent.getBooleanExtra(NEED_UPDATE, false);
		m_isAdd =intent.getBooleanExtra(NEED_ADD, false);


		//文章的id
		docId=intent.getStringExtra(DOC_ID);

		strURL = intent.getStringExtra(HTTP_URL);// 获取传递进来的参数
		
		// With no URL given, the page comes from the document id. A null id becomes the text
		// "null" in the path.
		if(TextUtils.isEmpty(strURL)){
			strURL="http://articles.example/wap/article/show/"+docId;
		}

		m_strActivityName = intent.getStringExtra(TITLE);
		if (!TextUtils.isEmpty(m_strActivityName)) {
			setTitle(m_strActivityName);
		}

		// This must run before the favourite check below, because it creates mGetInfos.
		initHttpData();
		
		mWebViewWithProgress=(WebViewWithProgress) findViewById(R.id.wvWebsiteInterface);
		
		mWebView=mWebViewWithProgress.getWebView();

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The WebView does not handle downloads itself. The link is handed to whichever app
		// handles ACTION_VIEW for it.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});

		if (TextUtils.isEmpty(strURL)) {
			mWebView.loadUrl(String.format(HELP_URL_FORMAT,
					Utils.getVersionName(this)));
		} else {
			// Any %s in the URL is replaced by the app version name.
			// Without one, the URL is used as it is.
			mWebView.loadUrl(strURL.replace("%s", String.valueOf(Utils.getVersionName(this))));
		}

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one. That is why onRefresh
		// clears the caches before reloading.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		mWebView.setWebChromeClient(wvcc);

		webSettings.setBuiltInZoomControls(true);

		// Both start methods set NEED_UPDATE, so a page opened through them loads twice: once
		// above, and again after onRefresh clears the caches.
		if (m_bUpdate) {
			onRefresh();
		}

		mWebView.setWebViewClient(new MyWebViewClient());

		/*收藏管理*/
		if(m_isAdd){
			// The filled icon is shown until the isCollect reply sets the real state.
			mTvCollect=setRightImage(R.drawable.icon_collect_w_c);
			mTvCollect.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					addCollect();
				}
			});

			mGetInfos.isCollect("doc",docId);
		}

	}

	/**
	 * Needs a logged-in user. Each of the three callback methods closes the loading dialog shown
	 * here. The "docCollectToggle" reply carries the new state.
	 */
	public void addCollect(){

		if(!UserUtils.getInstance().userIsLogin()){
			toast("请先登录!");
			return;
		}

		SysAlertDialog.showLoadingDialog(WebsiteActivity.this, "");
		mGetInfos.docCollectToggle(docId);
		
	}

	/**
	 * Each page title that arrives replaces the title taken from the intent.
	 */
	WebChromeClient wvcc = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.d("ANDROID_LAB", "TITLE=" + title);

			setTitle(title);

		}
	};

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return urlReloading(view, url);
		}
	}

	/**
	 * Always returns true, so the WebView never follows a link on its own, and plain links are
	 * loaded explicitly with loadUrl. For example, a link with
	 * goapp={"page":"groupInfo","groupId":"7"} opens EventDetailActivity for "7", and the web page
	 * stays where it is.
	 */
	private boolean urlReloading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			startActivity(intent);
			return true;
		}

		Uri uri=Uri.parse(url);

		String goapp=uri.getQueryParameter("goapp");

		if(!TextUtils.isEmpty(goapp)){
			try {
				// Bad JSON is only logged, and getWebData is still called with the raw text.
				JSONObject jsonObject = new JSONObject(goapp);
				Log.i("result", "++" + jsonObject);
				String type=jsonObject.optString("page");
				
				if(TextUtils.equals(TYPE_GROUPLIST, type)){
					
					
					GroupShoppingListActivity.start(this);
					
				}
				
				else if(TextUtils.equals(TYPE_GROUPINFO, type)){
					EventDetailActivity.start(this, jsonObject.optString("groupId"));
				}
				
				else if(TextUtils.equals(TYPE_COMP, type)){
					
					
					String compId = jsonObject.optString("compId");
					String compName = jsonObject.optString("compName");
					
					MerchantActivity.startMerchant(this,0,compId,compName);
					
				}
				
				else if(TextUtils.equals(TYPE_MERCHINFO, type)){
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			getWebData(goapp);

		}
		else {
			view.loadUrl(url);
		}

		return true;

	}

	public final String TYPE_COMP = "comp";
	public final String TYPE_MERCHINFO = "merchInfo";

	public final String TYPE_GROUPINFO = "groupInfo";
	public final String TYPE_GROUPLIST = "groupList";

	private void getWebData(String strJson) {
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

	/**
	 * Returns without reloading when Utils.checkNetworkInfo returns 0, which leaves the page that
	 * initView loaded. Otherwise it clears the app cache folder and the WebView cache, then loads
	 * the same URL again.
	 */
	private void onRefresh() {
		if (Utils.checkNetworkInfo(this) == 0) {
			return;
		}

		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		mWebView.clearCache(true);
		if (TextUtils.isEmpty(strURL)) {
			mWebView.loadUrl(String.format(HELP_URL_FORMAT,
					Utils.getVersionName(this)));
		} else {
			mWebView.loadUrl(strURL.replace("%s", String.valueOf(Utils.getVersionName(this))));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. Only when there is no history left does
		// the key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is returned on every back exit, whether or not the favourite changed.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * cutoffMillis is compared with lastModified as a millisecond cutoff. Called with the current time,
	 * it removes almost everything. Subfolders are emptied first, because a folder only deletes
	 * once it is empty. Returns the total count of deleted entries.
	 */
	private int clearCacheFolder(File dir, long cutoffMillis) {
		int deletedFiles = 0;
		try {
			if (dir != null && dir.isDirectory()) {
				// If listFiles returns null, the loop throws, the catch logs it, and the count so
				// far is returned.
				File[] children = dir.listFiles();
				// 递归删除目录中的子目录下
				for (File child : children) {
					if (child.isDirectory()) {
						// The subfolder's own deletions are added first. The folder itself is then
						// counted too if its delete succeeds.
						deletedFiles += clearCacheFolder(child, cutoffMillis);
					}
					if (child.lastModified() < cutoffMillis) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedFiles;
	}

	private void initHttpData() {
		// The callback and the client are each created only once. A repeated call just initialises
		// the same client again with the same callback.
		if (httpRequestCallback == null)
			httpRequestCallback = new OnHttpRequestCallback() {

				@Override
				public void onSuccess(String request, Object msg) {
					SysAlertDialog.cancelLoadingDialog();
					if(TextUtils.equals(request, "isCollect")||TextUtils.equals(request,"docCollectToggle")){
							
							// Both replies carry the state as text. Boolean.parseBoolean treats
							// anything other than "true", in any case, as false, which shows the
							// empty icon. Only the toggle reply shows a toast.
							WebsiteActivity.this.isCollect=Boolean.parseBoolean(msg.toString());
							
							if(WebsiteActivity.this.isCollect){
								
								setRightImage(R.drawable.icon_collect_w_c);
								
								if(TextUtils.equals("docCollectToggle", request))
									toast("收藏成功");
							}else{
								
								setRightImage(R.drawable.icon_collect_w_n);
								if(TextUtils.equals("docCollectToggle", request))
									toast("已取消收藏");
							}
					}
				}

				@Override
				public void onFailure(String request, Object msg) {
					SysAlertDialog.cancelLoadingDialog();
				}

				@Override
				public void onError(String request, Object msg) {
					SysAlertDialog.cancelLoadingDialog();
				}
			};
		if (mGetInfos == null) {
			mGetInfos = new GetNewInfos();
		}
		mGetInfos.initlize(this, httpRequestCallback);
	}

}
