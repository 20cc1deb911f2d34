/*
 * Loads a web page for one merch id into the web view held by a WebViewWithProgress and exposes
 * the surrounding scroll view. initView binds the layout, looks up both views, reads merchId from
 * the arguments, builds the page URL from it, enables JavaScript, cache-first loading and zoom
 * controls, and then calls onRefresh. When Utils reports a connection, onRefresh deletes old files
 * from the app cache directory through clearCacheFolder, clears the web view cache and loads the
 * URL.
 */
package com.lanrolor.base.fragment.detail_page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.CustomFragment;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.Utils;

import java.io.File;

/**
 * 商品描述
 */
public class ImgTextFragment extends CustomFragment {

    private static final String HELP_URL_FORMAT = "http://www.shop.example";
    private static final String MERCHID = "merchId";
    private String strURL;
    public static final String TAG = "ImgTextFragment";

     ScrollView scrollView;
     WebViewWithProgress mWebViewWithProgress;

    private WebView mWebView;
    private String merchId;

    /**
     * initView reads merchId back from this bundle, so the fragment must be created through this
     * method; otherwise getArguments() would be null there.
     */
    public static ImgTextFragment newInstance(String merchId) {
        ImgTextFragment fragment = new ImgTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MERCHID, merchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        initView();
        merchId = getArguments().getString(MERCHID);
        Log.i("result","merchId:"+merchId);
        strURL="http://192.168.0.111:8080/merch/imgs/"+merchId;
        mWebView = mWebViewWithProgress.getWebView();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are expired, and
        // onRefresh clears both caches before each load so the page is fetched again.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBuiltInZoomControls(true);
        onRefresh();
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.webview_progress);
    }

    private void onRefresh() {
        // nothing is loaded without a network connection
        if(Utils.checkNetworkInfo(mContext)!=0) {
            // The cutoff is the current time, so every cache entry last modified before this call
            // is deleted.
            clearCacheFolder(mContext.getCacheDir(), System.currentTimeMillis());
            mWebView.clearCache(true);
            // The version name fills any format specifier in whichever URL is chosen here.
            if (TextUtils.isEmpty(strURL)) {
                mWebView.loadUrl(String.format(HELP_URL_FORMAT, Utils.getVersionName(mContext)));
            } else {
                mWebView.loadUrl(String.format(strURL, Utils.getVersionName(mContext)));
            }
        }
    }

    /**
     * 清除WebView缓存
     */
    private  int clearCacheFolder(File dir, long cutoffTime) {
        // Recursively deletes entries whose lastModified is below cutoffTime, compared as
        // milliseconds, and returns how many were removed. A null or non-directory dir returns 0.
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                // If listFiles returns null for an unreadable directory, the exception is caught
                // below and that directory contributes 0.
                for (File child:dir.listFiles()) {
                    // Recursing first empties a subdirectory so that its own delete below can
                    // succeed, since File.delete removes only empty directories.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffTime);
                    }
                    if (child.lastModified() < cutoffTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Returns null until initView has looked the view up.
     */
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
