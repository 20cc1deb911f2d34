/*
 * Binds UnStandardMerch items to list rows. Each row shows two-decimal prices, a savings line, a
 * spec text and a unit price, and hides its add control when the item's id is already in a shared
 * selected list. Both lists are held by reference, so the owner changes them in place and calls
 * notifyDataSetChanged to refresh. Tapping the add area hands the item to the
 * ShoppingTrolleyClickListener, and tapping the row opens a CommodityDialog wired to the supplied
 * listener. Row views are recycled through a CommodityViewHolder kept in the view's tag.
 */
package com.lanrolor.base.view.baby;

import android.content.Context;
import android.graphics.Paint;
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
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.utils.BigDecimalUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 寶貝 商品列表
 */
public class CommodityAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied. getCount tolerates null, but getItem and getView index it
     * directly.
     */
    private List<UnStandardMerch> commodityDatas;
    private ShoppingTrolleyClickListener mClickListener;
    private Context mContext;
    /**
     * Selection is decided by id equality in isAddCommodity. A null list counts as nothing
     * selected.
     */
    private List<UnStandardMerch> selectedList;

    private CommodityDialog.OpenCommodityDialogListener mOpenSetMerchNumDialogListener;

    public CommodityAdapter(Context applicationContext, List<UnStandardMerch> commodityDatas, List<UnStandardMerch> selectedList, ShoppingTrolleyClickListener listener, CommodityDialog.OpenCommodityDialogListener mOpenSetMerchNumDialogListener) {
        mContext = applicationContext;
        this.commodityDatas = commodityDatas;
        this.selectedList = selectedList;
        this.mClickListener = listener;
        this.mOpenSetMerchNumDialogListener = mOpenSetMerchNumDialogListener;
    }

    @Override
    public int getCount() {
        // A null data list yields zero rows, so getView is never called for it.
        return commodityDatas != null ? commodityDatas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return commodityDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityViewHolder mCommodityViewHolder;

        if (convertView == null) {
            mCommodityViewHolder = new CommodityAdapter.CommodityViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commodity, null);

            mCommodityViewHolder.footer_view = convertView.findViewById(R.id.footer_view);
            mCommodityViewHolder.tv_vipmoney = convertView.findViewById(R.id.tv_vipmoney);
            mCommodityViewHolder.tv_bargainPrice = convertView.findViewById(R.id.tv_bargainPrice);

            mCommodityViewHolder.tv_compNM = convertView.findViewById(R.id.tv_compNM);
            mCommodityViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mCommodityViewHolder.iv_smallHeadURL = convertView.findViewById(R.id.iv_smallHeadURL);
            mCommodityViewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            mCommodityViewHolder.tv_save_money = convertView.findViewById(R.id.tv_save_money);
            mCommodityViewHolder.tv_specification = convertView.findViewById(R.id.tv_specification);
            mCommodityViewHolder.linear_shopping_trolley = convertView.findViewById(R.id.linear_shopping_trolley);
            mCommodityViewHolder.linear_root = convertView.findViewById(R.id.linear_root);

            mCommodityViewHolder.ic_add = convertView.findViewById(R.id.ic_add);
            mCommodityViewHolder.tv_danjia = convertView.findViewById(R.id.tv_danjia);

            // The tag keeps the holder so a recycled view skips every findViewById lookup.
            convertView.setTag(mCommodityViewHolder);
        } else {
            mCommodityViewHolder = (CommodityAdapter.CommodityViewHolder) convertView.getTag();
        }
        // The footer shows only under the last row. Other rows must set it back to GONE because a
        // recycled view may still have it VISIBLE.
        if (position == commodityDatas.size() - 1) {
            mCommodityViewHolder.footer_view.setVisibility(View.VISIBLE);
        } else {
            mCommodityViewHolder.footer_view.setVisibility(View.GONE);
        }
        UnStandardMerch mCommodityBean = commodityDatas.get(position);
        // Returns 0 when the item is already selected and 1 when it is not. This value drives the
        // add control and the dialog flag below.
        int mIsCommodity = isAddCommodity(mCommodityBean);

        // ORing keeps the paint's existing flags, so setting the strike-through again on a
        // recycled view has no further effect.
        mCommodityViewHolder.tv_bargainPrice.getPaint().setFlags(mCommodityViewHolder.tv_bargainPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中横线
        mCommodityViewHolder.tv_compNM.setText(TextUtil.getText(mCommodityBean.getCompNM()));
        mCommodityViewHolder.tv_name.setText(TextUtil.getText(mCommodityBean.getName()));

        mCommodityViewHolder.tv_bargainPrice.setText(format1(mCommodityBean.getBargainPrice()));
        mCommodityViewHolder.tv_price.setText(format1(mCommodityBean.getPrice()));
        mCommodityViewHolder.tv_vipmoney.setText(format1(mCommodityBean.getMemberCardPrice()));
        // Savings are the bargain price minus the price, each rounded first. For example, 12.345
        // and 10 give 12.35 - 10.00 = 2.35. If either price is empty, the text shows "--".
        mCommodityViewHolder.tv_save_money.setText("每" + mCommodityBean.getUnitName() + "立省" + format1Subtraction(mCommodityBean.getBargainPrice(), mCommodityBean.getPrice()) + "元");

        // The default spec is for items that are not packed (isPacking other than "1").
        String spec = "规格：散装称重";

        // For packed items with packSize 6, singleUnit 瓶 and unitName 箱, this gives "规格：6瓶/箱". A
        // metering of 500ml prepends "500ml*".
        if (TextUtils.equals(mCommodityBean.getIsPacking(), "1")) {
            spec = "规格：" + mCommodityBean.getPackSize() + mCommodityBean.getSingleUnit() + "/" + mCommodityBean.getUnitName();
            if (!TextUtils.isEmpty(mCommodityBean.getMetering()))
                spec = "规格：" + mCommodityBean.getMetering() + "*" + mCommodityBean.getPackSize() + mCommodityBean.getSingleUnit() + "/" + mCommodityBean.getUnitName();
        }

        // Any limitNum other than "0" replaces the spec with the pack size alone and swaps the add
        // icon. getLimitNum must not be null here.
        if (!mCommodityBean.getLimitNum().equals("0")) {
            spec = "规格：" + mCommodityBean.getPackSize();

            mCommodityViewHolder.ic_add.setImageResource(R.drawable.addpic);
        } else {
            mCommodityViewHolder.ic_add.setImageResource(R.drawable.ic_shopping_add);
        }

        //只有打包的才会显示单价
        mCommodityViewHolder.tv_danjia.setVisibility(View.GONE);
        // The unit price is price divided by packSize through BigDecimalUtil. It is hidden first
        // on every bind because a recycled row may have shown it.
        if (TextUtils.equals(mCommodityBean.getIsPacking(), "1")) {
            mCommodityViewHolder.tv_danjia.setVisibility(View.VISIBLE);
            mCommodityViewHolder.tv_danjia.setText("单价：" +
                    BigDecimalUtil.divide(mCommodityBean.getPrice(), mCommodityBean.getPackSize()) + "元/" + mCommodityBean.getSingleUnit());

        }

        mCommodityViewHolder.tv_specification.setText(spec);

        Glide.with(mContext).load(mCommodityBean.getHeadURL()).error(R.drawable.merch_error).into(mCommodityViewHolder.iv_smallHeadURL);
        // Both cases set visibility and clickability explicitly, since a recycled row may carry
        // the other state.
        switch (mIsCommodity) {
            case 0:
                // 已选
                mCommodityViewHolder.linear_shopping_trolley.setVisibility(View.INVISIBLE);
                mCommodityViewHolder.linear_shopping_trolley.setClickable(false);
                break;
            case 1:
                // 未选
                mCommodityViewHolder.linear_shopping_trolley.setVisibility(View.VISIBLE);
                mCommodityViewHolder.linear_shopping_trolley.setClickable(true);
                break;
        }

        // Listeners are reassigned on every bind so they capture this position's item rather than
        // the one the recycled view showed before.
        mCommodityViewHolder.linear_shopping_trolley.setOnClickListener(v -> {
            mClickListener.onAddClicklistener(v, mCommodityBean);
        });

        mCommodityViewHolder.linear_root.setOnClickListener(v -> {
            // 打开设置 商品数量page
            CommodityDialog cd = new CommodityDialog(mContext, mCommodityBean, mIsCommodity == 1, true);
            cd.setListener(mOpenSetMerchNumDialogListener);
            cd.show();
        });

        return convertView;
    }


    /**
     * 保留2位 小数
     */
    public String format1(String value) {
        // Null or empty gives "". Other input is parsed and rounded HALF_UP: "3.005" becomes
        // "3.01" and "7" becomes "7.00". Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * BigDecimal subtract 相减
     */
    public String format1Subtraction(String minuend, String subtrahend) {

        if (TextUtils.isEmpty(minuend) || TextUtils.isEmpty(subtrahend)) {
            return "--";
        }
        // Both operands are rounded to scale 2 before subtracting, so the result also has scale 2.
        BigDecimal bd = new BigDecimal(minuend);
        BigDecimal bd1 = bd.setScale(2, RoundingMode.HALF_UP);

        BigDecimal bd2 = new BigDecimal(subtrahend);
        BigDecimal bd3 = bd2.setScale(2, RoundingMode.HALF_UP);

        return bd1.subtract(bd3).toString();
    }

    /**
     * Linear scan by id that returns 0 at the first match, so each row bind costs one pass over
     * the selected list. Selected items' ids must not be null.
     */
    public int isAddCommodity(UnStandardMerch mBaby) {
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(mBaby.getId())) {
                    return 0;
                }
            }
        }

        return 1;
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public static class CommodityViewHolder {
        TextView tv_danjia;
        TextView footer_view; // 底部view
        private TextView tv_vipmoney; // 会员价钱
        private TextView tv_bargainPrice; // 划线价
        private TextView tv_compNM; // 商家名称
        private TextView tv_name; // 商品名称
        private TextView tv_price; // 打包 价钱
        private TextView tv_save_money; // 立省
        private TextView tv_specification; //规格
        private ImageView iv_smallHeadURL; // 图片
        private LinearLayout linear_shopping_trolley; // 添加到购物车
        private LinearLayout linear_root;
        ImageView ic_add;

    }
}
