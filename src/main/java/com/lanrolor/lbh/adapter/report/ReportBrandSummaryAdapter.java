/*
 * Feeds an expandable list in which each group is a BrandGroupBean shown as a brand header, and
 * its children are the ReportSummaryBean rows from that group's report list. addAllItems replaces
 * the whole data set and triggers a redraw; the list view then calls getGroupCount,
 * getChildrenCount and the two view methods by position. Group and child rows are inflated once,
 * bound through ButterKnife view holders kept in the view tag, and refilled each time they are
 * reused.
 */
package com.lanrolor.lbh.adapter.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.BrandGroupBean;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

/**
 * @see 餐厅列表
 */
@SuppressLint({"NewApi", "InflateParams"})
public class ReportBrandSummaryAdapter extends BaseExpandableListAdapter {

    // Holds the groups in display order, and group positions index straight into it.
    private ArrayList<BrandGroupBean> list = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater inflater;
    // This holder is a field rather than a local, so every getChildView call shares it and it
    // points at the holder of the last child row drawn.
    ChildViewHolder holder = null;
    PullToRefreshExpandableListView mLvRefreshList;
    int mGroupPosition;
    int mChildPosition;

    public ReportBrandSummaryAdapter(Activity mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    // Clears before adding, so each call replaces the data rather than appending to it. beans must
    // be non-null, because addAll is called on it unchecked.
    public void addAllItems(ArrayList<BrandGroupBean> beans) {
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(beans);
        notifyDataSetChanged();
    }

    public void setmLvRefreshList(PullToRefreshExpandableListView refreshList) {
        this.mLvRefreshList = refreshList;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose report list is null counts as having zero children, so the list asks for
        // no child of it.
        return list.get(groupPosition).getReportList() == null ? 0 : list.get(groupPosition).getReportList().size();
    }

    @Override
    public BrandGroupBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ReportSummaryBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getReportList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions: group 2 has id 2, and child 0 of any group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder binds its fields once and is kept in the tag for
            // reuse.
            convertView = inflater.inflate(R.layout.report_brand_group_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BrandGroupBean bean = getGroup(groupPosition);
        // A null or empty brand name shows a placeholder text instead.
        holder.mTvBrandName.setText(TextUtils.isEmpty(bean.getBrandName()) ? "暂无" : bean.getBrandName());
        // The right-hand arrow follows expansion: down_more_icon when the group is open, more_icon
        // when it is closed.
        holder.mTvBrandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.down_more_icon : R.drawable.more_icon, 0);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            //使用LayoutInflater来实例化二级布局
            convertView = inflater.inflate(R.layout.report_date_or_month_summary_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows use the summary layout but hide its more-icon on every bind.
        holder.mIvMoreIcon.setVisibility(View.GONE);
        ReportSummaryBean summaryBean = getChild(groupPosition, childPosition);
        holder.mTvName.setText(summaryBean.getRestName());
        // The date column holds the order count here, turned into text by concatenation.
        holder.mTvDate.setText(summaryBean.getOrderNum() + "");
        // Amount, paid and free arrive as strings. Each must parse as a float, such as "12.5", or
        // parseFloat throws before DataUtils.getDecimal receives the value.
        holder.mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(summaryBean.getAmount())));
        holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(summaryBean.getPaid())));
        holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(summaryBean.getFree())));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ChildViewHolder {
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_amount_money)
        TextView mTvAmountMoney;
        @Bind(R.id.tv_fact_money)
        TextView mTvFactMoney;
        @Bind(R.id.tv_free_money)
        TextView mTvFreeMoney;
        @Bind(R.id.iv_more_icon)
        ImageView mIvMoreIcon;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public static class ViewHolder {
        @Bind(R.id.tv_brand_name)
        TextView mTvBrandName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
