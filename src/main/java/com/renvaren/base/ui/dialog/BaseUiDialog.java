/*
 * Per-activity helper that shows two kinds of dialog from library layouts: a two-button choice
 * dialog and a loading dialog that cannot be cancelled. It keeps one field per kind. Each show
 * method first dismisses the previous dialog of that kind, then returns without showing anything
 * if the activity is null or finishing. dismiss() closes both kinds, and YBaseActivity calls it
 * from onDestroy.
 */
package com.renvaren.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.ColorRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvaren.support.R;

/**
 * 基础对话框：选择对话框和加载对话框，每种同时只显示一个
 */
public class BaseUiDialog {

    private Activity activity;

    private Dialog choiceDialog;
    private Dialog loadingDialog;

    public BaseUiDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 两个按钮的选择对话框
     * 颜色参数为颜色资源 id，0 表示使用布局中的颜色；点击按钮先关闭对话框再回调
     */
    public void showBaseChoiceDialog(boolean cancelable, boolean canceledOnTouchOutside, boolean isTitleHtml, boolean isMessageHtml,
                                     String title, String message, @ColorRes int titleColor, @ColorRes int messageColor,
                                     String leftText, String rightText, @ColorRes int leftColor, @ColorRes int rightColor,
                                     final OnActionListener leftListener, final OnActionListener rightListener) {
        // The old dialog is dismissed before the finishing check, so a call made while the
        // activity finishes still closes it.
        dismissChoiceDialog();

        if (activity == null || activity.isFinishing()) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_dialog_choice, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);

        // Empty or null texts hide their view entirely. For example, a null title leaves only the
        // message and the buttons.
        setText(tvTitle, title, isTitleHtml, titleColor);
        setText(tvMessage, message, isMessageHtml, messageColor);
        setText(tvLeft, leftText, false, leftColor);
        setText(tvRight, rightText, false, rightColor);

        final Dialog dialog = new Dialog(activity, R.style.MSDY_Dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback means a listener that opens another choice dialog
                // does not leave two on screen.
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.OnClickCallBack();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.OnClickCallBack();
                }
            }
        });

        choiceDialog = dialog;
        choiceDialog.show();
    }

    private void setText(TextView textView, String text, boolean isHtml, @ColorRes int color) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        // With isHtml, markup such as "<b>Note</b>" is rendered as styled text. Otherwise the
        // string is shown literally.
        textView.setText(isHtml ? Html.fromHtml(text) : text);
        // The color argument is a resource id resolved through the activity's resources, not an
        // ARGB value. A value of 0 keeps the layout's color.
        if (color != 0) {
            textView.setTextColor(activity.getResources().getColor(color));
        }
    }

    /**
     * 加载对话框
     */
    public void showLoadingDialog(String msg) {
        dismissLoadingDialog();

        if (activity == null || activity.isFinishing()) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_dialog_loading, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(msg);

        loadingDialog = new Dialog(activity, R.style.MSDY_Dialog);
        loadingDialog.setContentView(view);
        // The back key and outside touches cannot close it. Only dismissLoadingDialog or dismiss
        // can.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            loadingDialog = null;
        }
    }

    private void dismissChoiceDialog() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
    }

    /**
     * 关闭全部对话框
     */
    public void dismiss() {
        dismissChoiceDialog();
        dismissLoadingDialog();
    }

    public interface OnActionListener {
        void OnClickCallBack();
    }
}
