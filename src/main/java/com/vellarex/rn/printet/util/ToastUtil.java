/*
 * Shows a short-duration toast. Call it from the main thread.
 */
package com.vellarex.rn.printet.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
