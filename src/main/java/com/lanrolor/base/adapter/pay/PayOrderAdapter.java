/*
 * Lists PayOrderBean rows in one of two layouts picked by flag. With flag 1 each row has a
 * checkbox that toggles the bean's checked state. Each toggle also syncs the host's select-all box
 * through isCheckAll and pushes the total from getCheckedMerchPrice to ChoosePayActivity. With
 * flag 2 the row shows settled details, and its payway view opens ShoppingCarActivity for that
 * order. Tapping any row opens PayOrderDetailActivity. The checked flags live on the beans
 * themselves, so getCheckedOrderId, isCheckAll, toggleCheckAll and getCheckedMerchPrice all read
 * or write the same state.
 */
package com.lanrolor.base.adapter.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.pay.ChoosePayActivity;
import com.lanrolor.base.activity.pay.PayOrderDetailActivity;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.utils.DataUtils;

import java.util.ArrayList;

public class PayOrderAdapter extends BaseAdapter {

	/**
	 * The host activity, used for inflation and launching screens; the checkbox paths cast it to
	 * ChoosePayActivity, so flag 1 needs that host.
	 */
	Activity mContext;
	LayoutInflater inflater;
	/**
	 * Backing rows; the constructor and clearAllItems always leave a non-null list here.
	 */
	ArrayList<PayOrderBean> list;
	/**
	 * Picks both the row layout and the holder type kept in the row tag, so a recycled view is
	 * expected to come from the same flag.
	 */
	private int flag;


