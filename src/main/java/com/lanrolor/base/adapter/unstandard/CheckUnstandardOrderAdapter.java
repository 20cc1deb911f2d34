/*
 * Shows a list of merchandise for order review, one row per item with its name and quantity/unit.
 * It has no click handling and never changes the list. getList returns the same list object the
 * caller passed in, so the host reads exactly what is displayed.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;

import java.util.List;

public class CheckUnstandardOrderAdapter extends BaseAdapter {
    List<UnStandardMerch> selectedList;
    Context context;


    public CheckUnstandardOrderAdapter(Context context, List<UnStandardMerch> selectedList) {

        this.selectedList=selectedList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return selectedList==null?0:selectedList.size();
    }

    @Override
    public UnStandardMerch getItem(int position) {
        return selectedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<UnStandardMerch> getList() {
        return selectedList;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Inflates and caches the two text views only for new rows; recycled rows reuse the holder
        // from their tag.
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_check_unstandard_order, null);
            holder = new ViewHolder();

            holder.txt_num=(TextView)view.findViewById(R.id.txt_num);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txt_name.setText(selectedList.get(position).getName());
        // Builds the text from quantity and unit joined by a slash, so num "3" with unit "kg"
        // gives "3/kg". A null part is rendered as "null" by string concatenation.
        holder.txt_num.setText(selectedList.get(position).getNum()+"/"+selectedList.get(position).getUnitName());

        return view;
    }

    static class ViewHolder{
        TextView txt_num;
        TextView txt_name;

    }


}
