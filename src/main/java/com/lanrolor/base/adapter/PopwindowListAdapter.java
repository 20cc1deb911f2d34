/*
 * ListView adapter for MerchLevel entries, showing each level's name and a selection mark that is
 * visible only for levels whose selected flag is set. Row views are reused through convertView,
 * with a holder kept in the view's tag, so each row's views are found only once.
 */
package com.lanrolor.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.unstandard.MerchLevel;

import java.util.List;

public class PopwindowListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MerchLevel> list;
    private LayoutInflater inflater;

    public PopwindowListAdapter(Context context, List<MerchLevel> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list gives an empty list view instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public MerchLevel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids don't stay with an entry if the list changes.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            // Inflating with a null parent is why the lint warning is suppressed. The root layout
            // parameters from the item XML are not applied.
            convertView = inflater.inflate(R.layout.item_pop_list, null);
            holder = new ViewHolder(convertView);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
            // The tag carries the holder, so the else branch below gets the cached views back
            // without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(list.get(position).getName());

        // Both branches set the visibility, so a recycled row never keeps the mark of the entry it
        // showed before.
        if (list.get(position).isSelected()) {
            holder.img_selected.setVisibility(View.VISIBLE);
        } else {
            holder.img_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {

        TextView txt;
        ImageView img_selected;

        /**
         * The constructor does nothing with the view. The fields are filled in by getView.
         */
        public ViewHolder(View view) {
        }
    }
}
