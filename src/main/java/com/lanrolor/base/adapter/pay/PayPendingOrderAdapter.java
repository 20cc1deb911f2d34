/*
 * Drives an expandable list in which each group is a PayOrderBean and its children are the bean's
 * PayOrderDetailBean list. Groups show creation time, pay number and total. Each group has a
 * go-pay button, gated on AppConfig's orders value, that asks for confirmation and then starts an
 * Alipay payment with the group's signed string. Tapping a child opens PayOrderDetailActivity for
 * that child's order. Bottom dividers are toggled so that only the visually last row of the whole
 * list shows one.
 */
package com.lanrolor.base.adapter.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.pay.PayOrderDetailActivity;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.bean.pay.PayOrderDetailBean;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class PayPendingOrderAdapter extends BaseExpandableListAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	private ArrayList<PayOrderBean> list;

	public PayPendingOrderAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<PayOrderBean>();
	}

	// add more
	public void addAllItems(ArrayList<PayOrderBean> data, boolean refresh) {
		// data must be non-null; passing false defers the refresh so several adds can share one
		// notify.
		list.addAll(data);
		if (refresh)
			notifyDataSetChanged();
	}

	// add one
	public void addMessageInfoItem(PayOrderBean item, boolean refresh) {
		list.add(item);
		if (refresh)
			notifyDataSetChanged();
	}

	// clear
	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}

		// The list is replaced without notifying, so the caller must trigger a refresh afterward.
		list = new ArrayList<PayOrderBean>();
	}

	@Override
	public int getGroupCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group whose child list is null is treated as having no children.
		return list.get(groupPosition).getList() == null ? 0 : list.get(groupPosition).getList().size();
	}

	@Override
	public PayOrderBean getGroup(int groupPosition) {

		return list.get(groupPosition);
	}

	@Override
	public PayOrderDetailBean getChild(int groupPosition, int childPosition) {
		// Only reached for childPosition below getChildrenCount, which is zero for a null list, so
		// the list is non-null here.
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// The id is only the child's index, so children at the same index in different groups
		// share an id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_pending_group_item, null);
			holder = new GroupViewHolder(convertView);
			holder.mPayTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
			holder.mOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.mTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.mGoPay = (TextView) convertView.findViewById(R.id.tv_go_pay);
			holder.mMore = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.mDivider = convertView.findViewById(R.id.v_exp_bottom);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The divider shows under the last group only while that group is collapsed; once it
		// expands, its last child draws the divider instead. For example, with 3 groups, group 2
		// shows the divider only when collapsed.
		holder.mDivider.setVisibility(!isExpanded && groupPosition == (getGroupCount() - 1) ? View.VISIBLE : View.GONE);
		// Final so the pay listener captures this group's bean.
		final PayOrderBean order = getGroup(groupPosition);
		if (order != null) {
			holder.mPayTime.setText(order.getCreateTime());
			holder.mOrderNo.setText(order.getPayNo());
			holder.mTotalPrice.setText("￥" + order.getTotal() + "元");
		}
		holder.mGoPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An orders value of 0 is treated as lacking the right to pay, and only shows an
				// auto-hiding notice.
				if (AppConfig.getInstance().getOrders() == 0) {
					SysAlertDialog.showAutoHideDialog(mContext, "", "你还没有该的权限，请联系管理员", 0);
				} else {
					// Payment starts only from the confirm button; the cancel button has no
					// listener and just closes the dialog.
					SysAlertDialog.showAlertDialog(mContext, "温馨提示", "正在支付，是否确认？", "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//发起支付
							AlipayUtil alipayUtil = AlipayUtil.getInstance();
							// Initialised with the current activity on each confirm, before pay is
							// called with this group's signed string.
							alipayUtil.initlize(mContext);
							alipayUtil.pay(order.getSingStr());
						}
					}, "取消", null);
				}

			}
		});
		// The arrow icon follows the expanded state, so it must be reset on every bind of a
		// recycled view.
		holder.mMore.setImageResource(isExpanded ? R.drawable.down_more_icon : R.drawable.more_icon);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			// Child rows reuse the pay_order_item layout, looking up its business, order number
			// and price views.
			convertView = inflater.inflate(R.layout.pay_order_item, null);
			holder = new ChildViewHolder(convertView);
			holder.mBusiness = (TextView) convertView.findViewById(R.id.tv_business);
			holder.mOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.mOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.mDivider = convertView.findViewById(R.id.v_child_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Only the last child of the last group shows the divider. For example, if that group has
		// 2 children, only childPosition 1 shows it.
		holder.mDivider.setVisibility(groupPosition == (getGroupCount() - 1) && childPosition == (getChildrenCount(groupPosition) - 1) ? View.VISIBLE : View.GONE);
		final PayOrderDetailBean info = getChild(groupPosition, childPosition);
		if (info != null) {
			holder.mBusiness.setText(info.getCompNM());
			holder.mOrderNo.setText(info.getOrderNo());
			holder.mOrderPrice.setText("￥" + info.getTotal() + "元");
		}
		// Re-set on each bind so a recycled child opens the order it currently shows, with empty
		// extra arguments.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayOrderDetailActivity.start(mContext,info.getOrderNo(),"","");
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public static class GroupViewHolder {
		TextView mPayTime;
		TextView mOrderNo;
		TextView mTotalPrice;
		TextView mGoPay;
		ImageView mMore;
		View mDivider;

		public GroupViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public static class ChildViewHolder {
		TextView mBusiness;
		TextView mOrderNo;
		TextView mOrderTime;
		TextView mOrderPrice;
		View mDivider;

		public ChildViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
