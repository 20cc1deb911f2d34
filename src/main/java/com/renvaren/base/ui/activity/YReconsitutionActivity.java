/*
 * Template activity that runs its setup from the onMyCreate hook it overrides. It forwards
 * loading-dialog and toast shortcuts to the inherited BaseUiDialog.
 */
package com.renvaren.base.ui.activity;

import android.widget.Toast;

/**
 * 模板基类：权限通过后依次 setContentView(getLayout())、initView、initListener、initData
 */
public abstract class YReconsitutionActivity extends YBasePermissionActivity {

    @Override
    protected void onMyCreate() {
        // The content view must be set before initView so its findViewById calls succeed.
        // initListener and initData may then use the views that initView stored, as subclasses
        // here do with the toolbar.
        setContentView(getLayout());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onMyResume() {

    }

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void showLoadingDialog(String msg) {
        baseUiDialog.showLoadingDialog(msg);
    }

    public void dismissLoadingDialog() {
        baseUiDialog.dismissLoadingDialog();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
