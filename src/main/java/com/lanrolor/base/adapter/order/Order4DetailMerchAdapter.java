/*
 * Binds the merchandise lines of one order to rows of item_order3_detail_merch, showing the image,
 * name, spec, price, quantity, memo and a member discount label. The constructor's list is stored
 * as is and is shared with the caller until clearAllItems swaps in a new empty one. The image
 * comes from getHeadURL, and in mode "4" the quantity line is built from expno and num. setVip and
 * each item's own flag together decide whether the discount label shows.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrolor.base.R;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;

import java.util.ArrayList;

public class Order4DetailMerchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AllMerchBean> list;
	private Activity mContext;
	private String switchAdapter;

	/**
	 * Read on each getView call, but setVip does not refresh the view, so set it before the list
	 * draws or call notifyDataSetChanged afterwards.
	 */
	private boolean isVip=false;

	public void setVip(boolean vip) {
		isVip = vip;
	}

	public Order4DetailMerchAdapter(Activity context, ArrayList<AllMerchBean> list, String switchAdapter) {
		this.mContext = context;
		this.switchAdapter = switchAdapter;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public AllMerchBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAllItems(ArrayList<AllMerchBean> alItem, boolean isNotify){
		this.list.addAll(alItem);

		if(isNotify){
			notifyDataSetChanged();
		}
	}


	public void addMessageInfoItem(AllMerchBean data, boolean isNotify){
		this.list.add(data);

		if(isNotify){
			notifyDataSetChanged();
		}
	}

	public void removeItem(int psotion) {
		if(list != null && list.size() > 0 ){
			list.remove(psotion);
		}
		notifyDataSetChanged();
	}

 	/**
 	 * Replaces the shared list and does not notify, so the caller refreshes the view itself.
 	 */
 	public void clearAllItems() {
		if(list != null){
			list.clear();
			list = null;
		}

		list = new ArrayList<>();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order3_detail_merch, null);
			holder = new ViewHolder(convertView);
			holder.txt_vip_sub = convertView.findViewById(R.id.txt_vip_sub);
			holder.img_merch = convertView.findViewById(R.id.img_merch);
			holder.txt_name = convertView.findViewById(R.id.txt_name);
			holder.txt_guige = convertView.findViewById(R.id.txt_guige);
			holder.txt_price = convertView.findViewById(R.id.txt_price);
			holder.txt_num = convertView.findViewById(R.id.txt_num);
			holder.txt_memo = convertView.findViewById(R.id.txt_memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The memo is bound before the try block, so an exception thrown here propagates out of
		// getView instead of being printed below.
		if (!TextUtils.isEmpty(list.get(position).getMemo())){
			holder.txt_memo.setText("商品备注："+list.get(position).getMemo());
			holder.txt_memo.setVisibility(View.VISIBLE);
		}else {
			holder.txt_memo.setVisibility(View.GONE);
		}

		try {

			Glide.with(mContext).load(list.get(position).getHeadURL()).error(R.drawable.merch_error).into(holder.img_merch);
			holder.txt_name.setText(list.get(position).getName());

			holder.txt_vip_sub.setText("会员:-"+list.get(position).getVipSub()+"元");
			// The discount label shows only when the item is not flagged VIP and the adapter's
			// isVip is true; in every other case it is hidden.
			if (list.get(position).isVip()){
				holder.txt_vip_sub.setVisibility(View.GONE);
			}else if (!isVip){
				holder.txt_vip_sub.setVisibility(View.GONE);
			}else {
				holder.txt_vip_sub.setVisibility(View.VISIBLE);
			}

			// Items that are not packed keep the bulk-weighing label. Packed items (isPacking "1")
			// show packSize, singleUnit and unitName, prefixed by metering when present; for
			// example, metering "10", packSize "500", singleUnit "g" and unitName "bag" give
			// "规格：10*500g/bag".
			String guige = "规格：散装称重";
			if (TextUtils.equals(list.get(position).getIsPacking(), "1")) {
				guige = "规格：" + list.get(position).getPackSize() + list.get(position).getSingleUnit() + "/" + list.get(position).getUnitName();
				if (!TextUtils.isEmpty(list.get(position).getMetering())) {
					guige = "规格：" + list.get(position).getMetering() + "*" + list.get(position).getPackSize() + list.get(position).getSingleUnit() + "/" + list.get(position).getUnitName();
				}
			}
			holder.txt_guige.setText(guige);
			holder.txt_price.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.detail_merch_price), "¥" + list.get(position).getPrice())));
			// Mode "3" shows only num. Mode "4" passes "X" plus expno and num followed by ")" into
			// the detail_merch_order_num format. Any other value leaves txt_num as the recycled
			// view had it.
			if ("3".equals(switchAdapter)) {
				holder.txt_num.setText("X" + list.get(position).getNum());
			} else if ("4".equals(switchAdapter)) {
				holder.txt_num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.detail_merch_order_num), "X" + list.get(position).getExpno(), list.get(position).getNum()+")")));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder{
		TextView txt_vip_sub;
		ImageView img_merch;
		TextView txt_name;
		TextView txt_guige;
		TextView txt_price;
		TextView txt_num;
		TextView txt_memo;

		/**
		 * The constructor binds nothing; getView fills the fields.
		 */
		public ViewHolder(View view) {

		}
	}
}
