/*
 * Shows BaiTiaoPayList repayment records in rows inflated from R.layout.item_repay_order, with pay
 * number, pay time and total. Records are appended with addAllItems. Each row keeps its TextViews
 * in a ViewHolder tag. Tapping a row opens RepayOrderDetailListActivity for that record's pay
 * number.
 */
package com.lanrolor.base.adapter.baitiao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.baitiao.RepayOrderDetailListActivity;
import com.lanrolor.base.bean.baitiao.BaiTiaoPayList;

import java.util.ArrayList;

public class RepayOrderListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<BaiTiaoPayList> list;

	public RepayOrderListAdapter(Activity context) {
		this.mContext = context;
		list = new ArrayList<BaiTiaoPayList>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BaiTiaoPayList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAllItems(ArrayList<BaiTiaoPayList> elems) {
		if (elems != null) {
			list.addAll(elems);
		}
		notifyDataSetChanged();
	}

	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}
		// There is no notifyDataSetChanged here, so the view refreshes only on a later addAllItems
		// or removeItem.
		list = new ArrayList<BaiTiaoPayList>();
	}

	public void removeItem(int position) {
		// An empty list is skipped; a position beyond a non-empty list throws from remove.
		if (list != null && list.size() > 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaiTiaoPayList info = getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_repay_order, null);

			viewHolder = new ViewHolder();
			viewHolder.txt_order = (TextView) convertView
					.findViewById(R.id.txt_order);
			viewHolder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			viewHolder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_order.setText(info.getPayNo());

		// This call has no guard: a null payTime or one under three characters throws out of
		// getView. "12:30:45" shows as "12:30".
		viewHolder.txt_time.setText(info.getPayTime().substring(0,info.getPayTime().length()-3));

		// The total is shown exactly as given, with no parsing or unit added.
		viewHolder.txt_money.setText(info.getTotal());

		// The listener is set on every bind so it captures this row's pay number rather than the
		// one the recycled view held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RepayOrderDetailListActivity.start(mContext, info.getPayNo());
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView txt_order;
		TextView txt_time;
		TextView txt_money;
	}

}
