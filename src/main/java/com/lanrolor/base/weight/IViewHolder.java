/*
 * Base for one list item type: a subclass supplies a layout resource and wraps an inflated view in
 * an XViewHolder. create(ViewGroup, Adapter) does the inflation, then hands the view to the
 * subclass's create(View, Adapter). It also stores the adapter and context so the subclass can use
 * them.
 */
package com.lanrolor.base.weight;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项类型, 负责创建 ViewHolder
 */

public abstract class IViewHolder {
    protected RecyclerView.Adapter adapter;
    public Context mContext;

    /**
     * 获取布局
     */
    @LayoutRes
    public abstract int getLayout();

    /** 创建一个ViewHolder,并与传入的view关联起来
     */
    protected abstract XViewHolder create(View v, RecyclerView.Adapter adapter);
    /**
     * 创建一个ViewHolder
     */
    public XViewHolder create(ViewGroup parent, RecyclerView.Adapter adapter) {
        // The adapter and context are overwritten on each call, so they hold the values from the
        // latest call.
        this.adapter=adapter;
        mContext=parent.getContext();
        // Passing false for attachToRoot gives the view the parent's layout params but leaves
        // adding it to the RecyclerView.
        View view =  LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        return create(view,adapter);
    }
    /**
     * Defaults to 1; this class only stores it and returns it.
     */
    private int span=1;

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}
