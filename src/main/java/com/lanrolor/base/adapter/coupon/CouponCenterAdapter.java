/*
 * Feeds a list view with coupons that can be claimed, each row showing the reduction amount, scope
 * name, validity range, remaining count and minimum order amount. Rows come in through
 * addMessageInfoItem or addAllItems, whose flag decides whether the list refreshes at once.
 * getView binds a recycled or freshly inflated row from the backing list by position. Tapping a
 * row's bottom area passes the coupon and its position to the hosting Activity when that Activity
 * implements OperateListener; coupons whose status is "1" ignore the tap.
 */
package com.lanrolor.base.adapter.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.CouponBean;

import java.util.ArrayList;

/**
 * The lint warning about inflating with a null parent is suppressed for the whole class, since
 * getView inflates rows that way; root layout parameters from the item layout are then not
 * applied.
 */
@SuppressLint("InflateParams")
public class CouponCenterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;//显示的主界面

    private ArrayList<CouponBean> listData;
    /**
     * Set only when the Activity given to the constructor implements OperateListener; it stays
     * null otherwise, and taps then do nothing.
     */
    OperateListener mOperateListener;

    public CouponCenterAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.listData = new ArrayList<CouponBean>();
        if (mContext instanceof OperateListener) {
            mOperateListener = (OperateListener) mContext;
        }
    }

    /**
     * Appends one coupon; pass false while adding several in a row and refresh once afterwards, so
     * the list is not redrawn for each item.
     */
    public void addMessageInfoItem(CouponBean item, boolean isNotify) {
        this.listData.add(item);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when nothing was removed. The size check only guards the empty list; a
     * position outside 0..size-1 on a non-empty list still throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (listData != null && listData.size() > 0) {
            listData.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list but does not call notifyDataSetChanged, so the caller must refresh
     * the view afterwards.
     */
    public void clearAllItems() {
        if (this.listData != null) {
            this.listData.clear();
            this.listData = null;
        }
        this.listData = new ArrayList<CouponBean>();
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public CouponBean getItem(int position) {
        return listData.get(position);
    }

    public void addAllItems(ArrayList<CouponBean> items, boolean isNotify) {
        this.listData.addAll(items);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Ids are just positions, so they shift after removeItem and do not follow a coupon.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a holder kept as the view tag. Otherwise the cached holder is reused and no
        // lookups are repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_center, null);
            holder = new ViewHolder(convertView);
            holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_be_left = (TextView) convertView.findViewById(R.id.txt_be_left);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_order_money = (TextView) convertView.findViewById(R.id.txt_order_money);
            holder.txt_yu = (TextView) convertView.findViewById(R.id.txt_yu);
            holder.rel_operate = (RelativeLayout) convertView.findViewById(R.id.rel_operate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Any exception from here on is swallowed, and the row keeps whatever text the
            // recycled view already had.
            final CouponBean mCouponBean = listData.get(position);
            holder.txt_money.setText("\u00a5" + mCouponBean.getReduceMoney());//¥
            holder.txt_be_left.setText(mCouponBean.getCompName());
            holder.txt_time.setText(mCouponBean.getStartTime() + "至" + mCouponBean.getEndTime());
            holder.txt_yu.setText("余量：" + mCouponBean.getResidualNum());
            // Status "0" shows the claim label on the primary color, and any other value shows the
            // claimed label on grey. Only "1" blocks the tap below, so a value such as "2" is grey
            // yet still reaches the listener.
            if ("0" .equals(mCouponBean.getStatus())) {
                holder.txt_status.setText("领取");
                holder.rel_operate.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.txt_status.setText("已领取");
                holder.rel_operate.setBackgroundColor(Color.parseColor("#d5d6d8"));
            }
            holder.txt_order_money.setText("满" + mCouponBean.getOrderMoney() + "可用");

            // A new listener is set on each bind so that a recycled row reports the coupon and
            // position it currently shows, not the ones it was created for.
            holder.rel_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1" .equals(mCouponBean.getStatus())) {
                        return;
                    }
                    if (mOperateListener != null) {
                        mOperateListener.adapterOperateListener(mCouponBean, position);
                    }
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView txt_money;//金额
        TextView txt_time;//有效期时间
        TextView txt_be_left;//使用范围
        TextView txt_status;//按钮
        TextView txt_order_money;//订单金额
        TextView txt_yu;
        RelativeLayout rel_operate;//底部
        public ViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
        }
    }

    /**
     * Implemented by the hosting Activity to handle a claim tap.
     */
    public interface OperateListener {
        /**
         * 领取
         *
         * @param mCouponBean
         * @param position
         */
        void adapterOperateListener(CouponBean mCouponBean, int position);
    }
}
