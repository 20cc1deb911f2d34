/*
 * Backs a bottom dialog of template detail lines. Each row shows a one-based index with the name,
 * the unit and the quantity. Tapping the quantity gives the host the row position so it can edit
 * the item and then call refresh. Tapping delete removes the item from the caller's own list,
 * which is shared by reference, then calls the listener and redraws. getList exposes the same list
 * for the host to read back.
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

public class BottomMubanDetailDialogAdapter extends BaseAdapter {
    List<UnStandardMerch> selectedList;
    Context context;
    DeleteOrNumUpdatdeClicllistaner listener;

    public BottomMubanDetailDialogAdapter(Context context, List<UnStandardMerch> selectedList, DeleteOrNumUpdatdeClicllistaner listener) {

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

        // Only the layout is reused; child views are found again on each bind, and both click
        // listeners are rebound to this row's position.
        if (view==null){

            view = LayoutInflater.from(context).inflate(R.layout.item_muban_detail_btdialog, null);
        }

        ImageView Img_delete=(ImageView)view.findViewById(R.id.img_delete);
        TextView txt_name=(TextView)view.findViewById(R.id.txt_name);
        TextView txt_unit=(TextView)view.findViewById(R.id.txt_unit);
        TextView ed_num=(TextView) view.findViewById(R.id.ed_num);

        txt_name.setText(position+1+"："+selectedList.get(position).getName());
        txt_unit.setText(selectedList.get(position).getUnitName());
        // getNum is passed straight to setText, so whatever text the bean holds is shown
        // unchanged.
        ed_num.setText(selectedList.get(position).getNum());



        ed_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChangeNumUpdatdeClicllistaner(position);
            }
        });


        Img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{// 删除指定位置上的元素
                    // The removal happens first, so the listener reads the shortened list. An
                    // out-of-range position throws inside the try, is swallowed, and leaves the
                    // list, listener and display unchanged.
                    selectedList.remove(position);
                    listener.onDeleteUpdatdeClicllistaner();
                    // Needed so the remaining rows renumber. Deleting the first of "1：A", "2：B"
                    // redraws B as "1：B".
                    notifyDataSetChanged();
                }catch(Exception x){

                }
            }
        });

        return view;
    }



    public interface DeleteOrNumUpdatdeClicllistaner{
        void onDeleteUpdatdeClicllistaner();

        void onChangeNumUpdatdeClicllistaner(int position);
    }
}
