/*
 * Binds one order line to a row from a meal-detail bean. The picture comes from a GoodsProps
 * object parsed out of the bean's JSON goods-props string. The name, count and price are read from
 * the bean itself.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.GoodsProps;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

public class DetailslHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View root, RecyclerView.Adapter adapter) {
        return new ViewHolder(root, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderFragmentBean1.OrderDetailsBean> {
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
        protected void onBindData(OrderFragmentBean1.OrderDetailsBean itemData) {
            // The goods-props string carries escaped quotes. All backslashes are removed before
            // Gson parses it, so {\"image\":...} becomes {"image":...}. This also removes any
            // backslash inside a value.
            GoodsProps goodsProps = new Gson().fromJson(itemData.getGoodsProps().replace("\\", ""), GoodsProps.class);

            // The picture URL comes from the parsed props, not from the order bean.
            Glide.with(mContext).load(goodsProps.getImage()).into(order_img);
            order_name.setText(itemData.getMealName());
            order_num.setText("x" + itemData.getNum());
            order_price.setText("¥" + itemData.getPrice());
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getLayout() {
        // Uses the same layout as AfterDetailslHolder.
        return R.layout.activity_food_details_itme;
    }
}
