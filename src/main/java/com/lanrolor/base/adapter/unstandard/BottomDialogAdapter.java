/*
 * Shows selected merchandise as numbered names, each with a delete icon, in a bottom dialog. A
 * delete tap only hands the item at that row to the listener. The adapter changes neither its list
 * nor the display, so the host must remove the item and call notifyDataSetChanged for the row to
 * disappear.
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

public class BottomDialogAdapter extends BaseAdapter {
    List<UnStandardMerch> selectedList;
    Context context;
    DeleteSelectedClicllistaner listener;

    public BottomDialogAdapter(Context context,List<UnStandardMerch> selectedList,DeleteSelectedClicllistaner listener) {

        this.listener=listener;
        this.selectedList=selectedList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return selectedList==null?0:selectedList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, null);
            holder = new ViewHolder();

            holder.Img_delete=(ImageView)view.findViewById(R.id.img_delete);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 2 with name "B" shows "3：B".
        holder.txt_name.setText(position+1+"："+selectedList.get(position).getName());

        // The listener is replaced on each bind, so a recycled row reports the item at its current
        // position.
        holder.Img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up when the click happens, not when the row was bound. It is
                // whatever currently sits at that index in the shared list.
                listener.DeleteSelectedClicllistaner(selectedList.get(position));
            }
        });

        return view;
    }

    /**
     * Caches the two child views on the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView Img_delete;
        TextView txt_name;
    }

    public interface DeleteSelectedClicllistaner{
        void DeleteSelectedClicllistaner(UnStandardMerch item);
    }
}
