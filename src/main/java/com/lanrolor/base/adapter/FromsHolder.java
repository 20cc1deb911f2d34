/*
 * Binds one order-statistics row (FromsBean.ListBean) for a list built on IViewHolder. getLayout
 * names item_froms, and create wraps each inflated view in the inner ViewHolder. That holder's
 * initView looks up the text views, and onBindData fills them with the mark, the order number and
 * amounts prefixed by "¥". The pay amount is drawn underlined. Tapping it opens a FromsDialog
 * showing the alipay, wechat, balance and getLousAmount values of that item.
 */
package com.lanrolor.base.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.FromsBean;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.FromsDialog;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class FromsHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_froms;
    }


    public class ViewHolder extends XViewHolder<FromsBean.ListBean> {
        TextView froms_time;//mark
        TextView froms_order;//orderNum
        TextView froms_order_money;//needPay
        TextView froms_fahuo_money;//deliveryAmount
        TextView price_change_price;//payAmount
        TextView froms_no_money;//noPay


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            froms_time = view.findViewById(R.id.froms_time);
            froms_order = view.findViewById(R.id.froms_order);
            froms_order_money = view.findViewById(R.id.froms_order_money);
            froms_fahuo_money = view.findViewById(R.id.froms_fahuo_money);
            price_change_price = view.findViewById(R.id.price_change_price);
            froms_no_money = view.findViewById(R.id.froms_no_money);
        }

        /**
         * Row taps do nothing; only the pay amount view reacts to clicks.
         */
        @Override
        public void onClick(View view) {

        }

        @Override
        protected void onBindData(FromsBean.ListBean itemData) {
            // Mark, order number, need pay and delivery amount go through TextUtil.getText, while
            // pay amount and no pay are joined to "¥" directly without it.
            froms_time.setText(TextUtil.getText(itemData.getMark()));
            froms_order.setText(TextUtil.getText(itemData.getOrderNum()));
            froms_order_money.setText("¥" + TextUtil.getText(itemData.getNeedPay()));
            froms_fahuo_money.setText("¥" + TextUtil.getText(itemData.getDeliveryAmount()));
            // setFlags replaces all paint flags with the underline flag alone, which is why
            // anti-aliasing is switched on again right after.
            price_change_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            price_change_price.getPaint().setAntiAlias(true);
            price_change_price.setText("¥" + itemData.getPayAmount());
            froms_no_money.setText("¥" + itemData.getNoPay());

            price_change_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the outer FromsHolder's mContext, and builds the dialog from the four
                    // amounts of the item bound when this listener was set.
                    new FromsDialog(FromsHolder.this.mContext, itemData.getAlipayAmount(),itemData.getWechatAmount(),itemData.getBalanceAmount(),itemData.getLousAmount()).show();
                }
            });
        }
    }
}
