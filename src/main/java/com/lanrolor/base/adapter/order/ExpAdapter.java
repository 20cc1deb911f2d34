/*
 * Shows a timeline of shipment tracking entries, one row per MemberOrderExpressDetail, with each
 * entry's text and time. addAllItems appends entries and refreshes the view. getView styles
 * position 0, the first entry in list order, with a larger green dot and green text, and every
 * later entry with a smaller gray dot and gray text.
 */
package com.lanrolor.base.adapter.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.order.MemberOrderExpressDetail;
import com.lanrolor.cache.HttpImageFetcher;

import java.util.ArrayList;

public class ExpAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	ArrayList<MemberOrderExpressDetail> mExpList;
	private HttpImageFetcher m_imageThumbnail;
	private int flag;

	public ExpAdapter(Activity activity) {
		this.mContext = activity;
		this.inflater = LayoutInflater.from(mContext);
		mExpList = new ArrayList<MemberOrderExpressDetail>();
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return mExpList != null ? mExpList.size() : 0;
	}

	@Override
	public MemberOrderExpressDetail getItem(int position) {
		return mExpList.get(position);
	}

	/**
	 * A null list is ignored, but the refresh happens either way.
	 */
	public void addAllItems(ArrayList<MemberOrderExpressDetail> expList) {
		if (expList != null) {
			this.mExpList.addAll(expList);
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exp_item, null);
			viewholder = new ViewHolder(convertView);
			viewholder.mIvImg = ButterKnife.findById(convertView, R.id.iv_dot);
			viewholder.mTvName = ButterKnife.findById(convertView, R.id.tv_logistic);
			viewholder.mTvTime = ButterKnife.findById(convertView, R.id.tv_logistic_time);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		MemberOrderExpressDetail info = getItem(position);
		// A null entry leaves the recycled row's old text in place; only the dot and the colors
		// below are reset.
		if (info != null) {
			viewholder.mTvName.setText(info.getContext());
			viewholder.mTvTime.setText(info.getOptTime());
		}
		// A new LayoutParams is built on every bind so one row's dot size never carries over to
		// another; the 40 by 40 given to the constructor is overwritten in both branches.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(40, 40);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Example: with three entries, row 0 gets a 40x40 green dot and dark_green text, and rows
		// 1 and 2 get 30x30 gray dots. Both branches set the image and both text colors, so a
		// recycled row cannot keep the wrong style.
		if (position == 0) {
			lp.width = 40;
			lp.height = 40;
			viewholder.mIvImg.setLayoutParams(lp);
			viewholder.mIvImg.setImageResource(R.drawable.green_dot);
			viewholder.mTvName.setTextColor(mContext.getResources().getColor(R.color.dark_green));
			viewholder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.dark_green));
		} else {
			lp.width = 30;
			lp.height = 30;
			viewholder.mIvImg.setLayoutParams(lp);
			viewholder.mIvImg.setImageResource(R.drawable.gray_dot);
			viewholder.mTvName.setTextColor(mContext.getResources().getColor(R.color.colorContent));
			viewholder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.xy_gray));
		}

		return convertView;
	}

	public class ViewHolder {

		ImageView mIvImg;
		TextView mTvName;
		TextView mTvTime;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);

		}
	}
}
