/*
 * Binds after-sales records (AfterBean) into item_after rows for a list view, and lets each row
 * open the after-sales detail screen, open the order detail screen, or send a reminder request.
 * Callers fill the backing list with addAllItems or addMessageInfoItem and choose whether to
 * refresh at once. getView then reads each bean by position, maps its status to a state label and
 * decides whether the reminder button shows. The reminder goes through setCui, which shows a
 * loading dialog, calls the network layer and reports the outcome as a toast.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.activity.order.Order4DetailActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.order.AfterBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.Call;

public class AfterAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	private ArrayList<AfterBean> list;

	public AfterAdapter(Activity ctx) {
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(mContext);
		list = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public AfterBean getItem(int position) {
		return list.get(position);
	}

	/**
	 * Appends to the existing rows rather than replacing them; passing isnotify as false lets
	 * several adds share one later refresh.
	 */
	public void addAllItems(ArrayList<AfterBean> list, boolean isnotify) {
		this.list.addAll(list);
		if (isnotify) {
			notifyDataSetChanged();
		}

	}

	public void addMessageInfoItem(AfterBean info, boolean isnotify) {
		this.list.add(info);
		if (isnotify) {
			notifyDataSetChanged();
		}

	}

	/**
	 * On an empty list nothing is removed, but the view still refreshes; a position outside the
	 * range throws IndexOutOfBoundsException from ArrayList.remove.
	 */
	public void removeItem(int position) {
		if (list != null && list.size() > 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * Swaps in a fresh empty list without calling notifyDataSetChanged, so the list view keeps
	 * drawing its old rows until a later add is made with isnotify true.
	 */
	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<>();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			// A row is inflated only when the list view offers no recycled view; the holder is
			// then stored as the view's tag so later binds reuse the looked-up TextViews.
			convertView = inflater.inflate(R.layout.item_after, null);
			viewholder = new ViewHolder(convertView);
			viewholder.txt_after_title = (TextView) convertView.findViewById(R.id.txt_after_title);
			viewholder.after_order = (TextView) convertView.findViewById(R.id.after_order);
			viewholder.after_xiangqi = (TextView) convertView.findViewById(R.id.after_xiangqi);
			viewholder.after_fragment_num = (TextView) convertView.findViewById(R.id.after_fragment_num);
			viewholder.after_fragment_time1 = (TextView) convertView.findViewById(R.id.after_fragment_time1);
			viewholder.after_fragment_time2 = (TextView) convertView.findViewById(R.id.after_fragment_time2);
			viewholder.after_fragment_state = (TextView) convertView.findViewById(R.id.after_fragment_state);
			viewholder.after_chui = (TextView) convertView.findViewById(R.id.after_chui);
			viewholder.after_money = (TextView) convertView.findViewById(R.id.after_money);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}


		// Every value and listener is set again on each call because a recycled row still carries
		// the previous item's text and click handlers.
		final AfterBean afterBean = getItem(position);
		viewholder.txt_after_title.setText(afterBean.getCompname());
		viewholder.after_money.setText("¥ " + afterBean.getOrderTotal());
		viewholder.after_fragment_num.setText("订单：" + afterBean.getOrderNo());
		viewholder.after_fragment_time1.setText(afterBean.getOrderTime());
		viewholder.after_fragment_time2.setText("申请时间：" + afterBean.getCreateTime());


		// The reminder button is shown only in the 'save' state and hidden for 'examine' and
		// 'agree'.
		if (afterBean.getStatus().equals("save") ) {//提交。
			viewholder.after_chui.setVisibility(View.VISIBLE);
			viewholder.after_fragment_state.setText("售后处理已提交");
		}else if(afterBean.getStatus().equals("examine")){//审核。
			viewholder.after_chui.setVisibility(View.GONE);
			viewholder.after_fragment_state.setText("等待售后处理");
		}else if(afterBean.getStatus().equals("agree")){//审核通过。
			viewholder.after_chui.setVisibility(View.GONE);
			viewholder.after_fragment_state.setText("售后处理已完成");
		}
		// Listeners are created per bind so each one captures this row's afterBean; the order
		// number is the key passed to the reminder call and to both detail screens.
		viewholder.after_chui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCui(afterBean.getOrderNo());
			}
		});
		viewholder.after_xiangqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(mContext, AfterDetailActivity.class,new Intent().putExtra("orderNo",afterBean.getOrderNo()));
			}
		});
		viewholder.after_order.setOnClickListener(new View.OnClickListener() {//跳转到订单详情页
			@Override
			public void onClick(View v) {
				Order4DetailActivity.start(mContext, afterBean.getOrderNo(), true);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views; its fields are filled by the findViewById calls in getView.
	 */
	public static class ViewHolder {
		TextView txt_after_title, after_order, after_xiangqi, after_fragment_num, after_fragment_time1,
				after_fragment_time2, after_fragment_state, after_chui, after_money;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 售后催单。
     */
	private void setCui(String orderNO){
		// The loading dialog opened here is closed first in each of the three callbacks, before
		// any toast is shown.
		SysAlertDialog.showLoadingDialog(mContext, "加载中。。。");
		NetUtil.aftermarketAppMsg(orderNO, new NetCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				SysAlertDialog.cancelLoadingDialog();
				ToastUtil.showToast(mContext,e.getMessage(), 1000);
			}

			@Override
			public void onFailed(String info) {
				SysAlertDialog.cancelLoadingDialog();
				ToastUtil.showToast(mContext,info, 1000);
			}

			@Override
			public void onResponse(String response, int id) {
				SysAlertDialog.cancelLoadingDialog();
				try{
					// The body is parsed into a BaseResponse and its message is toasted; a body
					// that fails to parse only prints the stack trace, so the user sees no toast.
					BaseResponse data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {}.getType());
					ToastUtil.showToast(mContext,data.getMessage(), 1);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

}
