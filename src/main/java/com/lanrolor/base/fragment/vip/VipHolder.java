/*
 * Row holder for the savings record list. IViewHolder names the item layout and creates one
 * ViewHolder per row view. The inner ViewHolder looks up its five TextViews once in initView, then
 * onBindData fills them from a VipJiLvBean2 each time a row is shown.
 */
package com.lanrolor.base.fragment.vip;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.VipJiLvBean2;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.XViewHolder;

/**
 * 会员记录
 */
public class VipHolder extends IViewHolder{
	@Override
	public int getLayout() {
		return R.layout.fragment_vip_list_item;
	}

	@Override
	protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
		// The adapter is passed through so the holder can refer back to the list it belongs to.
		return new ViewHolder(view, adapter);
	}

	/******************************************** ViewHolder ****************************************/
	public class ViewHolder extends XViewHolder<VipJiLvBean2> {
		TextView   vip_list_time,vip_list_price1,vip_list_price2,vip_list_money,vip_list_num;

		public ViewHolder(View root, RecyclerView.Adapter adapter) {
			super(root, adapter);
		}

		@Override
		protected void initView(View v) {
			vip_list_num=(TextView) v.findViewById(R.id.vip_list_num);
			vip_list_time = (TextView) v.findViewById(R.id.vip_list_time);
			vip_list_price1 = (TextView) v.findViewById(R.id.vip_list_price1);
			vip_list_price2=(TextView) v.findViewById(R.id.vip_list_price2);
			vip_list_money =(TextView) v.findViewById(R.id.vip_list_money);
		}

		@Override
		protected void onBindData(VipJiLvBean2 data) {
			// Strike-through is added to the existing paint flags; setting it on each bind covers
			// reused holders.
			vip_list_price2.getPaint().setFlags(vip_list_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
			// The bean values are joined into strings as they are. With discount 8, total 10 and
			// saving 2 the row reads "¥8", "(¥10)" and "省¥2"; a null getter shows as "null" after
			// the prefix.
			vip_list_num.setText("订单："+data.getOrderNo());
			vip_list_time.setText(data.getPayTime());
			vip_list_price1.setText("¥"+data.getDiscountAmount());
			vip_list_price2.setText("(¥"+data.getTotalAmount()+")");
			vip_list_money.setText("省¥"+data.getEconomizeAmount());
		}

		@Override
		public void onClick(View v) {
		}
	}
}
