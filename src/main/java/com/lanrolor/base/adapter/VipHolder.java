/*
 * Binds one member-priced product into a RecyclerView row and decides what tapping it does. The
 * outer holder keeps state set from outside (the selected list, two listeners and the member
 * flag), and create hands out inner ViewHolder instances that read that state when they bind and
 * when they are tapped. onBindData fills the price, spec and unit-price text and loads the picture
 * with Glide. It hides the cart button for products already in the selected list. A tap on the
 * cart area either passes the product to the click listener or, for non-members, offers to open
 * the membership page, and a tap on the row opens a CommodityDialog.
 */
package com.lanrolor.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.views.TextDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class VipHolder extends IViewHolder {

    /**
     * Held by reference, so items the caller adds to this list hide the cart button the next time
     * a row is bound.
     */
    private List<UnStandardMerch> selectedList;
    ShoppingTrolleyClickListener mClickListener;
    private CommodityDialog.OpenCommodityDialogListener mOpenSetMerchNumDialogListener;
    /**
     * Read when a tap happens, not at bind time, so calling isVIP after rows are bound changes
     * what the next tap does without rebinding.
     */
    boolean isVip = false;

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    /**
     * Must run before any member taps the cart area, because the click handler calls
     * mClickListener directly; the dialog listener is handed to every CommodityDialog opened from
     * a row.
     */
    public void setVipListener(List<UnStandardMerch> selectedList, ShoppingTrolleyClickListener mClickListener, CommodityDialog.OpenCommodityDialogListener listener) {
        this.selectedList = selectedList;
        this.mClickListener = mClickListener;
        this.mOpenSetMerchNumDialogListener = listener;
    }
    public void isVIP(boolean flag){
        isVip = flag;
    }
    public class ViewHolder extends XViewHolder<UnStandardMerch> {

        private TextView tv_compNM;
        private TextView tv_name;
        private ImageView iv_smallHeadURL;
        private TextView tv_price;
        private TextView tv_vipmoney;
        private TextView tv_specification;
        private LinearLayout linear_shopping_trolley, linear_root;
        ImageView ic_add;
        TextView tv_danjia;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View convertView) {
            tv_vipmoney = (TextView) convertView.findViewById(R.id.tv_vipmoney);
            tv_compNM = (TextView) convertView.findViewById(R.id.tv_compNM);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            iv_smallHeadURL = (ImageView) convertView.findViewById(R.id.iv_smallHeadURL);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
            linear_shopping_trolley = (LinearLayout) convertView.findViewById(R.id.linear_shopping_trolley);
            linear_root = (LinearLayout) convertView.findViewById(R.id.linear_root);
            ic_add = convertView.findViewById(R.id.ic_add);
            tv_danjia = (TextView) convertView.findViewById(R.id.tv_danjia);
        }

        @Override
        protected void onBindData(final UnStandardMerch merch) {
            // 0 means the product's id is already in selectedList and 1 means it is not; the value
            // drives both the cart button's visibility and the dialog's add option.
            final int isAddCommodity = isAddCommodity(merch);
            tv_compNM.setText(TextUtil.getText(merch.getCompNM()));
            tv_name.setText(TextUtil.getText(merch.getName()));
            tv_price.setText(format1(merch.getPrice()) + "元");
            tv_vipmoney.setText(format1(merch.getMemberCardPrice()));
            // Loose goods keep this default. Packed items ("1") show pack size, single unit and
            // unit name: pack size 500, unit g and unit name bag give "规格：500g/bag", and a
            // metering of 2 makes it "规格：2*500g/bag".
            String specText = "规格：散装称重";
            if (TextUtils.equals(merch.getIsPacking(), "1")) {
                specText = "规格：" + merch.getPackSize() + merch.getSingleUnit() + "/" + merch.getUnitName();
                if (!TextUtils.isEmpty(merch.getMetering())) {
                    specText = "规格：" + merch.getMetering() + "*" + merch.getPackSize() + merch.getSingleUnit() + "/" + merch.getUnitName();
                }
            }
            // Any limit other than "0" replaces the spec built above with the bare pack size and
            // swaps the add icon.
            if (!merch.getLimitNum().equals("0")) {
                specText = "规格：" + merch.getPackSize();
                ic_add.setImageResource(R.drawable.addpic);
            } else {
                ic_add.setImageResource(R.drawable.ic_shopping_add);
            }
            // Reset to GONE first because a recycled row may still show the unit price of a packed
            // product bound earlier.
            tv_danjia.setVisibility(View.GONE);
            if (TextUtils.equals(merch.getIsPacking(), "1")) {
                tv_danjia.setVisibility(View.VISIBLE);
                // The unit price is the pack price divided by the pack size through
                // BigDecimalUtil, labelled per single unit.
                tv_danjia.setText("单价：" + BigDecimalUtil.divide(merch.getPrice(), merch.getPackSize()) + "元/" + merch.getSingleUnit());
            }
            tv_specification.setText(specText);
            Glide.with(mContext).load(merch.getHeadURL())
                    .error(R.drawable.merch_error)
                    .into(iv_smallHeadURL);
            // isAddCommodity returns only 0 or 1, and both cases set visibility and clickability
            // explicitly, because recycled rows carry the previous product's state.
            switch (isAddCommodity) {
                case 0:
                    linear_shopping_trolley.setVisibility(View.INVISIBLE);
                    linear_shopping_trolley.setClickable(false);
                    break;
                case 1:
                    linear_shopping_trolley.setVisibility(View.VISIBLE);
                    linear_shopping_trolley.setClickable(true);
                    break;
            }

            linear_shopping_trolley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVip) {
                        mClickListener.onAddClicklistener(v, merch);
                    } else {
                        // Non-members get a dialog whose confirm button opens VipWebActivity,
                        // while cancel only closes it; the cast requires mContext to be an
                        // Activity.
                        new TextDialog(mContext, "还未开通会员，请开通后再加入购物车！", "去开通", okView -> {
                            GOTO.execute((Activity) mContext, VipWebActivity.class);
                            }, "取消", cancelView -> {
                        }).show();
                    }
                }
            });

            // isAddCommodity == 1 tells the dialog whether the product can still be added, and
            // isVip is passed as it stands at the moment of the tap.
            linear_root.setOnClickListener(view -> {
                CommodityDialog commodityDialog = new CommodityDialog(mContext, merch, isAddCommodity == 1,isVip);
                commodityDialog.setListener(mOpenSetMerchNumDialogListener);
                commodityDialog.show();
            });
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Empty or null input gives an empty string; otherwise the value is rounded half up to two
         * decimals, so "3.456" becomes "3.46" and "3" becomes "3.00". Non-numeric text makes the
         * BigDecimal constructor throw NumberFormatException.
         */
        public String format1(String source) {
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            return new BigDecimal(source).setScale(2, RoundingMode.HALF_UP).toString();
        }

        /**
         * Both operands are rounded to two decimals before subtracting, so "5.005" minus "2.004"
         * is 5.01 − 2.00 = "3.01". Subtracting first and then rounding would give 3.00. A missing
         * operand yields "--".
         */
        public String format1Subtraction(String subtractorStr, String subtracterStr) {
            String ERROR = "--";
            if (TextUtils.isEmpty(subtractorStr) || TextUtils.isEmpty(subtracterStr)) {
                return ERROR;
            }
            BigDecimal subtractor = new BigDecimal(subtractorStr);
            BigDecimal subtracter = new BigDecimal(subtracterStr);
            subtractor = subtractor.setScale(2, RoundingMode.HALF_UP);
            subtracter = subtracter.setScale(2, RoundingMode.HALF_UP);
            return subtractor.subtract(subtracter).toString();
        }

        /**
         * Scans the list by id equality. A null or empty selectedList, or no match, gives 1, and
         * the first match gives 0.
         */
        public int isAddCommodity(UnStandardMerch merch) {
            if (selectedList != null) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getId().equals(merch.getId())) {
                        return 0;
                    }
                }
            }
            return 1;
        }
    }

    /**
     * This layout must contain every id that initView looks up, since the bound views are used
     * without null checks.
     */
    @Override
    public int getLayout() {
        return R.layout.item_vip;
    }
}
