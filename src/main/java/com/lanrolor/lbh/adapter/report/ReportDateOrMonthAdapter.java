/*
 * Fills a flat list of ReportSortBean rows whose layout is shared by several reports. type, set
 * before drawing, decides which bean fields go into which of the four columns and how they are
 * formatted. Data is appended with addAllItem or addAllItems and reset with clearAllItems; each of
 * these notifies the list, so getView runs again for every position. Views are recycled through a
 * ButterKnife view holder stored in the tag.
 */
package com.lanrolor.lbh.adapter.report;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;

import java.util.ArrayList;

public class ReportDateOrMonthAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<ReportSortBean> list;
    /**
     * getView has cases 1 to 4, and a value with no matching case sets no row fields. The value is
     * 0 until setType is called.
     */
    private int type;//1- 日营业额 2 月营业额，3菜品排行

    public ReportDateOrMonthAdapter(Activity ctx) {
        mContext = ctx;
        list = new ArrayList<>();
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

    /**
     * Appends rather than replaces, so a fresh load needs clearAllItems first. A null argument
     * adds nothing but still notifies the list.
     */
    public void addAllItem(ArrayList<ReportSortBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空集合
     */
    public void clearAllItems() {
        // Swaps in a fresh empty list and notifies the list at once.
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Behaves the same as addAllItem.
     */
    public void addAllItems(ArrayList<ReportSortBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent and bound once; later calls take the holder back from the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_date_or_month_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReportSortBean info = getItem(position);

        // Money columns go through Float.parseFloat, so those strings must hold numbers or the
        // call throws.
        switch (type) {
            case 1://按照日营业额
                // Shows the text from index 11 on, e.g. a 13-character value keeps its last 2.
                // Values of 11 characters or fewer are shown whole.
                if (info.getGroupNM().length() > 11) {
                    holder.mTvDate.setText(info.getGroupNM().substring(11));
                } else {
                    holder.mTvDate.setText(info.getGroupNM());
                }
                holder.mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getTotal())));
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid())));
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getFree())));
                break;
            case 2://按照月营业额
                // Month rows pass the raw group text through DateTimeUtils.getYMDdate before
                // showing it.
                holder.mTvDate.setText(DateTimeUtils.getYMDdate(info.getGroupNM()));
                holder.mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getTotal())));
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid())));
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getFree())));
                break;
            case 3://按照菜品排行

                // Positions 0, 1 and 2 get the rank_1 to rank_3 badges to the left of the name.
                // Position 5, for instance, falls through to rank_other.
                int resId = R.drawable.rank_other;
                if (position == 0) {
                    resId = R.drawable.rank_1;
                } else if (position == 1) {
                    resId = R.drawable.rank_2;
                } else if (position == 2) {
                    resId = R.drawable.rank_3;
                }
                holder.mTvDate.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

                holder.mTvDate.setGravity(Gravity.LEFT);
                holder.mTvDate.setText(info.getGroupNM());
                // Ranking rows drop the amount column and show the count, then the total price, in
                // the last two columns.
                holder.mTvAmountMoney.setVisibility(View.GONE);
                holder.mTvFactMoney.setText("" + info.getNum());
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getTotal())));//此处填充的是菜品总价格

                break;
            case 4://按照翻台率排行
                holder.mTvDate.setText(DateTimeUtils.getYMDdate(info.getGroupNM()));
                holder.mTvAmountMoney.setText("" + info.getNum());//翻台率
                holder.mTvFactMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid())));//销售额
                // The per-table value is paid divided by the parsed count; for example, paid "300"
                // and num "4" give 75.0 before formatting. num must parse as an int.
                holder.mTvFreeMoney.setText(DataUtils.getDecimal(Float.parseFloat(info.getPaid()) / Integer.parseInt(info.getNum())));//台均产值
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.tv_amount_money)
        TextView mTvAmountMoney;
        @Bind(R.id.tv_fact_money)
        TextView mTvFactMoney;
        @Bind(R.id.tv_free_money)
        TextView mTvFreeMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
