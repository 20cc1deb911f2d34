// Stand-in for the wevey selector dialog library (com.wevey.selector.dialog): only the members this app calls.
package com.wevey.selector.dialog;

import android.view.View;

/** Button callbacks of {@link NormalAlertDialog}; the dialog passes itself and the clicked button. */
public interface DialogInterface {

    interface OnSingleClickListener<T> {
        void clickSingleButton(T dialog, View view);
    }

    interface OnLeftAndRightClickListener<T> {
        void clickLeftButton(T dialog, View view);

        void clickRightButton(T dialog, View view);
    }
}
