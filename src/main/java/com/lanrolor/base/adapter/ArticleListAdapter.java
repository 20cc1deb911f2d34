/*
 * Backs a ListView of article titles from its own ArrayList. addAllItems fills the list, and
 * clearAllItems and removeItem shrink it; each of them refreshes the view afterwards. getView
 * reuses rows through a ViewHolder kept in the view's tag. Tapping a row opens WebsiteActivity
 * with the article's title and id.
 */
package com.lanrolor.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.bean.ArticleBean;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ArticleBean> list;

    public ArticleListAdapter(Activity mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ArticleBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the existing items. A null argument adds nothing but still triggers a refresh.
     */
    public void addAllItems(ArrayList<ArticleBean> addList) {
        if (addList != null) {
            this.list.addAll(addList);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh empty ArrayList, so getCount then returns 0 and later adds go to the new
     * list.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * When the list is non-empty, index must be in 0..size-1, or remove throws
     * IndexOutOfBoundsException. On an empty list the call only refreshes.
     */
    public void removeItem(int index) {
        if (null != list && list.size() > 0) {
            list.remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ArticleBean info = getItem(position);
        if (convertView == null) {
            // Inflating with a null parent means the layout's root LayoutParams are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_text_item, null);
            holder = new ViewHolder(convertView);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_collect_name);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTitle.setText(info.getTitle());
        // The listener is replaced on every call, so a recycled row opens the article now at its
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebsiteActivity.start(mContext,info.getTitle(), info.getId(),true);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mTvTitle;
        ImageView mIvMore;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
