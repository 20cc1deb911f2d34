// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim): IM is a service, so this only lets the app run.
// The application is the one the Android runtime started (ActivityThread.currentApplication).
package com.alibaba.mobileim;

import android.app.Application;

public final class YWChannel {
    private YWChannel() {
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
