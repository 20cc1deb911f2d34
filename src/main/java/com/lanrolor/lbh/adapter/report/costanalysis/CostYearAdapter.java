/*
 * Shows one row per month of a CostExpendGryByMonth list, using the same item_cost_year layout as
 * CostDayAdapter and CostMonthAdapter. The label appends 月: to getMonth(), so month 3 reads 3月:.
 * The four texts show the income, order, other and profit amounts via String.valueOf.
 */
package com.lanrolor.lbh.adapter.report.costanalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByMonth;

import java.util.List;

public class CostYearAdapter extends MyBaseAdapter<CostExpendGryByMonth> {
	private Context mContext;

	public CostYearAdapter(Context mContext, List<CostExpendGryByMonth> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// The caller's list is read directly, so changes to it show after notifyDataSetChanged.
		CostExpendGryByMonth info = list.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cost_year, null);

			// The holder is built only for a freshly inflated row and stored as its tag. Later
			// binds of a recycled row read it back instead of calling findViewById again.
			viewHolder = new ViewHolder();
			viewHolder.txt_month = (TextView) convertView.findViewById(R.id.txt_month);
			viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			viewHolder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			viewHolder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
			viewHolder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_month.setText(info.getMonth()+"月:");
		viewHolder.txt_1.setText(String.valueOf(info.getIncomeAmount()));
		viewHolder.txt_2.setText(String.valueOf(info.getOrderAmount()));
		viewHolder.txt_3.setText(String.valueOf(info.getOtherAmount()));
		viewHolder.txt_4.setText(String.valueOf(info.getProfitAmount()));
		return convertView;
	}

	static class ViewHolder {
		TextView txt_month;
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
	}
}
