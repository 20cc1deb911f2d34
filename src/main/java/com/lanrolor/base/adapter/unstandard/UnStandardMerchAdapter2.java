/*
 * Lists non-standard goods with an add button on each row. A row whose id already has an entry in
 * listMubanBean gets view type 0 with the button hidden; any other row gets type 1 with the button
 * shown. Tapping add notifies AddClickListener with the row image and item, records the id in
 * listMubanBean, appends the item to selectedList and hides the button. Both lists come from the
 * caller, are changed in place, and are exposed through getters. list starts null, so
 * clearAllItems must run before addAllItems or addMessageInfoItem.
 */
package com.lanrolor.base.adapter.unstandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.AddClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class UnStandardMerchAdapter2 extends BaseAdapter {

    /**
     * Null until clearAllItems creates it; getCount treats null as empty.
     */
    private ArrayList<UnStandardMerch> list;// 非标商品数据
    private LayoutInflater inflater;

    Context context;
    /**
     *点击添加按钮回调监听器
     */
    AddClickListener mAddClickListener;
    /**
     *限制用户选择相同的菜品
     */
    List<AddMubanBean> listMubanBean;
    /**
     *限制用户选择相同的菜品
     */
    List<UnStandardMerch> selectedList;

    static class ViewHolder {
        TextView txt_name, unit, txt_des,txt_unit, edt_price, edt_place, txt_scopePrice;
        ImageView img, img_add;
    };

    /**
     * Stores the caller's lists by reference, so adds made from row clicks are visible to the
     * caller.
     */
    public UnStandardMerchAdapter2(Context context, AddClickListener mAddClickListener, List<AddMubanBean> listMubanBean, List<UnStandardMerch> selectedList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mAddClickListener = mAddClickListener;
        this.listMubanBean = listMubanBean;
        this.selectedList = selectedList;

    }

    @Override
    public int getCount() {
        // Returns 0 while the list has not yet been created.
        return list == null ? 0 : list.size();
    }

    @Override
    public UnStandardMerch getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<UnStandardMerch> getList() {
        return list;
    }
    /**获取配比表 */
    public List<AddMubanBean> getMubanBeanList() {
        return listMubanBean;
    }

    /**获取已选择项*/
    public List<UnStandardMerch> getselectedList() {
        return selectedList;
    }

    /**
     * 添加规格数据
     */
    public void addAllItems(ArrayList<UnStandardMerch> list, boolean isRefresh) {
        // Appends rather than replaces; with isRefresh false the caller can batch several adds and
        // refresh once.
        this.list.addAll(list);
        if (isRefresh)
            notifyDataSetChanged();
    }

    public void addMessageInfoItem(UnStandardMerch message, boolean isRefresh) {
        this.list.add(message);
        if (isRefresh)
            notifyDataSetChanged();
    }

    /**
     * 清空规格数据
     */
    public void clearAllItems() {
        // Leaves a new empty list in every case and does not notify, so the screen keeps its old
        // rows until a refresh.
        if (this.list != null) {
            this.list.clear();
            this.list = null;
        }
        this.list = new ArrayList<UnStandardMerch>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_unstandard_merch_list,
                    null);
            holder = new ViewHolder();

            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
            holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.edt_price = (TextView) convertView.findViewById(R.id.edt_price);
            holder.edt_place = (TextView) convertView.findViewById(R.id.edt_place);
            holder.txt_scopePrice = (TextView) convertView.findViewById(R.id.txt_scopePrice);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UnStandardMerch merch = getItem(position);
        // Any failure while binding is logged, and the row is blanked with the error image instead
        // of stopping the list.
        try {
            holder.txt_name.setText(merch.getName());
            holder.unit.setText("单位：" + merch.getUnitName());
            holder.txt_unit.setText(merch.getUnitName());
            holder.txt_name.setText(merch.getName());
            holder.edt_place.setText(merch.getPlace());
            holder.edt_price.setText(merch.getPrice());
            holder.txt_scopePrice.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.total_scopeprice_txt), merch.getMinPrice()+" -- "+merch.getMaxPrice())));

            holder.txt_des.setText(" 规格:" + merch.getPackSize());
            // When brand and pack size are both empty, the brand test is also empty, so the text
            // becomes "规格:- -"; otherwise the pack size is shown, even if it is empty.
            if (TextUtils.isEmpty(merch.getBrand())
                    && TextUtils.isEmpty(merch.getPackSize())) {
                String specText = "";
                if (!TextUtils.isEmpty(merch.getBrand())) {
                    specText = merch.getBrand();
                }
                if (TextUtils.isEmpty(merch.getBrand())) {
                    specText = "- -";
                }
                holder.txt_des.setText("规格:" + specText);
            } else {
                holder.txt_des.setText("规格:" + merch.getPackSize());
            }

            // Glide loads the thumbnail into the row image and shows merch_error if the load
            // fails.
            Glide.with(context).load(merch.getSmallHeadURL()).error(R.drawable.merch_error).into(holder.img);
        } catch (Exception e) {
            Log.e("UnStandardMerchAdapter2", "bind row " + position + " failed", e);
            holder.txt_name.setText("");
            holder.unit.setText("");
            holder.txt_unit.setText("");
            holder.edt_place.setText("");
            holder.edt_price.setText("");
            holder.txt_scopePrice.setText("");
            holder.txt_des.setText("");
            holder.img.setImageResource(R.drawable.merch_error);
        }

        final ViewHolder finalHolder = holder;
        // Button visibility follows the view type, which is recomputed from listMubanBean on each
        // bind.
        switch (getItemViewType(position)) {
            case 0:
                holder.img_add.setVisibility(View.GONE);
                break;
            case 1:
                holder.img_add.setVisibility(View.VISIBLE);
                break;
        }

        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddClickListener != null) {
                    mAddClickListener.onAddClicklistener(finalHolder.img,list.get(position));
                }
                // After this, getItemViewType returns 0 for this id, so the button stays hidden
                // when the row is rebound.
                listMubanBean.add(new AddMubanBean(list.get(position).getId()));
                // The button is hidden directly because no notifyDataSetChanged is called.
                finalHolder.img_add.setVisibility(View.GONE);
                selectedList.add(list.get(position));
            }
        });
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        /**为防止重复添加,给配比表页面的条目进行勾注 */
        for (int i = 0; i < listMubanBean.size(); i++) {
            if (listMubanBean.get(i).getMerchId().equals(list.get(position).getId())) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make ListView recycle rows with and without the add button separately.
        return 2;
    }

}
