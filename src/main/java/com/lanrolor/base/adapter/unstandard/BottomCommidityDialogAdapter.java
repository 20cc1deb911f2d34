/*
 * Lists chosen merchandise in a bottom dialog, one numbered row each with name, unit and quantity.
 * A tap on the quantity passes the row position to the listener so the host can edit that item. A
 * tap on delete removes the item from the list it shares with the caller, tells the listener and
 * redraws. refresh lets the host redraw after it changes an item itself.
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
import com.lanrolor.base.bean.unstandard.UnStandardMerch;

import java.util.List;

public class BottomCommidityDialogAdapter extends BaseAdapter {
    List<UnStandardMerch> selectedList;
    Context context;
    DeleteOrNumUpdatdeClicllistaner listener;

    public BottomCommidityDialogAdapter(Context context,List<UnStandardMerch> selectedList,DeleteOrNumUpdatdeClicllistaner listener) {

        this.listener=listener;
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

    public void refresh(){
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // There is no ViewHolder, so the four views are looked up on every bind. A recycled row
        // also gets fresh click listeners bound to its new position.
        if (view==null){

            view = LayoutInflater.from(context).inflate(R.layout.item_muban_detail_btdialog, null);
        }

        ImageView Img_delete=(ImageView)view.findViewById(R.id.img_delete);
        TextView txt_name=(TextView)view.findViewById(R.id.txt_name);
        TextView txt_unit=(TextView)view.findViewById(R.id.txt_unit);
        TextView ed_num=(TextView) view.findViewById(R.id.ed_num);

        // Numbering starts at one, so position 0 with name "A" shows "1：A".
        txt_name.setText(position+1+"："+selectedList.get(position).getName());
        txt_unit.setText(selectedList.get(position).getUnitName());
        ed_num.setText(selectedList.get(position).getNum());



        ed_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChangeNumUpdatdeClicllistaner(position);
            }
        });


        Img_delete.setOnClickListener(v -> {
            // The item is removed before the listener runs, so the host already sees the shorter
            // list. If the position is no longer in the list, remove throws, the catch swallows
            // it, and neither the listener nor the redraw runs.
            try{// 删除指定位置上的元素
                selectedList.remove(position);
                listener.onDeleteUpdatdeClicllistaner();
                notifyDataSetChanged();
            }catch(Exception x){

            }
        });

        return view;
    }



    public interface DeleteOrNumUpdatdeClicllistaner{
        void onDeleteUpdatdeClicllistaner();

        void onChangeNumUpdatdeClicllistaner(int position);
    }
}
