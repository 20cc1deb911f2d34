package com.lanrolor.base.listener;

/**
 * Callers toggle a custom loading dialog only through show and cancel.
 */
public interface LoadingDialogListener {

    /** 自定义的 LoadingDialog 展示 */
    void show();

    /** 自定义的 LoadingDialog 取消 */
    void cancel();
}
