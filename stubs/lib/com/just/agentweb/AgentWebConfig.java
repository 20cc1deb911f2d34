// Stand-in for the AgentWeb library (com.just.agentweb): only the members this app calls.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

/** WebView-wide settings. */
public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Deletes the WebView disk caches of the app (the cache dirs Chromium WebView writes). */
    public static void clearDiskCache(Context context) {
        File cacheDir = context.getCacheDir();
        delete(new File(cacheDir, "org.chromium.android_webview"));
        delete(new File(cacheDir, "WebView"));
        String dataDir = context.getApplicationInfo().dataDir;
        if (dataDir != null) {
            delete(new File(dataDir, "app_webview/Cache"));
            delete(new File(dataDir, "app_webview/Default/HTTP Cache"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
