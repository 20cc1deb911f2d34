/*
 * Feeds the report home page's grid of buttons, one MeFragmentInfo per cell. addAllItems replaces
 * the content and redraws the grid. getView inflates or recycles a cell, paints its colour and
 * texts from the item, and attaches a click handler. The handler picks the report screen from the
 * cell's position and, for most positions, from the item's flag. So the order of the items given
 * to addAllItems decides which screen each cell opens.
 */
package com.lanrolor.lbh.adapter.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.activity.report.DateAndMonthReportActivity;
import com.lanrolor.lbh.activity.report.DateAndMonthSummaryReportActivity;
import com.lanrolor.lbh.activity.report.RankReportActivity;
import com.lanrolor.lbh.activity.report.ReportBrandSummaryActivity;
import com.lanrolor.lbh.activity.report.ReportPeriodSettingActivity;
import com.lanrolor.lbh.activity.report.ReportSummaryTableStatusActivity;
import com.lanrolor.lbh.activity.report.ReportTableStatusActivity;
import com.lanrolor.lbh.bean.MeFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 报表首页按钮组的adapter
 */
public class RestReportIndexGridAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list: addAllItems copies into it and clearAllItems replaces it, so
     * later changes to the caller's list do not reach the grid.
     */
    private List<MeFragmentInfo> list;

    public RestReportIndexGridAdapter(Activity mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MeFragmentInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they do not stay with an item when the content changes.
        return position;
    }

    /**
     * 填充一组数据
     */
    public void addAllItems(ArrayList<MeFragmentInfo> list) {
        // Clearing first makes the call replace rather than append: passing six items after an
        // earlier six leaves six, not twelve. A null argument makes addAll throw.
        if (this.list != null && this.list.size() > 0)
            this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据
     */
    public void clearAllItems() {
        // Swaps in a new empty list without calling notifyDataSetChanged.
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<MeFragmentInfo>();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A cell is inflated and tagged with a new holder only when no recycled view is offered;
        // otherwise the holder in the recycled view's tag is reused. Inflating with a null parent
        // ignores the layout's root layout parameters.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_index_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MeFragmentInfo info = getItem(position);
        if (info != null) {
            //设置背景颜色
            convertView.setBackgroundColor(Color.parseColor(info.getColorbg()));
            viewHolder.mTvText.setText(info.getOperateText());

            // Titles are rendered as HTML; an empty title clears the text.
            if (!TextUtils.isEmpty(info.getTitle_1())) {
                viewHolder.mTvText1.setText(Html.fromHtml(info.getTitle_1()));
            } else {
                viewHolder.mTvText1.setText("");
            }
            if (!TextUtils.isEmpty(info.getTitle_2())) {
                viewHolder.mTvText2.setText(Html.fromHtml(info.getTitle_2()));
            } else {
                viewHolder.mTvText2.setText("");
            }
        }

        // A fresh listener is attached on each bind, replacing the one from the cell's previous
        // position, and it captures this call's item and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int flag = info.getFlag();
                // The position chooses the report, and flag 1 chooses the detailed screen over the
                // summary one, with the same third argument for both. For example, position 3 with
                // flag 1 opens DateAndMonthReportActivity with 2, and any other flag opens
                // DateAndMonthSummaryReportActivity with 2. Position 1 passes 5 only to the
                // summary screen, and positions past 5 do nothing.
                switch (position) {
                    case 0:
                        if (flag == 1) {
                            DateAndMonthReportActivity.start(mContext, info.getRemarks(), 1);
                        } else {
                            DateAndMonthSummaryReportActivity.start(mContext, info.getRemarks(), 1);
                        }
                        break;
                    case 1:
                        if (flag == 1) {
                            ReportTableStatusActivity.start(mContext, info.getRemarks());
                        } else {
                            ReportSummaryTableStatusActivity.start(mContext, info.getRemarks(), 5);
                        }
                        break;
                    case 2:
                        if (flag == 1) {
                            DateAndMonthReportActivity.start(mContext, info.getRemarks(), 4);
                        } else {
                            DateAndMonthSummaryReportActivity.start(mContext, info.getRemarks(), 4);
                        }
                        break;
                    case 3:
                        if (flag == 1) {
                            DateAndMonthReportActivity.start(mContext, info.getRemarks(), 2);
                        } else {
                            DateAndMonthSummaryReportActivity.start(mContext, info.getRemarks(), 2);
                        }
                        break;
                    case 4:
                        if (flag == 1) {
                            RankReportActivity.start(mContext, info.getRemarks(), 3);
                        } else {
                            ReportBrandSummaryActivity.start(mContext, info.getRemarks(), 3);
                        }
                        break;
                    case 5:
                        ReportPeriodSettingActivity.start(mContext);
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Non-static, so each holder belongs to an adapter instance; ButterKnife.bind in the
     * constructor fills its fields through the matching ViewBinder.
     */
    public class ViewHolder {

        @Bind(R.id.tv_text)
        TextView mTvText;

        @Bind(R.id.tv_text1)
        TextView mTvText1;

        @Bind(R.id.tv_text2)
        TextView mTvText2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
