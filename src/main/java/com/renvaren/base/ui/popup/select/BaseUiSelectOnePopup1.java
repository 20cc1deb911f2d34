/*
 * Bottom-anchored single-choice popup. One row is inflated per YBaseItemData, each row holds its
 * item as its view tag, and a cancel button sits below the rows. The PopupWindow is built once in
 * the constructor and reused. showSelect rebuilds the rows, stores the callback, and shows the
 * popup at the bottom of the activity's decor view. A click on a row or on cancel closes the
 * popup, then reports the item, or null for cancel, through runOnUiThread. Nothing is reported if
 * the activity is finishing by then.
 */
package com.renvaren.base.ui.popup.select;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvaren.base.entity.YBaseItemData;
import com.renvaren.base.ui.popup.select.interfaces.SelectOnePopupCallBack;
import com.renvaren.support.R;

import java.util.List;

/**
 * 底部单选弹框
 */
public class BaseUiSelectOnePopup1 implements View.OnClickListener {
    private SelectOnePopupCallBack popupCallBack = null;

    private Activity activity;

    private View rootView = null;

    private PopupWindow popwindow = null;

    private LinearLayout linearLayoutParent;

    private View viewRootLine;

    private TextView textViewCancel;

    public BaseUiSelectOnePopup1(Activity activity) {
        this.activity = activity;

        // Fails at once, because every later step inflates and shows against this activity.
        if (this.activity == null || this.activity.isFinishing()) {
            throw new RuntimeException(BaseUiSelectOnePopup1.class.getName() + ": activity is null Or Finish.");
        }

        initPopupWindow();
    }

    private void initPopupWindow() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_select_1_item_parent, null);

        linearLayoutParent = rootView.findViewById(R.id.LinearLayout_parent);
        viewRootLine = rootView.findViewById(R.id.view_rootLine);
        textViewCancel = rootView.findViewById(R.id.textView_cancel);
        textViewCancel.setOnClickListener(this);

        popwindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popwindow.setAnimationStyle(R.style.MSDY_Anim_Bottom);

        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        // Being focusable lets the popup, not the activity underneath, receive key events while it
        // is showing.
        popwindow.setFocusable(true);
    }

    /**
     * 设置列表与取消按钮之间分隔的高度（px）
     */
    public BaseUiSelectOnePopup1 setViewRootLineHeight(int height) {
        // The height is in pixels. It relies on the divider already having LayoutParams, which it
        // gets from the inflated parent layout.
        ViewGroup.LayoutParams layoutParams = viewRootLine.getLayoutParams();
        layoutParams.height = height;
        viewRootLine.setLayoutParams(layoutParams);

        return this;
    }

    /**
     * 设置列表数据
     */
    public BaseUiSelectOnePopup1 setListData(List<YBaseItemData> list) {
        // Old rows are removed first, so repeated calls replace the rows rather than append. An
        // empty list leaves only the cancel button, and a null list throws at the loop.
        linearLayoutParent.removeAllViews();

        for (YBaseItemData item : list) {
            // Inflating against the parent without attaching it keeps the row layout's own size
            // and margin attributes.
            View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_select_1_item_child, linearLayoutParent, false);
            view.setTag(item);
            view.setOnClickListener(this);

            TextView textView = view.findViewById(R.id.textView_value);
            textView.setText(item.getBaseName());

            linearLayoutParent.addView(view);
        }

        return this;
    }

    public void showSelect(List<YBaseItemData> list, SelectOnePopupCallBack callBack) {
        setListData(list);
        popupCallBack = callBack;

        // An open popup is closed first, because showAtLocation does nothing while the same window
        // is already showing.
        dismissPopupWindow();

        popwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == textViewCancel) {
            //取消
            dismissPopupWindow();

            CallBack(null);
            return;
        }

        Object object = v.getTag();

        // Clicks on views without a YBaseItemData tag are ignored and leave the popup open.
        if (object instanceof YBaseItemData) {
            dismissPopupWindow();

            CallBack((YBaseItemData) object);
        }
    }

    private void CallBack(final YBaseItemData selectItemData) {
        // The popup is already closed by this point, so a finishing activity only loses the
        // callback.
        if (activity == null || activity.isFinishing()) return;

        // Clicks arrive on the UI thread, where runOnUiThread runs the callback immediately. The
        // callback is read at run time, so the latest one passed to showSelect is used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popupCallBack != null) {
                    popupCallBack.CallBack(selectItemData);
                }
            }
        });
    }

    /**
     * 关闭弹框
     */
    public void dismissPopupWindow() {
        if (popwindow.isShowing()) popwindow.dismiss();
    }
}
