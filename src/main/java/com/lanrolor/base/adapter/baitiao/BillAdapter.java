/*
 * Shows LousBillBean bill entries in rows inflated from R.layout.bill_list, each with amount, pay
 * time, company name and an optional amount label. Entries are appended with addAllItems and bound
 * in getView, which keeps each row's TextViews in a ViewHolder stored as the row's tag. Tapping a
 * row opens an activity detail or an order detail, chosen by the order id.
 */
package com.lanrolor.base.adapter.baitiao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.ActivitiesDetailActivity;
import com.lanrolor.base.activity.ChaOrTuiDetailActivity;
import com.lanrolor.base.bean.baitiao.LousBillBean;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<LousBillBean> list;

	public BillAdapter(Activity context) {
		this.mContext = context;
		list = new ArrayList<LousBillBean>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public LousBillBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAllItems(ArrayList<LousBillBean> elems) {
		if (elems != null) {
			list.addAll(elems);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 */
	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}
		// There is no notifyDataSetChanged here, so an attached list view keeps showing the old
		// rows until a later addAllItems or removeItem notifies it.
		list = new ArrayList<LousBillBean>();
	}

	public void removeItem(int position) {
		// An empty list is left untouched, but a position outside a non-empty list throws
		// IndexOutOfBoundsException from remove.
		if (list != null && list.size() > 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LousBillBean info = getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bill_list, null);

			viewHolder = new ViewHolder();
			viewHolder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			viewHolder.money_key = (TextView) convertView
					.findViewById(R.id.money_key);

			viewHolder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			viewHolder.txt_company_name = (TextView) convertView
					.findViewById(R.id.txt_company_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each field is filled on its own, so a failure on one line blanks that field and the
		// others still get filled.
		try {
			// The sign is dropped and the float's own text is kept, so "-12.5" shows as "12.5元"
			// and "100" as "100.0元". A null or non-numeric amount blanks the field.
			viewHolder.txt_money.setText(Math.abs(Float.parseFloat(info
					.getAmount())) + "元");
		} catch (Exception e) {
			viewHolder.txt_money.setText("");
		}

		try {
			// Drops the last three characters, so "12:30:45" becomes "12:30". A null time or one
			// shorter than three characters throws, and the field is blanked.
			viewHolder.txt_time.setText("" + info.getPayTime().substring(0,info.getPayTime().length()-3));
		} catch (Exception e) {
			viewHolder.txt_time.setText("");
		}

		viewHolder.txt_company_name.setText("" + info.getCompNM());
		//isSubOrder是否是补差金额   0--否 1----补差   2----退款
		if("1".equals(info.getIsSubOrder())){
			// Only the values 1, 2 and 0 change money_key. Any other value, null included, leaves
			// it as the reused row had it.
			viewHolder.money_key.setVisibility(View.VISIBLE);
			viewHolder.money_key.setText("补差金额");

		}else if("2".equals(info.getIsSubOrder())){
			viewHolder.money_key.setVisibility(View.VISIBLE);
			viewHolder.money_key.setText("退款金额");
		}else if("0".equals(info.getIsSubOrder())){
			viewHolder.money_key.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind so it captures this position's info, not the item
		// the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果商家订单编号是T开头是活动  否则是订单
				if(info.getOrderId().startsWith("T")){
					ActivitiesDetailActivity.start(mContext,info.getOrderId());
				}else{
					ChaOrTuiDetailActivity.start(mContext, 1, info.getOrderId(),null);
				}				
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's TextViews so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		TextView txt_time;
		TextView txt_money;
		TextView money_key;
		TextView txt_company_name;
	}

}
