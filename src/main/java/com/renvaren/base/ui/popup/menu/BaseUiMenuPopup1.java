/*
 * Shows a full-width drop-down menu of text rows built from YBaseItemData items and reports the
 * tapped item to a MenuPopupCallBack. The constructor builds one window and row container that
 * every later call reuses. setListData fills the rows and setItemTextColor recolors them, while
 * each row's tag holds its item so clicks and recoloring can read it back. The setters return
 * this, so the showSelect overloads chain colors, data and callback before showing, and each show
 * first dismisses a visible window.
 */
package com.renvaren.base.ui.popup.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvaren.base.entity.YBaseItemData;
import com.renvaren.base.ui.popup.menu.interfaces.MenuPopupCallBack;
import com.renvaren.support.R;

import java.util.List;

/**
 * 浮动菜单（无图标）
 */
public class BaseUiMenuPopup1 implements View.OnClickListener {
    private MenuPopupCallBack popupCallBack = null;

    private Activity activity;

    private View rootView = null;

    private PopupWindow popwindow = null;

    private LinearLayout linearLayoutParent;

    @ColorInt
    private int itemTextColor_normal = 0;

    @ColorInt
    private int itemTextColor_selected = 0;

    /**
     * Throws a RuntimeException when the activity is null or finishing, because inflating and
     * later showing need a live activity.
     */
    public BaseUiMenuPopup1(Activity activity) {
        this.activity = activity;

        if (this.activity == null || this.activity.isFinishing()) {
            throw new RuntimeException(BaseUiMenuPopup1.class.getName() + ": activity is null Or Finish.");
        }

        initPopupWindow();
    }

    public BaseUiMenuPopup1 setPopupCallBack(MenuPopupCallBack popupCallBack) {
        this.popupCallBack = popupCallBack;

        return this;
    }

    /**
     * Works right after construction because the constructor has already created the window, and
     * the listener stays in place across shows since the window is reused.
     */
    public BaseUiMenuPopup1 setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popwindow.setOnDismissListener(onDismissListener);

        return this;
    }

    private void initPopupWindow() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_menu_1_item_parent, null);

        linearLayoutParent = rootView.findViewById(R.id.LinearLayout_parent);

        // The window spans the full width and wraps its height to the rows; it is focusable so it
        // takes key input while shown.
        popwindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(0xa0000000));

        popwindow.setAnimationStyle(R.style.MSDY_Anim_Fade);

        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);

        // Both colors start as the same common text color, so selected rows look like the others
        // until setItemTextColor passes two different values.
        itemTextColor_normal = itemTextColor_selected = activity.getResources().getColor(R.color.BaseUi_colorCommonText);
    }

    /**
 * 设置列表的文本颜色
 * 
 * @param normal
 * @param selected
 */
    public BaseUiMenuPopup1 setItemTextColor(@ColorInt int normal, @ColorInt int selected) {
        this.itemTextColor_normal = normal;
        this.itemTextColor_selected = selected;

        // Only rows already added are recolored; rows added later by setListData read the new
        // fields directly. A row whose tag is not a YBaseItemData gets the normal color.
        if (linearLayoutParent.getChildCount() > 0) {
            try {
                for (int pos = 0; pos < linearLayoutParent.getChildCount(); pos++) {
                    View view = linearLayoutParent.getChildAt(pos);
                    TextView textView_name = view.findViewById(R.id.textView_value);

                    YBaseItemData item = null;
                    if (view.getTag() instanceof YBaseItemData) {
                        item = (YBaseItemData) view.getTag();
                    }

                    textView_name.setTextColor(item != null && item.isBaseSelect() ? itemTextColor_selected : itemTextColor_normal);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return this;
    }

    /**
 * 设置列表数据
 * 
 * @param list
 */
    public BaseUiMenuPopup1 setListData(List<YBaseItemData> list) {
        // Old rows are removed first, so each call replaces the menu rather than appending to it;
        // the list must not be null, and an empty list leaves no rows.
        linearLayoutParent.removeAllViews();

        for (YBaseItemData item : list) {
            View view = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_menu_1_item_child, linearLayoutParent, false);
            view.setTag(item);
            view.setOnClickListener(this);

            TextView textView = view.findViewById(R.id.textView_value);
            textView.setText(item.getBaseName());
            textView.setTextColor(item.isBaseSelect() ? itemTextColor_selected : itemTextColor_normal);

            linearLayoutParent.addView(view);
        }

        return this;
    }

    public void showSelect(View view) {
        dismissPopupWindow();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        // The top edge sits one pixel below the anchor: an anchor at screen y 200 measured 48 high
        // gives y 249, and the horizontal offset passed is 0 because the window spans the width.
        int y = location[1] + view.getMeasuredHeight() + 1;

        popwindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, y);
    }

    public void showSelect(View view, List<YBaseItemData> list, MenuPopupCallBack callBack, @ColorInt int itemTextColor_normal, @ColorInt int itemTextColor_selected) {
        // Colors are set before the list so the new rows are built with them.
        setItemTextColor(itemTextColor_normal, itemTextColor_selected).setListData(list).setPopupCallBack(callBack).showSelect(view);
    }

    public void showSelect(View view, List<YBaseItemData> list, MenuPopupCallBack callBack) {
        setListData(list).setPopupCallBack(callBack).showSelect(view);
    }

    public void showAtLocation(View view, int gravity, int x, int y) {
        dismissPopupWindow();

        popwindow.showAtLocation(view, gravity, x, y);
    }

    public void showAsDropDown(View view, int xoff, int yoff) {
        dismissPopupWindow();

        popwindow.showAsDropDown(view, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();

        // Taps on views not tagged with an item are ignored, and the window closes before the
        // callback runs.
        if (object != null && object instanceof YBaseItemData) {
            dismissPopupWindow();

            CallBack((YBaseItemData) object);
        }
    }

    private void CallBack(final YBaseItemData selectItemData) {
        if (activity == null || activity.isFinishing()) return;

        // Clicks arrive on the UI thread, where runOnUiThread runs the task at once; the callback
        // field is read when the task runs.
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
        // Only hides the window; it stays built for the next show.
        if (popwindow.isShowing()) popwindow.dismiss();
    }
}
