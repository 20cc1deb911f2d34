/*
 * Builds the RecyclerView row for a list of PriceRecordBean records. create wraps each row view in
 * the inner ViewHolder, initView caches its six TextViews, and onBindData copies the bean's bank
 * name, creation time, bank number, account, status and cash into them. Taps are received but do
 * nothing.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.PriceRecordBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class PriceRecordHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_price_record_itme;
    }

    public class ViewHolder extends XViewHolder<PriceRecordBean> {
        TextView acticity_price_record_item_type;
        TextView acticity_price_record_item_time;
        TextView acticity_price_record_item_num;
        TextView acticity_price_record_item_price;
        TextView acticity_price_record_item_name;
        TextView acticity_price_record_item_state;
        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            acticity_price_record_item_type=view.findViewById(R.id.acticity_price_record_item_type);
            acticity_price_record_item_time=view.findViewById(R.id.acticity_price_record_item_time);
            acticity_price_record_item_num=view.findViewById(R.id.acticity_price_record_item_num);
            acticity_price_record_item_price=view.findViewById(R.id.acticity_price_record_item_price);
            acticity_price_record_item_name=view.findViewById(R.id.acticity_price_record_item_name);
            acticity_price_record_item_state=view.findViewById(R.id.acticity_price_record_item_state);
        }

        @Override
        protected void onBindData(PriceRecordBean item) {
            // Bean values are shown exactly as returned, with no formatting or placeholder for
            // missing data.
            acticity_price_record_item_type.setText(item.getBankName());
            acticity_price_record_item_time.setText(item.getCreateTime());
            acticity_price_record_item_num.setText(item.getBankNo());
            acticity_price_record_item_name.setText(item.getAccount());
            // The status is compared in turn against "success", "accept" and "submit", and each
            // match gets its own fixed label; every other status value shows the fourth label.
            if (item.getStatus().equals("success")){
                acticity_price_record_item_state.setText("已处理");
            }else if(item.getStatus().equals("accept")){
                acticity_price_record_item_state.setText("已受理");
            }else if(item.getStatus().equals("submit")){
                acticity_price_record_item_state.setText("已提交");
            }else{
                acticity_price_record_item_state.setText("拒绝");
            }
            // String concatenation prefixes the yuan sign to the cash value, so a cash of 25.5 is
            // shown as ¥25.5.
            acticity_price_record_item_price.setText("¥"+item.getCash());
        }

        /**
         * Record rows have no tap action.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
