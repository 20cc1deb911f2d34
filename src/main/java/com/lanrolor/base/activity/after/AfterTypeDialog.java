/*
 * Builds a dialog anchored to the bottom of the screen that shows a caller-supplied view at full
 * width. The Builder keeps the view and a listener from setPositiveButton. create() then makes the
 * dialog with R.style.Dialog, adds the view, and sets the window to bottom gravity, zero padding,
 * full width and a white background.
 */
package com.lanrolor.base.activity.after;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrolor.base.R;

public class AfterTypeDialog extends Dialog {

    public AfterTypeDialog(Context context) {
        super(context);
    }

    public AfterTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        View layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * create() places this layout in the dialog, so this method has to be called before
         * create().
         */
        public Builder setPositiveButton(View layout,
                                         DialogInterface.OnClickListener listener) {
            this.layout = layout;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public AfterTypeDialog create() {

            AfterTypeDialog dialog = new AfterTypeDialog(context,
                    R.style.Dialog);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The window is changed after the content is added: bottom gravity together with
            // MATCH_PARENT width makes the dialog a full-width bottom sheet with no inset.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
