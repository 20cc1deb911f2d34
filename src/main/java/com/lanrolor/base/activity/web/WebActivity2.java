/*
 * Hosts a full-screen AgentWeb page and carries out the page's native requests. start() puts the
 * URL, and optionally an isToken flag, into the Intent. initView appends the user token, IMEI and
 * cookie to that URL and loads it. It then registers an AndroidInterface as "android" and installs
 * a WebViewClient that closes the loading dialog and tracks whether the current URL is the index
 * page. The isIndex flag decides in onKeyDown whether Back closes the activity at once. Scan
 * results from QRCodeCaptureActivity (request 101) come back through onActivityResult and are
 * passed to the page's getScanResult function.
 */
package com.lanrolor.base.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.QRCodeCaptureActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.utils.SysAlertDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity2 extends BaseActivity implements AndroidInterface.WebJsVipCallback, AndroidInterface.WebJsCameraCallback, AndroidInterface.WebJsInterfaceCallback,
        AndroidInterface.WebJsWxPayCallback, AndroidInterface.WebJsBackCallback {
    protected AgentWeb mAgentWeb;
    LinearLayout container;

    private String openUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_bigshop;
    }

    /**
     * initView checks only whether the isToken extra is present, so passing false still takes the
     * "?" branch.
     */
    public static void start(Context context, String url, boolean isToken) {
        Intent intent = new Intent(context, WebActivity2.class);
        intent.putExtra("url", url);
        intent.putExtra("isToken", isToken);
        context.startActivity(intent);
    }


    /**
     * Without isToken, initView joins the token to the URL with "&", so the URL must already
     * contain a query string.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity2.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    protected void initView(View view) {
        container = findViewById(R.id.container);

        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The dialog shown here stays up until onPageFinished cancels it.
        SysAlertDialog.showLoadingDialog(mContext, "");
        if (getIntent().hasExtra("isToken")) {
            openUrl = getIntent().getStringExtra("url") + "?" + "token=" + UserUtils.getInstance().getUserToken() + "&imei=" + UserUtils.getInstance().getUserImei()
                    + "&cookie=" + AppConfig.getInstance().getCookie();
        } else {
            openUrl = getIntent().getStringExtra("url") + "&" + "token=" + UserUtils.getInstance().getUserToken() + "&imei=" + UserUtils.getInstance().getUserImei()
                    + "&cookie=" + AppConfig.getInstance().getCookie();
        }

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .openParallelDownload()
                .interceptUnkownScheme()
                .createAgentWeb()
                .ready()
                .go(openUrl);
        AgentWebConfig.clearDiskCache(this);
        mAgentWeb.getWebCreator().get().clearCache(true);
        Log.e(">>>url", String.valueOf(getIntent().getStringExtra("url")));
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);//设置js代码可用
        openContextMenu(mAgentWeb.getWebCreator().get());

        // The activity is passed as all five callbacks, so window.android.androidMethod calls from
        // the page reach toPay, wxPay, toBack, toCamera and toVip below.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this, this, this, this, this, this));
        mAgentWeb.getWebCreator().get().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SysAlertDialog.cancelLoadingDialog();
            }

            // Any URL containing "index" sets isIndex and lets the WebView load it. tel: links are
            // handed to another app through ACTION_VIEW and consumed. Every other URL clears
            // isIndex and goes to the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toString().contains("index")) {
                    isIndex = true;
                    return false;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    isIndex = false;
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // This overload matches only the narrower "index/index" and has no tel: branch. Every
            // other URL clears isIndex and is passed to the superclass implementation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("index/index")) {
                    isIndex = true;
                    return false;
                } else {
                    isIndex = false;
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }


        });
    }

    /**
     * Written by the WebViewClient as URLs load and read by onKeyDown.
     */
    boolean isIndex = false;

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * On the index page, Back finishes the activity before AgentWeb sees the key. Otherwise
     * AgentWeb gets the key first, and if it consumes the key nothing else happens. A Back
     * key-down that AgentWeb leaves unhandled finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isIndex && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * AgentWeb receives the result first so a pending file chooser from the page can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(">>>>>>>", "onActivityResult: " + (data != null ? data.getStringExtra("vibStr") : null));
        // Request 101 comes from toCamera. On RESULT_OK, the scanner's vibStr extra is sent to the
        // page's JavaScript function getScanResult.
        if (resultCode == RESULT_OK && requestCode == 101) {
            mAgentWeb.getJsEntraceAccess().quickCallJs("getScanResult", data.getStringExtra("vibStr"));    //直接回调给页面
        }
    }

    /**
     * Called from the JavaScript bridge thread through AndroidInterface. The page's payInfo string
     * is passed to AlipayUtil.pay unchanged.
     */
    @Override
    public void toPay(String payInfo) {
        AlipayUtil util = AlipayUtil.getInstance();
        util.initlize(this);
        util.pay(payInfo);
    }

    @Override
    public void wxPay(String payInfo) {
        // The page's payInfo is wrapped in a SignstrBean before the WeChat payment starts.
        new PayUitl(this, new SignstrBean(payInfo)).WechePay();
    }

    /**
     * Request code 101 is matched in onActivityResult. The "activity" extra marks the caller to
     * the scanner as "vipShop".
     */
    @Override
    public void toCamera() {
        Intent intent = new Intent(mContext, QRCodeCaptureActivity.class);
        intent.putExtra("activity", "vipShop");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity messageEvent) {

    }

    @Override
    public void toBack() {
        finish();
    }

    @Override
    public void toVip() {
        GOTO.execute((Activity) mContext, VipWebActivity.class);
    }
}
