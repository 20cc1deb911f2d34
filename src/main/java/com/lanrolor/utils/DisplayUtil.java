/*
 * Converts between dp and pixels with the screen density and reads the screen size.
 */
package com.lanrolor.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Not rounded, so the result can have a fraction.
        return pxValue / scale;
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen height in dp.
     */
    public static int getHeightInDp(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast cuts any fraction of a dp.
        return (int) (context.getResources().getDisplayMetrics().heightPixels / scale);
    }
}
