/*
 * Holds one app-wide RxUtils, created on the first init(Application) call; rx() returns it, so
 * init must run before any picker opens.
 */
package com.lanrolor.base.selectimage;

import android.app.Application;

public class X {
    private static X instance;
    private RxUtils rxUtils;
    private Application context;

    public static void init(Application context) {
        if (instance == null)
            instance = new X(context);
    }

    public X(Application context) {
        this.context = context;
        //初始化RxUtils
        rxUtils = RxUtils.init(context);
    }

    public static RxUtils rx() {
        return instance.rxUtils;

    }

}
