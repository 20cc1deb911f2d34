/*
 * Lists goods for purchase in a RecyclerView, showing name, specification, unit price, price
 * range, member card price range and a thumbnail loaded with Glide. isAddCommodity compares each
 * item's id with selectedList. Its 0 or 1 result decides whether the cart area is visible and
 * which boolean the detail dialog is built with. Tapping the cart area hands the item to the
 * AddClickListener. Tapping the row opens a MerchDetailDialog wired to the set-quantity listener.
 * Both lists are held by reference, so the caller's changes appear after the adapter is notified.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class BuyingAllMerchAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UnStandardMerch> mMerchDiscountDatas;
    private List<UnStandardMerch> selectedList;
    private AddClickListener mAddClickListener;
    private MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;



    /**
     * Keeps references to mDatas and selectedList. The selected list is read again on each bind,
     * so adding an item to it and notifying the adapter hides that item's cart area.
     */
    public BuyingAllMerchAdapter(Context context, List<UnStandardMerch> mDatas, List<UnStandardMerch> selectedList, AddClickListener addClickListener, MerchDetailDialog.OpenSetMerchNumDialogListener openSetMerchNumDialogListener) {

        this.mContext = context;
        this.mMerchDiscountDatas = mDatas;
        this.selectedList = selectedList;
        this.mAddClickListener = addClickListener;
        this.mOpenSetMerchNumDialogListener = openSetMerchNumDialogListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyingAllMerchViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_buying_all_merch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyingAllMerchViewHolder buyingViewHolder = (BuyingAllMerchViewHolder) holder;
        final UnStandardMerch unStandardMerch = mMerchDiscountDatas.get(position);
        // Computed once per bind and captured by both click listeners, so they act on the
        // selection state at bind time.
        final int canAdd = isAddCommodity(unStandardMerch);


        buyingViewHolder.tv_name.setText(TextUtil.getText(unStandardMerch.getName()));

        //判断是否是标准商品
        String specText = "规格：散装称重";
        // Packed goods (isPacking "1") show the pack size per unit. For example, pack size 500,
        // single unit "g" and unit name "bag" give "规格：500g/bag". With metering "2", that becomes
        // "规格：2*500g/bag". Any other isPacking value keeps the bulk-weighed label.
        if (TextUtils.equals(unStandardMerch.getIsPacking(), "1")) {
            specText = "规格：" + unStandardMerch.getPackSize() + unStandardMerch.getSingleUnit() + "/" + unStandardMerch.getUnitName();
            if (!TextUtils.isEmpty(unStandardMerch.getMetering())) {
                specText = "规格：" +
                        unStandardMerch.getMetering() + "*" +
                        unStandardMerch.getPackSize() + unStandardMerch.getSingleUnit() + "/" +
                        unStandardMerch.getUnitName();
            }
        }

        // tv_danjia is hidden first on every bind, so a recycled holder that showed a unit price
        // for packed goods does not keep it for bulk goods.
        buyingViewHolder.tv_danjia.setVisibility(View.GONE);
        buyingViewHolder.tv_specification.setText(specText);
        //判断单价是否一样  相同只显示一个价格

        if (TextUtil.getText(unStandardMerch.getMinPrice()).equals(
                TextUtil.getText(unStandardMerch.getMaxPrice()))) {

            // When the min and max price texts match, one price is shown. For packed goods the
            // unit price is that price divided by pack size: price 10 with pack size 5 gives "单价："
            // plus 2 (as BigDecimalUtil.divide formats it), "元/" and the single unit.
            if (TextUtils.equals(unStandardMerch.getIsPacking(), "1")) {
                buyingViewHolder.tv_danjia.setVisibility(View.VISIBLE);
                buyingViewHolder.tv_danjia.setText("单价：" + BigDecimalUtil.divide(unStandardMerch.getMinPrice(), unStandardMerch.getPackSize()) + "元/" + unStandardMerch.getSingleUnit());
            }

            // total_scopeprice_txt is formatted with two values, the price text and the unit name,
            // and the result is parsed as HTML.
            buyingViewHolder.tv_bargainPrice.setText(Html.fromHtml(String.format(
                    mContext.getResources().getString(R.string.total_scopeprice_txt),
                    TextUtil.getText(unStandardMerch.getMinPrice()),
                    TextUtil.getText(unStandardMerch.getUnitName())
            )));

        } else {

            // Different min and max prices: the unit price shows as a range, with each end divided
            // by the pack size separately.
            if (TextUtils.equals(unStandardMerch.getIsPacking(), "1")) {
                buyingViewHolder.tv_danjia.setVisibility(View.VISIBLE);
                buyingViewHolder.tv_danjia.setText("单价：" + BigDecimalUtil.divide(unStandardMerch.getMinPrice(), unStandardMerch.getPackSize()) + "--" + BigDecimalUtil.divide(unStandardMerch.getMaxPrice(), unStandardMerch.getPackSize()) + "元/" + unStandardMerch.getSingleUnit());
            }
            //价格区间
            buyingViewHolder.tv_bargainPrice.setText(Html.fromHtml(String.format(
                    mContext.getResources().getString(R.string.total_scopeprice_txt),
                    TextUtil.getText(unStandardMerch.getMinPrice()) + " -- " + TextUtil.getText(unStandardMerch.getMaxPrice()),
                    TextUtil.getText(unStandardMerch.getUnitName())
            )));
        }

        // Member card prices follow the same rule. Equal min and max texts show one value;
        // otherwise "min -- max" is shown, formatted with total_scopeprice_txt1.
        if (TextUtil.getText(unStandardMerch.getMemberCardMinPrice()).equals(
                TextUtil.getText(unStandardMerch.getMemberCardMaxPrice()))) {
            buyingViewHolder.tv_vip_money.setText(Html.fromHtml(String.format(
                    mContext.getResources().getString(R.string.total_scopeprice_txt1),
                    TextUtil.getText(unStandardMerch.getMemberCardMinPrice()),
                    TextUtil.getText(unStandardMerch.getUnitName())
            )));

        } else {
            //单位价格 区间的
            buyingViewHolder.tv_vip_money.setText(Html.fromHtml(String.format(
                    mContext.getResources().getString(R.string.total_scopeprice_txt1),
                    TextUtil.getText(unStandardMerch.getMemberCardMinPrice()) + " -- " + TextUtil.getText(unStandardMerch.getMemberCardMaxPrice())
                    ,
                    TextUtil.getText(unStandardMerch.getUnitName())
            )));
        }


        //图片
        Glide.with(mContext)
                .load(TextUtil.getText(unStandardMerch.getSmallHeadURL()))
                .error(R.drawable.merch_error)
                .into(buyingViewHolder.iv_smallHeadURL);

        // isAddCommodity returns only 0 or 1. INVISIBLE keeps the cart area's space, so rows for
        // selected and unselected goods keep the same layout.
        switch (canAdd) {
            case 0:
                buyingViewHolder.linear_shopping_trolley.setVisibility(View.INVISIBLE);
                buyingViewHolder.linear_shopping_trolley.setClickable(false);
                break;
            case 1:
                buyingViewHolder.linear_shopping_trolley.setVisibility(View.VISIBLE);
                buyingViewHolder.linear_shopping_trolley.setClickable(true);
                break;
        }

        buyingViewHolder.linear_shopping_trolley.setOnClickListener(view -> {
            if (mAddClickListener != null) {
                // Passes null as the first argument, so only the goods item tells the listener
                // what to add.
                mAddClickListener.onAddClicklistener(null, unStandardMerch);
            }
        });
        buyingViewHolder.tootView.setOnClickListener(view -> {
            KLog.d("------显示信息");
            // Any exception while building or showing the dialog is caught and printed, so a
            // failing dialog does not crash the list.
            try {
                // Goods that are already selected (canAdd 0) open the dialog with false, others
                // with true. Both cases share mOpenSetMerchNumDialogListener.
                if (canAdd == 0) {
                    MerchDetailDialog merchDetailDialog = new MerchDetailDialog(mContext, unStandardMerch, false);
                    merchDetailDialog.setListener(mOpenSetMerchNumDialogListener);
                    merchDetailDialog.show();
                } else {
                    MerchDetailDialog merchDetailDialog = new MerchDetailDialog(mContext, unStandardMerch, true);
                    merchDetailDialog.setListener(mOpenSetMerchNumDialogListener);
                    merchDetailDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMerchDiscountDatas.size();
    }


    /**
     * Scans selectedList in order, comparing ids with equals. It returns 0 at the first match, and
     * 1 when nothing matches, including when the list is empty.
     */
    public int isAddCommodity(UnStandardMerch unStandardMerch) {
        int canAdd = 1;
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(unStandardMerch.getId())) {
                canAdd = 0;
                break;
            }
        }
        return canAdd;
    }

    /**
     * Caches the row views of item_buying_all_merch once per holder for reuse across binds.
     */
    public class BuyingAllMerchViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        TextView tv_danjia;
        private TextView tv_vip_money;
        private TextView tv_specification;
        private TextView tv_bargainPrice;
        private LinearLayout linear_shopping_trolley;
        private LinearLayout tootView;
        private ImageView iv_smallHeadURL;

        public BuyingAllMerchViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_danjia = itemView.findViewById(R.id.tv_danjia);
            tv_vip_money = itemView.findViewById(R.id.tv_vip_money);
            tv_specification = itemView.findViewById(R.id.tv_specification);
            tv_bargainPrice = itemView.findViewById(R.id.tv_bargainPrice);
            linear_shopping_trolley = itemView.findViewById(R.id.linear_shopping_trolley);
            tootView = itemView.findViewById(R.id.tootView);
            iv_smallHeadURL = itemView.findViewById(R.id.iv_smallHeadURL);
        }
    }
}
