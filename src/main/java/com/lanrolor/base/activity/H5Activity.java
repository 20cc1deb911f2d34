/*
 * Shows a web page chosen by the "type" intent extra. initView runs initview first, which binds
 * the progress bar and WebView and installs both clients, and then initData, which picks the title
 * and URL. initData depends on that order because it uses `webView` and `type_value`. For
 * ShopDetail, both the title and the page id come from further extras. The chrome client drives
 * the progress bar, and MyWebViewClient keeps links that start with "http" inside the WebView
 * while handing any other scheme to the system.
 */
package com.lanrolor.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;

public class H5Activity extends BaseActivity {
    /**
     * These values are matched against the "type" extra in initData's switch.
     */
    public static final String BHB = "Cardetail"; //百合币
    public static final String MEMBER = "member"; //会员
    public static final String BaiTiao = "BaiTiao"; //白条
    public static final String ShopDetail = "ShopDetail"; //分享的商家信息
    private WebView webView;
    ProgressBar bar;
    String pid,uid;
    String type_value;
    private String url_BHB = "http://shop.example/wap/doc/bhbrule.jsp";
    private String url_MEMBER = "http://shop.example/wap/doc/pointrule.jsp";
    private String url_BaiTiao = "http://shop.example/wap/doc/aboutlouscredit.jsp";
    private String url_ShopDetail = "http://shop.example/wap/supplier/info/";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        initview();
        initData();
    }

    private void initview() {
        type_value = getIntent().getStringExtra("type");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webview);
        setWebView();
        //通过创建WebChromeClient的子类对象，监听页面加载的进度值即可。实现方法显然是onProgressChanged
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Reaching 100 hides the bar. Any lower value makes it visible again, so a later
                // navigation shows progress even after a finished load.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }


        });


    }


    private void initData() {
        // A type that matches no case loads nothing and leaves the title unchanged.
        switch (type_value) {
            case BHB:
                setTitle("百合币使用规则");
                webView.loadUrl(url_BHB);
                break;
            case MEMBER:
                setTitle("积分使用规则");
                webView.loadUrl(url_MEMBER);
                break;
            case ShopDetail:
                setTitle(getIntent().getStringExtra("title"));
                // The "id" extra is appended directly to the base path; for example, id "42" loads
                // the base URL followed by 42.
                webView.loadUrl(url_ShopDetail + getIntent().getStringExtra("id"));

                break;
            case BaiTiao:
                setTitle("白条说明");
                webView.loadUrl(url_BaiTiao);
                break;
        }
    }


    private void setWebView() {
        // The client is installed before initData calls loadUrl, so the first page and every link
        // after it pass through MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // http链接在当前WebView中加载，其他协议交给系统处理
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Any other scheme opens through the system. If no app handles it, the link is
            // ignored.
            if (!url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only the URI and the browsable
                // category to decide which app receives the link.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle this scheme.
                }
                // Returning true stops the WebView from trying to load the non-http scheme itself.
                return true;
            }
            // The "http" prefix test also matches https, so both load in this WebView.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(url);

            super.onPageFinished(view, url);
        }
    }

}
