package com.lanrolor.base.selectimage;

import android.app.Application;

public class X {
    private static X x;
    private RxUtils rxUtils;
    private Application context;

    /**
     * Only the first call creates the instance, which also initialises RxUtils.
     */
    public static void init(Application context) {
        if (x == null)
            x = new X(context);
    }

    public X(Application context) {
        this.context = context;
        //初始化RxUtils
        rxUtils = RxUtils.init(context);
    }

    /**
     * Throws NullPointerException until init has been called.
     */
    public static RxUtils rx() {
        return x.rxUtils;

    }

}
