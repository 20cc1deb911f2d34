package com.lanrolor.base.app;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Base application: keeps the instance and the app-wide state shared between screens.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 微信支付发起页："order"、"vip"、"wait"、"baitiao" */
    public static String PAY_PAGE = "";
    /** 主页当前标签 */
    public static int lastIndex = 0;
    public static boolean isWeiXinPay = false;
    public static String id;
    public static String orderIds;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Finishes every open activity; the process is ended too unless isBackground is set.
     */
    public void exitApp(Context context, boolean isBackground) {
        MyActivityManager.finishAllActivity();
        if (!isBackground) {
            System.exit(0);
        }
    }
}
