/*
 * Shows a yearly report chart in a WebView. The page comes from the HTTP_URL extra or a bundled
 * asset, and the chart data is fetched through GetNewInfos and handed to the page's JavaScript
 * function callJsAlert. initView reads the extras, builds a January-to-December range from the
 * year, loads the page, then starts one request chosen by the REST_STATUS value. The response is
 * stored in jsParam and pushed into the page both when it arrives and when a page finishes
 * loading, so the chart gets it whichever of the two comes first. titleStr is filled once, by
 * whichever of the page title and the response's name field sets it first.
 */
package com.lanrolor.lbh.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:子报表图表页面
 */

@SuppressLint("SetJavaScriptEnabled")
public class ReportSubChartActivity extends BaseActivity {
    public static String TAG = "ReportSubChartActivity";
    public static final String NEED_UPDATE = "needUpdate";
    public static final String HTTP_URL = "httpURL";
    public static final String YEAR = "year";
    public static final String REST_ID = "restId";
    public static final String TITLE = "title";
    public static final String REST_STATUS = "restStatus";
    private static final String HELP_URL_FORMAT = "file:///android_asset/echart/DishesSales.html";
    private WebView mWebView;
    WebViewWithProgress mWebViewWithProgress;
    private boolean m_bUpdate;
    private String m_strActivityName;
    private String strURL;
    private int chartType;
    private String year = "";
    private String restId = "";
    private String titleStr = "";
    /**
     * Appends to titleStr only while it is still empty, so the first value sticks. setTitle runs
     * on every title event and replaces any TITLE extra shown earlier.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ANDROID_LAB", "TITLE=" + title);
            if (TextUtils.isEmpty(titleStr))
                titleStr += title;
            setTitle(titleStr);
        }
    };

    /**
     * chartType travels under the REST_STATUS key, and TITLE is not set here, so a screen started
     * this way takes its title from the page or the response. NEED_UPDATE is always true, which
     * makes initView call onRefresh.
     */
    public static void start(Context activity, String strURL, String year, String restId, int chartType) {
        Intent intent = new Intent(activity, ReportSubChartActivity.class);
        intent.putExtra(NEED_UPDATE, true);
        intent.putExtra(HTTP_URL, strURL);
        intent.putExtra(YEAR, year);
        intent.putExtra(REST_ID, restId);
        intent.putExtra(REST_STATUS, chartType);
        activity.startActivity(intent);
    }

    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * Latest chart JSON from the server. It stays empty until onSuccess, so a page that finishes
     * loading earlier gets callJsAlert with an empty string.
     */
    private String jsParam = "";

    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this);
        Intent it = getIntent();
        m_bUpdate = it.getBooleanExtra(NEED_UPDATE, false);
        strURL = it.getStringExtra(HTTP_URL);
        m_strActivityName = it.getStringExtra(TITLE);
        chartType = it.getIntExtra(REST_STATUS, 0);
        year = it.getStringExtra(YEAR);
        restId = it.getStringExtra(REST_ID);
        // The defaults cover a year shorter than four characters. Only the first four characters
        // count: year "2018-06" gives 2018-01-01 to 2018-12-31.
        String statTime = "2016-01-01", endTime = "2016-12-31";
        if (year.length() >= 4) {
            statTime = year.substring(0, 4) + "-01-01";
            endTime = year.substring(0, 4) + "-12-31";
        }
        if (!TextUtils.isEmpty(m_strActivityName))
            setTitle(m_strActivityName);

        // Must run before the switch below, which calls mGetInfos.
        initHttpData();
        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.wvWebsiteInterface);
        mWebView = mWebViewWithProgress.getWebView();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Download links are handed to another app through ACTION_VIEW instead of being downloaded
        // here.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition,
                                        String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        if (TextUtils.isEmpty(strURL))
            mWebView.loadUrl(HELP_URL_FORMAT);
        else
            mWebView.loadUrl(strURL);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when stale. onRefresh clears both caches first, so a
        // refresh reloads from the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(wvcc);
        // Exposes JavaScriptinterface to page script as JsObj. Only its @JavascriptInterface
        // methods are callable from JavaScript.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "JsObj");

        webSettings.setBuiltInZoomControls(false);
        if (m_bUpdate)
            onRefresh();
        // Installed after the loads above; from then on onPageFinished injects jsParam.
        mWebView.setWebViewClient(new MyWebViewClient());
        // Case 1 requests a pie grouped by menu for the date range and restaurant, case 2 a
        // monthly bar for one restaurant in that year, and case 4 a monthly bar for the year. Any
        // other value, including the default 0, sends no request.
        switch (chartType) {
            case 1:
                mGetInfos.getGraphPieGroupByMenu(statTime, endTime, restId);
                break;
            case 2:
                mGetInfos.getGraphBarGroupByMonthOneRest(restId, statTime.substring(0, 4));
                break;
            case 4:
                mGetInfos.getGraphBarGroupByMonthOneYear(statTime.substring(0, 4));
                break;
        }


    }

    private class MyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            // Covers a response that arrived before the page finished. JSONObject.quote turns the
            // JSON text into an escaped JavaScript string literal, so quotes inside it cannot end
            // the argument.
            mWebView.loadUrl("javascript:callJsAlert(" + JSONObject.quote(jsParam) + ")");
            super.onPageFinished(view, url);
        }
    }


    public class JavaScriptinterface {
        Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void startActivity() {

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // mWebView is only set in initView, hence the null checks in both lifecycle callbacks.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    private void onRefresh() {
        // When Utils.checkNetworkInfo returns 0, nothing is cleared or reloaded, and the page
        // loaded in initView stays.
        if (Utils.checkNetworkInfo(this) == 0) {
            return;
        }
        // Deletes files in the app cache directory modified before now, then the WebView's own
        // cache, and only then reloads. The page URL is passed through String.format with the
        // version name.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        mWebView.clearCache(true);
        if (TextUtils.isEmpty(strURL))
            mWebView.loadUrl(String.format(HELP_URL_FORMAT, Utils.getVersionName(this)));
        else
            mWebView.loadUrl(String.format(strURL, Utils.getVersionName(this)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is none does the activity
        // handle it and reach onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK when the user leaves with Back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Recurses into a subdirectory before trying to delete it, so it is emptied first. A file
     * counts only if its lastModified is before cutoffTime and delete succeeds. An exception ends
     * the current directory, which returns its count so far.
     */
    private int clearCacheFolder(File dir, long cutoffTime) {
        int deletedFiles = 0;
        try {
            if (dir != null && dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (File child : children) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffTime);
                    }
                    if (child.lastModified() < cutoffTime) {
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_website;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * 初始化HTTP数据
     */
    private void initHttpData() {
        // The callback and GetNewInfos are built once and reused, and initlize binds them to this
        // activity on every call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestTag, Object result) {
                    //查询成功
                    SysAlertDialog.cancelLoadingDialog();
                    // Kept for onPageFinished as well as pushed now, so a later page load still
                    // receives the data.
                    jsParam = result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(jsParam);
                        String name = jsonObject.optString("name", "");
                        if (TextUtils.isEmpty(titleStr))
                            titleStr += name;
                        setTitle(titleStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Pushes the data into the page already showing. If that page has not finished
                    // loading, onPageFinished repeats the call.
                    mWebView.loadUrl("javascript:callJsAlert(" + JSONObject.quote(jsParam) + ")");
                }

                @Override
                public void onFailure(String requestTag, Object result) {
                    // Failure and error only close the loading dialog, and the chart keeps
                    // whatever data it had.
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onError(String requestTag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                }
            };
        }
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(ReportSubChartActivity.this, httpRequestCallback);

    }


}
