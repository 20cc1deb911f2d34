/*
 * Binds one JiaoYinBean settlement record into a list row. onBindData branches on the record's
 * platform. A "refund" record relabels two fields, shows the refund in red and hides three
 * sections; any other record restores the labels and colour and fills the full fee breakdown. Row
 * clicks do nothing.
 */
package com.lanrolor.base.outfood.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.JiaoYinBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.BigDecimalUtil;

public class JieSuanHolder extends IViewHolder{
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_jiesuan_itme;
    }

    public class ViewHolder extends XViewHolder<JiaoYinBean>  {
        TextView jiesuan_txt_num;
        TextView jiesuan_txt_time;
        TextView jiesuan_youhui_txt;
        TextView jiesuan_dingdan_txt;
        TextView jiesuan_txt_dingdan;
        TextView jiesuan_txt_fuwu;
        TextView jiesuan_txt_jiayi;
        TextView jiesuan_txt_youhui;
        TextView jiesuan_txt_peisong;
        TextView jiesuan_txt_jianpeisong;
        TextView jiesuan_txt_jiesuan;

        /**
         * These three sections are hidden for refund records and shown for all others.
         */
        LinearLayout food_order_record_lin3;
        LinearLayout food_order_record_lin2;
        LinearLayout food_jiesuan_lin4;
        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            jiesuan_txt_num = (TextView) view. findViewById(R.id.jiesuan_txt_num);
            jiesuan_txt_time = (TextView) view. findViewById(R.id.jiesuan_txt_time);
            jiesuan_youhui_txt = (TextView) view. findViewById(R.id.jiesuan_youhui_txt);
            jiesuan_dingdan_txt = (TextView) view. findViewById(R.id.jiesuan_dingdan_txt);
            jiesuan_txt_dingdan = (TextView) view. findViewById(R.id.jiesuan_txt_dingdan);
            jiesuan_txt_fuwu = (TextView) view. findViewById(R.id.jiesuan_txt_fuwu);
            jiesuan_txt_jiayi = (TextView) view. findViewById(R.id.jiesuan_txt_jiayi);
            jiesuan_txt_youhui = (TextView) view. findViewById(R.id.jiesuan_txt_youhui);
            jiesuan_txt_peisong = (TextView) view. findViewById(R.id.jiesuan_txt_peisong);
            jiesuan_txt_jianpeisong = (TextView) view. findViewById(R.id.jiesuan_txt_jianpeisong);
            jiesuan_txt_jiesuan = (TextView) view. findViewById(R.id.jiesuan_txt_jiesuan);

            food_order_record_lin3 = (LinearLayout) view. findViewById(R.id.food_order_record_lin3);
            food_order_record_lin2 = (LinearLayout) view. findViewById(R.id.food_order_record_lin2);
            food_jiesuan_lin4 = (LinearLayout) view. findViewById(R.id.food_jiesuan_lin4);


        }

        /**
         * getPlatform() must not be null, since equals is called on it. Each branch sets both
         * labels, the refund colour and all three section visibilities, so a recycled row switches
         * cleanly between the refund and regular layouts.
         */
        @Override
        protected void onBindData(JiaoYinBean itemData) {
            jiesuan_txt_num.setText(itemData.getOrderNo());
            jiesuan_txt_time.setText(itemData.getCreateTime());
            if(itemData.getPlatform().equals("refund")){
                jiesuan_dingdan_txt.setText("实际支付");
                jiesuan_youhui_txt.setText("退款金额");
                jiesuan_txt_youhui.setTextColor(mContext.getResources().getColor(R.color.red));
                food_order_record_lin2.setVisibility(View.GONE);
                food_order_record_lin3.setVisibility(View.GONE);
                food_jiesuan_lin4.setVisibility(View.GONE);
                // In a refund, the first amount field shows the commission value and the second
                // shows the balance with a leading minus.
                jiesuan_txt_dingdan.setText(itemData.getCommision() +"元");
                jiesuan_txt_youhui.setText("-"+itemData.getBalance()+"元");


            }else {
                jiesuan_dingdan_txt.setText("订单金额");
                jiesuan_youhui_txt.setText("满减优惠");
                // The grey colour is set again because this view may have been turned red while
                // bound to a refund record.
                jiesuan_txt_youhui.setTextColor(Color.parseColor("#666666"));
                food_order_record_lin2.setVisibility(View.VISIBLE);
                food_order_record_lin3.setVisibility(View.VISIBLE);
                food_jiesuan_lin4.setVisibility(View.VISIBLE);
                jiesuan_txt_dingdan.setText(itemData.getTotal() +"元");
                jiesuan_txt_fuwu.setText("-"+itemData.getServiceFee()+"元");
                jiesuan_txt_jiayi.setText(itemData.getCommision()+"元");
                jiesuan_txt_youhui.setText(itemData.getCouponDiscount()+"元");
                // The delivery line shows the delivery discount plus the delivery fee, with a
                // leading minus and 元. For example, a discount of 2 and a fee of 5 add to 7.
                jiesuan_txt_peisong.setText("-"+ BigDecimalUtil.add(itemData.getDeliveryDiscount(),itemData.getDeliveryFee()) +"元");
                jiesuan_txt_jianpeisong.setText(itemData.getDeliveryDiscount()+"元");
                jiesuan_txt_jiesuan.setText(itemData.getBalance()+"元");
            }

        }

        /**
         * Rows are display-only, so the click is ignored.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
