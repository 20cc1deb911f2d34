/*
 * Renders home-screen category rows: each MerchCatLevelOne becomes a titled block with an icon and
 * a grid of its sub-categories. getView binds the title in the row's own colour and loads the icon
 * through a 160×160 thumbnail fetcher. It also builds a new SubLevelAdapter on each bind; that
 * adapter skips the first sub-entry and caps the grid at four cells. The last row gets
 * rounded-corner backgrounds on its title, empty placeholder and final grid cell, while other rows
 * get plain white. A tap on a grid cell opens MerchantActivity for that category and sub-category;
 * a tap elsewhere on the row opens it for the category alone.
 */
package com.lanrolor.base.adapter.merch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.cache.ImageResizer;

import java.util.ArrayList;
import java.util.List;

public class HomeCatLevelAdapter extends BaseAdapter {

    private Activity mContext;

    private LayoutInflater inflater;

    private List<MerchCatLevelOne> list;

    /**
     * 图片加载
     */
    private ImageResizer m_imageThumbnail;

    public HomeCatLevelAdapter(Activity context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        initImageFetcher();
    }

    /**
     * The fetcher decodes to 160×160 and uses a memory-cache share of 0.1. Its disk cache folder
     * name is the same one IngredientListAdapter uses. cleanUpCache runs before the cache is
     * attached with addImageCache.
     */
    private void initImageFetcher() {
        final String IMAGE_CACHE_DIR = "http_photo_thumbnails";
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(0.1f);
        m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
        m_imageThumbnail.cleanUpCache();
        m_imageThumbnail.addImageCache(mContext, cacheParams);
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MerchCatLevelOne getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the rows already held and notifies only when asked; a null argument makes
     * ArrayList.addAll throw.
     */
    public void addAllItems(ArrayList<MerchCatLevelOne> list, boolean isNotify) {
        this.list.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged or add
     * with isNotify true before the screen changes.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Every view is looked up once here and kept in the holder, so recycled rows skip
            // findViewById on later binds.
            convertView = inflater.inflate(R.layout.layout_home_item, null);
            holder = new ViewHolder(convertView);
            holder.mLayoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mGridview = (GridView) convertView.findViewById(R.id.gridview);
            holder.mLayoutEmpty = (LinearLayout) convertView.findViewById(R.id.layout_empty);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mLlCategory = (LinearLayout) convertView.findViewById(R.id.ll_category);
            holder.mLayoutEvent = (FrameLayout) convertView.findViewById(R.id.layout_event);
            holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MerchCatLevelOne info = getItem(position);
        if (info != null) {
            holder.mTvTitle.setText(info.getName());
            // colorBg must be a colour string Color.parseColor accepts, such as "#RRGGBB", or the
            // bind throws; the same value is handed to the sub-adapter below.
            holder.mTvTitle.setTextColor(Color.parseColor(info.getColorBg()));
            String iconURL = info.getIconURL();
            // Reset on every bind because recycled rows may come from any position: the event
            // layout is always hidden and the category layout always shown.
            holder.mLayoutEvent.setVisibility(View.GONE);
            holder.mLlCategory.setVisibility(View.VISIBLE);
            // An empty or null icon URL falls back to the bundled goods icon instead of a network
            // load.
            if (!TextUtils.isEmpty(iconURL)) {
                m_imageThumbnail.loadImage(iconURL, holder.mIvIcon);
            } else {
                holder.mIvIcon.setImageResource(R.drawable.icon_goods);
            }
            // A new sub-adapter per bind means no grid state carries over from the row this view
            // showed before.
            SubLevelAdapter subAdapter = new SubLevelAdapter();
            subAdapter.setColorBg(info.getColorBg());
            ArrayList<MerchCatLevelOne> subList = info.getList();
            // Rows with no sub-list are treated as an empty sub-list, so the visibility,
            // backgrounds and click handlers below are still set for them.
            if (subList == null) {
                subList = new ArrayList<>();
            }
            // The grid never shows the first sub-entry (SubLevelAdapter.getItem skips index 0). A
            // list of size 1 or less therefore has nothing to show, and the empty layout appears instead.
            if (subList.size() <= 1) {
                holder.mLayoutEmpty.setVisibility(View.VISIBLE);
                holder.mGridview.setVisibility(View.GONE);
            } else {
                holder.mLayoutEmpty.setVisibility(View.GONE);
                holder.mGridview.setVisibility(View.VISIBLE);
                // The sub-adapter's addAllItems notifies on its own, and setting it on the grid
                // after filling it draws the cells straight away.
                subAdapter.addAllItems(subList);
                holder.mGridview.setAdapter(subAdapter);
                // Only the last row marks its grid as final, so only that grid rounds the corner
                // of its last cell.
                if (getCount() - 1 == position) {
                    subAdapter.setFinal(true);
                }
            }
            // The last row gets white rounded-corner drawables on the title and the empty
            // placeholder; any other row sets plain white, which also clears rounded backgrounds
            // left on a recycled view.
            if (getCount() - 1 == position) {
                GradientDrawable drawableLeft = (GradientDrawable) mContext.getResources().
                        getDrawable(R.drawable.draw_home_end_left_corner);
                drawableLeft.setColor(Color.parseColor("#FFFFFF"));
                holder.mLayoutTitle.setBackground(drawableLeft);
                GradientDrawable drawableRight = (GradientDrawable) mContext.getResources().
                        getDrawable(R.drawable.draw_home_end_right_corner);
                drawableRight.setColor(Color.parseColor("#FFFFFF"));
                holder.mLayoutEmpty.setBackground(drawableRight);
            } else {
                holder.mLayoutEmpty.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // The grid position maps through SubLevelAdapter.getItem to index position + 1: with
            // sub-list [A, B, C], tapping cell 0 yields B. The launch passes mode 1 with the row's
            // id and name and the sub-category's id and name.
            holder.mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MerchCatLevelOne item = (MerchCatLevelOne) parent.getItemAtPosition(position);
                    if (item != null) {
                        MerchantActivity.start(mContext, 1, info.getId(), info.getName(), item.getId(), item.getName());
                    }
                }
            });
            // Set again on each bind so the captured info always matches the row now shown; this
            // launch passes only the row's category.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantActivity.start(mContext, 1, info.getId(), info.getName());
                }
            });
        }
        return convertView;
    }

    /**
     * Holder fields are filled by the findViewById calls in getView after ButterKnife.bind runs.
     */
    public class ViewHolder {
        TextView mTvTitle;
        GridView mGridview;
        LinearLayout mLlCategory;
        ImageView mIvIcon;
        LinearLayout mLayoutTitle;
        ImageView mIvImg;
        TextView mTvName;
        LinearLayout mLayoutEmpty;
        FrameLayout mLayoutEvent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class SubViewHolder {
        TextView mTvSubTitle;

        public SubViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adapter for one row's grid. Grid position p reads subList index p + 1, and the count is the
     * list size minus one, capped at four.
     */
    class SubLevelAdapter extends BaseAdapter {

        /**
         * Set only for the last home row; it makes the last cell take the rounded right-corner
         * background.
         */
        private boolean isFinal = false;
        private String colorBg = "";

        public SubLevelAdapter() {
            super();
            // Created here, so subList is non-null before getCount is first called.
            subList = new ArrayList<>();
        }

        public void setFinal(boolean isFinal) {
            this.isFinal = isFinal;
        }

        public void setColorBg(String colorBg) {
            this.colorBg = colorBg;
        }

        private List<MerchCatLevelOne> subList;

        @Override
        public int getCount() {
            // Traced counts: size 0 → 0 (Math.max stops −1), size 1 → 0, size 3 → 2, size 4 → 3,
            // size 5 → 4, size 10 → 4.
            return subList != null && subList.size() <= 4 ? Math.max(subList.size() - 1, 0) : 4;
        }

        @Override
        public MerchCatLevelOne getItem(int position) {
            // Shifts by one because index 0 is not shown; valid positions run from 0 to getCount()
            // − 1.
            return subList.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends and notifies each call; calling it twice would show the first batch followed by
         * the second.
         */
        public void addAllItems(ArrayList<MerchCatLevelOne> list) {
            if (subList == null) {
                subList = new ArrayList<>();
            }
            subList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_home_sub_item, null);
                holder = new SubViewHolder(convertView);
                holder.mTvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
                convertView.setTag(holder);
            } else {
                holder = (SubViewHolder) convertView.getTag();
            }
            // Text colour and a plain white background are reset on each bind, so a recycled cell
            // does not keep a rounded drawable from the final position.
            holder.mTvSubTitle.setTextColor(Color.parseColor("#2b2b2b"));
            holder.mTvSubTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Guards against positions at or past the capped count, leaving such a cell's old text
            // untouched.
            if (getCount() >= 1 && getCount() > position) {
                MerchCatLevelOne item = getItem(position);
                if (item != null) {
                    holder.mTvSubTitle.setText(item.getName());
                }
            }
            // Only the last cell of the last row is rounded: with four cells in the final row,
            // position 3 gets the drawable.
            if (isFinal && getCount() - 1 == position) {
                GradientDrawable drawableRight = (GradientDrawable) mContext.getResources().
                        getDrawable(R.drawable.draw_home_end_right_corner);
                drawableRight.setColor(Color.parseColor("#FFFFFF"));
                holder.mTvSubTitle.setBackground(drawableRight);
            }
            return convertView;
        }
    }
}
