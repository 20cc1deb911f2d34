/*
 * Pages through image URLs in a ViewPager, with one stretched, full-size ImageView per page. The
 * constructor stores the URL list and sets up an HttpImageFetcher that loads 160×160 images
 * through a memory cache, showing a default drawable while loading. instantiateItem creates and
 * loads each page, and destroyItem removes it again.
 */
package com.lanrolor.base.adapter.other;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;

import java.util.ArrayList;

public class PagerImageAdapter extends PagerAdapter {

    Activity mContext;
    ArrayList<String> mAdList;
    private HttpImageFetcher m_imageThumbnail;

    public PagerImageAdapter(Activity context, ArrayList<String> adLists) {
        mContext = context;
        if (mAdList != null) {
            mAdList.clear();
        }
        mAdList = adLists;
        initImageFetcher();
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        // 设置0.1个应用程序内存
        params.setMemCacheSizePercent(0.1f);
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.setLoadingImage(R.drawable.img_def);
        m_imageThumbnail.addImageCache(mContext, params);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mAdList != null ? mAdList.size() : 0;
    }

    public String getItem(int position) {
        return mAdList.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String item = getItem(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The img_def drawable shows until the image for this URL arrives.
        m_imageThumbnail.loadImage(item, imageView);
        ((ViewPager) container).addView(imageView);
        // The page key is the view itself, which is what isViewFromObject compares against.
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(ArrayList<AdBean> mAdList) {
    }
}
