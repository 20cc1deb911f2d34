package com.lanrolor.base.util;

import android.content.Context;

import com.lanrolor.utils.ScreenUtils;

public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
