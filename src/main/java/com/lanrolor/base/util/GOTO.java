/*
 * Starts an activity of a given class from an Activity, and can finish the caller. Every overload
 * reaches the four-argument execute, which sets the class on the intent, so extras the caller put
 * on it are kept.
 */
package com.lanrolor.base.util;

import android.app.Activity;
import android.content.Intent;

public class GOTO {

    /**
     * 跳转至该activity
     */
    public static void execute(Activity activity, Class cls, Intent intent) {
        execute(activity, cls, intent, false);
    }

    /**
     * 跳转至该activity
     *
     * @param isKill   是否finish当前activity
     */
    public static void execute(Activity activity, Class cls, Intent intent, boolean isKill) {
        // setClass changes the passed intent in place before it is started.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        if (isKill)
            activity.finish();
    }

    /**
     * 跳转至该activity
     *
     * @param isKill   是否finish当前activity
     */
    public static void execute(Activity activity, Class cls, boolean isKill) {
        execute(activity, cls, new Intent());
        if (isKill)
            activity.finish();
    }

    /**
     * 跳转至该activity
     */
    public static void execute(Activity activity, Class cls) {
        execute(activity, cls, new Intent());
    }
}
