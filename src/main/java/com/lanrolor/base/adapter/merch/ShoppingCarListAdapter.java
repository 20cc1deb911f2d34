/*
 * Backs an expandable shopping list in which each group is a ShoppingCarInfoBean holding a list of
 * RecommendInfo items, and keeps item, group and master check-box states in step. flag picks the
 * mode: 1 enables quantity editing and pushes the checked total to ShoppingCarActivity, while 2
 * hides the delete link and quantity row and reports the all-checked state to BuyedActivity.
 * Quantity changes and deletions go out through a GetNewInfos instance wired in initHttpData. A
 * successful delete triggers a reload, and the reload replaces the data through addAllItems and
 * expands every group, so setmLvRefreshList must be called before any reload answer arrives.
 */
package com.lanrolor.base.adapter.merch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.smart.BuyedActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.view.MyEditText;
import com.lanrolor.base.view.NumberInputBoxDialog;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表Adapter
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ShoppingCarListAdapter extends BaseExpandableListAdapter {

	// 是购物车还是已购买
	private int flag;

	private LayoutInflater inflater;
	// Single child holder shared by every getChildView call and reassigned on each one; the click
	// listeners capture the row's info, not this field.
	ChildViewHolder holder = null;
	private ArrayList<ShoppingCarInfoBean> list = new ArrayList<ShoppingCarInfoBean>();
	private List<String> list1 = new ArrayList<String>();
	private Activity mContext;
	private HttpImageFetcher m_imageThumbnail;
	private OnHttpRequestCallback httpRequestCallback;
	private GetNewInfos mGetInfos;
	// Used only to expand all groups after a list reload.
	PullToRefreshExpandableListView mLvRefreshList;
	// Position of the item whose quantity box was last tapped; inputBoxClickListener reads these
	// when the dialog confirms, so they must be set before showNumInputDialog.
	int mGroupPosition;
	int mChildPosition;
	// Non-null only while a dialog is open; the dismiss listener clears it so the next tap builds
	// a fresh one.
	private NumberInputBoxDialog m_inputBoxDialog;

	// Returns the adapter's own backing list, so edits made through it change what the rows show.
	public ArrayList<ShoppingCarInfoBean> getList(){
		return list;
	}

	// The inflater and image fetcher are prepared before the HTTP callback, and all three are
	// ready before any row is drawn.
	public ShoppingCarListAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		initImageFetcher();
		initHttpData();
	}

	/**
	 * @description:initImageFetcher
	 */
	private void initImageFetcher() {
		// Thumbnails share a cache named "http_photo_thumbnails" with 0.10 given as the memory
		// share; images are fetched at 160 by 160, and merch_error is shown while they load.
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(mContext,
				"http_photo_thumbnails");
		params.setMemCacheSizePercent(0.10f);
		m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
		m_imageThumbnail.setLoadingImage(R.drawable.merch_error);
		m_imageThumbnail.addImageCache(mContext, params);
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	// Replaces the contents rather than appending, then redraws.
	public void addAllItems(ArrayList<ShoppingCarInfoBean> list) {
		if (this.list.size() > 0) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * @param mLvRefreshList the mLvRefreshList to set
	 */
	public void setmLvRefreshList(PullToRefreshExpandableListView mLvRefreshList) {
		this.mLvRefreshList = mLvRefreshList;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose item list is null counts as having no children.
		return list.get(groupPosition).getMerchInfoList() == null ? 0 : list
				.get(groupPosition).getMerchInfoList().size();
	}

	@Override
	public ShoppingCarInfoBean getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public RecommendInfo getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getMerchInfoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_car_item, null);
			holder = new ViewHolder(convertView);
			holder.mCbBusiness = (CheckBox) convertView
					.findViewById(R.id.cb_business);
			holder.mTvBusiness = (TextView) convertView
					.findViewById(R.id.tv_business);
			holder.mTvDeleteMerch = (TextView) convertView
					.findViewById(R.id.tv_delete_merch);
			holder.txt_minAmount= (TextView) convertView
					.findViewById(R.id.txt_minAmount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 已买
		if (flag == 2) {
			holder.mTvDeleteMerch.setVisibility(View.GONE);
		}
		final ShoppingCarInfoBean info = getGroup(groupPosition);
		if (info != null) {
			holder.mTvBusiness.setText(info.getCompNM());
			holder.mCbBusiness.setChecked(info.isChecked());
			holder.txt_minAmount.setText("最低起送金额：" + info.getOrderMinAmount().toString()+"元");
		}
		// Flips the group and sets every item in it to the group's new state. For example, an
		// unchecked group with three items, one of them checked, becomes checked with all three
		// checked. The master box and total are then recomputed before the redraw.
		holder.mCbBusiness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isCheck = info.isChecked();
				info.setChecked(!isCheck);
				int size;
				if (info.getMerchInfoList() == null) {
					size = 0;
				} else {
					size = info.getMerchInfoList().size();
				}
				for (int i = 0; i < size; i++) {
					info.getMerchInfoList().get(i).setChecked(!isCheck);
				}
				isCheckAll();
				if (flag == 1) {
					((ShoppingCarActivity) mContext)
							.setAllPrice(getCheckedMerchPrice());
				}
				notifyDataSetChanged();
			}
		});
		// Sends the comma-joined ids of the items checked in this group; the loading dialog is
		// closed by the HTTP callback. The master box is then cleared and the activity's checkAll
		// runs.
		holder.mTvDeleteMerch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SysAlertDialog.showLoadingDialog(mContext, "正在删除");
				mGetInfos.shoopingCarRemoveMerch(getCheckedMerchIdByGroup(groupPosition));
				((ShoppingCarActivity) mContext).getmCbAll().setChecked(false);
				((ShoppingCarActivity) mContext).checkAll();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_car_merch_item,
					null);
			holder = new ChildViewHolder(convertView);
			holder.mLlNum = (LinearLayout) convertView.findViewById(R.id.ll_num);
			holder.mCbMerch = (CheckBox) convertView
					.findViewById(R.id.cb_merch);
			holder.mIvImg = (ImageView) convertView
					.findViewById(R.id.iv_ingredient_img);
			holder.img_isbhb = (ImageView) convertView
					.findViewById(R.id.img_isbhb);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_ingredient_name);
			holder.mTvGrade = (TextView) convertView
					.findViewById(R.id.tv_ingredient_grade);
			holder.mTvProduced = (TextView) convertView
					.findViewById(R.id.tv_ingredient_produced);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mMinusNum = (Button) convertView
					.findViewById(R.id.btn_minus_num);
			holder.mPlusNum = (Button) convertView
					.findViewById(R.id.btn_plus_num);
			holder.mEtMerchNum = (MyEditText) convertView
					.findViewById(R.id.et_merch_num);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final RecommendInfo info = getChild(groupPosition, childPosition);
		// 购物车
		if (flag == 1) {
			holder.mEtMerchNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mGroupPosition = groupPosition;
					mChildPosition = childPosition;
					showNumInputDialog(info);
				}
			});
			holder.mMinusNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Quantities are numeric strings parsed as float. At or below the minimum, an
					// alert is shown. Otherwise the count drops by one only when it is above 1, so
					// "5" with minimum "2" becomes "4.0", while "0.8" with minimum "0.5" stays
					// unchanged.
					float num = Float.valueOf(info.getNum());
					if (num <= Float.valueOf(info.getMinNum())) {
						SysAlertDialog.showAutoHideDialog(mContext, "",
								"不能少于最低采购量", 1);
					} else {
						if (num > 1) {
							// The new count is stored before the total is recomputed and the
							// server is told, so both see it.
							info.setNum(String.valueOf(num - 1));
							if (flag == 1) {
								((ShoppingCarActivity) mContext)
										.setAllPrice(getCheckedMerchPrice());
							}
							mGetInfos.shoopingCarChgMerchNum(info.getMerchId(),
									String.valueOf(info.getNum()));
							
							notifyDataSetChanged();
						}
					}
				}
			});
			holder.mPlusNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No upper bound is applied; "3" becomes "4.0", because the count is written
					// back through String.valueOf(float).
					float num = Float.valueOf(info.getNum()) + 1;
					info.setNum(String.valueOf(num));
					if (flag == 1) {
						((ShoppingCarActivity) mContext)
								.setAllPrice(getCheckedMerchPrice());
					}
					mGetInfos.shoopingCarChgMerchNum(info.getMerchId(),
							String.valueOf(info.getNum()));
					notifyDataSetChanged();
				}
			});
		}
		// Flips the item, then sets the group to checked only when every one of its items is
		// checked; for example, checking the last unchecked of three items checks the group.
		holder.mCbMerch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isCheck = info.isChecked();
				info.setChecked(!isCheck);
				// The item list is non-null here because a child row exists only when
				// getChildrenCount returned a positive count.
				int size = list.get(groupPosition).getMerchInfoList().size();
				boolean isCheckAll = true;
				for (int i = 0; i < size; i++) {
					if (!list.get(groupPosition).getMerchInfoList().get(i)
							.isChecked()) {
						isCheckAll = false;
					}
				}
				list.get(groupPosition).setChecked(isCheckAll);
				isCheckAll();
				if (flag == 1) {
					((ShoppingCarActivity) mContext)
							.setAllPrice(getCheckedMerchPrice());
				}
				notifyDataSetChanged();
			}
		});
		if (info != null) {
			holder.mTvName.setText(info.getName());
			holder.mTvGrade.setText(info.getPackSize());
			holder.mTvProduced.setText(info.getPlace());
			holder.mTvPrice.setText(String.format(
					mContext.getResources().getString(R.string.ingredient_price), info
							.getPrice(), info.getUnitName()));
			holder.mEtMerchNum.setText(info.getNum() + "");
			
			String URI = info.getHeadURL();
			// An empty URL sets the placeholder directly, so a recycled row does not keep the
			// previous item's picture.
			if (!TextUtils.isEmpty(URI)) {
				m_imageThumbnail.loadImage(URI, holder.mIvImg);
			} else {
				holder.mIvImg.setImageResource(R.drawable.merch_error);
			}
			holder.mCbMerch.setChecked(info.isChecked());
			// The badge shows only when the rule exists and its support value is the string "1";
			// INVISIBLE keeps its layout space so rows line up.
			if (info.getBhbRule() != null && "1".equals(info.getBhbRule().getSupport())) {
				holder.img_isbhb.setVisibility(View.VISIBLE);
			} else {
				holder.img_isbhb.setVisibility(View.INVISIBLE);
			}
		}
		// 已买
		if (flag == 2) {
			holder.mLlNum.setVisibility(View.GONE);
		}
		return convertView;
	}

	// Because the dialog is nulled on dismiss, each opening normally builds a new one seeded with
	// this item's current count and minimum.
	private void showNumInputDialog(RecommendInfo info) {
		if (m_inputBoxDialog == null) {
			m_inputBoxDialog = new NumberInputBoxDialog(mContext,
					info.getNum() + "", inputBoxClickListener);
			m_inputBoxDialog.setMinNum(Float.valueOf(info.getMinNum()));
			m_inputBoxDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							m_inputBoxDialog = null;
							// 关闭键盘
							AppConfig.getInstance().setKeyState(false);
						}
					});
		}
		m_inputBoxDialog.setTitle("修改购买数量");
		m_inputBoxDialog.show();
		// 显示键盘
		AppConfig.getInstance().setKeyState(true);
	}

	// Normalises the typed count before storing it. "0" becomes "1". Leading zeros are stripped
	// except a single zero before a decimal point: "007" becomes "7", "00.5" becomes "0.5", and
	// "000" shrinks to "0" and then becomes "1". The value is written to the item at
	// mGroupPosition and mChildPosition, the total is refreshed and the server is updated.
	private NumberInputBoxDialog.OnPublicInputBoxClickListener inputBoxClickListener = new NumberInputBoxDialog.OnPublicInputBoxClickListener() {
		@Override
		public void inputTextContent(EditText view) {
			String currentNum = view.getText().toString();
			if (TextUtils.equals(currentNum, "0")) {
				currentNum = "1";
			}
			if (currentNum.startsWith("0")) {
				int index = 0;
				int length = currentNum.length();
				while (index < length - 1 && currentNum.charAt(index) == '0'
						&& currentNum.charAt(index + 1) != '.') {
					index++;
				}
				currentNum = currentNum.substring(index, length);
				if (TextUtils.equals(currentNum, "0")) {
					currentNum = "1";
				}
			}
			list.get(mGroupPosition).getMerchInfoList().get(mChildPosition).setNum(currentNum);
			if (flag == 1) {
				((ShoppingCarActivity) mContext)
						.setAllPrice(getCheckedMerchPrice());
			}
			mGetInfos.shoopingCarChgMerchNum(list.get(mGroupPosition)
					.getMerchInfoList().get(mChildPosition).getMerchId(),
					String.valueOf(list.get(mGroupPosition).getMerchInfoList()
							.get(mChildPosition).getNum()));
			notifyDataSetChanged();
		}
	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// True only when every item in every non-null item list is checked, so an empty list gives
	// true. It also sets the host activity's master box for flag 1 or 2; for other values it only
	// returns the result.
	public boolean isCheckAll() {
		boolean isCheckAll = true;
		for (ShoppingCarInfoBean info : list) {
			if (info.getMerchInfoList() == null) {
				continue;
			}
			for (RecommendInfo merch : info.getMerchInfoList()) {
				if (!merch.isChecked()) {
					isCheckAll = false;
				}
			}
		}
		if (flag == 1) {
			((ShoppingCarActivity) mContext).getmCbAll().setChecked(isCheckAll);
		} else if (flag == 2) {
			((BuyedActivity) mContext).getmCbAll().setChecked(isCheckAll);
		}
		return isCheckAll;
	}

	// Collects id and count pairs for the checked items in group order, skipping groups whose item
	// list is null.
	public ArrayList<CheckedMerch> getCheckedMerchList() {
		ArrayList<CheckedMerch> checkedList = new ArrayList<CheckedMerch>();
		for (ShoppingCarInfoBean info : list) {
			if (info.getMerchInfoList() == null) {
				continue;
			}
			for (RecommendInfo merch : info.getMerchInfoList()) {
				if (!merch.isChecked()) {
					continue;
				}
				CheckedMerch checkedMerch = new CheckedMerch();
				checkedMerch.setMerchId(merch.getMerchId());
				checkedMerch.setNum(merch.getNum());
				checkedList.add(checkedMerch);
			}
		}
		return checkedList;
	}

	// Joins the checked ids across all groups with commas and trims the trailing comma, so ids a
	// and b give "a,b"; when nothing is checked the result is "".
	public String getCheckedMerchId() {
		String merchIds = "";
		for (ShoppingCarInfoBean info : list) {
			if (info.getMerchInfoList() == null) {
				continue;
			}
			for (RecommendInfo merch : info.getMerchInfoList()) {
				if (!merch.isChecked()) {
					continue;
				}
				merchIds += merch.getMerchId() + ",";
			}
		}
		if (!TextUtils.isEmpty(merchIds)) {
			merchIds = merchIds.substring(0, merchIds.length() - 1);
		}
		return merchIds;
	}

	// Same joining as getCheckedMerchId, limited to one group; it expects that group to have an
	// item list.
	public String getCheckedMerchIdByGroup(int groupPosition) {
		String merchIds = "";
		for (RecommendInfo merch : list.get(groupPosition).getMerchInfoList()) {
			if (!merch.isChecked()) {
				continue;
			}
			merchIds += merch.getMerchId() + ",";
		}
		if (!TextUtils.isEmpty(merchIds)) {
			merchIds = merchIds.substring(0, merchIds.length() - 1);
		}
		return merchIds;
	}

	// Multiplies price by count with BigDecimal for each checked item and adds it to a float
	// running total, passing both through Double.toString before each addition. The total is then
	// formatted by DataUtils.getDecimal between "￥" and "元".
	public String getCheckedMerchPrice() {
		float all = 0;
		for (ShoppingCarInfoBean info : list) {
			if (info.getMerchInfoList() == null) {
				continue;
			}
			for (RecommendInfo merch : info.getMerchInfoList()) {
				if (!merch.isChecked()) {
					continue;
				}
				float itemTotal = new BigDecimal(merch.getPrice()).multiply(
						new BigDecimal(merch.getNum()))
						.floatValue();
				all = new BigDecimal(Double.toString(all)).add(
						new BigDecimal(Double.toString(itemTotal))).floatValue();
			}
		}
		return "￥" + DataUtils.getDecimal(all) + "元";
	}

	// Sets every group and every item to the given state, then redraws; it returns the argument
	// unchanged.
	public boolean toggleCheckAll(boolean isCheckAll) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChecked(isCheckAll);

			if (list.get(i).getMerchInfoList() != null) {
				int size = list.get(i).getMerchInfoList().size();
				for (int j = 0; j < size; j++) {
					list.get(i).getMerchInfoList().get(j)
							.setChecked(isCheckAll);
				}
			}
		}
		notifyDataSetChanged();
		return isCheckAll;
	}

	/**
	 * 初始化网络请求回调
	 */
	private void initHttpData() {
		// Built once and dispatched on the request type string.
		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {

				@Override
				public void onSuccess(String type, Object data) {
					SysAlertDialog.cancelLoadingDialog();
					// After a removal, the server's message is shown and the whole list is
					// requested again, which lands in the "shoopingCarList" branch.
					if (type.equals("shoopingCarRemoveMerch")) {
						SysAlertDialog.showAutoHideDialog(mContext, "",
								data.toString(), 0);
						mGetInfos.shoopingCarList();
					} else if (type.equals("shoopingCarList")) {
						// A null answer keeps the current rows.
						if (data == null) {
							return;
						}
						@SuppressWarnings("unchecked")
						ArrayList<ShoppingCarInfoBean> list = (ArrayList<ShoppingCarInfoBean>) data;
						addAllItems(list);
						int count = getGroupCount();
						// Every group is expanded so the items are visible without tapping
						// headers.
						for (int i = 0; i < count; i++) {
							mLvRefreshList.getRefreshableView().expandGroup(i,
									true);
						}
					} else if (TextUtils.equals("shoopingCarChgMerchNum", type)) {
						
					}
				}

				@Override
				public void onFailure(String type, Object data) {
					// Failures and errors both close the loading dialog and show the returned data
					// as text.
					SysAlertDialog.cancelLoadingDialog();
					SysAlertDialog.showAutoHideDialog(mContext, "",
							data.toString(), 0);
				}

				@Override
				public void onError(String type, Object data) {
					SysAlertDialog.cancelLoadingDialog();
					SysAlertDialog.showAutoHideDialog(mContext, "",
							data.toString(), 0);
				}
			};
		}
		if (mGetInfos == null) {
			mGetInfos = new GetNewInfos();
		}
		// Binds the context and this callback to the request helper; it runs even when the helper
		// already existed.
		mGetInfos.initlize(mContext, httpRequestCallback);
	}

	// Id and count pair for a checked item. It is an inner class, so instances are created through
	// an adapter instance. The two-argument constructor takes the count first, then the id.
	public class CheckedMerch {
		private String merchId;
		private String num;

		public CheckedMerch() {
		}

		public CheckedMerch(String num, String merchId) {
			super();
			this.num = num;
			this.merchId = merchId;
		}

		/**
		 * @return the num
		 */
		public String getNum() {
			return num;
		}

		/**
		 * @param num
		 *            the num to set
		 */
		public void setNum(String num) {
			this.num = num;
		}

		/**
		 * @return the id
		 */
		public String getMerchId() {
			return merchId;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setMerchId(String id) {
			this.merchId = id;
		}

	}

	// Group row views. The fields are also filled by findViewById in getGroupView right after
	// construction, and the holder is stored as the view's tag for reuse.
	public static class ViewHolder {

		CheckBox mCbBusiness;
		TextView mTvBusiness;
		TextView mTvDeleteMerch;
		TextView txt_minAmount;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	// Child row views, filled in getChildView and stored as the row's tag in the same way.
	public static class ChildViewHolder {
		LinearLayout mLlNum;
		CheckBox mCbMerch;
		ImageView mIvImg;
		ImageView img_isbhb;
		TextView mTvName;
		TextView mTvGrade;
		TextView mTvProduced;
		TextView mTvPrice;
		Button mMinusNum;
		Button mPlusNum;
		MyEditText mEtMerchNum;

		public ChildViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
