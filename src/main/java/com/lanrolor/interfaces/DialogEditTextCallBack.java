/*
 * Confirm-button callback for an input dialog; it receives the dialog and the entered text.
 */
package com.lanrolor.interfaces;

import android.content.DialogInterface;

/**
 * 输入框对话框确定按钮回调，text 为输入框内容
 */
public interface DialogEditTextCallBack {
    void onClick(DialogInterface dialog, String text);
}
