/*
 * Holds the view and context a presenter works with. detachView clears both, so work that finishes
 * later must check mView for null.
 */
package com.renvaren.base.ui.presenter;

import android.content.Context;

/**
 * MVP 的 Presenter 基类
 */
public abstract class YBasePresenter<V> {

    protected V mView;
    protected Context mContext;

    public void attachView(V view) {
        this.mView = view;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void detachView() {
        this.mView = null;
        this.mContext = null;
    }
}
