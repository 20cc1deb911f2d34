/*
 * Builds the three wheel picker dialogs through one overloaded factory method and declares the
 * positive-click callbacks that report the chosen item. Each overload creates its dialog, stores
 * title, list, preselected item, button texts and listeners while the dialog is still uncreated,
 * and shows it if asked. The first show() then runs onCreate, which applies every stored value.
 */
package com.lanrolor.base.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrolor.base.bean.ListBean;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.bean.smart.BomCookingStyleBean;

import java.util.List;

/**
 * Factory methods for wheel picker dialogs with a custom layout.
 */
public class WheelDialog {
    /**
     * Called with BUTTON_POSITIVE and the category returned by the wheel's getSort() when the
     * positive button is pressed.
     */
    public static interface OnPositiveClickListener {
        public void onClick(DialogInterface dialog, int which, MerchCatLevelOne selectedItem);
    }
    /**
     * Called with BUTTON_POSITIVE and the item returned by the wheel's getCooking().
     */
    public static interface OnCookingPositiveClickListener {
        public void onClick(DialogInterface dialog, int which, BomCookingStyleBean selectedItem);
    }
    /**
     * Called with BUTTON_POSITIVE and the item returned by the wheel's getUnit().
     */
    public static interface OnSinglePositiveClickListener {
        public void onClick(DialogInterface dialog, int which,ListBean selectedItem);
    }

    /**
     * The overload is chosen by the types of list, item and positive listener. With toShow false
     * the dialog is returned unshown, and the stored settings still take effect on its first
     * show().
     */
    public static Dialog showAlertSortDialog(Context mContext, String title, List<MerchCatLevelOne> list, MerchCatLevelOne selectedItem, String positiveText,
                                             OnPositiveClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean toShow) {
        final AlertSortDialog dlg = new AlertSortDialog(mContext);
        dlg.setTitle(title);
        dlg.setList(list);
        dlg.setSelectedItem(selectedItem);
        dlg.setPositiveButton(positiveText, positiveListener);
        dlg.setNegativeButton(negativeText, negativeListener);
        if (toShow) {
            dlg.show();
        }
        return dlg;
    }
    /**
     * Same steps as above, but builds an AlertCookingDialog for BomCookingStyleBean items.
     */
    public static Dialog showAlertSortDialog(Context mContext, String title, List<BomCookingStyleBean> list, BomCookingStyleBean selectedItem, String positiveText,
                                             OnCookingPositiveClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean toShow) {
        final AlertCookingDialog dlg = new AlertCookingDialog(mContext);
        dlg.setTitle(title);
        dlg.setList(list);
        dlg.setSelectedItem(selectedItem);
        dlg.setPositiveButton(positiveText, positiveListener);
        dlg.setNegativeButton(negativeText, negativeListener);
        if (toShow) {
            dlg.show();
        }
        return dlg;
    }
    /**
     * Same steps again, building an AlertSingleDialog over ListBean items.
     */
    public static Dialog showAlertSortDialog(Context mContext, String title, List<ListBean> list, ListBean selectedItem, String positiveText,
                                             OnSinglePositiveClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean toShow) {
        final AlertSingleDialog dlg = new AlertSingleDialog(mContext);
        dlg.setTitle(title);
        dlg.setList(list);
        dlg.setSelectedItem(selectedItem);
        dlg.setPositiveButton(positiveText, positiveListener);
        dlg.setNegativeButton(negativeText, negativeListener);
        if (toShow) {
            dlg.show();
        }
        return dlg;
    }
}
