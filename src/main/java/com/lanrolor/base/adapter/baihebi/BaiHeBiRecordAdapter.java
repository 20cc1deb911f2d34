/*
 * Feeds a ListView with point-record rows, each showing creation time, memo and amount. Items
 * accumulate through the two add methods, which refresh the view only when asked, and
 * clearAllItems swaps in a fresh empty list. getView reuses recycled rows by keeping their text
 * views in a holder stored as the row's tag.
 */
package com.lanrolor.base.adapter.baihebi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.BHBRecordDetailBean;
import com.lanrolor.cache.HttpImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class BaiHeBiRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BHBRecordDetailBean> list;
    private HttpImageFetcher m_imageThumbnail;
    private Activity mContext;
    private int flag;

    public BaiHeBiRecordAdapter(Activity mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = new ArrayList<BHBRecordDetailBean>();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public BHBRecordDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends rather than replaces, so successive batches pile up. Pass isNotify as false to add
     * several batches and refresh only once.
     */
    public void addAllItems(ArrayList<BHBRecordDetailBean> list, boolean isNotify) {
        this.list.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void addMessageInfoItem(BHBRecordDetailBean msgInfo, boolean isNotify) {
        this.list.add(msgInfo);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with a new empty one without calling notifyDataSetChanged, so the visible
     * rows change only after a later notify.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<BHBRecordDetailBean>();

    }

    /**
     * Inflating with a null root ignores the layout parameters of the item's root view; the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row looks up its three text views once and stores them in its tag; a recycled row
        // reads them back from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_member_point, null);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_detail = (TextView) convertView.findViewById(R.id.txt_detail);
            holder.txt_member_point = (TextView) convertView.findViewById(R.id.txt_member_point);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        BHBRecordDetailBean bean = getItem(position);

        if (bean != null) {
            holder.txt_time.setText(bean.getCreateTime());

            holder.txt_detail.setText(bean.getMemo());

            holder.txt_member_point.setText(bean.getAmount().toString());
        }

        return convertView;
    }


    static class ViewHolder {
        TextView txt_time, txt_detail, txt_member_point;
    }
}
