/*
 * Backs a list of group orders in which each row shows the restaurant name from the order's
 * address, the ordered number and the creation time. Rows come from addAllItems or
 * addMessageInfoItem, and each repaints only when isNotify is true. clearAllItems swaps in a fresh
 * empty list without notifying, so a caller refills and then notifies. getView reuses recycled
 * rows through a ViewHolder kept as the row's tag.
 */
package com.lanrolor.base.adapter.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.event.GroupOrderBean;
import com.lanrolor.base.bean.user.AddressBean;

import java.util.ArrayList;

public class EventDetailOrderListAdapter extends BaseAdapter {

    Activity mContext;

    LayoutInflater inflater;

    ArrayList<GroupOrderBean> list;


    public EventDetailOrderListAdapter(Activity context) {
	super();
	mContext = context;
	inflater = LayoutInflater.from(mContext);
	list = new ArrayList<GroupOrderBean>();
    }

    @Override
    public int getCount() {
	return list == null ? 0 : list.size();
    }

    @Override
    public GroupOrderBean getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * Items are appended after the existing rows. Passing false lets a caller batch several adds
     * and notify once at the end.
     */
    public void addAllItems(ArrayList<GroupOrderBean> items, boolean isNotify) {
	list.addAll(items);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    public void addMessageInfoItem(GroupOrderBean messageInfo, boolean isNotify) {
	list.add(messageInfo);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    /**
     * Replaces the backing list with a new empty one and sends no notifyDataSetChanged. The view
     * keeps showing the old rows until a later add with isNotify true or an explicit notify.
     */
    public void clearAllItems() {
	if (list != null) {
	    list.clear();
	    list = null;
	}
	list = new ArrayList<GroupOrderBean>();
    }


    @SuppressLint("InflateParams")
    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// The holder is built once per inflated row and stored as the view's tag, so binding a
	// recycled row skips every findViewById lookup.
	ViewHolder holder = null;
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.event_detail_order_item, null);
	    holder = new ViewHolder();
	    holder.mTvName = (TextView) convertView.findViewById(R.id.tv_rest_name);

	    holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
	    holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);

	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	GroupOrderBean item = getItem(position);
	AddressBean mAddressBean = item.getOrderAddr();
	// Without an address the recycled row's text is cleared before it is returned, so it
	// cannot show another order's text.
	if (item == null || mAddressBean == null) {
	    holder.mTvName.setText("");
	    holder.mTvNumber.setText("");
	    holder.mTvDate.setText("");
	    return convertView;
	}

	holder.mTvName.setText(mAddressBean.getRestname());
	holder.mTvDate.setText(item.getCreateTime());
	holder.mTvNumber.setText(item.getNum());
	return convertView;
    }

    /**
     * Caches the three text views of one row so that rebinding only sets their text.
     */
    static class ViewHolder {
	TextView mTvName;
	TextView mTvNumber;
	TextView mTvDate;
    }

}
