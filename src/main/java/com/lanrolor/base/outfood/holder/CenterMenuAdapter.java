/*
 * Menu adapter for a PowerMenu popup that shows each string item in a single TextView with a fixed
 * grey text color.
 */
package com.lanrolor.base.outfood.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.skydoves.powermenu.MenuBaseAdapter;

public class CenterMenuAdapter extends MenuBaseAdapter<String> {

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // An existing view is reused and only inflated when none is passed in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_title_menu22, viewGroup, false);
        }

        String item = (String) getItem(index);

        TextView title = view.findViewById(R.id.item_title);
        title.setText(item);
        title.setTextColor(context.getResources().getColor(R.color.food_666));
        // The filled view is passed through the base adapter's getView, which returns the view
        // shown.
        return super.getView(index, view, viewGroup);
    }
}
