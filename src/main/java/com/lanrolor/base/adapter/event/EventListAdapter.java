/*
 * Backs the event list: each row shows an event's title, head image, ordering tally and remaining
 * time, and tapping a row opens EventDetailActivity with that event's id. Images load through a
 * 160×160 HttpImageFetcher whose memory cache is sized at 10% of app memory under the cache name
 * "http_photo_thumbnails". The constructor also wires a GetNewInfos client to one callback. On
 * success that callback removes the row at curPosition and shows the hint view from
 * setmTvListInfoHint once the list is empty. On failure or error it shows the result's text in an
 * auto-hiding dialog.
 */
package com.lanrolor.base.adapter.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.event.EventDetailActivity;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * 活动-活动列表
 */
public class EventListAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater inflater;
    private List<EventBean> list;

    /**
     * Row index that the request's success callback removes from the list.
     */
    private int curPosition = -1;

    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;


    private HttpImageFetcher m_imageThumbnail;

    public EventListAdapter(Activity context) {
	super();
	mContext = context;
	inflater = LayoutInflater.from(mContext);
	list = new ArrayList<EventBean>();

	initImageFetcher();
	initHttpData();
    }

    /**
     * Optional hint view; the success callback shows it only when one has been set and the list
     * has just become empty.
     */
    TextView mTvListInfoHint;

    public void setmTvListInfoHint(TextView mTvListInfoHint) {
	this.mTvListInfoHint = mTvListInfoHint;
    }

    /**
     * Thumbnails are fetched at 160×160, and the default drawable is shown while each one loads.
     */
    private void initImageFetcher() {
	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "http_photo_thumbnails");
	cacheParams.setMemCacheSizePercent(0.10f); // 10% of app memory
	m_imageThumbnail = new HttpImageFetcher(mContext, 160, 160);
	m_imageThumbnail.setLoadingImage(R.drawable.img_def);
	m_imageThumbnail.addImageCache(mContext, cacheParams);
    }

    @Override
    public int getCount() {
	return list != null ? list.size() : 0;
    }

    @Override
    public EventBean getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    public void addAllItems(ArrayList<EventBean> items, boolean isNotify) {
	list.addAll(items);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    public void addMessageInfoItem(EventBean messageInfo, boolean isNotify) {
	list.add(messageInfo);
	if (isNotify) {
	    notifyDataSetChanged();
	}
    }

    /**
     * Swaps in a new empty list without notifying, so the view keeps the old rows until a later
     * notify.
     */
    public void clearAllItems() {
	if (list != null) {
	    list.clear();
	    list = null;
	}
	list = new ArrayList<EventBean>();
    }

    /**
     * The size check skips removal on an empty list, but notifyDataSetChanged runs either way so
     * the view always refreshes.
     */
    public void removeItem(int position) {
	if (list != null && list.size() > 0) {
	    list.remove(position);
	}
	notifyDataSetChanged();
    }


    @SuppressLint("InflateParams")
    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.event_list_item, null);
	    holder = new ViewHolder();
	    holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_event);

	    holder.mTvDescription = (TextView) convertView.findViewById(R.id.tv_title);

	    holder.mBtnOperate1 = (Button) convertView.findViewById(R.id.btn_operate_1);
	    holder.mTvPersonNumber = (TextView) convertView.findViewById(R.id.tv_person_number);

	    holder.mTvCountDown = (TextView) convertView.findViewById(R.id.tv_countdown);


	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// The image height is recomputed on every bind, recycled rows included, from the current
	// screen width.
	setImageHeight(holder.mIvImg);
	EventBean item = getItem(position);
	if (item != null) {
	    holder.mTvDescription.setText(item.getTitle());

	    String headImgURL = item.getHeadImgURL();
	    // A null or empty URL falls back to the default drawable, which also replaces whatever
	    // image a recycled row was showing.
	    if (!TextUtils.isEmpty(headImgURL)) {
		m_imageThumbnail.loadImage(headImgURL, holder.mIvImg);
	    } else {
		holder.mIvImg.setImageResource(R.drawable.img_def);
	    }

	    // Person count, order count and unit name are concatenated into one line, e.g. 3 persons
	    // with 12 ordered in unit "kg" yields the 3 and "12kg" inside the fixed text.
	    holder.mTvPersonNumber.setText("已有" + item.getPersonNum() + "人定购" + item.getOrderNum() + item.getUnitName());
	    String countdown = item.getCountdown();
	    // Step "over" shows the expired text whatever the countdown is. Otherwise a countdown of
	    // "0" or an empty one also counts as expired, and any other value is formatted by
	    // DateTimeUtils.formatDateTime.
	    if (TextUtils.equals(item.getStep(), "over")) {
		holder.mTvCountDown.setText("已过期");
	    } else if (TextUtils.equals(countdown, "0") || TextUtils.isEmpty(countdown)) {
		holder.mTvCountDown.setText("已过期");
	    } else {
		holder.mTvCountDown.setText("剩余时间：" + DateTimeUtils.formatDateTime(countdown));
	    }
	}

	// A new listener is set on each bind, so a recycled row opens the event at its current
	// position rather than the one it was first inflated for.
	convertView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		EventDetailActivity.start(mContext, getItem(position).getId());
	    }

	});


	return convertView;
    }

    public void setImageHeight(ImageView v) {
	// The cast requires the image view's parent in event_list_item to be a RelativeLayout.
	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams(); // 取控件当前的布局参数
	// Example: on a 1000-pixel-wide screen, 1000*1/3 is 333 in integer arithmetic; adding 0.5f
	// gives 333.5, which the int cast truncates to 333.
	layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) * 1 / 3 + 0.5f);// 控件的高设为屏幕宽度的三分之一
	v.setLayoutParams(layoutParams); // 使设置好的布局参数应用到控件
    }

    public class ViewHolder {
	ImageView mIvImg;
	TextView mTvDescription;

	Button mBtnOperate1;
	TextView mTvPersonNumber;
	TextView mTvCountDown;
    }


    /**
     * The null checks keep the callback and client from being recreated on a repeat call. initlize
     * binds this callback to the client, so every reply for this adapter lands in it.
     */
    private void initHttpData() {
	if (httpRequestCallback == null) {
	    httpRequestCallback = new OnHttpRequestCallback() {
		@Override
		public void onSuccess(String method, Object result) {
		    // The loading dialog is cancelled first in all three outcomes, before any row change
		    // or message.
		    SysAlertDialog.cancelLoadingDialog();

		    removeItem(curPosition);
		    if (getCount() <= 0 && mTvListInfoHint != null) {
			mTvListInfoHint.setVisibility(View.VISIBLE);
			mTvListInfoHint.setText("还没有活动信息");
		    }
		}

		@Override
		public void onFailure(String method, Object result) {
		    SysAlertDialog.cancelLoadingDialog();
		    SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
		}

		@Override
		public void onError(String method, Object result) {
		    SysAlertDialog.cancelLoadingDialog();
		    SysAlertDialog.showAutoHideDialog(mContext, "", result.toString(), Toast.LENGTH_SHORT);
		}
	    };
	}
	if (mGetInfos == null) {
	    mGetInfos = new GetNewInfos();
	}
	mGetInfos.initlize(mContext, httpRequestCallback);
    }

}
