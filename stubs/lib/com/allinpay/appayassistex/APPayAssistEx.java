// Stand-in for the Allinpay payment assistant (com.allinpay.appayassistex): payment is a service, so this only lets the app run.
// startPay opens APPayActivity for request code 1356; it answers at once that nothing was paid.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public final class APPayAssistEx {
    static final int REQUEST_CODE = 1356;

    private APPayAssistEx() {
    }

    public static void startPay(Activity activity, String payData, String mode) {
        activity.startActivityForResult(new Intent(activity, APPayActivity.class), REQUEST_CODE);
    }
}
