/*
 * Pager adapter that makes one full-size, stretched ImageView per image URL and loads it with
 * Glide, using the same drawable while loading and on error. The constructor that was used decides
 * whether loading is tied to a fragment or to a plain context.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.fragment.main.HomePageFragment;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.socks.library.KLog;

import java.util.ArrayList;

public class RollViewAdapter extends StaticPagerAdapter {
    private HomePageFragment mFragment;
    private ArrayList<String> imgs;
    private Context mContext;

    public RollViewAdapter(Context context, RollPagerView rollPagerView
            , ArrayList<String> data) {
        imgs = data;
        this.mContext = context;
    }

    public RollViewAdapter(HomePageFragment fragment, RollPagerView rollPagerView
            , ArrayList<String> data) {
        imgs = data;
        // mContext stays null in this constructor, so getView must take the fragment branch.
        this.mFragment = fragment;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so loads stop when
        // the fragment goes away.
        if (mFragment != null) {
            Glide.with(mFragment).load(imgs.get(position)).placeholder(R.drawable.zw).error(R.drawable.zw).into(view);
            KLog.d("------fragment");
        } else {
            Glide.with(mContext).load(imgs.get(position)).placeholder(R.drawable.zw).error(R.drawable.zw).into(view);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }


    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return imgs == null ? 0 : imgs.size();
    }

}
