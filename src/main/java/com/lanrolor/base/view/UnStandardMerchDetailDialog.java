/*
 * Shows a detail dialog for an UnStandardMerch item that cannot be closed by touching outside it.
 * onCreate inflates the layout, then findView asks for the soft keyboard to stay visible, and
 * initData runs last.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.lib.R;

public class UnStandardMerchDetailDialog extends Dialog {
    private UnStandardMerch data;
        private Context context;
    private View mContentView;
    /**
     * Keeps the context and the item for the dialog's later setup steps.
     */
    public UnStandardMerchDetailDialog(Context context, UnStandardMerch data) {
        super(context, R.style.dialog);
            this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes from com.lanrolor.base.R, while the style in the constructor comes from
        // com.lanrolor.lib.R.
        mContentView = LayoutInflater.from(getContext()).inflate(com.lanrolor.base.R.layout.dialog_unstandard_merch_detail, null);
        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
        findView();
        initData();
    }

    private void findView() {
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to be shown whenever this window
        // gets focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initData() {


    }



}
