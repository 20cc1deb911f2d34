/*
 * Activity that shows the activity_test layout and carries WebView helpers around it. Two methods
 * write a fixed cookie string into the platform CookieManager for a URL. One of them first clears
 * session cookies and then forces a sync. Another method removes all cookies. The back key steps
 * back through the WebView history before leaving the activity. The custom client keeps http and
 * https links inside the WebView, hands other schemes to other apps, and logs whether a finished
 * page has cookies.
 */
package com.lanrolor.base.net;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrolor.base.R;
import com.socks.library.KLog;

public class TestActivity extends AppCompatActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    private void setWebView() {
        // Installing the client first makes link clicks go through shouldOverrideUrlLoading
        // instead of opening a browser.
        mWebView.setWebViewClient(new MyWebViewClient());
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Writes a fixed cookie string for a fixed site URL, then reports whether the manager now
     * holds any cookie for it.
     */
    public static boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = "BAIDUID=BAIDUID_PLACEHOLDER_1:FG=1; plus_cv=1::m:3edff795; FP_UID=FP_UID_PLACEHOLDER; BDUSS=BDUSS_PLACEHOLDER_1; bd_traffictrace=081541_081542; BDORZ=AE84CDB3A529C0F8A2B9DCDD1D18B695; Hm_lvt_12423ecbc0e2ca965d84259063d35238=1502178113; Hm_lpvt_12423ecbc0e2ca965d84259063d35238=1502178177; H_WISE_SIDS=118135_110314_104487_117614_103675_118010_104885_100100_117756_116918_118156_118110_107313_117384_118145_118233_116725_117588_117336_117239_117457_117437_118122_118326_118324_118132_118218_118046_115537_118103_117555_118151_117641_110085_117028; bd_af=1; BDSVRTM=344";
        cookieManager.setCookie("https://www.baidu.com/", cookieValue);
        // True also if cookies for that URL were already stored before this call.
        return !TextUtils.isEmpty(cookieManager.getCookie("https://www.baidu.com/"));
    }

    /**
     * 用于将coolkie同步到WebView中
     */
    public void synCookies(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance() is used for the sync at
        // the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first, so only persistent ones remain along with the value
        // written next.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, "BAIDUID=BAIDUID_PLACEHOLDER_2:FG=1; " +
                "bd_af=1; BAIDUID=BAIDUID_PLACEHOLDER_1:FG=1; plus_cv=1::" +
                "m:3edff795; FP_UID=FP_UID_PLACEHOLDER; BDUSS=BDUSS_PLACEHOLDER_2" +
                "; bd_traffictrace=081552_081559_0" +
                "81602; BDORZ=AE84CDB3A529C0F8A2B9DCDD1D18B695; Hm_lvt_12423ecbc0e2ca965d8" +
                "4259063d35238=1502178310,1502178762; Hm_lpvt_12423ecbc0e2ca965d84259063d3" +
                "5238=1502179361; H_WISE_SIDS=102570_101556_117615_106370_118252_118156_" +
                "107315_117385_118145_118235_116725_117584_117332_117244_117456_117431_11812" +
                "1_118327_118325_118132_118218_117136_118054_115542_117553_118152_118323_11481" +
                "9_110085_116865_117028; BDSVRTM=342");
        // 同步cookie，否则cookie不会同步到webview中
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Removes cookies for every site, not just one URL.
     */
    public static void clearCookies(Context context) {
        KLog.d("清出cookie");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //根據用戶按下的物理按鍵類型和當前的webView是否可以返回上一個網頁來決定用戶的行為
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            //調用WebView組件的返回上一頁的動作
            mWebView.goBack();
            // Returning true consumes the key so the activity is not closed while the page has
            // history.
            return true;
        }
        // Without history, the default back handling runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义一个WebViewClient类继承自WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * The "http" prefix check also matches https. Other schemes go to another app; if no app
         * handles them, the link is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //判断调用的url是否为web地址
            if (!url.startsWith("http")) {
                //非http链接交给系统处理
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse keeps the full scheme, so the target app receives the link unchanged.
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle this scheme.
                }
                // Returning true stops the WebView from trying to load a scheme it cannot show.
                return true;
            }
            //使web页面在webview中加载，而不是调用系统浏览器
            view.loadUrl(url);
            // The page is loaded manually, and returning true tells the WebView the URL was
            // handled.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String cookieStr = CookieManager.getInstance().getCookie(url);
            KLog.d("-------url:" + url);
            // Only whether a cookie exists is logged, never its value.
            KLog.d("-------" + (TextUtils.isEmpty(cookieStr) ? "no cookie" : "cookie present"));
            super.onPageFinished(view, url);

        }
    }

}
