/*
 * Shows one row per string in the list, but binding ignores the string and only sets each row's
 * action label to the add text in a fixed color. The row count follows the list size.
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

import java.util.List;

public class OtherSupplierAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> datas;

    public OtherSupplierAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MySupplierViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_my_supplier, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MySupplierViewHolder viewHolder = (MySupplierViewHolder) holder;
        // Every row gets the same label whatever its position. Setting the text and color on each
        // bind keeps recycled rows the same.
        viewHolder.tv_delete_add.setText("添加");
        viewHolder.tv_delete_add.setTextColor(Color.parseColor("#fa4100"));
    }

    @Override
    public int getItemCount() {
        // A null list would fail here, unlike the null check in the pop-up adapter.
        return datas.size();
    }

    public class MySupplierViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_delete_add;

        public MySupplierViewHolder(View itemView) {
            super(itemView);
            tv_delete_add = (TextView) itemView.findViewById(R.id.tv_delete_add);
        }
    }
}
