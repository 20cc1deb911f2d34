/*
 * Backs an editable list in which the user rates and comments on each RecommendInfo product before
 * submitting. Each row's EditText and RatingBar write straight back into the matching list item.
 * The text goes through a TextSwitcher watcher that finds the item by the EditText's tag, and the
 * rating goes through a listener that is replaced on every bind. Callers read the edited items
 * through getList, which returns the adapter's own list.
 */
package com.lanrolor.base.adapter.comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;

import java.util.ArrayList;

public class CommentSubmitAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<RecommendInfo> list;
	private HttpImageFetcher m_imageThumbnail;// 进行网络图片下载，及缓存

	public ArrayList<RecommendInfo> getList() {
		return list;
	}

	public CommentSubmitAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<RecommendInfo>();
		initImageFetcher();
	}

	private void initImageFetcher() {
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
		return list == null ? 0 : list.size();
	}

	@Override
	public RecommendInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null batch is skipped, but the view is notified either way.
	 */
	public void addAllItems(ArrayList<RecommendInfo> addItems) {
		if (addItems != null) {
			list.addAll(addItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * The holder is a field rather than a local, so it refers to whichever row was bound most
	 * recently.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_submit_item, null);
			holder = new ViewHolder(convertView, position);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag must be updated before the setText call below: setText fires the watcher, which
		// would otherwise write this item's comment into the item the row showed before.
		holder.mEtCommentContent.setTag(position);

		final RecommendInfo info = getItem(position);
		if (info != null) {

			String url = info.getHeadURL();// 订单商品图片
			if (!TextUtils.isEmpty(url)) {
				m_imageThumbnail.loadImage(url, holder.mIvImg);// 加载图片
			} else {
				holder.mIvImg.setImageResource(R.drawable.img_def);
			}
		}

		// A new listener on each bind replaces the old one, so rating changes go to the item now
		// shown. It is set before setRating, which also calls it. The score is stored as the
		// whole-number part of the rating, so a rating of 3.5 is saved as "3".
		holder.mBarDescMatch
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						info.setDescMatchScore((int) rating + "");
					}
				});
		// A recycled row shows this item's own comment and score, not those of the item it showed before.
		if (info != null) {
			holder.mEtCommentContent.setText(info.getCommentContent());
			// An empty score shows zero stars; otherwise the stored string, such as "3", is parsed
			// back to 3.0.
			holder.mBarDescMatch.setRating(TextUtils.isEmpty(info.getDescMatchScore()) ? 0 : Float.parseFloat(info.getDescMatchScore()));
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
		EditText mEtCommentContent;
		RatingBar mBarDescMatch; // 星星(描述评分)

		public ViewHolder(View convertView, int position) {
			mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
			mEtCommentContent = (EditText) convertView
					.findViewById(R.id.et_comment_content);
			mBarDescMatch = (RatingBar) convertView
					.findViewById(R.id.bar_desc_match);

			// The watcher finds its list item through this tag. It is set when the holder is
			// created and again on every bind.
			mEtCommentContent.setTag(position);
			// Each holder gets one watcher for its whole life, so the row always writes to
			// whichever position is currently in its tag.
			mEtCommentContent.addTextChangedListener(new TextSwitcher(this));
		}
	}

	class TextSwitcher implements TextWatcher {

		private ViewHolder holder;

		public TextSwitcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The position is read when the text changes, so a row recycled to position 5 writes
			// to item 5 even though it was created for another item.
			int position = (Integer) holder.mEtCommentContent.getTag();
			list.get(position).setCommentContent(s.toString());
		}

	}
}
