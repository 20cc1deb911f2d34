/*
 * An activity base that adds a presenter from createPresenter once permissions pass. onMyCreate
 * attaches the presenter to this view and context before calling up the chain, and onMyfinish
 * detaches it. The view callbacks are empty defaults for subclasses to override.
 */
package com.renvaren.base.ui.activity;

import android.os.Bundle;

import com.renvaren.base.ui.mvpview.YIBaseView;
import com.renvaren.base.ui.presenter.YBasePresenter;

import java.util.HashMap;

public abstract class YMVPReconsitutionActivity<T extends YBasePresenter> extends YReconsitutionActivity implements YIBaseView {
    protected YMVPReconsitutionActivity mContext;
    protected T mPresenter;

    @Override
    protected void onMyCreate() {
        mContext = this;
        // presenter实例化操作
        mPresenter = createPresenter();
        // createPresenter may return null; attach and detach are then skipped.
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.setContext(this);
        }

        // Runs only after the presenter is attached, so the parent's create step already sees it.
        super.onMyCreate();
    }

    @Override
    protected HashMap<String, String[]> getPermissionHashMap() {
        return super.getPermissionHashMap();
    }

    @Override
    protected boolean onStartMyCreate(Bundle savedInstanceState) {
        return super.onStartMyCreate(savedInstanceState);
    }

    @Override
    protected void onMyfinish() {
        super.onMyfinish();
        // Detach happens only on the finish path through onMyfinish.
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
    }

    protected abstract T createPresenter();

    /**
     * The three view callbacks do nothing unless a subclass overrides them.
     */
    @Override
    public void showLoading(long soFarBytes, long totalBytes) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
