/*
 * Binds one line of an order's meal details to a row: a picture, the meal name, the count and the
 * price. The outer IViewHolder supplies the layout and creates the inner XViewHolder. The base
 * class calls initView to look up the views and onBindData to fill them for each item.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.AfterDetailsBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class AfterDetailslHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View root, RecyclerView.Adapter adapter) {
        return new ViewHolder(root, adapter);
    }

    public class ViewHolder extends XViewHolder<AfterDetailsBean.OrderDetailBeansBean> {
        ImageView order_img;
        TextView order_name, order_num, order_price;

        public ViewHolder(View root, RecyclerView.Adapter adapter) {
            super(root, adapter);
        }

        @Override
        protected void initView(View view) {
            order_img = view.findViewById(R.id.order_img);
            order_name = view.findViewById(R.id.order_name);
            order_num = view.findViewById(R.id.order_num);
            order_price = view.findViewById(R.id.order_price);
        }

        @Override
        protected void onBindData(AfterDetailsBean.OrderDetailBeansBean itemData) {
            // The picture is loaded from the item's own image URL into the row's ImageView.
            Glide.with(mContext).load(itemData.getImage()).into(order_img);
            order_name.setText(itemData.getMealName());
            // Count and price are shown with fixed prefixes; for example, num 2 and price 15 show
            // as "x2" and "¥15".
            order_num.setText("x" + itemData.getNum());
            order_price.setText("¥" + itemData.getPrice());
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getLayout() {
        // Uses the same row layout as DetailslHolder, so both must look up the same view IDs.
        return R.layout.activity_food_details_itme;
    }
}
