/*
 * Shows the child categories of a MerchCatListExV6Bean as a selectable list. The selected index
 * lives in the bean itself through getPosition and setPosition, so it is shared with any other
 * code holding the same bean. Tapping an unselected row stores its index, rebinds all rows so the
 * highlight moves, and then reports the index to the listener. Tapping the row that is already
 * selected does nothing.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.MerchCatListExV6Bean;
import com.lanrolor.base.util.TextUtil;

public class KindAllMerchLeftAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private MerchCatListExV6Bean childrenBeans;


    public KindAllMerchLeftAdapter(Context context,MerchCatListExV6Bean bean) {
        this.mContext = context;
        this.childrenBeans = bean;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KindAllMerchLeftViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_kind_all_merch_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KindAllMerchLeftViewHolder viewHolder = (KindAllMerchLeftViewHolder) holder;
        // Colors are set in both branches, so a recycled row loses any highlight left from its
        // previous position.
        if  (childrenBeans.getPosition() == position) {
            viewHolder.tv_rootview.setBackgroundColor(Color.parseColor("#ff7246"));
            viewHolder.tv_rootview.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.tv_rootview.setBackgroundColor(Color.parseColor("#f9f9f9"));
            viewHolder.tv_rootview.setTextColor(Color.parseColor("#333333"));
        }
        // Row text comes from the child at the same index, so the children list and the stored
        // position share one index space.
        viewHolder.tv_rootview.setText(TextUtil.getText(childrenBeans.getChildren().get(position).getName()));
        viewHolder.tv_rootview.setOnClickListener(view -> {
            if (childrenBeans.getPosition() != position) {
                childrenBeans.setPosition(position);
                // Rebinds every row, because both the previously selected row and the new one need
                // new colors.
                notifyDataSetChanged();
                // setOnItemClickListener must have been called before the first tap, since
                // listener is used here without a null check.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childrenBeans.getChildren().size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the newly selected child, after the bean and the row colors have been
     * updated.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class KindAllMerchLeftViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_rootview;

        public KindAllMerchLeftViewHolder(View view) {
            super(view);
            tv_rootview = view.findViewById(R.id.tv_rootview);
        }
    }
}
