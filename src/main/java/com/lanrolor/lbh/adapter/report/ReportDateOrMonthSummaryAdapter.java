/*
 * Fills a list of ReportSummaryBean rows, one per restaurant, for several summary reports. type,
 * set with setType, chooses which bean fields fill the shared row and whether a tap opens a detail
 * screen. Rows are appended with addAllItems, and getView reuses views through a ButterKnife
 * holder kept in the tag. For types 1, 2 and 4, a tap starts DateAndMonthReportActivity with the
 * row's restaurant id and the same type.
 */
package com.lanrolor.lbh.adapter.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.activity.report.DateAndMonthReportActivity;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

/**
 * @see 餐厅列表
 */
public class ReportDateOrMonthSummaryAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ReportSummaryBean> list;
    /**
     * getView has cases for 1, 2, 4 and 5 only; type 3, or the default of 0, fills no fields.
     */
    private int type;//1- 日营业额 2 月营业额，3菜品排行汇总，4翻台率汇总,5桌台提成

    public void setType(int type) {
        this.type = type;
    }

    public ReportDateOrMonthSummaryAdapter(Activity ctx) {
        mContext = ctx;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ReportSummaryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清空集合
     */
    public void clearAllItems() {
        // Does not call notifyDataSetChanged, so the list view redraws only at the next
        // notification, such as the one addAllItems sends.
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }

    /**
     * Appends to the current rows. A null argument adds nothing, but the list is still notified.
     */
    public void addAllItems(ArrayList<ReportSummaryBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_date_or_month_summary_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReportSummaryBean info = getItem(position);

        switch (type) {
            case 1://日营业额
                // Day rows show the name, then the order count in the date column, then the
                // amount, paid and free values, each parsed from a string as a float.
                holder.mTvName.setText(info.getRestName());
                holder.mTvDate.setText(info.getOrderNum() + "");
                holder.mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getAmount())));
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid())));
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getFree())));
                break;
            case 2://月营业额
                // Same mapping as the daily case.
                holder.mTvName.setText(info.getRestName());
                holder.mTvDate.setText(info.getOrderNum() + "");
                holder.mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getAmount())));
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid())));
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getFree())));
                break;
            case 4://翻台率
                holder.mTvName.setText(info.getRestName());
                // Turnover rows put the guest count first and the order count second.
                holder.mTvDate.setText(info.getPerson() + "");
                holder.mTvAmountMoney.setText(info.getOrderNum() + "");
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getAmount())));
                // The average per order is amount divided by order count, and it stays 0 when
                // there are no orders. For example, amount "250" with 5 orders gives 50.0.
                float perOrderMoney = 0;
                if (info.getOrderNum() != 0) {
                    perOrderMoney = Float.parseFloat(info.getAmount()) / info.getOrderNum();
                }
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(perOrderMoney));//翻台率

                // This is the only case that makes the per-person column visible.
                holder.mTvPerMoney.setVisibility(View.VISIBLE);

                //人均金额，人数为0时显示0
                float perMoney = 0f;
                // For example, amount "250" over 4 guests gives 62.5 before formatting.
                if (info.getPerson() != 0) {
                    perMoney = Float.parseFloat(info.getAmount()) / info.getPerson();
                }
                holder.mTvPerMoney.setText(DataUtils.getDecimal(perMoney));
                break;
            case 5://桌台提成

                holder.mTvName.setText(info.getRestName());
                // Commission rows show the table count, order count and sub count, then the table
                // rate passed through DataUtils.getDecimal and followed by a percent sign.
                holder.mTvDate.setText(info.getTableNum() + "");
                holder.mTvAmountMoney.setText(info.getOrderNum() + "");
                holder.mTvFactMoney.setText(info.getSubNum() + "");
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getTableRate())) + "%");
                // These rows hide the more-icon, since a tap on them starts no detail screen.
                holder.mIvMoreIcon.setVisibility(View.GONE);
                break;
        }

        if (type == 1 || type == 2 || type == 4) {
            // The listener captures this row's bean, so a tap opens the restaurant that was bound
            // at the time. A new listener replaces the old one each time the view is rebound as
            // type 1, 2 or 4.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateAndMonthReportActivity.start(mContext, info.getRestId(), type);
                }
            });
        }


        return convertView;
    }

    static class ViewHolder {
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
        @Bind(R.id.tv_per_money)
        TextView mTvPerMoney;
        @Bind(R.id.iv_more_icon)
        ImageView mIvMoreIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
