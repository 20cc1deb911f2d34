/*
 * Row binder for the returned-goods list on the after-sale detail screen. IViewHolder supplies the
 * row layout and creates the inner ViewHolder. The ViewHolder looks up its views once in initView,
 * and onBindData refills them for each item as rows are recycled.
 */
package com.lanrolor.base.activity.after;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.AfterDetailBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class AfterDetailHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View mItemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(mItemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_after_detail_list_item;
    }

    public class ViewHolder extends XViewHolder<AfterDetailBean.ListBean> {
        TextView after_item_name, after_item_price, txt_unit, after_item_num;
        ImageView after_item_img;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            after_item_name = (TextView) view.findViewById(R.id.after_item_name);
            after_item_price = (TextView) view.findViewById(R.id.after_item_price);
            txt_unit = (TextView) view.findViewById(R.id.txt_unit);
            after_item_num = (TextView) view.findViewById(R.id.after_item_num);
            after_item_img = (ImageView) view.findViewById(R.id.after_item_img);
        }


        /**
         * Row taps are ignored.
         */
        @Override
        public void onClick(View view) {
        }

        @Override
        protected void onBindData(AfterDetailBean.ListBean itemData) {
            after_item_name.setText(itemData.getName());
            after_item_price.setText("单价: ¥"+itemData.getPrice());
            // Shows the expected number and the total number, each with the unit. For example,
            // expNum "3", num "24" and unit "kg" end the text as "3kg(24kg)".
            txt_unit.setText("数量:"+itemData.getExpNum()+itemData.getUnitName()+"("+ itemData.getNum()+itemData.getUnitName()+")");
            // Number being returned, followed by the unit.
            after_item_num.setText("退" + itemData.getRefundNum() + itemData.getUnitName());
            // Glide shows merch_error when the head image fails to load.
            Glide.with(mContext).load(itemData.getHeadURL())
                    .error(R.drawable.merch_error)
                    .into(after_item_img);
        }
    }
}
