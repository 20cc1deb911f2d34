/*
 * Shows the after-sale request screen: it only supplies its layout, initView adds no behaviour and
 * getSimpleName returns null.
 */
package com.lanrolor.base.activity;

import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;

public class AfterSaleActivity extends BaseActivity {

//申请售后
    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public String getSimpleName() {
        return null;
    }

}
