// Stand-in for the FlowLayout library (com.zhy.view.flowlayout): only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/** Supplies the tags of a {@link TagFlowLayout}: one view per data item. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(T[] data) {
        this.data = Arrays.asList(data);
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
