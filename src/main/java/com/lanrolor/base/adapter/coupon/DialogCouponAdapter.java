/*
 * Lists the reduction coupons offered for an order and lets the user pick one. Unlike the other
 * coupon adapters here, it works on the list handed to its constructor, so the add and remove
 * methods change the caller's list as well, until clearAllItems swaps in a fresh one. getView
 * reads each row's money, scope, validity and minimum order from the nested reduce-coupon object.
 * A tap on an item whose status is not "1" goes to the Context when that Context implements
 * ChooseCouponListener.
 */
package com.lanrolor.base.adapter.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;

import java.util.ArrayList;

public class DialogCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;//显示的主界面
    private ChooseCouponListener mChooseCouponListener;
    private ArrayList<RestReduceCouponBean> listData;

    /**
     * The list is stored by reference, not copied. getCount reports 0 for a null list, while
     * addMessageInfoItem and addAllItems need a non-null one.
     */
    public DialogCouponAdapter(Context context, ArrayList<RestReduceCouponBean> listData) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.listData = listData;
        if (context instanceof ChooseCouponListener) {
            mChooseCouponListener = (ChooseCouponListener) context;
        }
    }

    public void addMessageInfoItem(RestReduceCouponBean item, boolean isNotify) {
        this.listData.add(item);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when nothing was removed; the size check guards only the empty list, not an
     * out-of-range position.
     */
    public void removeItem(int position) {
        if (listData != null && listData.size() > 0) {
            listData.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list first, so the caller's list is cleared too, then replaces the
     * reference with a new list the caller no longer sees. No refresh is triggered; the caller
     * must call notifyDataSetChanged.
     */
    public void clearAllItems() {
        if (this.listData != null) {
            this.listData.clear();
            this.listData = null;
        }
        this.listData = new ArrayList<RestReduceCouponBean>();
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public RestReduceCouponBean getItem(int position) {
        return listData.get(position);
    }

    public void addAllItems(ArrayList<RestReduceCouponBean> items, boolean isNotify) {
        this.listData.addAll(items);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Ids are positions, so they change after removeItem.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no row to recycle, inflate one and cache its child views in a holder stored as the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_center, null);
            holder = new ViewHolder(convertView);
            holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_be_left = (TextView) convertView.findViewById(R.id.txt_be_left);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_order_money = (TextView) convertView.findViewById(R.id.txt_order_money);
            holder.rel_operate = (RelativeLayout) convertView.findViewById(R.id.rel_operate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getReduceCouponBean() is dereferenced for every field, so a null nested object throws
        // into the catch below.
        try {
            final RestReduceCouponBean mCouponBean = listData.get(position);
            holder.txt_money.setText("\u00a5" + mCouponBean.getReduceCouponBean().getReduceMoney());//¥
            holder.txt_be_left.setText(mCouponBean.getReduceCouponBean().getCompName());
            holder.txt_time.setText(mCouponBean.getReduceCouponBean().getStartTime() + "至" + mCouponBean.getReduceCouponBean().getEndTime());
            // Both branches show the same label; only the background tells an available coupon
            // ("0", primary color) from any other status (grey).
            if ("0" .equals(mCouponBean.getStatus())) {
                holder.txt_status.setText("使用");
                holder.rel_operate.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.txt_status.setText("使用");
                holder.rel_operate.setBackgroundColor(Color.parseColor("#d5d6d8"));
            }
            holder.txt_order_money.setText("满" + mCouponBean.getReduceCouponBean().getOrderMoney() + "可用");

            // Rebound on every call so a recycled row reports its current coupon and position.
            // Status "1" returns early, and without a listener the tap is ignored.
            holder.rel_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1" .equals(mCouponBean.getStatus())) {
                        return;
                    }
                    if (mChooseCouponListener != null) {
                        mChooseCouponListener.adapterChooseListener(mCouponBean, position);
                    }
                }
            });
        } catch (Exception e) {
            // Blanks the row and removes the click listener, so a recycled view neither shows the
            // previous coupon nor reports a tap for it.
            holder.txt_money.setText("");
            holder.txt_be_left.setText("");
            holder.txt_time.setText("");
            holder.txt_order_money.setText("");
            holder.rel_operate.setOnClickListener(null);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView txt_money;//金额
        TextView txt_time;//有效期时间
        TextView txt_be_left;//使用范围
        TextView txt_status;//按钮 使用
        TextView txt_order_money;//订单金额
        RelativeLayout rel_operate;//底部

        public ViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
        }
    }

    /**
     * Implemented by the hosting Context to receive the chosen coupon and its position.
     */
    public interface ChooseCouponListener {
        /**
         * 使用
         *
         * @param mCouponBean
         * @param position
         */
        void adapterChooseListener(RestReduceCouponBean mCouponBean, int position);
    }
}
