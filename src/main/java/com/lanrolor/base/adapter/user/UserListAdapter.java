/*
 * Lists users, showing each one's name and, on the first row only, the total user count. Tapping a
 * name opens AddOrEditRbacActivity for that user, and a long press asks whether to delete it. A
 * confirmed delete stores the row in curPosition and sends userRemove through GetNewInfos. The
 * shared callback built in initHttpData then removes that row on success and shows an empty-list
 * hint once nothing is left. The constructor sets up the image fetcher and the request object, so
 * both exist before any row is bound.
 */
package com.lanrolor.base.adapter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.AddOrEditRbacActivity;
import com.lanrolor.base.bean.user.UserBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter{
	
	private Activity mContext;
	private LayoutInflater inflater;
	
	private HttpImageFetcher m_imageThumbnail;
	
	private List<UserBean> list;
	
	/**
	 * Optional hint view set through setmTvListInfoHint, shown with an empty-list message after
	 * the last user is deleted; it is null-checked before use.
	 */
	TextView mTvListInfoHint;
	
	private OnHttpRequestCallback httpRequestCallback;
	//网络请求
	private GetNewInfos mGetInfos;
	
	/**
	 * Row index of the delete in progress: -1 until a delete is first confirmed, then set to the
	 * confirmed row just before the request is sent.
	 */
	private int curPosition = -1;


	public UserListAdapter(Activity mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<UserBean>();

		// 初始化图片加载
		initImageFetcher();
		
        //网络请求数据
        initHttpData();
	}

	public void setmTvListInfoHint(TextView mTvListInfoHint) {
		this.mTvListInfoHint = mTvListInfoHint;
	}

	private void initImageFetcher() {
		ImageCache.ImageCacheParams iCacheparams = new ImageCache.ImageCacheParams(
				mContext, "http_photo_thumbnails");
		// Thumbnails are cached under the name "http_photo_thumbnails", with the memory cache
		// share set to 0.1.
		iCacheparams.setMemCacheSizePercent(0.1f);

		m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
		m_imageThumbnail.setLoadingImage(R.drawable.img_def);
		m_imageThumbnail
				.addImageCache(mContext, iCacheparams);
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public UserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list argument must not be null, since addAll is called on it directly; passing false
	 * lets callers add several batches and refresh only once.
	 */
	public void addAllItems(ArrayList<UserBean> list, boolean isNotidyDataChange) {
		this.list.addAll(list);
		if (isNotidyDataChange)
			notifyDataSetChanged();
	}

	public void addMessageInfoItem(UserBean user,
			boolean isNotidyDataChange) {
		list.add(user);
		if (isNotidyDataChange)
			notifyDataSetChanged();
	}

	public void clearAllItems() {
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<UserBean>();
	}

	/**
	 * An empty list skips the removal but still refreshes; otherwise position must be a valid
	 * index for list.remove.
	 */
	public void removeItem(int position) {
		if (list != null && list.size() > 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}
	
	public class ViewHolder {
		TextView  mTvName;
		TextView  mTvUserType;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_list_item, null);
			holder = new ViewHolder(convertView);
			holder. mTvName = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.mTvUserType = (TextView)convertView.findViewById(R.id.tv_user_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 // info is final so that the listeners below capture the bean bound at this position; each
		 // bind installs fresh listeners, replacing those from the row's earlier position.
		 final UserBean info = getItem(position);

		if (info != null) {
			// With a real name, the row shows name and code through the username_txt string parsed
			// as HTML; otherwise it shows only the code.
			if(!TextUtils.isEmpty(info.getRealNm())){
				holder.mTvName.setText(Html.fromHtml(mContext.getString(R.string.username_txt, info.getRealNm(), info.getRealCd())));
			}else{
				holder.mTvName.setText(info.getRealCd());
			}
			holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_icon1, 0);
			
			// Every other row sets the label to GONE, so a recycled view that last showed row 0
			// does not keep the count.
			if(position == 0){// 第一个条目，显示总个数
				holder.mTvUserType.setVisibility(View.VISIBLE);
				holder.mTvUserType.setText(String.format(mContext.getString(R.string.user_brackets_count), info.getUserCount()));
			}else{
				holder.mTvUserType.setVisibility(View.GONE);
			}
		}
		
		holder.mTvName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddOrEditRbacActivity.start(mContext, info);
			}
		});
		
		holder.mTvName.setOnLongClickListener(new View.OnLongClickListener() {// 长按删除
			
			@Override
			public boolean onLongClick(View v) {
				SysAlertDialog.showAlertDialog(mContext, "温馨提示", "是否删除当前用户？", "删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position is recorded only when the user confirms in the dialog, not
						// when it opens, so the success callback removes the row whose deletion
						// was requested.
						curPosition = position;
						mGetInfos.userRemove(info.getMemberId());
					}
				}, "取消", null);
				return true;
			}
		});

		return convertView;
	}
	
	private void initHttpData(){
        // The callback and GetNewInfos are created once, and initlize binds them so every
        // userRemove result comes back to this callback.
        if(httpRequestCallback == null){
        	httpRequestCallback = new OnHttpRequestCallback() {
				@Override
				public void onSuccess(String requestTag, Object result) {
					SysAlertDialog.cancelLoadingDialog();
					// Removes whatever row curPosition holds when the response arrives, which is
					// the row confirmed most recently.
					removeItem(curPosition);
					if(getCount() <= 0 && mTvListInfoHint != null){
						mTvListInfoHint.setVisibility(View.VISIBLE);
						mTvListInfoHint.setText("还没有用户");
					}
				}
				
				@Override
				public void onFailure(String requestTag, Object result) {
					SysAlertDialog.cancelLoadingDialog();
					// Failure and error both close the loading dialog and show the result's text
					// in an auto-hiding dialog.
					SysAlertDialog.showAutoHideDialog(mContext, "",result.toString() , Toast.LENGTH_SHORT);
				}
				
				@Override
				public void onError(String requestTag, Object result) {
					SysAlertDialog.cancelLoadingDialog();
					SysAlertDialog.showAutoHideDialog(mContext, "",result.toString() , Toast.LENGTH_SHORT);
				}
			};
        }
        
        if(mGetInfos == null){
        	mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(mContext, httpRequestCallback);
    }


}
