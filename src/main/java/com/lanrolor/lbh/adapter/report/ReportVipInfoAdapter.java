/*
 * Renders member rows for two report modes chosen by sortType: card balance (2) and points ranking
 * (3). Each row shows a label built from the name, mobile and card number, followed by value
 * columns that differ by mode, and the more icon is hidden on every bind. Data arrives through
 * addAllItems, which also refreshes, while clearAllItems empties the list without notifying.
 * getView reuses rows through a ViewHolder stored in the view tag.
 */
package com.lanrolor.lbh.adapter.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.MemberBalanceInfo;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

/**
 * 会员卡余额、积分排行的列表显示
 */
@SuppressLint("InflateParams")
public class ReportVipInfoAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<MemberBalanceInfo> list;
    /**
     * Any value other than 2 or 3 makes getView leave the name and columns as the recycled or
     * newly inflated row already had them.
     */
    private int sortType;//2 会员卡余额, 3 积分排行榜

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public ReportVipInfoAdapter(Activity context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MemberBalanceInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清空所有数据
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        // No refresh here; the list keeps showing old rows until addAllItems runs.
        list = new ArrayList<>();
    }


    /**
     * 添加所有数据
     */
    public void addAllItems(ArrayList<MemberBalanceInfo> listTemp) {
        // A null batch adds nothing but still triggers the refresh below.
        if (listTemp != null) {
            list.addAll(listTemp);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_date_or_month_summary_item_vip, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MemberBalanceInfo info = getItem(position);
        // Hidden on every bind, since neither mode uses it.
        viewHolder.mIvMoreIcon.setVisibility(View.GONE);
        switch (sortType) {
            case 2: //会员卡余额
                // Label example: name A, mobile 123 and card C9 give "A  123  C9(会员卡号)". An empty
                // mobile or card number drops that part, and a null name shows as the text null
                // once a part is appended.
                String curMNmAndMobileTemp = info.getMname();
                if(!TextUtils.isEmpty(info.getMobile())){
                    curMNmAndMobileTemp = curMNmAndMobileTemp + "  "+ info.getMobile();
                }
                if(!TextUtils.isEmpty(info.getMcode())){
                    curMNmAndMobileTemp = curMNmAndMobileTemp + "  "+ info.getMcode()+"(会员卡号)";
                }
                viewHolder.mTvName.setText(curMNmAndMobileTemp);
                // Each amount goes through String.valueOf and Float.parseFloat before
                // DataUtils.getDecimal, so the getter's type does not matter. A value whose text
                // is not a number throws NumberFormatException.
                viewHolder.mTvColumn1.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(info.getBalanceSum()))));
                viewHolder.mTvColumn2.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(info.getBalance()))));
                // Columns 3 and 4 are made visible again because a recycled row may come from mode
                // 3, which hides them.
                viewHolder.mTvColumn3.setVisibility(View.VISIBLE);
                viewHolder.mTvColumn3.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(info.getBalanceGift()))));
                viewHolder.mTvColumn4.setVisibility(View.VISIBLE);
                viewHolder.mTvColumn4.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(info.getDepositSum()))));
                break;
            case 3: //积分排行榜
                String memberLabel = info.getMname();
                if(!TextUtils.isEmpty(info.getMobile())){
                    memberLabel = memberLabel + "  "+ info.getMobile();
                }
                if(!TextUtils.isEmpty(info.getMcode())){
                    memberLabel = memberLabel + "  "+ info.getMcode()+"(会员卡号)";
                }
                viewHolder.mTvName.setText(memberLabel);
                viewHolder.mTvColumn1.setText(DataUtils.getDecimal(Float.parseFloat(String.valueOf(info.getBalanceSum()))));
                // Points are shown without decimal formatting. Appending an empty string makes
                // setText receive text whatever the getter's type.
                viewHolder.mTvColumn2.setText(info.getMpoints() + "");
                // This mode fills only two value columns, so columns 3 and 4 are hidden.
                viewHolder.mTvColumn3.setVisibility(View.GONE);
                viewHolder.mTvColumn4.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_column1)
        TextView mTvColumn1;
        @Bind(R.id.tv_column2)
        TextView mTvColumn2;
        @Bind(R.id.tv_column3)
        TextView mTvColumn3;
        @Bind(R.id.tv_column4)
        TextView mTvColumn4;
        @Bind(R.id.tv_column5)
        TextView mTvColumn5;
        @Bind(R.id.iv_more_icon)
        ImageView mIvMoreIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
