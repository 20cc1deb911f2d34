package com.lanrolor.base.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 下拉刷新/上拉加载的 RecyclerView
 */

public class XRecyclerView extends BGARefreshLayout {

    private RecyclerView recyclerView;
    private XRecyclerViewAdapter adapter;
    private RefreshViewHolder refreshViewHolder;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshViewHolder = new RefreshViewHolder(context);
        setRefreshViewHolder(refreshViewHolder);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new XRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public RefreshViewHolder getRefreshViewHolder() {
        return refreshViewHolder;
    }

    public static class RefreshViewHolder extends BGANormalRefreshViewHolder {

        public RefreshViewHolder(Context context) {
            super(context, true);
        }

        public void updateLoadingMoreText(String text) {
            setLoadingMoreText(text);
            mFooterStatusTv.setText(text);
        }
    }
}
