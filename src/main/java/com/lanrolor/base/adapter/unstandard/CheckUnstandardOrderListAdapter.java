/*
 * Shows an order summary of AllMerchBean rows, each with name, quantity/unit, total, a member
 * discount line and a flag icon. The rows come from the caller's list, which is never modified
 * here and is returned as-is by getList. Every display field, and the visibility of both optional
 * views, is set on each bind, so recycled rows carry nothing over.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;

import java.util.List;

public class CheckUnstandardOrderListAdapter extends BaseAdapter {
    List<AllMerchBean> selectedList;
    Context context;


    public CheckUnstandardOrderListAdapter(Context context, List<AllMerchBean> selectedList) {

        this.selectedList=selectedList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return selectedList==null?0:selectedList.size();
    }

    @Override
    public AllMerchBean getItem(int position) {
        return selectedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<AllMerchBean> getList() {
        return selectedList;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_check_unstandard_order_list, null);
            holder = new ViewHolder();

            holder.txt_num=(TextView)view.findViewById(R.id.txt_num);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);
            holder.txt_money=(TextView)view.findViewById(R.id.txt_money);
            holder.img_flag=(ImageView)view.findViewById(R.id.img_flag);
            holder.txt_money_vip=(TextView)view.findViewById(R.id.txt_money_vip);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txt_name.setText(selectedList.get(position).getName());
        // Quantity and unit are joined by a slash, so num "2" with unit "box" shows "2/box".
        holder.txt_num.setText(selectedList.get(position).getNum()+"/"+selectedList.get(position).getUnitName());
        holder.txt_money.setText(selectedList.get(position).getTotal());
        // The discount text is the same in both branches, for example getVipSub "1.5" gives
        // "会员：-1.5". Only visibility depends on isVip: the line is hidden when it is true and
        // shown when it is false.
        if(selectedList.get(position).isVip()){
            holder.txt_money_vip.setVisibility(View.GONE);
            holder.txt_money_vip.setText("会员：-"+selectedList.get(position).getVipSub());
        }else {
            holder.txt_money_vip.setVisibility(View.VISIBLE);
            holder.txt_money_vip.setText("会员：-"+selectedList.get(position).getVipSub());
        }
        // The flag shows unless getIsfind is exactly "true". Null, "false" and "TRUE" all show it,
        // because equals is called on the literal and is case-sensitive.
        if(!"true".equals(selectedList.get(position).getIsfind())){
            holder.img_flag.setVisibility(View.VISIBLE);
        }else {
            holder.img_flag.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the five views found once per inflated row and reused when the row is recycled.
     */
    static class ViewHolder{
        TextView txt_num;
        TextView txt_name;
        TextView txt_money;
        ImageView img_flag;
        TextView txt_money_vip;
    }


}
