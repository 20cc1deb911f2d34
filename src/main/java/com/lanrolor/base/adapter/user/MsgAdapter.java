/*
 * Shows message rows in a list from an in-memory list of MsgInfoBean. Each row is inflated from
 * msg_item and reused through a ViewHolder kept in the view's tag. Callers append batches with
 * addAllItem, which refreshes the view, and reset the data with clearAllItems.
 */
package com.lanrolor.base.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.user.MsgInfoBean;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MsgInfoBean> list;

	public MsgAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<MsgInfoBean>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null batch is ignored, but notifyDataSetChanged still runs, so the view redraws either
	 * way.
	 */
	public void addAllItem(ArrayList<MsgInfoBean> list) {
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clearAllItems() {
		if (this.list != null) {
			this.list.clear();
			this.list = null;
		}
		// Swaps in a new empty list without notifying the view, so the cleared rows stay on screen
		// until a later call such as addAllItem triggers a refresh.
		this.list = new ArrayList<MsgInfoBean>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its three
		// text views are cached in the tag; otherwise the cached holder is reused and findViewById
		// is not repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.msg_item,
					null);
			holder = new ViewHolder(convertView);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgInfoBean item = getItem(position);
		
		holder.mTvTitle.setText(item.getTitle());
		holder.mTvDate.setText(item.getCreateTime());
		holder.mTvContent.setText(item.getMgsContent());
		// readSign is parsed as an integer: 0 puts the unread icon left of the title and 1 the
		// read icon, while any other value leaves the title's drawable as it was.
		switch (Integer.valueOf(item.getReadSign())) {
		case 0:
			holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.unread_icon, 0, 0, 0);
			break;
		case 1:
			holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.read_icon, 0, 0, 0);
			break;
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mTvTitle;
		TextView mTvDate;
		TextView mTvContent;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
