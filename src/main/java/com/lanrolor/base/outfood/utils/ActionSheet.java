/*
 * Builds and shows a dialog anchored to the bottom of the screen with three choices: pick a
 * picture, take a picture, or cancel. The choice reaches a caller-supplied callback as one of the
 * three int codes. Each button reports its code first and then dismisses the dialog. Tapping
 * outside cancels the dialog instead, which reaches only the optional cancel listener.
 */
package com.lanrolor.base.outfood.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;

/**
 * 从底部弹出的选择图片/拍照菜单
 */
public class ActionSheet {
    /**
     * Codes passed to OnActionSheetSelected.onClick, one per button.
     */
    public static final int CHOOSE_PICTURE = 100;
    public static final int TAKE_PICTURE = 200;
    public static final int CANCEL = 300;

    /**
     * Returns a dialog that is already showing, so the caller can dismiss it later; if
     * onCancelListener is null, no cancel listener is set.
     */
    public static Dialog showSheet(
            Context context, final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener onCancelListener) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_action_sheet3, null);
        layout.setMinimumWidth(10000);
        TextView picTextView = (TextView) layout.findViewById(R.id.picTextView);
        TextView camTextView = (TextView) layout.findViewById(R.id.camTextView);
        TextView cancelTextView = (TextView) layout.findViewById(R.id.cancelTextView);
        picTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it runs.
                actionSheetSelected.onClick(CHOOSE_PICTURE);
                dialog.dismiss();
            }
        });

        camTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(TAKE_PICTURE);
                dialog.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(CANCEL);
                dialog.dismiss();
            }
        });


        // Gravity.BOTTOM anchors the window to the bottom edge, and onWindowAttributesChanged
        // applies the edited attributes to the dialog.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        // An outside tap cancels the dialog, which fires onCancelListener but sends none of the
        // three button codes.
        dialog.setCanceledOnTouchOutside(true);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.setContentView(layout);
        dialog.show();

        return dialog;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
