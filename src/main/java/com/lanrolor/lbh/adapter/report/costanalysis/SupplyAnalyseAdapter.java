/*
 * Lists each CostExpendGryByRest as a name, a caption made of the shared time text plus a fixed
 * suffix, and the order amount followed by 元. The time is one value for all rows; setTime replaces
 * it and redraws the list.
 */
package com.lanrolor.lbh.adapter.report.costanalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByRest;

import java.util.List;

public class SupplyAnalyseAdapter extends MyBaseAdapter<CostExpendGryByRest> {
	private Context mContext;
	private String time;

	public SupplyAnalyseAdapter(Context mContext, List<CostExpendGryByRest>
			list, String time) {
		this.mContext = mContext;
		this.list = list;
		this.time = time;
	}

	public void setTime(String time) {
		this.time = time;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		CostExpendGryByRest info = list.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_supply_analyse, null);

			// Row views are found once per inflated row and cached in the tag.
			viewHolder = new ViewHolder();
			viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_name.setText(info.getRestName()+":");
		// String concatenation turns a null time into "null", so the caption reads "null 采购金额："
		// until setTime supplies a value.
		viewHolder.txt_time.setText(time+" 采购金额：");
		// An order amount of 1200 shows as 1200元.
		viewHolder.txt_money.setText(info.getOrderAmount()+"元");
		return convertView;
	}

	static class ViewHolder {
		TextView txt_name;
		TextView txt_time;
		TextView txt_money;
	}
}
