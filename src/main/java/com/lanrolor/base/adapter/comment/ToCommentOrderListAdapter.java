/*
 * Shows orders awaiting comments, one row per ShoppingCarInfoBean group. Each row shows the
 * business name, a nested ListView of the group's products, the item count and price totals, and a
 * button that opens CommentSubmitActivity for that group. Every bind builds a fresh
 * ShoppingCarMerchAdapter for the nested list and then recomputes that list's height. The inner
 * adapter is a non-static inner class that shares the outer fetcher, inflater and context.
 * getCheckedClassId walks the same groups to collect the ids of checked products.
 */
package com.lanrolor.base.adapter.comment;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.CommentSubmitActivity;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.Utility;

import java.util.ArrayList;

/**
 * 待评价订单列表适配器
 */
public class ToCommentOrderListAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	private ArrayList<ShoppingCarInfoBean> list;
	private HttpImageFetcher m_imageThumbnail;// 进行网络图片下载，及缓存
	/**
	 * Holds only the nested adapter created for the row bound most recently; each getView call
	 * replaces it.
	 */
	ShoppingCarMerchAdapter adapter;
	int groupPosition;

	public ToCommentOrderListAdapter(Activity context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<ShoppingCarInfoBean>();

		initImageFetcher();
	}

	public ArrayList<ShoppingCarInfoBean> getList() {
		return list;
	}

	private void initImageFetcher() {
		// Shares the thumbnail cache name used by the other adapters in this package; the inner
		// product adapter loads its images through this same fetcher.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext,
				"http_photo_thumbnails");
		cacheParams.setMemCacheSizePercent(0.1F);
		// 实例化图片下载器
		m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
		m_imageThumbnail.setLoadingImage(R.drawable.img_def);
		m_imageThumbnail.addImageCache(mContext, cacheParams);// 获取图片的缓存
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ShoppingCarInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAllItems(ArrayList<ShoppingCarInfoBean> addItems,
			boolean refreshList) {
		// A null batch is skipped; whether the view is notified is left to the caller through
		// refreshList.
		if (addItems != null) {
			list.addAll(addItems);
		}
		if (refreshList) {
			notifyDataSetChanged();
		}
	}

	public void addMessageInfoItem(ShoppingCarInfoBean bean, boolean refreshList) {
		list.add(bean);
		if (refreshList) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Puts a new empty list in place without notifying the view, so the caller must refresh it
	 * afterwards.
	 */
	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<ShoppingCarInfoBean>();
	}

	static class ViewHolder {
		TextView mTvBusiness; // 商家名称
		ListView mMerchListView; // 商品列表
		TextView mTvOperate; // 操作(去评价)
		TextView mOrderNumAndPrice;// 共几件商品，共几元
		TextView txt_can_use_bhb;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_group_item, null);

			holder = new ViewHolder();
			holder.mTvBusiness = (TextView) convertView
					.findViewById(R.id.tv_business);
			holder.mMerchListView = (ListView) convertView.findViewById(R.id.merch_listview);
			holder.mTvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
			holder.mOrderNumAndPrice = (TextView) convertView
					.findViewById(R.id.tv_order_num_and_price);
			holder.txt_can_use_bhb = (TextView) convertView
					.findViewById(R.id.txt_can_use_bhb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShoppingCarInfoBean groupBean = getItem(position);
		if (groupBean != null) {
			holder.mTvBusiness.setText(groupBean.getCompNM());

			// Because a new adapter is built on each bind, a recycled row never keeps the previous
			// group's products.
			adapter = new ShoppingCarMerchAdapter();//实例化商品Adapter
			ArrayList<RecommendInfo> groupChildList = groupBean
					.getMerchInfoList();
			if (groupChildList != null) {
				adapter.addAllItems(groupChildList);
			}
			holder.mMerchListView.setAdapter(adapter);
			// Called after setAdapter, so the height is recomputed for this group's products
			// rather than the previous group's.
			Utility.setListViewHeightBasedOnChildren(holder.mMerchListView);//重新设置ListView高度

			// Totals start at zero for each group; with no products, priceTotal stays empty and
			// the count shows 0.
			int totalNum = 0;
			float totalPrice = 0.0f;
			String priceTotal = "";
			if (groupChildList != null) {// 计算商品总数，总价
				for (RecommendInfo bean : groupChildList) {
					// Quantity and price are strings parsed as floats. The compound assignment
					// truncates the running sum to int. For example, quantities 2 and 1 at prices
					// 3.5 and 10 give 3 items and a total price of 17.0.
					totalNum += Float.valueOf(bean.getNum());
					totalPrice += Float.valueOf(bean.getNum())
							* Float.valueOf(bean.getPrice());

					// The string is rebuilt on every pass, so only the value from the last
					// product, which holds the full total, is kept.
					priceTotal = "￥" + DataUtils.getDecimal(totalPrice) + "元";
				}

			}
			holder.mOrderNumAndPrice
					.setText(Html.fromHtml(String.format(
							mContext.getResources().getString(
									R.string.total_num_and_price_txt),
							String.valueOf(totalNum), priceTotal)));// 设置共几件商品，共几元

			// The used_bhb string is filled with the group's getBhbAmount value and rendered as
			// HTML, like the totals line.
			holder.txt_can_use_bhb
					.setText(Html.fromHtml(String.format(mContext
							.getResources().getString(R.string.used_bhb),
							groupBean.getBhbAmount())));
		}

		// Set outside the null check, so every row's button gets a listener. The group is looked
		// up by position when the button is clicked, not when the row is bound.
		holder.mTvOperate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentSubmitActivity.start(mContext,getItem(position));
			}
		});

		return convertView;
	}

	/**
	 * Only checked products inside checked groups count. Their ids are joined with commas and the
	 * trailing comma is cut, so ids 3 and 7 give "3,7", and no checked product gives an empty
	 * string. A checked group must have a non-null product list.
	 */
	public String getCheckedClassId() {
		String checkedIds = "";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				ArrayList<RecommendInfo> merchList = list.get(i)
						.getMerchInfoList();
				for (int j = 0; j < merchList.size(); j++) {
					if (merchList.get(j).isChecked()) {
						checkedIds = checkedIds + merchList.get(j).getId()
								+ ",";
					}
				}
			}
		}
		if (!TextUtils.isEmpty(checkedIds)) {
			checkedIds = checkedIds.substring(0, checkedIds.length() - 1);
		}

		return checkedIds;
	}

	/**
	 * 订单商品Adapter 适配器
	 */
	class ShoppingCarMerchAdapter extends BaseAdapter {

		ArrayList<RecommendInfo> mMerchList;//订单列表商品

		/**
		 * Starts with an empty list so that addAllItems can append to it at once.
		 */
		public ShoppingCarMerchAdapter() {
			mMerchList = new ArrayList<RecommendInfo>();
		}

		@Override
		public int getCount() {
			return mMerchList != null ? mMerchList.size() : 0;
		}

		@Override
		public RecommendInfo getItem(int position) {
			return mMerchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The batch is appended with no null check; the outer getView checks for null before
		 * calling.
		 */
		public void addAllItems(ArrayList<RecommendInfo> addItems) {
			mMerchList.addAll(addItems);
			notifyDataSetChanged();
		}

		class ViewHolder {
			ImageView mIvImg; // 商品图片
			TextView mTvName; // 商品名
			TextView mTvPackSize; // 商品包装
			TextView mTvPrice; // 商品价格
			TextView mTvNum; // 商品数量

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflates through the outer adapter's inflater; views are looked up once per new
				// row.
				convertView = inflater.inflate(R.layout.comment_merch_item,
						null);
				holder = new ViewHolder();
				holder.mIvImg = (ImageView) convertView
						.findViewById(R.id.iv_ingredient_img);
				holder.mTvName = (TextView) convertView
						.findViewById(R.id.tv_ingredient_name);
				holder.mTvPackSize = (TextView) convertView
						.findViewById(R.id.tv_pack_zize);
				holder.mTvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RecommendInfo bean = getItem(position);

			if (bean != null) {
				holder.mTvName.setText(bean.getName());// 商品名称
				holder.mTvPackSize.setText(bean.getPackSize());// 商品包装
				// The ingredient_price format takes the price and then the unit name.
				holder.mTvPrice.setText(String.format(mContext
						.getResources().getString(R.string.ingredient_price), bean
						.getPrice(), bean.getUnitName()));// 商品价格
				String url = bean.getHeadURL();
				// With no URL, merch_error is set, which also replaces any image left on a
				// recycled row.
				if (!TextUtils.isEmpty(url)) {
					m_imageThumbnail.loadImage(url, holder.mIvImg);// 加载图片
				} else {
					holder.mIvImg.setImageResource(R.drawable.merch_error);
				}
				
			    // The quantity is shown with an x prefix, so a quantity of 2 reads "x2".
			    holder.mTvNum.setText("x"+bean.getNum());
			}
			return convertView;
		}
	}

}