	public PayOrderAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<>();
	}

	/**
	 *
	 * @param flag 1 待结算，显示CheckBox 2 已结算，不显示CheckBox
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public PayOrderBean getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the position, so it changes when rows ahead of it are added or removed.
		return position;
	}

	// add more
	public void addAllItems(ArrayList<PayOrderBean> data, boolean refresh) {
		// data must be non-null, since ArrayList.addAll throws NullPointerException on null.
		list.addAll(data);
		// Passing false lets a caller batch several adds and notify once.
		if (refresh)
			notifyDataSetChanged();
	}

	// add one
	public void addMessageInfoItem(PayOrderBean item, boolean refresh) {
		// The item is always appended at the end. refresh only decides whether the view is
		// refreshed.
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

		// No notifyDataSetChanged here, so the list view keeps showing old rows until a later
		// refresh.
		list = new ArrayList<>();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		PayViewHolder payViewHolder = null;
		// First pass: build a new row with its holder, or reuse the holder stored in the recycled
		// view's tag.
		switch (flag) {
			case 1: //待结算
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pay_order_item, null);
					mHolder = new ViewHolder(convertView);
					mHolder.mCbMerch = (CheckBox) convertView.findViewById(R.id.cb_merch);
					mHolder.mOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
					mHolder.mOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
					mHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				break;
			case 2: //已结算
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.paid_item, null);
					payViewHolder = new PayViewHolder(convertView);
					payViewHolder.mBusiness = (TextView) convertView.findViewById(R.id.tv_business);
					payViewHolder.mOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
					payViewHolder.mPayTime = (TextView) convertView.findViewById(R.id.tv_pay_date);
					payViewHolder.mTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
					payViewHolder.mPayway = (TextView) convertView.findViewById(R.id.tv_payway);
					convertView.setTag(payViewHolder);
				} else {
					payViewHolder = (PayViewHolder) convertView.getTag();
				}
				break;
		}


		// Final so the click listeners below capture the bean for this position.
		final PayOrderBean item = getItem(position);
		switch (flag){
			case 1:

				if (item != null) {
					mHolder.mOrderNo.setText(item.getOrderNo());
					mHolder.mOrderTime.setText(item.getCreateTime());
					// The raw total string is shown between the currency sign and the unit suffix,
					// with no number formatting.
					mHolder.mOrderPrice.setText("￥" + item.getTotal() + "元");
					mHolder.mCbMerch.setVisibility(View.VISIBLE);
					mHolder.mCbMerch.setChecked(item.isChecked());
				}

				// Re-set on every bind so a recycled checkbox acts on the current row's bean. The
				// state is flipped before isCheckAll and the recount, so both see the new value.
				mHolder.mCbMerch.setOnClickListener(v -> {
					item.setChecked(!item.isChecked());
					isCheckAll();
					((ChoosePayActivity) mContext).setAllPrice(getCheckedMerchPrice());
				});
				break;
			case 2:

				if(item != null){
					payViewHolder.mOrderNo.setText(item.getOrderNo());
					payViewHolder.mPayTime.setText(item.getPayTime());
					payViewHolder.mTotalPrice.setText("￥" + item.getTotal() + "元");
					payViewHolder.mBusiness.setText(item.getCompNM());
				}

				payViewHolder.mPayway.setOnClickListener(v -> {
					// Passes this row's order number plus a fixed mode string to the shopping car
					// screen.
					ShoppingCarActivity.start(mContext, item.getOrderNo(), "shoppgingagain");
				});

				break;
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last two arguments are passed as empty strings.
				PayOrderDetailActivity.start(mContext, item.getOrderNo(), "", "");
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		CheckBox mCbMerch;
		TextView mOrderNo;
		TextView mOrderTime;
		TextView mOrderPrice;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public static class PayViewHolder {
		TextView mBusiness;
		TextView mOrderNo;
		TextView mPayTime;
		TextView mTotalPrice;
		TextView mPayway;

		public PayViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Joins the order numbers of checked beans in list order, then drops the trailing comma. For
	 * example, A and C checked gives "A,C", and nothing checked gives "".
	 */
	public String getCheckedOrderId() {
		String orderNos = "";
		for (PayOrderBean orderBean : list) {
			if (!orderBean.isChecked()) {
				continue;
			}
			orderNos += orderBean.getOrderNo() + ",";
		}
		if (!TextUtils.isEmpty(orderNos)) {
			orderNos = orderNos.substring(0, orderNos.length() - 1);
		}
		return orderNos;
	}

	/**
	 * Returns true only when no bean is unchecked, so an empty list yields true. The result is
	 * also written to the host's select-all checkbox.
	 */
	public boolean isCheckAll() {
		boolean checkAll = true;
		for (PayOrderBean payOrderBean : list) {
			if (!payOrderBean.isChecked()) {
				checkAll = false;
			}
		}
		((ChoosePayActivity) mContext).getmCbAll().setChecked(checkAll);
		return checkAll;
	}

	/**
	 * Returns isChecked unchanged. The refresh redraws every checkbox to match.
	 */
	public boolean toggleCheckAll(boolean isChecked) {
		// Writes the same state into every bean before the refresh described above.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChecked(isChecked);
		}

		notifyDataSetChanged();
		return isChecked;
	}


	/**
	 * Holds the checked total and count as display-ready strings; it is an inner class, so it is
	 * created through an adapter instance.
	 */
	public class OrderCheckInfo {
		private String checkedPrice;
		private String checkedNum;

		public String getCheckedPrice() {
			return checkedPrice;
		}

		public void setCheckedPrice(String checkedPrice) {
			this.checkedPrice = checkedPrice;
		}

		public String getCheckedNum() {
			return checkedNum;
		}

		public void setCheckedNum(String checkedNum) {
			this.checkedNum = checkedNum;
		}
	}

	/**
	 * Sums the checked beans' totals, so getTotal must parse as a float or Float.valueOf throws
	 * NumberFormatException. For example, checked totals "12.5" and "7.5" give 20.0 and a count of
	 * "2". The sum is passed through DataUtils.getDecimal and wrapped in the currency sign and
	 * unit.
	 */
	public OrderCheckInfo getCheckedMerchPrice() {
		OrderCheckInfo orderCheckInfo = new OrderCheckInfo();
		float checkedPrice = 0;
		int checkedNum = 0;
		for (PayOrderBean payOrderBean : list) {
			if (!payOrderBean.isChecked()) {
				continue;
			}
			checkedPrice += Float.valueOf(payOrderBean.getTotal());
			checkedNum++;
		}
		orderCheckInfo.setCheckedPrice("￥" + DataUtils.getDecimal(checkedPrice) + "元");
		orderCheckInfo.setCheckedNum(String.valueOf(checkedNum));
		return orderCheckInfo;
	}

}
