/*
 * Shows a grid of saved templates followed by one extra "add" cell at the end. getCount reserves
 * that last slot and getItemViewType gives it its own layout. Tapping the add cell opens
 * AddMuBanMerchActivity. Taps on a template row or its delete icon are reported to the Context,
 * which must implement operateListener. Views are reused through one holder class per view type.
 * Each cell's height is derived from the screen width.
 */
package com.lanrolor.base.adapter.unstandard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.unstandard.AddMuBanMerchActivity;
import com.lanrolor.base.bean.unstandard.MuBanListBean;
import com.lanrolor.utils.DisplayUtil;
import com.socks.library.KLog;

import java.util.List;

public class MubanListAdapter extends BaseAdapter {
    List<MuBanListBean> listData;
    private LayoutInflater inflater;
    operateListener mOperateListener;
    private boolean isShowOperate = false;
    private View Current_lin_operate, Current_txt_name, Current_txt_merch_num;

    Context context;

    /**
     * Casting context to operateListener means a Context that does not implement it fails here
     * with ClassCastException, not later on a click.
     */
    public MubanListAdapter(Context context, List<MuBanListBean> listData) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOperateListener = (operateListener) context;
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra slot is added for the add cell. Four templates give 5 cells, and a null list
        // still gives 1 cell, the add cell alone.
        return listData != null ? listData.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only resets the isShowOperate flag. No views are touched.
     */
    public void onReduce() {
        isShowOperate = false;
    }

    /**
     * If operate views have been recorded, hides the operate panel and shows the name and count
     * again. The flag is reset in every case.
     */
    public void setHintOperateView() {
        if (Current_lin_operate != null) {
            Current_lin_operate.setVisibility(View.GONE);
            Current_txt_name.setVisibility(View.VISIBLE);
            Current_txt_merch_num.setVisibility(View.VISIBLE);
        }
        isShowOperate = false;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add cell. With a count of 5, positions 0 to 3 are
        // templates (type 0) and position 4 is the add cell (type 1). With an empty list, position
        // 0 is the add cell.
        if (position < (getCount() - 1)) {

            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        final int Type = getItemViewType(position);

        // 从缓存中加载
        if (convertView == null) {
            switch (Type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_muban_list, parent, false);
                    holder1 = new ViewHolder1();

                    holder1.img_delete = ((ImageView) convertView.findViewById(R.id.img_delete));
                    holder1.txt_name = ((TextView) convertView.findViewById(R.id.txt_muban_name));
                    holder1.rel_root = ((RelativeLayout) convertView.findViewById(R.id.rel_root));
                    holder1.txt_merch_num = ((TextView) convertView.findViewById(R.id.txt_merch_num));
                    // Width is -1 (match parent). Height is the screen width divided by 3, times
                    // 1.3, then truncated to int. A 1080 px wide screen gives 360 × 1.3 = 468 px.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
                            (int) (DisplayUtil.getWidthInPx(context) / (float) 3 * 1.3)));
                    // The holder is stored in the tag so recycled views skip findViewById.
                    // ListView recycles views within the same view type, so the tag class read
                    // back below matches Type.
                    convertView.setTag(holder1);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.view_add_muban, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.rel_add = ((RelativeLayout) convertView.findViewById(R.id.rel_add));
                    convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
                            (int) (DisplayUtil.getWidthInPx(context) / (float) 3 * 1.3)));
                    convertView.setTag(holder2);
                    break;
            }

        } else {
            switch (Type) {
                case 0:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }

        }
        // 设置资源
        switch (Type) {
            case 0:
                // Visibility is restored on every bind, so a recycled cell shows its name and
                // count even if they were hidden earlier.
                holder1.txt_name.setVisibility(View.VISIBLE);
                holder1.txt_merch_num.setVisibility(View.VISIBLE);
                holder1.txt_name.setText(listData.get(position).getName());
                holder1.txt_merch_num.setText("有" + listData.get(position).getMerchNum() + "种食材");
                // The delete icon appears only when getSystmpId is exactly "0". Any other value,
                // including null, hides it.
                if ("0".equals(listData.get(position).getSystmpId()))
                    holder1.img_delete.setVisibility(View.VISIBLE);
                else
                    holder1.img_delete.setVisibility(View.GONE);
                // Listeners are replaced on each bind so they capture this cell's position and id.
                // Type 2 means a row tap.
                holder1.rel_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperateListener.onOperateListener(position, 2, listData.get(position).getId());
                    }
                });
                holder1.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 means delete. The template id is passed along so the handler can
                        // act on it.
                        mOperateListener.onOperateListener(position, 3, listData.get(position).getId());
                    }
                });
                break;

            case 1:
                holder2.rel_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.d("点击");
                        // Requires the adapter's Context to be an Activity. The second argument
                        // passed to start is null.
                        AddMuBanMerchActivity.start((Activity) context, null);
                    }
                });
                break;

            default:
                break;
        }

        return convertView;
    }

    static class ViewHolder1 {
        TextView txt_name, txt_merch_num;
        ImageView img_delete;
        RelativeLayout rel_root;

    }

    static class ViewHolder2 {
        RelativeLayout rel_add;
    }

    /**
     * Implemented by the hosting Context. type is 2 for a row tap and 3 for a delete tap. id is
     * the template id.
     */
    public interface operateListener {
        // position代表点击的哪一行，type代表2是点击条目3是删除
        public void onOperateListener(int position, int type, String id);
    }
}
