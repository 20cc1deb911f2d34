/*
 * Displays a single-choice text menu in which one index is highlighted with white text on the
 * primary color and the other rows show black on white. The selected index starts at 0.
 * setLevel2SelectedPosition stores a new index and redraws every row, which moves the highlight in
 * one step.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. An index outside
     * the list highlights no row.
     */
    private int level2SelectedPosition = 0;
    private List<String> listdata;

    public MenuListAdapter(Context context, List<String> listdata) {
        this.inflater = LayoutInflater.from(context);
        this.listdata=listdata;
        this.context=context;

    }

    /**
     * Redraws immediately, so the caller needs no separate notifyDataSetChanged after a selection.
     */
    public void setLevel2SelectedPosition(int level2SelectedPosition) {
        this.level2SelectedPosition = level2SelectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listdata==null?0:listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_list, null);
            holder = new ViewHolder();

            holder.lin=(LinearLayout)view.findViewById(R.id.lin);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txt_name.setText(listdata.get(position));

        // Both branches set the text and background colors, because a recycled row may still carry
        // the colors of the previously selected row.
        if(level2SelectedPosition == position){
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.lin.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.lin.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.black));
        }



        // Every row is marked activated whatever the selection, so any activated-state styling in
        // the row layout applies to all rows alike.
        view.setActivated(true);

        return view;
    }

    static class ViewHolder{
        TextView txt_name;

        LinearLayout lin;
    }
}
