/*
 * Lists report rows from ReportSortBean, each showing a group name, a count and a total formatted
 * by DataUtils.getDecimal. Rows are appended through addAllItem, which always refreshes, and reset
 * with clearAllItems. getView recycles rows via a ViewHolder kept in the view tag. The type set by
 * setType decides where a tap goes: 1 opens RestReportActivity for the group name, and any other
 * value opens ReportSortDetailActivity with the whole bean.
 */
package com.lanrolor.lbh.adapter.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.activity.report.ReportSortDetailActivity;
import com.lanrolor.lbh.activity.report.RestReportActivity;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

public class ReportSortAdapter extends BaseAdapter {
    private ArrayList<ReportSortBean> list;
    private Activity mContext;
    /**
     * Defaults to 0, which routes taps to the detail screen until setType(1) is called. The field
     * is read at click time, so a later change also applies to rows already on screen.
     */
    private int type;

    public ReportSortAdapter(Activity context) {
        this.mContext = context;
        list = new ArrayList<ReportSortBean>();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public ReportSortBean getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void addAllItem(ArrayList<ReportSortBean> listTemp) {
        if (listTemp != null) {
            // A null batch is skipped, but the refresh below still runs.
            list.addAll(listTemp);
        }
        notifyDataSetChanged();
    }

    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        // Leaves the list empty without notifying; the view updates on the next addAllItem.
        list = new ArrayList<ReportSortBean>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_sort_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReportSortBean info = getItem(position);
        viewHolder.mTvTitle.setText(info.getGroupNM());
        viewHolder.mTvOrderNum.setText(info.getNum());
        // The total is parsed from text to float before formatting. A null total throws
        // NullPointerException, and a non-numeric one throws NumberFormatException.
        viewHolder.mTvTotal.setText(DataUtils.getDecimal(Float.parseFloat(info.getTotal())));
        // Set again on each bind, so the captured info is this row's bean and not one from a
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    RestReportActivity.start(mContext, info.getGroupNM());
                } else {
                    ReportSortDetailActivity.start(mContext, info);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_order_num)
        TextView mTvOrderNum;
        @Bind(R.id.tv_total)
        TextView mTvTotal;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
