/*
 * Shows LousBillBean bill entries in rows inflated from R.layout.bill_list, with amount, pay time,
 * company name and an optional amount label. The TextViews are kept in a ViewHolder stored as each
 * row's tag. A tap opens an activity detail or an order detail, chosen by the order id's first
 * letter.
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

public class NoBillAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<LousBillBean> list;

	public NoBillAdapter(Activity context) {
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
		// There is no notifyDataSetChanged here, so the view keeps the old rows until a later
		// addAllItems or removeItem notifies it.
		list = new ArrayList<LousBillBean>();
	}

	public void removeItem(int position) {
		// An empty list is left alone; a position past the end of a non-empty list throws from
		// remove.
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

		// All three fields are cleared first, so a failure in the try below leaves them blank
		// instead of showing text from the item this reused row held earlier.
		viewHolder.txt_money.setText("");
		viewHolder.txt_company_name.setText("");
		viewHolder.txt_time.setText("");
		// One try covers the three fields in order, so the first failure stops the rest. A
		// non-numeric amount leaves money, name and time all blank, while a too-short payTime
		// still shows money and name.
		try {
			// The sign is dropped and the float text kept, so "-8" shows as "8.0元".
			viewHolder.txt_money.setText(Math.abs(Float.parseFloat(info
					.getAmount())) + "元");

			viewHolder.txt_company_name.setText("" + info.getCompNM());

			viewHolder.txt_time.setText("" + info.getPayTime().substring(0,info.getPayTime().length()-3));
		} catch (Exception e) {
		}

	//isSubOrder是否是补差金额   0--否 1----补差   2----退款
	if("1".equals(info.getIsSubOrder())){
		viewHolder.money_key.setVisibility(View.VISIBLE);
		viewHolder.money_key.setText("补差金额");
	}else if("2".equals(info.getIsSubOrder())){
		viewHolder.money_key.setVisibility(View.VISIBLE);
		viewHolder.money_key.setText("退款金额");
	}else if("0".equals(info.getIsSubOrder())){
		viewHolder.money_key.setVisibility(View.GONE);
	}
		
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
	 * Caches the row's TextViews so lookups happen only on inflation.
	 */
	static class ViewHolder {
		TextView txt_time;
		TextView txt_money;
		TextView money_key;
		TextView txt_company_name;
	}

}
