/*
 * Renders supplier rows with a company name and an add icon, and hides the icon for suppliers
 * already added. The constructor takes the ids already selected and keeps the host context as the
 * listener when that context implements the callback interface. Tapping the icon records the row's
 * position and passes the company id to that listener. The host can then read getaddPosition and
 * getSeletedList to update the list it shares with this adapter.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.bean.SupplyBean;

import java.util.List;

public class AddSupplyAdapter extends MyBaseAdapter<SupplyBean> {

    private Context mContext;
    private addClickListener listener;
    /**
     * Held by reference, not copied, so ids the host adds to its list are seen on the next
     * getView.
     */
    private List<String> SeletedList;
    private int addPosition;
    public AddSupplyAdapter(Context context, List<SupplyBean> list, List<String> selectedIds) {
        mContext = context;
        this.list = list;
        SeletedList = selectedIds;
        if (context instanceof addClickListener) {
            listener = (addClickListener) context;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  SupplyBean info = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_supply, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(info.getCompanyName());
        // Marks the bean as added when its id is in the selected list. Nothing here clears that
        // flag, so once set the icon stays hidden for that bean on later binds.
        if (SeletedList.contains(info.getCompID())) {
            info.setAddStatus(true);
        }
        if (info.isAddStatus()) {
            holder.img_add.setVisibility(View.GONE);
        } else {
            holder.img_add.setVisibility(View.VISIBLE);
        }
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved so that the host can find out, after the callback, which row was tapped.
                addPosition = position;
                listener.addCallback(info.getCompID());
            }
        });


        return convertView;
    }

    static class ViewHolder {

        TextView tv_name;
        ImageView img_add;
    }
    public interface addClickListener {
        void addCallback(String id);
    }
    public int getaddPosition(){
        return addPosition;
    }
    public List<String> getSeletedList(){
        return SeletedList;
    }
}
