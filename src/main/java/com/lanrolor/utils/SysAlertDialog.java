/*
 * Helpers that build and show dialogs and toasts. The single loading dialog lives in a static
 * field. showLoadingDialog replaces it and cancelLoadingDialog closes and clears it, so at most
 * one is ever held. The other methods either show an alert, input or list dialog at once, or
 * return an unshown dialog for the caller to show.
 */
package com.lanrolor.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrolor.interfaces.DialogEditTextCallBack;
import com.lanrolor.utils.interfaces.AliPayBtCallback;
import com.lanrolor.utils.interfaces.TonglianBtCallback;

/**
 * 系统对话框工具。只保留一个加载对话框，cancelLoadingDialog 关闭它。
 */
public final class SysAlertDialog {

    /**
     * Shared by showLoadingDialog and cancelLoadingDialog; null while no loading dialog is held.
     */
    private static Dialog m_loadingDialog;

    /**
     * Only static methods are used, so no instance is made.
     */
    private SysAlertDialog() {
    }

    /**
     * Any earlier loading dialog is closed first. The dialog is returned already showing.
     */
    public static Dialog showLoadingDialog(Context context, String msg) {
        // Without this, an earlier dialog would stay on screen with no reference left to close it.
        cancelLoadingDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Taps outside do not close it, but the back key still can, since cancelable is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stored so that a later cancelLoadingDialog can find it.
        m_loadingDialog = dialog;
        return dialog;
    }

    /**
     * Safe to call at any time, also when no dialog is showing or its screen is already gone.
     */
    public static void cancelLoadingDialog() {
        if (m_loadingDialog != null) {
            try {
                if (m_loadingDialog.isShowing()) {
                    m_loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, so the next call does not touch the old dialog
            // again.
            m_loadingDialog = null;
        }
    }

    /**
     * Shown as a toast, so any Context will do. Only Toast.LENGTH_LONG (1) gives the long one.
     */
    public static void showAutoHideDialog(Context context, String title, String msg, int duration) {
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, String title, String msg,
                                       String positiveText, DialogInterface.OnClickListener positiveListener,
                                       String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Shown right away and not returned, so the caller cannot close it from code later.
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.show();
    }

    public static Dialog createAlertDialog(Context context, String title, String msg,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String negativeText, DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Returned unshown; the caller calls show(). cancelListener fires only on a cancel, such
        // as back, which needs cancelable true.
        return dialog;
    }

    /**
     * needPay is the amount to pay and bhbAmount the 百合币 that can be used on it; deposit, freeze
     * and canPay are the 百合币 total, frozen and usable amounts.
     */
    public static Dialog createAlertCheckBoxDialog(Context context, String title, String needPay, String bhbAmount,
                                                   AliPayBtCallback aliListener, TonglianBtCallback tonglianListener,
                                                   String negativeText, DialogInterface.OnClickListener negativeListener,
                                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                                   String deposit, String freeze, String canPay) {
        AlertCheckboxDialog dialog = new AlertCheckboxDialog(context);
        dialog.setTitle(title);
        // The amounts reach setMessage in a different order from this method's parameters:
        // needPay, bhbAmount, then deposit, freeze, canPay.
        dialog.setMessage(needPay, bhbAmount, deposit, freeze, canPay);
        dialog.setALiListener(aliListener);
        dialog.setTonglianListener(tonglianListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * An input dialog prefilled with text; the positive button hands the typed text to callBack.
     */
    public static void showAlertEDialog(Context context, String title, String text,
                                        String positiveText, final DialogEditTextCallBack callBack,
                                        String negativeText, DialogInterface.OnClickListener negativeListener,
                                        boolean cancelable) {
        // Final so the button listener reads the text as it is at the moment of the click.
        final EditText editText = new EditText(context);
        editText.setText(text);
        // Puts the cursor at the end; skipped for null, where the field stays empty.
        if (text != null) {
            editText.setSelection(text.length());
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // A null or empty title sets no title at all.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(editText);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    // The text is passed as typed, not trimmed; the builder's button closes the
                    // dialog after the click.
                    callBack.onClick(dialog, editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setCancelable(cancelable);
        builder.show();
    }

    /**
     * which in the listener is the index of the tapped item.
     */
    public static void showListviewAlertMenu(Context context, String title, String[] items,
                                             DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Tapping an item closes the menu and calls listener.
        builder.setItems(items, listener);
        builder.show();
    }

    public static void showMessageDialog(Context context, String msg) {
        // No title, a single 确定 button, and no listener, so the button only closes it.
        showAlertDialog(context, "", msg, "确定", null, null, null);
    }

    public static void showSignInDialog(Context context, String title, String msg, int type) {
        // The same single 确定 button as showMessageDialog, but with a title.
        showAlertDialog(context, title, msg, "确定", null, null, null);
    }
}
