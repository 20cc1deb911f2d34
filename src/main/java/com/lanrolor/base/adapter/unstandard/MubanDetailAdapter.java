/*
 * Binds a list of merchandise rows in which each row's add icon depends on whether its id appears
 * in a second, selected list. Rows whose id is in that list get a hidden, unclickable add icon.
 * Other rows show either the add icon or a status label, depending on the item's isIsfind flag.
 * Both lists are held by reference. clearAllItems swaps in a new empty list and addAllItems
 * appends to it. A tap on the add icon passes the icon and the row's item to the AddClickListener.
 */
package com.lanrolor.base.adapter.unstandard;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.AddClickListener;

import java.util.ArrayList;
import java.util.List;

public class MubanDetailAdapter extends BaseAdapter {
    List<UnStandardMerch> listdata;
    List<UnStandardMerch> selectedList;
    AddClickListener mAddClickListener;

    Context context;

    /**
     * The lists are kept as passed, not copied. selectedList must be non-null, because
     * getItemViewType reads its size for every row that is bound.
     */
    public MubanDetailAdapter(Context context, List<UnStandardMerch> listdata, List<UnStandardMerch> selectedList, AddClickListener addClickListener) {
        this.listdata = listdata;
        this.context = context;
        this.mAddClickListener = addClickListener;
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return listdata == null ? 0 : listdata.size();
    }

    @Override
    public UnStandardMerch getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<UnStandardMerch> getList() {
        return listdata;
    }

    public List<UnStandardMerch> getselectedList() {
        return selectedList;
    }

    /**
     * The current list is emptied in place before it is replaced, so a caller that shares it
     * through getList sees it cleared. Later addAllItems calls then fill the new private
     * ArrayList. No notify is sent here.
     */
    public void clearAllItems() {
        if (listdata != null) {
            listdata.clear();
            listdata = null;
        }
        listdata = new ArrayList<>();
    }

    /**
     * Appends to the current list. Pass isNotify false when more batches follow, then notify once
     * at the end.
     */
    public void addAllItems(List<UnStandardMerch> list, boolean isNotify) {
        listdata.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }
    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns: 0 for selected rows and 1 for the rest.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This is a linear scan that compares ids with equals. With selected ids A and B, a row
        // with id B returns 0 and a row with id C returns 1. It runs on each getView call, so each
        // bind costs time proportional to the size of the selected list.
        for (int j = 0; j < selectedList.size(); j++) {
            if (selectedList.get(j).getId().equals(listdata.get(position).getId())) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 从缓存中加载
        if (convertView == null) {
            // There is no view holder, so every bind looks up all child views again with
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_muban_detail_list_v2, null);

        }
        LinearLayout linRoot = ((LinearLayout) convertView.findViewById(R.id.lin_root));
        TextView txtName = ((TextView) convertView.findViewById(R.id.txt_name));

        TextView txtUnit = ((TextView) convertView.findViewById(R.id.txt_unit));
        TextView txtGuige = ((TextView) convertView.findViewById(R.id.txt_guige));
        ImageView imgAdd = ((ImageView) convertView.findViewById(R.id.img_add));
        ImageView img = ((ImageView) convertView.findViewById(R.id.img));
        TextView txtScopePrice = ((TextView) convertView.findViewById(R.id.txt_scopePrice));
        TextView txtStatus = ((TextView) convertView.findViewById(R.id.txt_status));
        switch (getItemViewType(position)) {
            // 已选中
            case 0:
                imgAdd.setVisibility(View.INVISIBLE);
                imgAdd.setClickable(false);
                break;
            // 未选中
            case 1:
                imgAdd.setVisibility(View.VISIBLE);
                imgAdd.setClickable(true);
                // Only unselected rows reach this check. isIsfind true shows the add icon and
                // hides the status label. false hides the add icon and shows the status label
                // instead, so the item cannot be added.
                if (listdata.get(position).isIsfind()) {
                    txtStatus.setVisibility(View.GONE);
                    imgAdd.setVisibility(View.VISIBLE);
                } else {
                    txtStatus.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.GONE);
                }
                break;
        }
        txtName.setText(listdata.get(position).getName());
        txtUnit.setText("/" + listdata.get(position).getUnitName());
        // TextUtils.isEmpty treats null and "" alike, so both show the dash placeholder.
        if (TextUtils.isEmpty(listdata.get(position).getPackSize()))
            txtGuige.setText("规格：- -");
        else
            txtGuige.setText("规格：" + listdata.get(position).getPackSize());
        // Loads the item's image. If loading fails, the merch_error drawable is shown.
        Glide.with(context).load(listdata.get(position).getHeadUrl()).error(R.drawable.merch_error).into(img);

        // The format string receives one argument, "min -- max". A min of 3 and a max of 5 give "3
        // -- 5". Html.fromHtml then renders any markup in the string resource.
        txtScopePrice.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt), listdata.get(position).getMinPrice() + " -- " + listdata.get(position).getMaxPrice())));

        // The listener is set again on every bind so it captures this row's position. The item is
        // read from listdata at click time, not at bind time.
        imgAdd.setOnClickListener(v -> {
            if (mAddClickListener != null)
                mAddClickListener.onAddClicklistener(imgAdd, listdata.get(position));
        });

        return convertView;
    }
}
