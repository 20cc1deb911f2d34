package com.lanrolor;

import android.app.Application;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * Holds the running application; the Application registers itself in its onCreate.
 */
public class Devbox {

    private static Application sAppDelegate;

    /** The server setting: the system property lbh.server (e.g. http://127.0.0.1:8080) sends every request there, path kept. */
    public static final Interceptor SERVER = chain -> {
        String server = System.getProperty("lbh.server");
        if (server == null || server.isEmpty()) {
            return chain.proceed(chain.request());
        }
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    public static void setAppDelegate(Application application) {
        sAppDelegate = application;
    }

    public static Application getAppDelegate() {
        return sAppDelegate;
    }
}
