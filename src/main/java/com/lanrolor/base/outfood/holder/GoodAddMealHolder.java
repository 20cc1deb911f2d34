/*
 * Binds one dish row for the add-meal list, showing the dish name and its takeout price with a 元
 * suffix. Tapping the row's image posts an EventBus event that carries the whole CaiPinBean, so
 * subscribers get the dish itself rather than an id. Tapping the row as a whole does nothing.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.outfood.bean.CaiPinBean;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class GoodAddMealHolder extends IViewHolder {


    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_addmeal_item;
    }


    public class ViewHolder extends XViewHolder<CaiPinBean> {

        TextView addmeal_item_txt, addmeal_item_img2;
        ImageView addmeal_item_img1;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            addmeal_item_txt = (TextView) view.findViewById(R.id.addmeal_item_txt);
            // Despite its name, addmeal_item_img2 is cast to a TextView, and it holds the price
            // text.
            addmeal_item_img2 = (TextView) view.findViewById(R.id.addmeal_item_img2);
            addmeal_item_img1 = (ImageView) view.findViewById(R.id.addmeal_item_img1);
        }

        @Override
        protected void onBindData(final CaiPinBean itemData) {
            addmeal_item_txt.setText(itemData.getName());
            // The price is joined to the suffix as a string, so a takeout price of 12 shows as
            // "12元".
            addmeal_item_img2.setText(itemData.getTakeoutPrice() + "元");
            // Only this image sends the add event; the row-level onClick below is left empty.
            addmeal_item_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event 118: add this dish as an extra meal
                    MyEventEntity event = new MyEventEntity(118);
                    event.setData(itemData);
                    EventBus.getDefault().post(event);
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }
}
