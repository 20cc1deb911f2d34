/*
 * Builds an InputFilterPopupWindow for the given bean and attaches the completion listener before
 * returning it as a PopupWindow. The listener receives an InputFilterBean on completion.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.widget.PopupWindow;

import com.lanrolor.base.bean.InputFilterBean;

public class InputFilterPopup {
    public static PopupWindow showPopup(Context context, InputFilterBean inputFilterBean, OnCompleteClickListener onCompleteClickListener){
        InputFilterPopupWindow popupWindow = new InputFilterPopupWindow(context,inputFilterBean);
        popupWindow.setOnCompleteClickListener(onCompleteClickListener);
        return popupWindow;
    }
    public interface OnCompleteClickListener{
        void onComplete(InputFilterBean inputFilterBean);
    }
}
