/*
 * Generic base for ListView adapters that starts with an empty list and notifies observers after
 * addAllItems, clearAllItems and removeItem. Subclasses still supply getView.
 */
package com.lanrolor.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> list;

    public MyBaseAdapter() {
        this.list = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    public List<T> getList() {
        return list;
    }

    public void addAllItems(List<T> items) {
        // A null argument adds nothing, but observers are still notified.
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearAllItems() {
        list.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
