/*
 * Builds a new popup menu on each showMenu call from a list of MenuPopupEntity rows, each with a
 * title, an optional left icon and a divider under every row but the last, and reports the tapped
 * row's entity to a MenuPopupCallBack. showMenu stores the activity, list and callback in fields
 * that initPopupWindow then reads, so they must be set before the build. The color, background and
 * padding fields are read only during a build, so their setters take effect on the next showMenu.
 * A dismissed window is dropped, not reused.
 */
package com.renvaren.base.ui.popup.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvaren.support.R;

import java.util.List;

/**
 * 浮动菜单
 */

public class MenuPopup {

    /**
     * Text and divider colors are color values, not resource ids, applied to every row.
     */
    private int text_color = Color.WHITE;
    private int line_color = Color.WHITE;
    /**
     * A background resource id; values of 0 or below leave the layout's own background.
     */
    private int bg_resid = R.color.BaseUi_color_main;
    /**
     * Pixel padding applied equally to all four sides of the row container.
     */
    private int padding = 0;

    private PopupWindow popwindow = null;
    private Activity activity;

    private int screenWidth;
    private int screenHeight;
    private float mDensity;

    private LinearLayout view;
    private List<MenuPopupEntity> list;
    private MenuPopupCallBack menuPopupCallBack;


    public MenuPopup() {
    }

    public MenuPopup(int text_color, int line_color, int bg_resid, int padding) {
        this.text_color = text_color;
        this.line_color = line_color;
        this.bg_resid = bg_resid;
        this.padding = padding;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public void setLine_color(int line_color) {
        this.line_color = line_color;
    }

    public void setBg_resid(int bg_resid) {
        this.bg_resid = bg_resid;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Closes the menu, then hands back the row's tag; a callback must have been passed to
     * showMenu.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopupWindow();
            menuPopupCallBack.CallBack((MenuPopupEntity) v.getTag());
        }
    };

    /**
     * Requires activity and list to be set by showMenu; the whole view tree is rebuilt on each
     * call.
     */
    private void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mDensity = dm.density;

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_menu_parent, null);
        if (bg_resid > 0) {
            view.setBackgroundResource(bg_resid);
        }
        view.setPadding(padding, padding, padding, padding);


        for (int i = 0; i < list.size(); i++) {
            MenuPopupEntity menuPopupEntity = list.get(i);

            View menu_child = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_menu_child, view, false);

            // A divider goes into every row but the last, so with three items rows 0 and 1 get
            // one. It is added only when the row's root view is a LinearLayout.
            if (i != list.size() - 1) {
                if (menu_child instanceof LinearLayout) {
                    LinearLayout menu_child_linear = (LinearLayout) menu_child;
                    View line = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_view_line_horizontal_white, menu_child_linear, false);
                    line.setBackgroundColor(line_color);
                    menu_child_linear.addView(line);
                }
            }


            TextView textView = menu_child.findViewById(R.id.tv_child);
            textView.setText(menuPopupEntity.getTitle());
            textView.setTextColor(text_color);

            // A positive value is used as a drawable resource id; otherwise any compound drawables
            // from the row layout are cleared.
            if (menuPopupEntity.getLeft_drawable() > 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(menuPopupEntity.getLeft_drawable(), 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The tag carries the entity that the click listener returns.
            menu_child.setTag(menuPopupEntity);
            menu_child.setOnClickListener(onClickListener);

            view.addView(menu_child);
        }

        // Both dimensions wrap the rows, so the menu is as wide as its widest row.
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
    }

    public void showMenu(Activity activity, List<MenuPopupEntity> list, View anchor, MenuPopupCallBack menuPopupCallBack) {
        dismissPopupWindow();//先关闭已显示的弹框

        // A null or empty list shows nothing, and the earlier activity, list and callback stay in
        // the fields.
        if (list == null || list.size() == 0) return;

        this.activity = activity;
        this.list = list;
        this.menuPopupCallBack = menuPopupCallBack;

        initPopupWindow();


        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = location[0];
        // The top sits one pixel below the anchor: an anchor at screen y 100 measured 40 high
        // gives y 141.
        int y = location[1] + anchor.getMeasuredHeight() + 1;
        x = screenWidth;

        popwindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * 关闭弹框
     */
    private void dismissPopupWindow() {
        if (popwindow != null) {
            popwindow.dismiss();
            // A null field means nothing is shown, so the next showMenu skips dismissing and
            // builds a new window.
            popwindow = null;
        }
    }

    /**
     * Receives the entity of the tapped row, with the id and data the caller set.
     */
    public interface MenuPopupCallBack {
        void CallBack(MenuPopupEntity entity);
    }

    public static class MenuPopupEntity {
        private int id;
        private String title;
        /**
         * Zero means no left icon; constructors without this argument keep it.
         */
        private int left_drawable = 0;
        private Object data;

        public MenuPopupEntity() {
        }

        public MenuPopupEntity(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public MenuPopupEntity(int id, String title, int left_drawable, Object data) {
            this.id = id;
            this.title = title;
            this.left_drawable = left_drawable;
            this.data = data;
        }

        public MenuPopupEntity(int id, String title, Object data) {
            this.id = id;
            this.title = title;
            this.data = data;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLeft_drawable() {
            return left_drawable;
        }

        public void setLeft_drawable(int left_drawable) {
            this.left_drawable = left_drawable;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
