/*
 * RecyclerView adapter with one item_my_supplier row for each string in the list. Binding only
 * sets each row's tv_delete_add label to 删除; the list strings themselves are never displayed.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.R;

import java.util.List;

/**
 * 我的供应商
 */
public class MySupplierAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Only its size is read, so the contents decide nothing but the row count; a null list makes
     * getItemCount throw.
     */
    private List<String> datas;

    public MySupplierAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MySupplierViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_my_supplier, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MySupplierViewHolder.
        MySupplierViewHolder viewHolder = (MySupplierViewHolder) holder;
        viewHolder.tv_delete_add.setText("删除");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MySupplierViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_delete_add;

        public MySupplierViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again for each
            // row.
            tv_delete_add = (TextView) itemView.findViewById(R.id.tv_delete_add);
        }
    }
}
