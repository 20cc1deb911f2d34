/*
 * RecyclerView adapter that inflates one item_blacklist row for each string in the list it was
 * given; onBindViewHolder writes nothing, so every row shows the layout exactly as inflated.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolor.base.R;

import java.util.List;

/**
 * 黑名单
 */
public class BlacklistAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Stored by reference, so changes the caller makes to the list show up only after the adapter
     * is notified.
     */
    private List<String> datas;

    public BlacklistAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlacklistViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_blacklist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return datas.size();
    }

    public class BlacklistViewHolder extends RecyclerView.ViewHolder {

        public BlacklistViewHolder(View itemView) {
            super(itemView);
        }
    }
}
