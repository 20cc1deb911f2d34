package com.lanrolor.base.activity.after;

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
import java.util.List;

/**
 * Image-row binder for the after-sale photo strip. The activity calls setStringList with the full
 * URL list before binding this holder. Each row loads its URL with Glide and, on tap, calls
 * imageBrower. imageBrower opens ImagePagerActivity with the whole list and the tapped index, so
 * the pager can page through every photo.
 */
public class AfterDetailImgHolder extends IViewHolder {
    /**
     * The same list the adapter displays, so adapter positions line up with its indices.
     */
    List<String> stringList;

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    @Override
    protected XViewHolder create(View mItemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(mItemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_after_detail_img_list_item;
    }

    public class ViewHolder extends XViewHolder<String> {
        ImageView imageView;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }


        @Override
        public void onClick(View view) {
        }

        @Override
        protected void onBindData(final String itemData) {
            // FIT_XY stretches each photo to fill the view and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(itemData)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the third photo sends index 2 along with the full list.
                    imageBrower(getAdapterPosition(), (ArrayList<String>) stringList, itemData);

                }
            });
        }
    }

    /**
     * Packs the gallery into the extras "image_urls" and "image_index", and puts the tapped URL
     * under "title", then starts the pager from the holder's context.
     */
    protected void imageBrower(int position, ArrayList<String> urls, String currentUrl) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 图片的路径数组
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("title", currentUrl);
        mContext.startActivity(intent);
    }
}
