/*
 * Binds a list of CommentMerchBean records to rows of the comment_item layout, one row per comment
 * on an ordered product. Items come in through addAllItems or addMessageInfoItem, and each of
 * these calls notifyDataSetChanged only when asked to. getView reuses recycled rows through the
 * ViewHolder stored in each row's tag. Product images load through one HttpImageFetcher built in
 * the constructor, so the fetcher and its cache exist before the first getView call.
 */
package com.lanrolor.base.adapter.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DateTimeUtils;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	Activity mContext;
	LayoutInflater inflater;
	ArrayList<CommentMerchBean> list;
	private HttpImageFetcher m_imageThumbnail;//进行网络图片下载，及缓存
	
	public CommentListAdapter(Activity context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<CommentMerchBean>();
		
		initImageFetcher();
	}

	private void initImageFetcher() {
		// Uses the same cache name as the other adapters in this package, with the memory-cache
		// share set to 0.1.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1F);
    	//实例化图片下载器
    	m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
    	m_imageThumbnail.setLoadingImage(R.drawable.img_def);
    	m_imageThumbnail.addImageCache(mContext,cacheParams);//获取图片的缓存
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CommentMerchBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAllItems(ArrayList<CommentMerchBean> addItems,boolean refreshList){
		// The batch is appended with no null check, so addItems must not be null; passing false
		// lets a caller add several batches and refresh once.
		list.addAll(addItems);
		if (refreshList) {
			notifyDataSetChanged();
		}
	}
	
	public void addMessageInfoItem(CommentMerchBean bean,boolean refreshList){
		list.add(bean);
		if (refreshList) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Leaves a new empty list but does not call notifyDataSetChanged, so the caller must refresh,
	 * or add items with refreshList true, before the list view sees the change.
	 */
	public void clearAllItems(){
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<CommentMerchBean>();
	}
	
	static class ViewHolder {
		ImageView mIvImg;
 		TextView mCommentGrade;	
		
 		TextView mMerchName; //商品名
 		TextView mCommentContent; //商品评论内容
 		TextView mReplayContent;
 		
 		TextView mTvDesc; //评价描述
 		TextView mTvDate; //评价日期
 		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views; recycled rows reuse the
		// holder from their tag, so every view below must be set on each bind to replace the
		// previous item's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder = new ViewHolder();

			holder.mIvImg = (ImageView) convertView
					.findViewById(R.id.iv_img);
			
			holder.mCommentGrade = (TextView) convertView
					.findViewById(R.id.tv_comment_grade);
		
			holder.mMerchName = (TextView) convertView
					.findViewById(R.id.tv_merch_name);
			holder.mCommentContent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.mReplayContent = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			
			holder.mTvDesc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentMerchBean bean = getItem(position);
		if (bean != null) {
			String grade = "";
			String gradeWord = "";
			// The score falls into three bands: 2 or less, 5 or more, and everything between; a
			// score of 4 takes the middle branch. gradeWord becomes the comment text when the user
			// wrote none.
			if (bean.getScore() <= 2) {
				grade = "已差评";
				gradeWord = "差评";
			} else if (bean.getScore() >= 5) {
				grade = "已好评";
				gradeWord = "好评";
			} else {
				grade = "已中评";
				gradeWord = "中评";
			}
			
			holder.mCommentGrade.setText(grade);
			String url = bean.getHeadURL();//订单商品图片
			// An empty URL sets the placeholder directly, so a recycled row does not keep the
			// previous item's image.
			if (!TextUtils.isEmpty(url)) {
				m_imageThumbnail.loadImage(url, holder.mIvImg);// 加载图片
			}else{
				holder.mIvImg.setImageResource(R.drawable.img_def);
			}
			holder.mMerchName.setText(bean.getName());//商品名称
			
			holder.mTvDesc.setText(bean.getMerchDescript());//商品描述
		
			holder.mTvDate.setText(DateTimeUtils.getYMDdate(bean.getOrderTime()));//订单提交时间
			
			if(!TextUtils.isEmpty(bean.getComment())){
				holder.mCommentContent.setText(bean.getComment());//商品评论内容
			}else{
				holder.mCommentContent.setText(gradeWord);
			}
			
			// Visibility is set on every bind, so a recycled row does not keep a reply from
			// another item.
			if(bean.getIsreply()){
				holder.mReplayContent.setVisibility(View.VISIBLE);
				holder.mReplayContent.setText(bean.getReply());//商品回复内容
			}else{
				holder.mReplayContent.setVisibility(View.GONE);
			}
			
			
		}
		return convertView;
	}
}
