/*
 * Application startup. After the base setup it registers with Devbox and initializes LBHUtils and
 * X. It then builds one OkHttp client with a cookie jar, the Devbox.SERVER interceptor and
 * 10-second connect and read timeouts, and gives that client to both OkHttpUtils and Glide.
 * Finally it creates and registers the WeChat API object in mWxApi and starts JPush.
 */
package com.lanrolor.lbh.app;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lanrolor.Devbox;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.LBHUtils;
import com.lanrolor.base.weixin.WeiXinUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * The application: sets up AppConfig, the image picker, the shared OkHttp client, WeChat and JPush.
 */
public class LBHApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Devbox.setAppDelegate(this);
        LBHUtils.initialize(this);
        X.init(this);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl())
                .addInterceptor(Devbox.SERVER)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // Glide's GlideUrl loads go through this client, so image requests get the same
        // interceptor and cookies as API calls.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

        mWxApi = WXAPIFactory.createWXAPI(this, WeiXinUtil.LBH_WXAPP_ID, true);
        mWxApi.registerApp(WeiXinUtil.LBH_WXAPP_ID);

        JPushInterface.init(this);
    }
}
