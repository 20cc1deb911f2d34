/*
 * Backs the report home grid, where each cell shows an operation label with an icon above it,
 * taken from a MeFragmentInfo. A tap opens a report screen chosen by the cell's position. Callers
 * fill the list with addAllItems and reset it with clearAllItems, while getView reuses recycled
 * cells through a ViewHolder stored in the view tag. Because the click routing switches on
 * position, entries 0 to 4 must be added in the order the switch expects.
 */
package com.lanrolor.lbh.adapter.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.lbh.R;
import com.lanrolor.lbh.activity.report.DateAndMonthReportActivity;
import com.lanrolor.lbh.activity.report.RankReportActivity;
import com.lanrolor.lbh.activity.report.ReportTableStatusActivity;
import com.lanrolor.lbh.bean.MeFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表首页操作gridview的adapter
 *
 */
public class ReportIndexGridAdapter extends BaseAdapter {
    /**
     * The constructor and clearAllItems both leave this non-null, so getCount's null branch is not
     * reached through the shown methods.
     */
    private List<MeFragmentInfo> list;
    private Activity mContext;
    private LayoutInflater inflater;

    public ReportIndexGridAdapter(Activity mContext) {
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
        return position;
    }

    /**
     * 添加所有数据
     */
    public void addAllItems(ArrayList<MeFragmentInfo> list, boolean notify) {
        // Appends rather than replaces, so call clearAllItems first to reload. A null argument
        // makes addAll throw NullPointerException.
        this.list.addAll(list);
        // Passing false lets several batches be added before one refresh by the caller.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清空所有数据
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        // No refresh is sent here; the grid keeps its old cells until a later add passes
        // notify=true or the caller notifies.
        list = new ArrayList<>();
    }


    public class ViewHolder {

        @Bind(R.id.tv_text)
        TextView mTvText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params, which is why the
            // InflateParams lint check is suppressed on this method.
            convertView = inflater.inflate(R.layout.report_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MeFragmentInfo info = getItem(position);
        // A null item leaves the recycled cell showing its previous text and icon.
        if (info != null) {
            holder.mTvText.setText(info.getOperateText());
            // The drawable id goes in the top slot, so the icon sits above the label; 0 in the
            // other slots means no drawable there.
            holder.mTvText.setCompoundDrawablesWithIntrinsicBounds(0, info.getOperateImg(), 0, 0);
        }
        // A new listener is attached on every bind so the captured position and info belong to the
        // current row, replacing any listener left by recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the third cell (position 2) opens DateAndMonthReportActivity
                // with mode 4. Positions above 4 fall through the switch and do nothing.
                switch (position) {
                    case 0:
                        DateAndMonthReportActivity.start(mContext, info.getRemarks(), 1);
                        break;
                    case 1: //餐台报表
                        ReportTableStatusActivity.start(mContext, info.getRemarks());
                        break;
                    case 2:
                        DateAndMonthReportActivity.start(mContext, info.getRemarks(), 4);
                        break;
                    case 3://排行榜
                        RankReportActivity.start(mContext, info.getRemarks(), 3);
                        break;
                    case 4:
                        DateAndMonthReportActivity.start(mContext, info.getRemarks(), 2);
                        break;
                }

            }
        });
        return convertView;
    }


}
