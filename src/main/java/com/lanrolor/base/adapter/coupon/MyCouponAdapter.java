/*
 * Shows the user's own coupons in one of three states chosen for the whole list through
 * setCouponStatus: "0" for usable, "1" for used, anything else for expired. Rows are filled from
 * the backing list as in the other coupon adapters. The state label, colors and time line come
 * from couponStatus rather than from each coupon. For usable coupons the time line is replaced by
 * the number of days left until the coupon's end date, worked out in getView with the shared date
 * format. getView attaches no click listener to any row.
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
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的历史优惠券
 */
@SuppressLint("InflateParams")
public class MyCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;//显示的主界面

    /**
     * Applies to every row. The setter does not refresh the list, so the caller must call
     * notifyDataSetChanged for visible rows to be rebound.
     */
    private String couponStatus = "0";//优惠券状态 0可用 1已使用 其他已过期
    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    private ArrayList<RestReduceCouponBean> listData;
    /**
     * Resolved from the Activity in the constructor when that Activity implements OperateListener;
     * null otherwise.
     */
    OperateListener mOperateListener;

    public MyCouponAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.listData = new ArrayList<RestReduceCouponBean>();
        if (mContext instanceof OperateListener) {
            mOperateListener = (OperateListener) mContext;
        }
    }

    public void addMessageInfoItem(RestReduceCouponBean item, boolean isNotify) {
        this.listData.add(item);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when nothing was removed; only the empty list is guarded, not an out-of-range
     * position.
     */
    public void removeItem(int position) {
        if (listData != null && listData.size() > 0) {
            listData.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a new empty one without refreshing; call notifyDataSetChanged
     * afterwards.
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
     * Ids are positions and shift after removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call. The yyyy-MM-dd pattern keeps only the calendar day, so both
     * dates compared below fall at midnight.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Without a recycled row, inflate one and cache its child views in a holder kept as the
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

        try {
            final RestReduceCouponBean mCouponBean = listData.get(position);
            holder.txt_money.setText("\u00a5" + mCouponBean.getReduceCouponBean().getReduceMoney());//¥
            holder.txt_be_left.setText(mCouponBean.getReduceCouponBean().getCompName());
            holder.txt_time.setText(mCouponBean.getReduceCouponBean().getStartTime() + "至" + mCouponBean.getReduceCouponBean().getEndTime());
            // Each branch sets the status and time text colors as well as the background, because
            // a recycled row may still carry the colors of another state.
            if ("0".equals(couponStatus)) {//可用
                holder.txt_status.setText("可用");
                holder.txt_status.setTextColor(  mContext.getResources().getColor(R.color.white));
                holder.rel_operate.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                Date date = new Date();
                KLog.d("------日期嘛"+sdf.format(date));
                // Formatting today and parsing it back drops the time of day, giving today's
                // midnight to compare with the end date's midnight.
                String time = sdf.format(date);
                Date date1 = sdf.parse(time);
                // The end time is parsed with the same pattern. A ParseException jumps to the
                // catch, skipping the rest of this bind, including the order-money line.
                Date date2 = sdf.parse(mCouponBean.getReduceCouponBean().getEndTime());
                //计算距离过期的天数
                long l = date2.getTime() - date1.getTime();
                // Whole days between the two midnights, truncated toward zero. An end date three
                // days ahead gives 259,200,000 ms / 86,400,000 = 3, so the row says it expires in
                // 3 days. The same day gives 0 and the "today" text, and a past end date gives a
                // negative count.
                long l1 = l / (24 * 60 * 60 * 1000);
                if (l1==0){
                    holder.txt_time.setText("将于今天过期");
                } else {
                    holder.txt_time.setText( "将于"+l1+"天后过期");
                }
                holder.txt_time.setTextColor( mContext.getResources().getColor(R.color.newcolorPrimary));
            } else if ("1".equals(couponStatus)){//已使用

                // Used and expired rows share the grey colors and differ only in the label; their
                // time line keeps the start-to-end range set above.
                holder.txt_status.setText("已使用");
                holder.txt_status.setTextColor( mContext.getResources().getColor(R.color.gray_txt_bg));
                holder.rel_operate.setBackgroundColor(Color.parseColor("#d5d6d8"));
                holder.txt_time.setTextColor( mContext.getResources().getColor(R.color.gray_txt_color));
            }else {//已过期
                holder.txt_status.setText("已过期");
                holder.txt_status.setTextColor( mContext.getResources().getColor(R.color.gray_txt_bg));
                holder.rel_operate.setBackgroundColor(Color.parseColor("#d5d6d8"));
                holder.txt_time.setTextColor( mContext.getResources().getColor(R.color.gray_txt_color));
            }
            holder.txt_order_money.setText("满" + mCouponBean.getReduceCouponBean().getOrderMoney() + "可用");
        } catch (Exception e) {
            // The exception is printed, and the row is returned with whatever was bound before the
            // failure.
            e.printStackTrace();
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
     * Claim callback with the same shape as the coupon-center one, taking this adapter's coupon
     * type.
     */
    public interface OperateListener {
        /**
         * 领取
         *
         * @param mCouponBean
         * @param position
         */
        void adapterOperateListener(RestReduceCouponBean mCouponBean, int position);
    }
}
