/*
 * Builds a full-width payment chooser dialog anchored to the bottom of the screen, with a title, a
 * close button and two pay buttons. Callers fill a Builder with a title, two click listeners and
 * either a message or a custom content view, then call create. create inflates dialog_pay_layout,
 * sizes the window and wires the buttons from whatever was set. Each pay button dismisses the
 * dialog before calling its own listener, and the close button only dismisses.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;

/**
 * vip pay dialog
 */
public class VipPayDialog extends Dialog {

    /**
     * Uses the default theme. Builder.create uses the themed constructor below instead.
     */
    public VipPayDialog(Context context) {
        super(context);
    }

    public VipPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The setters only store values. Nothing is inflated or wired until create, so every setter
     * must be called before it.
     */
    public static class Builder {
        private Context context;
        String title;
        private String message;
        private View contentView;
        private OnClickListener contentClickListener1;
        private OnClickListener contentClickListener2;
        /**
         * Assigned inside create rather than by a setter, and points at the view of the dialog
         * built last.
         */
        TextView dialog_pay_txt;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the title and the listeners of the two pay buttons
         */
        public Builder setPositiveButton(String title, OnClickListener listener1, OnClickListener listener2) {
            // Both listeners receive DialogInterface.BUTTON_POSITIVE. The payment choice is told
            // apart by which listener fires, not by that code.
            this.title = title;
            this.contentClickListener1 = listener1;
            this.contentClickListener2 = listener2;
            return this;
        }


        /**
         * Create the custom VipPayDialog
         */
        public VipPayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the vipPayDialog with the custom Theme
            final VipPayDialog dialog = new VipPayDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_pay_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Zero decor padding and a MATCH_PARENT width let the white sheet span the full screen
            // width. BOTTOM gravity pins it to the bottom edge.
            Window window = dialog.getWindow();
            //设置窗口外边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置窗口宽度充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //全屏
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            dialog_pay_txt=layout.findViewById(R.id.dialog_pay_txt);
            // title stays null if setPositiveButton was never called.
            dialog_pay_txt.setText(title);
            // set the WeChat pay button
            if (contentClickListener1 != null) {
                // A pay button gets a click handler only when its listener is non-null. Otherwise
                // no handler is attached.
                layout.findViewById(R.id.vip_pay_wx).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so the listener sees
                        // it already closed.
                        dialog.dismiss();
                        contentClickListener1.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // The close button always gets a handler, and it only dismisses without calling back.
            layout.findViewById(R.id.vip_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // set the Alipay button
            if (contentClickListener2 != null) {
                layout.findViewById(R.id.vip_pay_ali).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        contentClickListener2.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            // Returned without being shown, so the caller still has to call show().
            return dialog;
        }
    }
}
