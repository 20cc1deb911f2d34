// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public final class YWLog {
    private YWLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
