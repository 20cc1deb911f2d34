/*
 * PowerMenu adapter for a list of strings. Each row reuses the recycled view when there is one,
 * otherwise inflates item_title_menu, then sets the title text and colour.
 */
package com.lanrolor.base.activity.after;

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

        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.item_title_menu, viewGroup, false);
        }

        String item = (String) getItem(index);
        TextView tv = (TextView) view.findViewById(R.id.item_title);
        tv.setText(item);
        tv.setTextColor(context.getResources().getColor(R.color.contents_text));


        // The filled row goes to the library's base getView, and whatever that returns is the row
        // shown.
        return super.getView(index, view, viewGroup);
    }
}
