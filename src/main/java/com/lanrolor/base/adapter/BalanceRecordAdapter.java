/*
 * Shows a RecyclerView list of balance log entries, each row with title, creation time, balance
 * and a signed, colored amount. The constructor keeps the caller's list as it is, so getItemCount
 * and onBindViewHolder read it directly, and the caller must notify the adapter after changing it.
 * The entry type "pay" decides two things: the amount's sign and color, and which detail screen a
 * row tap opens. Pay entries open BalanceDetailActivity by id, and every other type opens
 * AfterDetailActivity by order number.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.BalanceDetailActivity;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.bean.BalanceRecordBean;

import java.util.List;

public class BalanceRecordAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<BalanceRecordBean.BalanceLogBean> datas;


    public BalanceRecordAdapter(Context context, List<BalanceRecordBean.BalanceLogBean> mDates) {
        this.mContext = context;
        this.datas = mDates;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the row itself.
        return new BalanceRecordViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_balance_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BalanceRecordViewHolder balanceRecordViewHolder = (BalanceRecordViewHolder) holder;
        // bean is final so the click listener created below captures the entry for this position
        // at bind time.
        final BalanceRecordBean.BalanceLogBean bean = datas.get(position);
        balanceRecordViewHolder.balace_title.setText(bean.getTitle());
        balanceRecordViewHolder.balace_time.setText(bean.getCreateTime());
        balanceRecordViewHolder.balace_price.setText(bean.getBalance());

        // Only the exact string "pay" counts as an outgoing payment. For example, type "pay" with
        // total "12.50" shows "-¥12.50" in the fixed color, and any other type shows "¥12.50" in
        // textRed.
        if (bean.getType().equals("pay")) {
            balanceRecordViewHolder.balace_price2.setTextColor(Color.parseColor("#1164ed"));
            balanceRecordViewHolder.balace_price2.setText("-¥" + bean.getTotal());
        } else {
            balanceRecordViewHolder.balace_price2.setTextColor(mContext.getColor(R.color.textRed));
            balanceRecordViewHolder.balace_price2.setText("¥" + bean.getTotal());
        }
        // The listener is replaced on every bind because holders are recycled; without this, a
        // reused row would open the previous entry's detail.
        balanceRecordViewHolder.item_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getType().equals("pay")) {
                    // The extra keys "orderId" and "orderNo" must match what the target activities
                    // read.
                    mContext.startActivity(new Intent(mContext, BalanceDetailActivity.class).putExtra("orderId", bean.getId()));
                } else {
                    mContext.startActivity(new Intent(mContext, AfterDetailActivity.class).putExtra("orderNo", bean.getOrderNo()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the views of item_balance_record, found once per holder so binding does not repeat
     * findViewById.
     */
    private class BalanceRecordViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_balance;
        private TextView balace_title;
        private TextView balace_time;
        private TextView balace_price;
        private TextView balace_price2;

        public BalanceRecordViewHolder(View itemView) {
            super(itemView);
            item_balance = itemView.findViewById(R.id.item_balance);
            balace_title = itemView.findViewById(R.id.balace_title);
            balace_time = itemView.findViewById(R.id.balace_time);
            balace_price = itemView.findViewById(R.id.balace_price);
            balace_price2 = itemView.findViewById(R.id.balace_price2);

        }
    }
}
