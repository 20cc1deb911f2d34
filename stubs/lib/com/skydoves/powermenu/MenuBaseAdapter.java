// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter holding the menu items. Subclasses build the row in getView and hand it to
 * super.getView, which returns it unchanged.
 */
public abstract class MenuBaseAdapter<T> extends BaseAdapter {

    final List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return view;
    }
}
