/*
 * Builds a dialog from a layout the caller supplies. The Builder stores that layout and a click
 * listener, and create() makes the dialog with the Dialog style and places the layout in it. It
 * then pins the window to the bottom of the screen at full width, with no decor padding and a
 * white background. Finally it wires the layout's positiveButton view, so a tap reports
 * BUTTON_POSITIVE to the listener and then closes the dialog.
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

/**
 * Dialog anchored to the bottom of the screen at full width with a white background. Its content
 * is the view passed to setPositiveButton; its positiveButton calls the listener and dismisses.
 */
public class AfterCauseDialog extends Dialog {

    public AfterCauseDialog(Context context) {
        super(context);
    }

    public AfterCauseDialog(Context context, int theme) {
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
         * Must be called before create(), because create() uses layout directly when it attaches
         * the view and when it looks up the button.
         */
        public Builder setPositiveButton(View layout,
                                         DialogInterface.OnClickListener listener) {
            this.layout = layout;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The returned dialog is not shown; the caller decides when to call show().
         */
        public AfterCauseDialog create() {

            final AfterCauseDialog dialog = new AfterCauseDialog(context,
                    R.style.Dialog);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor padding lets the content reach both screen edges once the width
            // is set to MATCH_PARENT below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            dialog.setContentView(layout);

            // The layout must contain a view with id positiveButton; otherwise findViewById
            // returns null and this line throws.
            layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed, and the dialog still closes.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
