/*
 * Row holder for a list of plain strings using the fragment_vip_list_item2 layout. Its ViewHolder
 * looks up a name and a time TextView; onBindData leaves both as the layout defines them.
 */
package com.lanrolor.base.fragment.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

/**
 * 会员记录
 */
public class VipHolder2 extends IViewHolder{
	@Override
	public int getLayout() {
		return R.layout.fragment_vip_list_item2;
	}
	
	@Override
	protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
		// One ViewHolder is created for each row view the adapter inflates.
		return new ViewHolder(view, adapter);
	}
	
	/******************************************** ViewHolder ****************************************/
	public class ViewHolder extends XViewHolder<String> {
		TextView   vip_list_name,vip_list_time;
		
		public ViewHolder(View root, RecyclerView.Adapter adapter) {
			super(root, adapter);
		}
		
		@Override
		protected void initView(View v) {
			// Views are found once per holder and kept in fields for reuse when the row is
			// rebound.
			vip_list_name = (TextView) v.findViewById(R.id.vip_list_name);
			vip_list_time = (TextView) v.findViewById(R.id.vip_list_time);
		}
		
		@Override
		protected void onBindData(String data) {
		}
		
		@Override
		public void onClick(View v) {

		}
	}
}
