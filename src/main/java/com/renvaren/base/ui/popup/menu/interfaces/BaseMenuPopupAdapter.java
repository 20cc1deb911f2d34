/*
 * Abstract list adapter base that holds YBaseItemData items and a normal and a selected text color
 * for subclasses to draw rows with; subclasses supply the row views. Changing the list or the
 * colors calls notifyDataSetChanged so an attached list redraws. Colors default to black and red
 * unless a constructor passes others.
 */
package com.renvaren.base.ui.popup.menu.interfaces;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.widget.BaseAdapter;

import com.renvaren.base.entity.YBaseItemData;

import java.util.List;

public abstract class BaseMenuPopupAdapter extends BaseAdapter {

    @ColorInt
    protected int itemTextColor_normal = Color.BLACK;

    @ColorInt
    protected int itemTextColor_selected = Color.RED;

    protected Activity activity;

    protected List<YBaseItemData> list;

    public BaseMenuPopupAdapter(Activity activity) {
        this.activity = activity;
    }

    public BaseMenuPopupAdapter(Activity activity, int itemTextColor_normal, int itemTextColor_selected) {
        this.activity = activity;
        this.itemTextColor_normal = itemTextColor_normal;
        this.itemTextColor_selected = itemTextColor_selected;
    }

    public BaseMenuPopupAdapter(Activity activity, List<YBaseItemData> list) {
        this.activity = activity;
        this.list = list;
    }

    public BaseMenuPopupAdapter(Activity activity, List<YBaseItemData> list, int itemTextColor_normal, int itemTextColor_selected) {
        this.activity = activity;
        this.list = list;
        this.itemTextColor_normal = itemTextColor_normal;
        this.itemTextColor_selected = itemTextColor_selected;
    }

    /**
     * 获取列表数据
     */
    public List<YBaseItemData> getList() {
        return list;
    }

    /**
     * 赋值
     */
    public void setList(List<YBaseItemData> list) {
        // A null list is accepted and shows no rows.
        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * 设置列表的文本颜色
     *
     * @param normal
     * @param selected
     */
    public void setItemTextColor(@ColorInt int normal, @ColorInt int selected) {
        this.itemTextColor_normal = normal;
        this.itemTextColor_selected = selected;

        notifyDataSetChanged();
    }

    /**
     * 获取文本颜色
     * normal：0  -----|----  selected：1
     */
    public int[] getItemTextColor() {
        return new int[]{itemTextColor_normal, itemTextColor_selected};
    }

    /**
     * Drops the activity and list; afterwards getCount returns 0.
     */
    public void onDestroy() {
        activity = null;
        list = null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers ask only for positions below getCount, so a null list is never read here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }
}
