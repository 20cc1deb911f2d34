/*
 * Builds the account filter popup, filled from an optional earlier filter, with its Complete
 * listener already attached; the interface below receives the filter on Complete.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.widget.PopupWindow;

import com.lanrolor.lbh.bean.report.costanalysis.SupplyFilterBean;

public class InputFilterPopup {

    public static PopupWindow createAccountPopup(Context context, SupplyFilterBean bean, OnSupplyCompleteClickListener listener) {
        InputFilterAccoutPopupWindow window = new InputFilterAccoutPopupWindow(context, bean);
        window.setOnCompleteClickListener(listener);
        return window;
    }

    /**
     * 完成按钮回调
     */
    public interface OnSupplyCompleteClickListener {
        /**
         * Receives a new bean holding the option and both date strings.
         */
        void onComplete(SupplyFilterBean searchBean);
    }

}
