package com.lanrolor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * duration is either Toast.LENGTH_SHORT / LENGTH_LONG or a time in milliseconds; times above
     * two seconds give the long toast.
     */
    public static void showToast(Context context, String msg, int duration) {
        int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, msg, length).show();
    }
}
