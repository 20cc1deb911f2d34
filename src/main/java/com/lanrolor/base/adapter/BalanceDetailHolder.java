/*
 * Provides the row layout and view holder for a list of payment orders, through the
 * IViewHolder/XViewHolder pair. create builds a ViewHolder, initView finds its two text views, and
 * onBindData fills them from a PayOrder. Tapping a row opens the history detail for its order
 * number.
 */
package com.lanrolor.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.HistoryDetailActivity;
import com.lanrolor.base.bean.BalanceDetailBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class BalanceDetailHolder extends IViewHolder {
    @Override
    protected XViewHolder<BalanceDetailBean.PayOrder> create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_balance_detail_list_item;
    }

    public class ViewHolder extends XViewHolder<BalanceDetailBean.PayOrder> {
        TextView balance_detail_item_num;
        TextView balance_detail_item_money;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            balance_detail_item_num = (TextView) view.findViewById(R.id.balance_detail_item_num);
            balance_detail_item_money = (TextView) view.findViewById(R.id.balance_detail_item_money);
        }

        /**
         * An isSubOrder value of "0" shows the row as a regular order with its total as the order
         * amount. Any other value labels the row as a price-difference order. A null isSubOrder
         * throws.
         */
        @Override
        protected void onBindData(BalanceDetailBean.PayOrder data) {
            if (data.getIsSubOrder().equals("0")) {
                balance_detail_item_num.setText("订单号：" + data.getOrderNo());
                balance_detail_item_money.setText("订单金额: ¥" + data.getTotal());
            } else {
                balance_detail_item_num.setText("补差订单：" + data.getOrderNo());
                balance_detail_item_money.setText("补差: ¥" + data.getTotal());
            }
        }

        /**
         * Opens HistoryDetailActivity for this row's order number with false as the third
         * argument. mContext is cast to Activity, so the holder must be created with an Activity
         * context.
         */
        @Override
        public void onClick(View v) {
            HistoryDetailActivity.start((Activity) mContext, itemData.getOrderNo(), false);
        }
    }
}
