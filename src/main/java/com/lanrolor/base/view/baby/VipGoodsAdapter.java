/*
 * Binds a list of member-priced goods into list rows for a ListView-style widget. Each row shows
 * the original price struck through, the regular and member prices, the saving per unit, a packing
 * spec and an optional unit price. getView reuses row views through a tag-held holder. It asks
 * isAddCommodity whether the item is already in selectedList to decide if the cart button shows.
 * Cart clicks are gated on the isVip flag set through isVIP, and a row tap opens a
 * CommodityDialog.
 */
package com.lanrolor.base.view.baby;

import android.app.Activity;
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
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.interfaces.ShoppingTrolleyClickListener;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.CommodityDialog;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.views.TextDialog;

import java.math.BigDecimal;
import java.util.List;

public class VipGoodsAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Is read when a cart button or row is clicked, not when the row is bound, so calling isVIP
     * changes behaviour for rows already on screen.
     */
    boolean isVip = false;
    private List<UnStandardMerch> commodityDatas;
    /**
     * Goods already chosen; an item whose id matches an entry here gets no usable cart button.
     */
    private List<UnStandardMerch> selectedList;
    ShoppingTrolleyClickListener mClickListener;
    private CommodityDialog.OpenCommodityDialogListener mOpenSetMerchNumDialogListener;

    public VipGoodsAdapter(Context context, List<UnStandardMerch> list, List<UnStandardMerch> selectedList,
                           ShoppingTrolleyClickListener clickListener,
                           CommodityDialog.OpenCommodityDialogListener openSetMerchNumDialogListener) {
        this.mContext = context;
        this.commodityDatas = list;
        this.selectedList = selectedList;
        this.mClickListener = clickListener;
        this.mOpenSetMerchNumDialogListener = openSetMerchNumDialogListener;
    }

    /**
     * Only updates the flag and does not refresh the list.
     */
    public void isVIP(boolean isMember) {
        isVip = isMember;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws no rows.
        return commodityDatas != null ? commodityDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return commodityDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityViewHolder holder;
        View view = convertView;
        // With no recycled view, inflate the row and cache its child views in a holder stored as
        // the tag, so later binds skip findViewById.
        if (view == null) {
            holder = new CommodityViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vip, null);
            holder.tv_vipmoney = (TextView) view.findViewById(R.id.tv_vipmoney);
            holder.tv_compNM = (TextView) view.findViewById(R.id.tv_compNM);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_smallHeadURL = (ImageView) view.findViewById(R.id.iv_smallHeadURL);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_specification = (TextView) view.findViewById(R.id.tv_specification);
            holder.linear_shopping_trolley = (LinearLayout) view.findViewById(R.id.linear_shopping_trolley);
            holder.linear_root = (LinearLayout) view.findViewById(R.id.linear_root);
            holder.ic_add = (ImageView) view.findViewById(R.id.ic_add);
            holder.tv_danjia = view.findViewById(R.id.tv_danjia);
            holder.tv_save_money = view.findViewById(R.id.tv_save_money);
            holder.tv_bargainPrice = view.findViewById(R.id.tv_bargainPrice);
            view.setTag(holder);
        } else {
            holder = (CommodityViewHolder) view.getTag();
        }

        // The row's add state is fixed here and captured by both click handlers, so the dialog
        // sees the state as it was at bind time.
        final UnStandardMerch commodity = commodityDatas.get(position);
        // 是否添加过该商品
        final int add = isAddCommodity(commodity);

        /**
         * 原价
         */
        holder.tv_bargainPrice.getPaint().setFlags(holder.tv_bargainPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through flag is OR-ed into the existing paint flags, so repeating it on a
        // recycled row leaves it unchanged.
        holder.tv_bargainPrice.setText(format1(commodity.getBargainPrice()));

        // 企业简称
        holder.tv_compNM.setText(TextUtil.getText(commodity.getCompNM()));

        // 商品名称
        holder.tv_name.setText(TextUtil.getText(commodity.getName()));

        // 价格与会员价格
        holder.tv_price.setText(format1(commodity.getPrice()) + "元");
        holder.tv_vipmoney.setText(format1(commodity.getMemberCardPrice()));

        // Shows bargain price minus price, each rounded first, as the amount saved per unit name;
        // it is "--" when either is empty.
        holder.tv_save_money.setText("每" + commodity.getUnitName() + "立省"
                + format1Subtraction(commodity.getBargainPrice(), commodity.getPrice()) + "元"
        );

        // Non-packed goods keep the bulk-weighing label, while packed goods (isPacking "1") show
        // pack size and units, with the metering value as a prefix when present.
        String spec = "规格：散装称重";
        if (TextUtils.equals(commodity.getIsPacking(), "1")) {
            spec = "规格：" + commodity.getPackSize() + commodity.getSingleUnit() + "/" + commodity.getUnitName();
            if(!TextUtils.isEmpty(commodity.getMetering())) {
                spec = "规格：" + commodity.getMetering() + "*" + commodity.getPackSize() + commodity.getSingleUnit() + "/" + commodity.getUnitName();
            }
        }

        // 限制购买数
        if (commodity.getLimitNum().equals("0")) {
            // A limit of "0" keeps the spec built above. Any other value replaces the spec with
            // the bare pack size and swaps the add icon. getLimitNum must be non-null because
            // equals is called on it.
            holder.ic_add.setImageResource(R.drawable.ic_shopping_add);
        } else {
            spec = "规格：" + commodity.getPackSize();
            holder.ic_add.setImageResource(R.drawable.addpic);
        }
        // 是否是包装商品
        holder.tv_danjia.setVisibility(View.GONE);
        // The unit price is hidden first because a recycled row may still show it from an earlier
        // packed item.
        if (TextUtils.equals(commodity.getIsPacking(), "1")) {
            holder.tv_danjia.setVisibility(View.VISIBLE);
            holder.tv_danjia.setText("单价：" + BigDecimalUtil.divide(commodity.getPrice(), commodity.getPackSize()) + "元/" + commodity.getSingleUnit());
        }

        holder.tv_specification.setText(spec);

        //加载图片
        Glide.with(mContext)
                .load(commodity.getHeadURL())
                .error(R.drawable.merch_error)
                .into(holder.iv_smallHeadURL);

        // 0 hides the cart button and makes it non-clickable (already selected); 1 shows it.
        switch (add) {
            case 0:// 不可添加
                holder.linear_shopping_trolley.setVisibility(View.INVISIBLE);
                holder.linear_shopping_trolley.setClickable(false);
                break;
            case 1: // 可添加
                holder.linear_shopping_trolley.setVisibility(View.VISIBLE);
                holder.linear_shopping_trolley.setClickable(true);
                break;
        }

        holder.linear_shopping_trolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members pass the click straight to the listener. Others get a dialog whose
                // confirm button opens the member web page.
                if (isVip) {
                    mClickListener.onAddClicklistener(v, commodity);
                } else {
                    new TextDialog(mContext, "还未开通会员，请开通后再加入购物车！", "去开通", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The context is cast to Activity here, so this adapter must be built
                            // with an Activity context for this path.
                            GOTO.execute((Activity) mContext, VipWebActivity.class);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 取消时不做处理
                        }
                    }).show();
                }
            }
        });

        holder.linear_root.setOnClickListener(v -> {
            // The dialog is told whether the item can still be added and whether the user is a
            // member at the moment of the tap.
            CommodityDialog commodityDialog = new CommodityDialog(mContext, commodity, add == 1, isVip);
            commodityDialog.setListener(mOpenSetMerchNumDialogListener);
            commodityDialog.show();
        });

        return view;
    }


    public String format1(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        // Rounds half-up to two decimals, for example "3.456" gives "3.46" and "5" gives "5.00".
        // Empty input gives "", and non-numeric text makes the BigDecimal constructor throw.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String format1Subtraction(String minuend, String subtrahend) {
        if (TextUtils.isEmpty(minuend) || TextUtils.isEmpty(subtrahend))
            return "--";
        // Both operands are rounded before subtracting, for example "10.005" and "3.2" become
        // 10.01 and 3.20, giving "6.81". If the second is larger, the result is negative.
        BigDecimal b = new BigDecimal(minuend).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal b2 = new BigDecimal(subtrahend).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.subtract(b2).toString();

    }

    /**
     * 是否添加过该商品
     *
     * @param commodity 要添加的商品
     * @return 状态码（0 不可添加，1 可添加）
     */
    public int isAddCommodity(UnStandardMerch commodity) {
        // A linear scan comparing ids with equals, so the cost grows with selectedList size. A
        // null list means nothing is selected and gives 1.
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(commodity.getId())) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Holds one row's child views so a recycled row can be rebound without looking them up again.
     */
    public static class CommodityViewHolder {
        ImageView ic_add;
        /**
         * 图片
         */
        private ImageView iv_smallHeadURL;
        /**
         * 企业简称
         */
        private TextView tv_compNM;
        /**
         * 名称
         */
        private TextView tv_name;
        /**
         * 价格
         */
        private TextView tv_price;
        /**
         * Member price text.
         */
        private TextView tv_vipmoney;

        /**
         * 规格
         */
        private TextView tv_specification;
        /**
         * 购物车添加按钮
         */
        private LinearLayout linear_shopping_trolley;
        /**
         * Whole-row container whose click opens the goods dialog.
         */
        private LinearLayout linear_root;

        TextView tv_danjia;//单价
        private TextView tv_save_money;//立省几元
        /**
         * 原价
         */
        private TextView tv_bargainPrice;

    }
}
