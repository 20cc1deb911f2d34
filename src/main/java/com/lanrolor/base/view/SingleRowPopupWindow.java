/*
 * Shows a single-choice list of maps, displaying each map's "name" value, in a popup of the given
 * width and full screen height. The row at selectPos is drawn in the primary color on white and
 * the others use the normal style. Item clicks go to the caller's listener, and the popup does not
 * dismiss itself on them. Any touch that reaches the content view itself dismisses the popup.
 */
package com.lanrolor.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.utils.DisplayUtil;

import java.util.List;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class SingleRowPopupWindow extends PopupWindow {

    private View mMenuView;
    private ListView mListView;
    List<Map<String, Object>> list ;
    private SimpleAdapter adapter;
    // Scrolls to and checks the row, but the highlight colors still follow the selectPos fixed at
    // construction.
    public void setClickItem(int position){
        mListView.setSelection(position);
        mListView.setItemChecked(position, true);
    }

    public SingleRowPopupWindow(final Context context,List<Map<String, Object>> list,AdapterView.OnItemClickListener listen, int width, final int selectPos, int background) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_select_filter, null);
        this.list=list;
        mListView = (ListView) mMenuView.findViewById(R.id.etlist);
        mListView.setOnItemClickListener(listen);
        mListView.setBackgroundResource(background);
        // The adapter binds each map's "name" entry to the itemText view of a row.
        adapter = new SimpleAdapter(context, list, R.layout.sort_item, new String[] { "name" }, new int[] { R.id.itemText }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView txtView = (TextView) view.findViewById(R.id.itemText);
                // The comparison uses the constructor's final selectPos, so the highlighted row
                // never changes after construction.
                if (position == selectPos) {
                    txtView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    view.setBackgroundColor(Color.WHITE);
                } else {
                    txtView.setTextColor(context.getResources().getColor(R.color.little_black));
                    view.setBackgroundResource(R.drawable.button_item_select);
                }
                return view;
            }
        };

        mListView.setAdapter(adapter);
        // 设置 ListView 的默认被选择的 item 为 selectPos
        mListView.setSelection(selectPos);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 设置 ListView 的默认被选择的 item 为 selectPos 结束
        // 设置popwindow 布局 mMenuView
        this.setContentView(mMenuView);
        // 设置popwindow 布局 mMenuView 结束

        this.setWidth(width);
        // Full display height lets the content view cover the screen below the anchor, so a tap
        // outside the list reaches the dismiss listener.
        this.setHeight(context.getResources().getDisplayMetrics().heightPixels);

        this.setFocusable(true);
        // A fully transparent background, with zero alpha.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

}
