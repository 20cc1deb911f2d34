/*
 * Logs a throwable's full stack trace at error level under one fixed tag.
 */
package com.renvaren.base.utils.log;

import android.util.Log;

public class YLogUtils {

    private static final String TAG = "MSDY";

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
