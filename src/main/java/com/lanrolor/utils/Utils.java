package com.lanrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class Utils {

    /**
     * 0 when there is no connected network, otherwise the ConnectivityManager type plus one
     * (1 mobile, 2 wifi ...).
     */
    public static int checkNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() + 1;
    }

    public static boolean hasKitkatBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Length as weibo counts it: a Chinese (non-ASCII) character is 1, an ASCII character 1/2,
     * rounded up. "ab中" gives 2.
     */
    public static long calculateWeiboLength(CharSequence text) {
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            int code = text.charAt(i);
            if (code > 0 && code < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(Math.ceil(len));
    }
}
