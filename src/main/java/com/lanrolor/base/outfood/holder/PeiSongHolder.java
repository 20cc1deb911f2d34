/*
 * Supplies a RecyclerView row type for a list of slash-separated price strings. create wraps each
 * row view in the inner ViewHolder, which splits the bound string into two price fields. The outer
 * class shares stringList, set through setList, with every row, so a tap on a row's image removes
 * that entry and refreshes the adapter.
 */
package com.lanrolor.base.outfood.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配送方式
 */

public class PeiSongHolder extends IViewHolder {


    public void setList(List<String> list) {
        stringList = list;
    }

    /**
     * Shared by all rows created from this holder; setList must be called before any delete tap.
     */
    List<String> stringList;

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_peisong_item;
    }

    public class ViewHolder extends XViewHolder<String> {

        TextView setup_all_price;
        TextView setup_sub_price;
        ImageView peisong_item_img1;
        List<String> itemParts;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            setup_all_price = view.findViewById(R.id.setup_all_price);
            setup_sub_price = view.findViewById(R.id.setup_sub_price);
            peisong_item_img1 = view.findViewById(R.id.peisong_item_img1);
        }

        @Override
        protected void onBindData(String item) {
            // An item without a slash becomes "/", and split drops trailing empty strings, so that
            // gives an empty array and the blank branch; "12/3" gives ["12","3"], "12/3/4" shows
            // only the first two parts, and "12/" gives one part and also ends up blank.
            String entry = item.contains("/") ? item : "/";
            itemParts = new ArrayList<>();
            itemParts.addAll(Arrays.asList(entry.split("/")));

            if (itemParts.size() >= 2) {
                setup_all_price.setText(itemParts.get(0));
                setup_sub_price.setText(itemParts.get(1));
            } else {
                // Pads itemParts to two entries while the on-screen prices stay blank.
                itemParts.add("0");
                itemParts.add("0");
                setup_all_price.setText("");
                setup_sub_price.setText("");
            }

            // The listener is set again on each bind, and getAdapterPosition is read at tap time,
            // so a recycled row removes its current entry.
            peisong_item_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry from the list passed to setList, not from any copy the
                    // adapter may hold.
                    stringList.remove(getAdapterPosition());
                    notifyDataetChanged();
                }
            });

        }

        @Override
        public void onClick(View v) {

        }

    }

}
