/*
 * Shows one row per OrderSupplierBean, with the company name, order count and total. Tapping a row
 * opens ChoosePayActivity for that supplier's company ID.
 */
package com.lanrolor.base.adapter.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.pay.ChoosePayActivity;
import com.lanrolor.base.bean.order.OrderSupplierBean;

import java.util.ArrayList;

public class PayOrderSupplierAdapter extends BaseAdapter {

	Activity mContext;
	LayoutInflater inflater;
	/**
	 * Backing rows; only ever appended to, starting from an empty list.
	 */
	ArrayList<OrderSupplierBean> mOrderSupplierList;

	public PayOrderSupplierAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mOrderSupplierList = new ArrayList<>();
	}

	@Override
	public int getCount() {

		return mOrderSupplierList == null ? 0 : mOrderSupplierList.size();
	}

	@Override
	public OrderSupplierBean getItem(int position) {

		return mOrderSupplierList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	// add more
	public void addAllItems(ArrayList<OrderSupplierBean> data) {
		// A null batch adds nothing, but the view is still refreshed below.
		if (data != null) {
			mOrderSupplierList.addAll(data);
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.un_paid_item, null);
			mHolder = new ViewHolder(convertView);
			mHolder.mTvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
			mHolder.mTotalOrder = (TextView) convertView.findViewById(R.id.tv_total_order);
			mHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the row listener captures this position's supplier.
		final OrderSupplierBean item = getItem(position);
		if (item != null) {
			mHolder.mTvBusiness.setText(item.getCompNM());
			// The order count is followed by a unit suffix and the total is wrapped in the
			// currency sign and unit, both taken as given by the bean.
			mHolder.mTotalOrder.setText(item.getOrderNum() + "笔");
			mHolder.mOrderPrice.setText("￥" + item.getTotal() + "元");
		}
		// Set on every bind so a recycled row opens the supplier it currently shows.
		convertView.setOnClickListener(v -> {
			ChoosePayActivity.start(mContext, item.getCompID());
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView mTvBusiness;
		TextView mTotalOrder;
		TextView mOrderPrice;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


}
