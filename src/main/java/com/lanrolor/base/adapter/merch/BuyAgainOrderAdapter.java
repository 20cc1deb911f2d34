/*
 * Shows a member's past orders as the groups of an expandable list, one group per
 * MemberPayOrderBean, with no child rows because getChildrenCount returns 0. Callers fill the
 * single list field with addAllItems or addMessageInfoItem and reset it with clearAllItems.
 * getList hands out that same list. getGroupView binds each order's time, number and amounts, and
 * computes the figure shown in tui_money. It also wires the go-pay view: after a permission check
 * from AppConfig, that view opens either the non-standard list screen or the shopping cart for the
 * order's pay number.
 */
package com.lanrolor.base.adapter.merch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.unstandard.UnStandardListActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.smart.MemberOrderMerchBean;
import com.lanrolor.base.bean.smart.MemberPayOrderBean;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class BuyAgainOrderAdapter extends BaseExpandableListAdapter {

    private Activity mContext;

    private LayoutInflater inflater;

    private ArrayList<MemberPayOrderBean> list;

    public BuyAgainOrderAdapter(Activity context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces; ArrayList.addAll copies the element references, so later
     * changes to the passed list do not reach the adapter, and a null argument throws. Pass
     * isNotify false when batching several adds, then notify once.
     */
    public void addAllItems(ArrayList<MemberPayOrderBean> list, boolean isNotify) {
        this.list.addAll(list);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it are not drawn until
     * someone calls notifyDataSetChanged.
     */
    public ArrayList<MemberPayOrderBean> getList() {
        return list;
    }

    public void addMessageInfoItem(MemberPayOrderBean mItem, boolean isNotify) {
        list.add(mItem);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in a fresh empty list without notifying, so the caller must notify before the list
     * redraws; a reference taken earlier from getList still points at the old, now cleared, list.
     */
    public void clearAllItems() {
        if (list != null) {
            list.clear();
            list = null;
        }
        list = new ArrayList<>();
    }


    public static class GroupViewHolder {
        TextView mPayTime;
        TextView mOrderNo;
        TextView tui_key;
        TextView tui_money;
        TextView mTotalPrice;
        TextView mGoPay;
        TextView pay_status;
        ImageView mMore;
        View mDivider;
    }

    public static class ChildViewHolder {
        TextView mTvGrade;
        TextView mTvName;
        TextView mTvProduced;
        TextView mTvNum;
        TextView mTvPrice;
        ImageView mIvImg;
        View mDivider;
    }


    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Always zero, so the expandable list never asks for child rows and getChild and getChildView
     * are not reached through expansion.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public MemberPayOrderBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public MemberOrderMerchBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMerchList().get(childPosition);
    }

    /**
     * Ids are the positions themselves, so an id names a slot rather than a particular order.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, null);
            holder = new GroupViewHolder();
            holder.mPayTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.mOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tui_key = (TextView) convertView.findViewById(R.id.tui_key);
            holder.tui_money = (TextView) convertView.findViewById(R.id.tui_money);
            holder.mTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.mGoPay = (TextView) convertView.findViewById(R.id.tv_go_pay);
            holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
            holder.mMore = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.mDivider = convertView.findViewById(R.id.v_exp_bottom);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The bottom divider shows only under the last group while it is collapsed: with 5 orders,
        // position 4 collapsed gets VISIBLE, every other case GONE.
        holder.mDivider.setVisibility(!isExpanded && groupPosition == getGroupCount() - 1 ? View.VISIBLE : View.GONE);
        final MemberPayOrderBean order = getGroup(groupPosition);
        // Recycled views can carry any earlier state, so the button's background, colour, label
        // and visibility are reset on every bind; it ends up GONE here.
        holder.mGoPay.setBackgroundResource(R.drawable.draw_circle_hollow_gray);
        holder.mGoPay.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        holder.mGoPay.setText("再次购买");
        holder.mGoPay.setVisibility(View.GONE);
        // economizeAmount must parse as a number or Float.valueOf throws. When positive, the shown
        // amount is (total + subAmount) − (economizeAmount + subVipDiscount), e.g. 100 + 10 − (5 +
        // 3) = 102元; otherwise it is total alone.
        if (Float.valueOf(order.getEconomizeAmount()) > 0) {
            String eco = BigDecimalUtil.add(order.getEconomizeAmount(), order.getSubVipDiscount());
            String allTotal = BigDecimalUtil.add("" + order.getTotal(), order.getSubAmount());
            holder.tui_money.setText(BigDecimalUtil.sub("" + allTotal, eco) + "元");
        } else {
            holder.tui_money.setText(order.getTotal() + "元");
        }
        if (order != null) {
            // Drops the last three characters of createTime, e.g. '12:30:45' becomes '12:30'; a
            // value shorter than three characters makes substring throw.
            holder.mPayTime.setText(order.getCreateTime().substring(0, order.getCreateTime().length() - 3));
            holder.mOrderNo.setText(order.getOrderNo());
            holder.mTotalPrice.setText(order.getNeedPay() + "元");
            holder.pay_status.setVisibility(View.GONE);
        }
        holder.mGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero orders value from AppConfig blocks the action with a short auto-hiding
                // notice and returns before any screen opens.
                if (AppConfig.getInstance().getOrders() == 0) {
                    SysAlertDialog.showAutoHideDialog(mContext, "", "你还没有该的权限，请联系管理员", Toast.LENGTH_SHORT);
                    return;
                }
                // Only the first entry of orderList decides the route, so it must be non-empty:
                // isStand "0" opens the non-standard list, any other value including null opens
                // the shopping cart with the order's pay number and a fixed source tag.
                if ("0".equals(order.getOrderList().get(0).getIsStand())) {
                    UnStandardListActivity.start(mContext);
                } else {
                    ShoppingCarActivity.start(mContext, order.getPayNo(), "shoppgingagain");
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the recycled view unchanged, possibly null; not reached while getChildrenCount
     * returns 0.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
