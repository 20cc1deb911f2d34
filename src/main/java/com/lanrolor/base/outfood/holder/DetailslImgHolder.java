/*
 * Shows a grid of image URLs, where tapping an image opens ImagePagerActivity at that image. The
 * full URL list for the pager is set separately with setStringList and is shared by every row. The
 * holder's adapter position is used as the starting index in the pager.
 */
package com.lanrolor.base.outfood.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.base.weight.imagedemo.ImagePagerActivity;

import java.util.ArrayList;

public class DetailslImgHolder extends IViewHolder {
    /**
     * Must be set before any image is tapped, because the click passes it to the pager as the URL
     * list.
     */
    ArrayList<String> stringList;

    @Override
    protected XViewHolder create(View root, RecyclerView.Adapter adapter) {
        return new ViewHolder(root, adapter);
    }

    public void setStringList(ArrayList<String> stringList) {
        this.stringList = stringList;
    }

    /**
     * Starts ImagePagerActivity with the URL list, the starting index and a title under the keys
     * "image_urls", "image_index" and "title".
     */
    protected void imageBrower(int position, ArrayList<String> urls, String title) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    public class ViewHolder extends XViewHolder<String> {

        ImageView imageView;

        public ViewHolder(View root, RecyclerView.Adapter adapter) {
            super(root, adapter);
        }

        @Override
        protected void initView(View view) {
            imageView = view.findViewById(R.id.imageView);
        }

        @Override
        protected void onBindData(String itemData) {
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // If loading fails, the pic_addimg resource is shown in place of the image.
            Glide.with(mContext).load(itemData).error(R.mipmap.pic_addimg).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击图片，查大图
                    imageBrower(getAdapterPosition(), stringList, itemData);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_food_detail_img_list_item;
    }

}
