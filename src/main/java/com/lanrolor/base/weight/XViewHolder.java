package com.lanrolor.base.weight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项 ViewHolder
 */

public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected T itemData;
    private RecyclerView.Adapter mAdapter;

    public XViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.mAdapter = adapter;
        initView(itemView);
        itemView.setOnClickListener(this);
    }

    protected abstract void initView(View view);

    protected abstract void onBindData(T itemData);

    public void bindData(T itemData) {
        this.itemData = itemData;
        onBindData(itemData);
    }

    protected void notifyDataetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
