/*
 * Lists gift products in a RecyclerView from a list of UnStandardMerch supplied by the caller.
 * Each row shows the name, pack size, price and member-card price, with the prices formatted
 * through HTML string resources, and loads a thumbnail with Glide. Each row has two tap targets:
 * the cart area forwards the product to AddClickListener, and tootView opens a MerchDetailDialog
 * wired to the set-quantity listener. The adapter keeps the list by reference, so the caller must
 * call its notify methods after changing the list.
 */
package com.lanrolor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import java.util.List;

public class AllGiftMerchAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Held, not copied, and read directly by getItemCount and onBindViewHolder; a null list throws
     * there.
     */
    private List<UnStandardMerch> mMerchDiscountDatas;
    private AddClickListener mAddClickListener;
    private MerchDetailDialog.OpenSetMerchNumDialogListener mOpenSetMerchNumDialogListener;

    public AllGiftMerchAdapter(Context context, List<UnStandardMerch> merchDiscountDatas, AddClickListener addClickListener, MerchDetailDialog.OpenSetMerchNumDialogListener openSetMerchNumDialogListener) {
        mContext = context;
        mMerchDiscountDatas = merchDiscountDatas;
        this.mAddClickListener = addClickListener;
        this.mOpenSetMerchNumDialogListener = openSetMerchNumDialogListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllGiftMerchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_buying_all_merch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder's taps always refer to the
        // product now at its position.
        final AllGiftMerchViewHolder merchViewHolder = (AllGiftMerchViewHolder) holder;
        final UnStandardMerch merch = mMerchDiscountDatas.get(position);
        merchViewHolder.tv_name.setText(TextUtil.getText(merch.getName()));
        merchViewHolder.tv_specification.setText("规格：" + merch.getPackSize());
        // The unit-price view is hidden in every row.
        merchViewHolder.tv_danjia.setVisibility(View.GONE);
        // The price fills the total_gift_txt format, and the result is then parsed as HTML, so
        // markup in the string resource styles the text.
        merchViewHolder.tv_bargainPrice.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.total_gift_txt), TextUtil.getText(merch.getPrice()))));
        merchViewHolder.tv_vip_money.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.total_gift_txt1), TextUtil.getText(merch.getMemberCardPrice()))));

        // If the thumbnail fails to load, merch_error is shown in its place.
        Glide.with(mContext)
                .load(TextUtil.getText(merch.getSmallHeadURL()))
                .error(R.drawable.merch_error)
                .into(merchViewHolder.iv_smallHeadURL);

        merchViewHolder.img_merch.setImageResource(R.drawable.addpic);

        // 加入购物车/设置商品数量
        merchViewHolder.linear_shopping_trolley.setOnClickListener(view -> {
            // Passes null as the first argument and the bound product as the second. With no
            // listener the tap does nothing.
            if (mAddClickListener != null) {
                mAddClickListener.onAddClicklistener(null, merch);
            }
        });

        // 设置商品数量
        merchViewHolder.tootView.setOnClickListener(view -> {
            // The dialog is built with true as its third argument. Any exception from building or
            // showing it is printed and the tap is otherwise ignored.
            try {
                MerchDetailDialog dialog = new MerchDetailDialog(mContext, merch, true);
                dialog.setListener(mOpenSetMerchNumDialogListener);
                dialog.show();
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
     * Caches the row's views once at creation so binding needs no lookups.
     */
    public class AllGiftMerchViewHolder extends RecyclerView.ViewHolder {
        TextView tv_danjia;
        private TextView tv_name,
                tv_vip_money,
                tv_specification,
                tv_bargainPrice;

        private ImageView
                iv_smallHeadURL,
                img_merch;

        private LinearLayout linear_shopping_trolley, tootView;

        public AllGiftMerchViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_vip_money = (TextView) itemView.findViewById(R.id.tv_vip_money);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            tv_bargainPrice = (TextView) itemView.findViewById(R.id.tv_bargainPrice);
            tv_danjia = (TextView) itemView.findViewById(R.id.tv_danjia);
            linear_shopping_trolley = (LinearLayout) itemView.findViewById(R.id.linear_shopping_trolley);
            tootView = (LinearLayout) itemView.findViewById(R.id.tootView);
            iv_smallHeadURL = (ImageView) itemView.findViewById(R.id.iv_smallHeadURL);
            img_merch = (ImageView) itemView.findViewById(R.id.img_merch);
        }
    }


}
