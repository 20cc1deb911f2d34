/*
 * Shows a server report page in a web view whose address depends on a reply fetched for the user.
 * initView binds the views, builds one request callback and one GetNewInfos helper, and calls
 * reportUserId when a user is logged in. It then sets up the web view and loads the page. A
 * successful reply is appended to the base address and kept in strURL, so that refresh and every
 * later one load that address.
 */
package com.lanrolor.lbh.fragment.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class ManagerFragment extends BaseFragment {

    private static final String TAG = "ManagerFragment";
    @Bind(R.id.wvWebsiteInterface)
    WebViewWithProgress mWebViewWithProgress;
    private WebView mWebView;

    public static final String HTTP_URL = "httpURL";
    public static final String NEED_UPDATE = "needUpdate";

    /**
     * Base report address ending in the userid query key; it is loaded bare until a reply arrives,
     * and then the returned value is appended.
     */
    private static final String HELP_URL_FORMAT = "http://www.report.example:9099/Report/MainReport.aspx?userid=";
    public static final String TITLE = "title";
    private String m_strActivityName;
    private boolean m_bUpdate = true;
    private String strURL;

    private GetNewInfos mGetInfos;

    private OnHttpRequestCallback httpRequestCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void initView(View view) {
        // Must run first, because it assigns mWebViewWithProgress, which getWebView reads below.
        ButterKnife.bind(this, view);

        // Creates the helper before reportUserId uses it; when the view is created again, the
        // existing callback and helper are reused and only re-initialised.
        initHttpData();

        if (UserUtils.getInstance().userIsLogin()) {
            mGetInfos.reportUserId();
        }

        if (!TextUtils.isEmpty(m_strActivityName)) {
            setTitle(m_strActivityName);
        }

        mWebView = mWebViewWithProgress.getWebView();

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Downloads are handed to an external viewer
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Cached copies are preferred over the network, which is why onRefresh clears the cache
        // before each load.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setBuiltInZoomControls(true);

        if (m_bUpdate) {
            onRefresh();
        }

    }

    private void onRefresh() {
        // 0: no network available
        if (Utils.checkNetworkInfo(mContext) == 0) {
            return;
        }

        // Clearing disk files too makes the next load reach the network despite the cache-first
        // mode.
        mWebView.clearCache(true);
        if (TextUtils.isEmpty(strURL))
            mWebView.loadUrl(HELP_URL_FORMAT);
        else
            mWebView.loadUrl(strURL);
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String method, Object returnValue) {
                    SysAlertDialog.cancelLoadingDialog();
                    // For a returned value of 42 the page becomes MainReport.aspx?userid=42, and
                    // this stored address replaces the bare base on each later refresh.
                    strURL = HELP_URL_FORMAT + returnValue.toString();
                    onRefresh();
                }

                @Override
                public void onFailure(String method, Object failObj) {
                    // Failure and error are handled alike: the loading dialog is dismissed and the
                    // returned object's text is toasted, leaving the current page as it is.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(failObj.toString());
                }

                @Override
                public void onError(String method, Object errorObj) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(errorObj.toString());
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
