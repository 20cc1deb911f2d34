/*
 * Shows a grid of table cells from TableStatusBean.TableItem, each labelled with the table name
 * and coloured by its status. Data is appended with addAllItems and reset with clearAllItems.
 * getView reuses cells through a ViewHolder held in the view tag. It inflates the same
 * report_grid_item layout as the report home grid but attaches no click handling.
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
import com.lanrolor.lbh.bean.report.TableStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check for passing colour resource ids is suppressed; getView resolves each id through
 * getColor before using it.
 */
@SuppressLint("ResourceAsColor")
public class ReportStatusGridAdapter extends BaseAdapter {
    private List<TableStatusBean.TableItem> list;
    private Activity mContext;
    private LayoutInflater inflater;

    public ReportStatusGridAdapter(Activity mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TableStatusBean.TableItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加所有数据
     */
    public void addAllItems(ArrayList<TableStatusBean.TableItem> list, boolean notify) {
        // Appends to the existing entries; a null argument makes addAll throw
        // NullPointerException.
        this.list.addAll(list);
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
        // No refresh is sent; the grid shows old cells until a later add notifies.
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
            convertView = inflater.inflate(R.layout.report_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TableStatusBean.TableItem info = getItem(position);
        // A null item keeps whatever text and background the recycled cell already had.
        if (info != null) {
            holder.mTvText.setText(info.getName());
            // 按餐台状态设置背景色
            switch (Integer.valueOf(info.getStatus())) {
                // Only status 0 and status 1 set a colour. Any other status clears it.
                case 0:
                    // The colour is resolved from the activity's resources on every bind.
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_border));
                    break;
                case 1:
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.light_yellow_green));
                    break;
                default:
                    // The reset is needed because cells are recycled: without it, a cell reused
                    // for a table with another status would keep the colour from its earlier row.
                    convertView.setBackgroundResource(0);
                    break;
            }
        }
        return convertView;
    }


}
