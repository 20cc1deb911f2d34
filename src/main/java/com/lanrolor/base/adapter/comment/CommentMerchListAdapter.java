/*
 * Binds CommentMerchBean records to rows of the comment_detail_item layout, which show the
 * commenting user's avatar, a masked name with a heart grade icon, a description, a date, the
 * comment and an optional reply. Data comes in through addAllItems or addMessageInfoItem, and
 * getView fills each row through the ViewHolder kept in the row's tag. A single HttpImageFetcher
 * built in the constructor loads avatars at 66 by 66, with default_port as the placeholder.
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
import com.lanrolor.utils.StringUtils;

import java.util.ArrayList;

public class CommentMerchListAdapter extends BaseAdapter {

	Activity mContext;
	LayoutInflater inflater;
	ArrayList<CommentMerchBean> list;
	private HttpImageFetcher m_imageThumbnail;//进行网络图片下载，及缓存
	
	public CommentMerchListAdapter(Activity context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<CommentMerchBean>();
		
		initImageFetcher();
	}

	private void initImageFetcher() {
		// Uses the same cache name and 0.1 memory-cache share as the other adapters in this
		// package; only the image size and placeholder differ.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1F);
    	//实例化图片下载器
    	m_imageThumbnail = new HttpImageFetcher(mContext, 66, 66);
    	m_imageThumbnail.setLoadingImage(R.drawable.default_port);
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
		// The batch is appended with no null check, so addItems must not be null; refreshList
		// false leaves the redraw to a later call.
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
	 * Leaves the adapter with a new empty list but does not notify the view; call
	 * notifyDataSetChanged, or add items with refreshList true, afterwards.
	 */
	public void clearAllItems(){
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<CommentMerchBean>();
	}
	
	static class ViewHolder {
		ImageView mCivUserHead;//用户头像
		TextView mTvUserName; //用户姓名
		TextView mTvDesc; //评价描述
		TextView mTvDate; //评价日期
		TextView mTvCommentContent; //商品评论内容
		TextView mReplayContent;//商品回复
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; recycled rows take the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_detail_item, null);
			holder = new ViewHolder();

			holder.mCivUserHead = (ImageView) convertView
					.findViewById(R.id.civ_user_head);
			holder.mTvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.mTvDesc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			
			holder.mTvCommentContent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.mReplayContent = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentMerchBean bean = getItem(position);
		if (bean != null) {
			
			//用户头像
			if (TextUtils.isEmpty(bean.getHeadURL())) {
				holder.mCivUserHead.setImageResource(R.drawable.default_port);
			}else{
				m_imageThumbnail.loadImage(bean.getHeadURL(), holder.mCivUserHead);
			}
			
			//用户信息
			holder.mTvUserName.setText(StringUtils.jiaMIPhone(bean.getRealCd()));// 用户姓名
		
			// Grades 1 to 5 pick heart1 to heart5; any other value, such as 0 or 6, keeps the
			// heart1 default set here.
			int restGrade = R.drawable.heart1;
			switch (bean.getRestGrade()) {
			case 1:
				restGrade = R.drawable.heart1;
				break;
			case 2:
				restGrade = R.drawable.heart2;
				break;
			case 3:
				restGrade = R.drawable.heart3;
				break;
			case 4:
				restGrade = R.drawable.heart4;
				break;
			case 5:
				restGrade = R.drawable.heart5;
				break;
			default:
				break;
			}
			// The icon goes on the right of the name text at the drawable's own size; passing 0
			// clears the other three sides.
			holder.mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, restGrade, 0);// 设置用户星级标志
			
			holder.mTvDesc.setText(bean.getMerchDescript());//商品描述
		
			// Unlike CommentListAdapter, the date shown here is the comment's creation time, not
			// the order time.
			holder.mTvDate.setText(DateTimeUtils.getYMDdate(bean.getCreateTime()));//评价日期
			
			holder.mTvCommentContent.setText(bean.getComment());//商品评论内容
			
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
