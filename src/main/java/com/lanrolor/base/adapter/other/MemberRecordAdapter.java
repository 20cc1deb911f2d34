/*
 * Lists member points records in a ListView, each row showing the time, the description and the
 * points. Records are kept in an in-memory list that addAllItems and addMessageInfoItem append to,
 * and the view is repainted only when refresh is true. getView reuses rows through a ViewHolder
 * stored as the view tag.
 */
package com.lanrolor.base.adapter.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.MemberPointsDetailBean;
import com.lanrolor.cache.HttpImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class MemberRecordAdapter extends BaseAdapter {

    // Fields
    private LayoutInflater inflater;
    /**
     * Starts empty in the constructor; getCount still treats a null list as zero rows.
     */
    private List<MemberPointsDetailBean> list;
    private HttpImageFetcher m_imageThumbnail;
    private int flag;

    private Activity mContext;



    public void setFlag(int flag) {
        this.flag = flag;
    }

    // Constructor
    public MemberRecordAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<MemberPointsDetailBean>();
    }

    @Override
    public int getCount() {
        // if list is null
        return list != null ? list.size() : 0;
    }

    @Override
    public MemberPointsDetailBean getItem(int position) {
        return list.get(position);
    }

    /**
     * 将每条Item加入到list中 并且判断是否更新
     */
    public void addAllItems(ArrayList<MemberPointsDetailBean> messageInfos, boolean refresh) {
        // Appends in order. With refresh false the list view is not told, so it keeps its old
        // count until some later notify.
        list.addAll(messageInfos);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 将每条Item加入到list中 并且判断是否更新
     */
    public void addMessageInfoItem(MemberPointsDetailBean messageInfo, boolean refresh) {
        list.add(messageInfo);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据记录
     */
    public void clearAllItems() {
        // Swaps in a fresh empty list without notifying, so the view updates only after a notify
        // or an add with refresh true.
        if (this.list != null) {
            this.list.clear();
            list = null;
        }
        this.list = new ArrayList<MemberPointsDetailBean>();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when none is offered for reuse, and its holder goes into the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member_point, null);
            holder = new ViewHolder(convertView);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_detail = (TextView) convertView.findViewById(R.id.txt_detail);
            holder.txt_member_point = (TextView) convertView.findViewById(R.id.txt_member_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MemberPointsDetailBean item = getItem(position);
        if (item != null) {
            holder.txt_time.setText(item.getCreatTime());
            holder.txt_detail.setText(item.getDescript());
            // getPoints() must be non-null here, since toString is called on it directly.
            holder.txt_member_point.setText(item.getPoints().toString());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items before it change.
        return position;
    }

    public class ViewHolder {
        TextView txt_time;
        TextView txt_detail;
        TextView txt_member_point;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
