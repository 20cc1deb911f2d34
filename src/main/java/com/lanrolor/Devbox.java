package com.lanrolor;

import android.app.Application;

/**
 * Holds the running application; the Application registers itself in its onCreate.
 */
public class Devbox {

    private static Application sAppDelegate;

    public static void setAppDelegate(Application application) {
        sAppDelegate = application;
    }

    public static Application getAppDelegate() {
        return sAppDelegate;
    }
}
