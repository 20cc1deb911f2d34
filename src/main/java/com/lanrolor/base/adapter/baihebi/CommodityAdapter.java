/*
 * Binds discount products into a RecyclerView, showing the original price struck through, the
 * current price, the member price and the saving per unit. The product list and the selected list
 * come in through the constructor and are read at bind time. Each bind fills the text and spec and
 * loads the picture with Glide. It also hides the cart button for products already selected, sends
 * cart taps to the click listener and opens a CommodityDialog when the row is tapped.
 */
package com.lanrolor.base.adapter.baihebi;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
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
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.utils.BigDecimalUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Both lists are kept by reference, so the caller's changes appear when rows next bind;
     * getItemCount reads the size directly.
     */
    private List<UnStandardMerch> commodityDatas;
    private List<UnStandardMerch> selectedList;
    private ShoppingTrolleyClickListener mClickListener;
    private CommodityDialog.OpenCommodityDialogListener mOpenSetMerchNumDialogListener;

    public CommodityAdapter(Context context, List<UnStandardMerch> commodityDatas, List<UnStandardMerch> selectedList, ShoppingTrolleyClickListener clickListener, CommodityDialog.OpenCommodityDialogListener listener) {
        this.mContext = context;
        this.commodityDatas = commodityDatas;
        this.selectedList = selectedList;
        this.mClickListener = clickListener;
        this.mOpenSetMerchNumDialogListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommodityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commodity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommodityViewHolder mHolder = (CommodityViewHolder) holder;
        final UnStandardMerch mBean = commodityDatas.get(position);
        // 0 if the product is already in selectedList, 1 otherwise; it decides the cart button
        // state and the dialog's add option.
        final int isAddCommodity = isAddCommodity(mBean);
        // Adds strike-through to the paint's existing flags.
        mHolder.tv_bargainPrice.setPaintFlags(mHolder.tv_bargainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mHolder.tv_compNM.setText(TextUtil.getText(mBean.getCompNM()));
        mHolder.tv_name.setText(TextUtil.getText(mBean.getName()));
        mHolder.tv_bargainPrice.setText(format1(mBean.getBargainPrice()));
        mHolder.tv_price.setText(format1(mBean.getPrice()));
        mHolder.tv_vipmoney.setText(format1(mBean.getMemberCardPrice()));
        // The saving is the bargain price minus the current price, each rounded to two decimals.
        // With 12.50 and 9.90 and unit name bag, this shows "每bag立省2.60元". A missing price shows
        // "--" in place of the number.
        mHolder.tv_save_money.setText("每" + mBean.getUnitName() +  "立省"+format1Subtraction(mBean.getBargainPrice(), mBean.getPrice()) + "元");
        // Loose goods keep the default. Packed items ("1") show pack size, single unit and unit
        // name, with "metering*" in front when a metering is present.
        String specText ="规格：散装称重";
            if(TextUtils.equals(mBean.getIsPacking(),"1")) {
                specText = "规格：" + mBean.getPackSize() + mBean.getSingleUnit() + "/" + mBean.getUnitName();
                if (!TextUtils.isEmpty(mBean.getMetering())) {
                    specText = "规格：" + mBean.getMetering() + "*" + mBean.getPackSize() + mBean.getSingleUnit() + "/" + mBean.getUnitName();
                }
            }
        // A limit other than "0" overrides any spec above with just the pack size and uses the
        // alternate add icon.
        if (!mBean.getLimitNum().equals("0")) {
             specText = "规格："+mBean.getPackSize();
             mHolder.ic_add.setImageResource(R.drawable.addpic);
        } else {
            mHolder.ic_add.setImageResource(R.drawable.ic_shopping_add);
        }
        // Hidden first so that a recycled holder that last showed a packed product does not keep
        // its unit-price line.
        mHolder.tv_danjia.setVisibility(View.GONE);
        if (TextUtils.equals(mBean.getIsPacking(),"1")){
            mHolder.tv_danjia.setVisibility(View.VISIBLE);
            mHolder.tv_danjia.setText("单价："+ BigDecimalUtil.divide(mBean.getPrice(),mBean.getPackSize())+"元/"+mBean.getSingleUnit());
        }
        mHolder.tv_specification.setText(specText);
        Glide.with(mContext).load(mBean.getHeadURL())
                .error(R.drawable.merch_error)
                .into(mHolder.iv_smallHeadURL);
        // Visibility and clickability are set on every bind because holders are recycled between
        // selected and unselected products.
        switch (isAddCommodity) {
            case 0:
                mHolder.linear_shopping_trolley.setVisibility(View.INVISIBLE);
                mHolder.linear_shopping_trolley.setClickable(false);
                break;
            case 1:
                mHolder.linear_shopping_trolley.setVisibility(View.VISIBLE);
                mHolder.linear_shopping_trolley.setClickable(true);
                break;
        }
        // Taps go straight to the click listener with no membership check.
        mHolder.linear_shopping_trolley.setOnClickListener(view -> {
                mClickListener.onAddClicklistener(view, mBean);
        });

        mHolder.linear_root.setOnClickListener(view -> {
            // The last argument is always true here, so the dialog is opened as for a member.
            CommodityDialog commodityDialog = new CommodityDialog(mContext, mBean, isAddCommodity == 1, true);
            commodityDialog.setListener(mOpenSetMerchNumDialogListener);
            commodityDialog.show();
        });
    }

    @Override
    public int getItemCount() {
        // commodityDatas is read without a null check, so the constructor must receive a list.
        return commodityDatas.size();
    }

    public class CommodityViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_vipmoney;
        private TextView tv_bargainPrice;
        private TextView tv_compNM;
        private TextView tv_name;
        private ImageView iv_smallHeadURL;
        private TextView tv_price;
        private TextView tv_save_money;
        private TextView tv_specification;
        private LinearLayout linear_shopping_trolley, linear_root;
        ImageView ic_add;
        TextView tv_danjia;

        /**
         * Each view is looked up once per holder, so binding only sets values.
         */
        public CommodityViewHolder(View itemView) {
            super(itemView);
            tv_vipmoney = (TextView) itemView.findViewById(R.id.tv_vipmoney);
            tv_bargainPrice = (TextView) itemView.findViewById(R.id.tv_bargainPrice);
            tv_compNM = (TextView) itemView.findViewById(R.id.tv_compNM);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_smallHeadURL = (ImageView) itemView.findViewById(R.id.iv_smallHeadURL);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_save_money = (TextView) itemView.findViewById(R.id.tv_save_money);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            linear_shopping_trolley = (LinearLayout) itemView.findViewById(R.id.linear_shopping_trolley);
            linear_root = (LinearLayout) itemView.findViewById(R.id.linear_root);
            ic_add = itemView.findViewById(R.id.ic_add);
            tv_danjia = (TextView) itemView.findViewById(R.id.tv_danjia);
        }
    }

    /**
     * Empty input gives ""; otherwise the value is rounded half up to two decimals, so "9.995"
     * becomes "10.00". Non-numeric text throws NumberFormatException.
     */
    public String format1(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return new BigDecimal(source).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * Returns "--" when either value is empty. Rounding happens before subtraction, so "5.005"
     * minus "2.004" gives "3.01". A negative result is returned as it is: "8" minus "9.5" gives
     * "-1.50".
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
     * The first id match returns 0. A null or empty selectedList, or no match, returns 1.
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
