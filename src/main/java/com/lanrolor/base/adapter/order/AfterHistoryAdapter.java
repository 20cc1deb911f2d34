/*
 * Binds after-sales records (AfterBean) into the same item_after row layout as the live
 * after-sales list, but as a read-only history: the reminder button is hidden on every bind and
 * only the two navigation links are wired. Callers fill the backing list with addAllItems or
 * addMessageInfoItem, optionally refreshing at once. getView reads each bean by position, writes
 * its shop name, amount, order number and times, and maps its status to a state label. The order
 * link opens HistoryDetailActivity rather than the live order detail screen.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.activity.order.HistoryDetailActivity;
import com.lanrolor.base.bean.order.AfterBean;
import com.lanrolor.base.util.GOTO;

import java.util.ArrayList;

public class AfterHistoryAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater inflater;
    private ArrayList<AfterBean> list;

    public AfterHistoryAdapter(Activity ctx) {
        this.mContext = ctx;
        this.inflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public AfterBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends without clearing; with isnotify false the new rows stay undrawn until a later
     * refresh.
     */
    public void addAllItems(ArrayList<AfterBean> list, boolean isnotify) {
        this.list.addAll(list);
        if (isnotify) {
            notifyDataSetChanged();
        }

    }

    public void addMessageInfoItem(AfterBean info, boolean isnotify) {
        this.list.add(info);
        if (isnotify) {
            notifyDataSetChanged();
        }

    }

    /**
     * On an empty list the removal is skipped but the refresh still runs; an out-of-range position
     * throws from ArrayList.remove.
     */
    public void removeItem(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list without refreshing the view.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_after, null);
            viewholder = new ViewHolder(convertView);
            viewholder.txt_after_title = (TextView) convertView.findViewById(R.id.txt_after_title);
            viewholder.after_order = (TextView) convertView.findViewById(R.id.after_order);
            viewholder.after_xiangqi = (TextView) convertView.findViewById(R.id.after_xiangqi);
            viewholder.after_money = (TextView) convertView.findViewById(R.id.after_money);
            // lin_root is cast to ConstraintLayout, so the view with that id in item_after has to
            // be one or the cast throws.
            viewholder.lin_root = (ConstraintLayout) convertView.findViewById(R.id.lin_root);
            viewholder.after_fragment_num = (TextView) convertView.findViewById(R.id.after_fragment_num);
            viewholder.after_fragment_time1 = (TextView) convertView.findViewById(R.id.after_fragment_time1);
            viewholder.after_fragment_time2 = (TextView) convertView.findViewById(R.id.after_fragment_time2);
            viewholder.after_fragment_state = (TextView) convertView.findViewById(R.id.after_fragment_state);
            viewholder.after_chui = (TextView) convertView.findViewById(R.id.after_chui);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, not only on inflation, so a recycled row never shows the reminder
        // button.
        viewholder.after_chui.setVisibility(View.GONE);
        final AfterBean afterBean = getItem(position);
        viewholder.txt_after_title.setText(afterBean.getCompname());
        viewholder.after_money.setText("¥ " + afterBean.getOrderTotal());
        viewholder.after_fragment_num.setText("订单：" + afterBean.getOrderNo());
        viewholder.after_fragment_time1.setText(afterBean.getOrderTime());
        viewholder.after_fragment_time2.setText("申请时间：" + afterBean.getCreateTime());

        // Uses the same three status values and labels as the live after-sales list.
        if (afterBean.getStatus().equals("save")) {
            viewholder.after_fragment_state.setText("售后处理已提交");
        } else if (afterBean.getStatus().equals("examine")) {
            viewholder.after_fragment_state.setText("等待售后处理");
        } else if (afterBean.getStatus().equals("agree")) {
            viewholder.after_fragment_state.setText("售后处理已完成");
        }

        // Rebound on each call so the click uses this row's order number, not the one a recycled
        // view was last bound to.
        viewholder.after_xiangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(mContext, AfterDetailActivity.class, new Intent().putExtra("orderNo", afterBean.getOrderNo()));
            }
        });
        viewholder.after_order.setOnClickListener(new View.OnClickListener() {//跳转到订单详情页
            @Override
            public void onClick(View v) {
                // The third argument is false here, while the live list passes true to
                // Order4DetailActivity.
                HistoryDetailActivity.start(mContext, afterBean.getOrderNo(), false);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views; the fields are filled by the findViewById calls in getView.
     */
    public static class ViewHolder {
        ConstraintLayout lin_root;
        TextView txt_after_title, after_order, after_xiangqi, after_fragment_num, after_fragment_time1,
                after_fragment_time2, after_fragment_state, after_chui, after_money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
