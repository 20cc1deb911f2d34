package com.renvaren.base.ui.mvpview;

/**
 * MVP 的 View 基础接口
 */
public interface YIBaseView {

    void showLoading(long soFarBytes, long totalBytes);

    void onFinished();

    void onError(Throwable e);
}
