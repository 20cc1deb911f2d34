package com.lanrolor.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrolor.base.R;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

public class CallUtil {
    /**
     * Shows a one-button dialog with the number. Tapping the button opens the dialer with the
     * number filled in.
     */
    public static void callPhone(final Context mContext, final String phone){
        final NormalAlertDialog dialog = new NormalAlertDialog.Builder(mContext)
                .setHeight(0.23f)  //屏幕高度*0.23
                .setWidth(0.65f)  //屏幕宽度*0.65
                .setTitleVisible(true)
                .setTitleText("供应商电话")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentText(phone)
                .setSingleMode(true)
                .setSingleButtonText("拨打电话")
                .setCanceledOnTouchOutside(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        // ACTION_DIAL only fills in the dialer and places no call, so no call
                        // permission is needed.
                        // mContext must be able to start activities. No FLAG_ACTIVITY_NEW_TASK is
                        // added here.
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone)));
                    }
                }).build();
        dialog.show();
    }
}
