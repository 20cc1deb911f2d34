/*
 * Adapter that shows each RestByRight's company name in an item_rest_list row, reusing inflated
 * rows through a ViewHolder kept in the row's tag.
 */
package com.lanrolor.lbh.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.RestByRight;

import java.util.List;

/**
 * 餐厅列表
 */
public class RestListAdapter extends MyBaseAdapter<RestByRight> {
	private Context mContext;

	public RestListAdapter(Context mContext, List<RestByRight> list) {
		this.mContext = mContext;
		// Assigns the inherited list field to the caller's list reference. Changes the caller
		// makes to that list show up after the adapter is notified.
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		RestByRight info = list.get(position);

		if (convertView == null) {

			// Inflating with a null parent means the row root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_rest_list, null);

			viewHolder = new ViewHolder();
			viewHolder.txt_rest_name = (TextView) convertView.findViewById(R.id.txt_rest_name);
			// The holder stored in the tag lets recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_rest_name.setText(info.getCompName());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_rest_name;
	}
}
