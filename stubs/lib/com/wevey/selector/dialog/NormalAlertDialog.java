// Stand-in for the wevey selector dialog library (com.wevey.selector.dialog): only the members this app calls.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain alert dialog built in code: optional title, a content text and either one button or a
 * left and a right button. Buttons call the listeners; the dialog is not dismissed by itself.
 */
public class NormalAlertDialog {

    private final Dialog dialog;
    private final Builder builder;

    private NormalAlertDialog(Builder b) {
        builder = b;
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(pad, pad, pad, 0);
        title.setText(b.titleText);
        title.setTextColor(color(context, b.titleTextColor, Color.BLACK));
        title.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize > 0 ? b.contentTextSize : 15);
        content.setPadding(pad, pad, pad, pad);
        content.setText(b.contentText);
        content.setTextColor(color(context, b.contentTextColor, Color.DKGRAY));
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        root.addView(line(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (b.singleMode) {
            TextView single = button(context, b.singleButtonText, b.singleButtonTextColor);
            single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.singleListener != null) {
                        builder.singleListener.clickSingleButton(NormalAlertDialog.this, v);
                    }
                }
            });
            buttons.addView(single, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        } else {
            TextView left = button(context, b.leftButtonText, b.leftButtonTextColor);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.leftRightListener != null) {
                        builder.leftRightListener.clickLeftButton(NormalAlertDialog.this, v);
                    }
                }
            });
            TextView right = button(context, b.rightButtonText, b.rightButtonTextColor);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.leftRightListener != null) {
                        builder.leftRightListener.clickRightButton(NormalAlertDialog.this, v);
                    }
                }
            });
            buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            buttons.addView(line(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 46)));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Width and height are fractions of the screen size; 0 keeps wrap_content.
            DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
            int w = builder.width > 0 ? (int) (dm.widthPixels * builder.width) : ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = builder.height > 0 ? (int) (dm.heightPixels * builder.height) : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(w, h);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static TextView button(Context context, String text, int colorRes) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        tv.setTextColor(color(context, colorRes, Color.BLACK));
        tv.setClickable(true);
        return tv;
    }

    private static View line(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.LTGRAY);
        return v;
    }

    /** Colours are given as colour resource ids; 0 means "not set". */
    private static int color(Context context, int colorRes, int fallback) {
        return colorRes != 0 ? ContextCompat.getColor(context, colorRes) : fallback;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final Context context;
        private float height;
        private float width;
        private boolean titleVisible;
        private String titleText;
        private int titleTextColor;
        private String contentText;
        private int contentTextColor;
        private int contentTextSize;
        private boolean singleMode;
        private String singleButtonText = "OK";
        private int singleButtonTextColor;
        private String leftButtonText = "Cancel";
        private int leftButtonTextColor;
        private String rightButtonText = "OK";
        private int rightButtonTextColor;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnSingleClickListener<NormalAlertDialog> singleListener;
        private DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> leftRightListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Fraction of the screen height. */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        /** Fraction of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            this.contentTextColor = colorRes;
            return this;
        }

        /** Size in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setSingleButtonText(String text) {
            this.singleButtonText = text;
            return this;
        }

        public Builder setSingleButtonTextColor(int colorRes) {
            this.singleButtonTextColor = colorRes;
            return this;
        }

        public Builder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public Builder setLeftButtonTextColor(int colorRes) {
            this.leftButtonTextColor = colorRes;
            return this;
        }

        public Builder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            this.rightButtonTextColor = colorRes;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setSingleListener(DialogInterface.OnSingleClickListener<NormalAlertDialog> listener) {
            this.singleListener = listener;
            return this;
        }

        public Builder setOnclickListener(DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> listener) {
            this.leftRightListener = listener;
            return this;
        }

        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
