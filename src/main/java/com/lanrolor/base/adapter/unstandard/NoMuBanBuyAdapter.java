/*
 * Binds merchandise rows that show a price or price range, a member-card price, a per-unit price
 * for packed goods, a specification line and an add icon. As in the template detail list, a row
 * whose id appears in the selected list gets a hidden add icon. Tapping a row opens a
 * MerchDetailDialog, whose mode depends on that same selection check. The dialog reports back
 * through the OpenSetMerchNumDialogListener given to the constructor. The item lists are held by
 * reference. They are replaced or appended through clearAllItems and addAllItems.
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
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.MerchDetailDialog;
import com.lanrolor.utils.BigDecimalUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class NoMuBanBuyAdapter extends BaseAdapter {
    List<UnStandardMerch> listdata;
    List<UnStandardMerch> selectedList;
    AddClickListener mAddClickListener;
    MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;

    Context context;

    /**
     * The lists are stored without copying. selectedList must be non-null for getItemViewType. The
     * dialog listener is handed to every MerchDetailDialog this adapter creates.
     */
    public NoMuBanBuyAdapter(Context context, List<UnStandardMerch> listdata, List<UnStandardMerch> selectedList, AddClickListener addClickListener, MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener) {
        this.listdata = listdata;
        this.context = context;
        this.mAddClickListener = addClickListener;
        this.selectedList = selectedList;
        this.mOpenSetMerchNumDialogListener = mOpenSetMerchNumDialogListener;
    }

    @Override
    public int getCount() {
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
     * Empties the shared list first, then starts a fresh private list. No notify is sent.
     */
    public void clearAllItems() {
        if (listdata != null) {
            listdata.clear();
            listdata = null;
        }
        listdata = new ArrayList<UnStandardMerch>();
    }

    /**
     * Appends a batch. Pass isNotify false for intermediate batches so the list redraws only once.
     */
    public void addAllItems(ArrayList<UnStandardMerch> list, boolean isNotify) {
        listdata.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares ids with equals. Any match marks the row as selected (0); otherwise it is
        // unselected (1).
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(listdata.get(position).getId())) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 从缓存中加载
        if (convertView == null) {
            // There is no holder, so every child view is looked up again on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_muban_detail_list_v2, null);

        }
        LinearLayout linRoot = ((LinearLayout) convertView.findViewById(R.id.lin_root));
        TextView txtName = ((TextView) convertView.findViewById(R.id.txt_name));

        ImageView imgAdd = ((ImageView) convertView.findViewById(R.id.img_add));
        ImageView imgStatus = ((ImageView) convertView.findViewById(R.id.img_status));
        ImageView img = ((ImageView) convertView.findViewById(R.id.img));
        TextView txtScopePrice = ((TextView) convertView.findViewById(R.id.txt_scopePrice));
        TextView txtGuige = (TextView) convertView.findViewById(R.id.txt_guige);
        TextView txt_vip_money = (TextView) convertView.findViewById(R.id.txt_vip_money);
        TextView tv_danjia = (TextView) convertView.findViewById(R.id.tv_danjia);
        // The per-unit price is hidden at the start of every bind, so a recycled row cannot keep
        // an earlier row's text. Only packed items show it again below.
        tv_danjia.setVisibility(View.GONE);
        // Min and max are compared as text from TextUtil.getText. Equal values show one price
        // ("12"). Different values show a range ("10 -- 15").
        if (TextUtil.getText(listdata.get(position).getMinPrice()).equals(TextUtil.getText(listdata.get(position).getMaxPrice()))) {
            // When isPacking is "1", the per-unit price is the min price divided by the pack size
            // using BigDecimalUtil.divide, labelled per single unit.
            if (TextUtils.equals(listdata.get(position).getIsPacking(),"1")) {
                tv_danjia.setVisibility(View.VISIBLE);
                tv_danjia.setText("单价：" + BigDecimalUtil.divide(listdata.get(position).getMinPrice(), listdata.get(position).getPackSize()) + "元/" + listdata.get(position).getSingleUnit());
            }
            // This format takes two arguments: the price text and the unit name.
            txtScopePrice.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt), TextUtil.getText(listdata.get(position).getMinPrice()), TextUtil.getText(listdata.get(position).getUnitName()))));
        } else {
            if (TextUtils.equals(listdata.get(position).getIsPacking(),"1")) {
                tv_danjia.setVisibility(View.VISIBLE);
                // For a range, min and max are each divided by the pack size, joined by "--".
                tv_danjia.setText("单价：" + BigDecimalUtil.divide(listdata.get(position).getMinPrice(), listdata.get(position).getPackSize()) + "--" + BigDecimalUtil.divide(listdata.get(position).getMaxPrice(), listdata.get(position).getPackSize()) + "元/" + listdata.get(position).getSingleUnit());
            }
            txtScopePrice.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt), TextUtil.getText(listdata.get(position).getMinPrice()) + " -- " + TextUtil.getText(listdata.get(position).getMaxPrice()), TextUtil.getText(listdata.get(position).getUnitName()))));
        }
        // The member-card price follows the same equal-or-range rule but uses the
        // total_scopeprice_txt1 resource.
        if (TextUtil.getText(listdata.get(position).getMemberCardMinPrice()).equals(TextUtil.getText(listdata.get(position).getMemberCardMaxPrice()))) {
            txt_vip_money.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt1), TextUtil.getText(listdata.get(position).getMemberCardMinPrice()), TextUtil.getText(listdata.get(position).getUnitName()))));
        } else {
            txt_vip_money.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt1), TextUtil.getText(listdata.get(position).getMemberCardMinPrice()) + " -- " + TextUtil.getText(listdata.get(position).getMemberCardMaxPrice()), TextUtil.getText(listdata.get(position).getUnitName()))));
        }
        switch (getItemViewType(position)) {
            // 已选中
            case 0:
                imgAdd.setVisibility(View.INVISIBLE);
                imgAdd.setClickable(false);
                break;
            // 未选中
            case 1:
                // These settings are overridden just below by the isIsfind check, which decides
                // whether the add icon or the status image shows.
                imgAdd.setVisibility(View.VISIBLE);
                imgAdd.setClickable(true);
                if (listdata.get(position).isIsfind()) {
                    // An unselected item with isIsfind false shows the status image in place of
                    // the add icon.
                    imgStatus.setVisibility(View.GONE);
                    imgAdd.setVisibility(View.VISIBLE);
                } else {
                    imgStatus.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.GONE);
                }
                break;
        }
        txtName.setText(listdata.get(position).getName());
        Glide.with(context).load(listdata.get(position).getHeadURL()).error(R.drawable.merch_error).into(img);
        // The default specification is for loose goods sold by weight. It stays unless isPacking
        // is "1" or the limit check below replaces it.
        String guigeTxt = "规格：散装称重";
        // For a packed item with pack size 500, single unit g and unit bag, the text is
        // "规格：500g/bag". A non-empty metering of 2 makes it "规格：2*500g/bag".
        if (TextUtils.equals(listdata.get(position).getIsPacking(), "1")) {
            guigeTxt = "规格：" + listdata.get(position).getPackSize() + listdata.get(position).getSingleUnit() + "/" + listdata.get(position).getUnitName();
            if (!TextUtils.isEmpty(listdata.get(position).getMetering())) {
                guigeTxt = "规格：" + listdata.get(position).getMetering() + "*" + listdata.get(position).getPackSize() + listdata.get(position).getSingleUnit() + "/" + listdata.get(position).getUnitName();
            }
        }
        // Any limit number other than "0" replaces the specification with the pack size alone and
        // uses the addpic icon. getLimitNum must be non-null here because equals is called on it.
        if (!listdata.get(position).getLimitNum().equals("0")) {
            guigeTxt = "规格：" + listdata.get(position).getPackSize();
            imgAdd.setBackgroundResource(R.drawable.addpic);
        } else {
            imgAdd.setBackgroundResource(R.drawable.add_2_car);
        }
        txtGuige.setText(guigeTxt);
        // Reads the item at click time from the position captured during this bind.
        imgAdd.setOnClickListener(v -> {
            if (mAddClickListener != null)
                mAddClickListener.onAddClicklistener(imgAdd, listdata.get(position));
        });
        // Opens the detail dialog on a row tap. The third argument is false for selected rows
        // (type 0) and true for the rest. Any exception from building or showing the dialog is
        // caught and printed, so the tap does not crash the list.
        linRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("------显示信息");
                try {
                    if (getItemViewType(position) == 0) {
                        MerchDetailDialog merchDetailDialog = new MerchDetailDialog(context, listdata.get(position), false);
                        merchDetailDialog.setListener(mOpenSetMerchNumDialogListener);
                        merchDetailDialog.show();
                    } else {
                        MerchDetailDialog merchDetailDialog = new MerchDetailDialog(context, listdata.get(position), true);
                        merchDetailDialog.setListener(mOpenSetMerchNumDialogListener);
                        merchDetailDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
