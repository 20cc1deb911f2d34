/*
 * Shows one group-buying event, fetched by its id, and lets a logged-in user with order permission
 * start a booking. The id comes in as an intent extra. It drives both the detail request and the
 * URL of an embedded web page. When the detail response arrives, refreshEventInfo fills the views,
 * starts a countdown Counter and decides whether the buy button is enabled. Tapping buy opens a
 * quantity dialog. The chosen number is written into the shared EventBean, which is then handed to
 * BookOrderActivity. onDestroy cancels the countdown.
 */
package com.lanrolor.base.activity.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.NumberBoxDialog;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.utils.Counter;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

import java.io.File;

/**
 * @Description:活动详情
 */
public class EventDetailActivity extends BaseActivity {

	/**
	 * Intent extra key holding the event id.
	 */
	private static final String EVENT_ID = "id";
	private final String TAG = "EventDetailActivity";

	private WebView mWebView;
	private Counter counter;

	private OnHttpRequestCallback httpRequestCallback;
	private GetNewInfos mGetInfos;
	private EventBean mEventBean;
	private HttpImageFetcher m_imageThumbnail;
	private NumberBoxDialog m_inputBoxDialog;

	private String eventId;

	FrameLayout mLayoutImage;
	ImageView mIvImg;
	TextView mEtEventName;
	TextView mEtUnitPrice;
	TextView mEtDeposit;
	TextView mEtMaxNumber;
	TextView mEtMinNumber;
	TextView mEtMinBuyNumber;
	TextView mEtMaxBuyNumber;
	TextView mEtDescription;

	TextView mTvDeposit;
	TextView mTvUnitPrice;
	TextView mTvOrderNumber;

	LinearLayout mLlOrderInfo;
	TextView mTvCountDown;
	TextView mTvBuying;
	TextView mTvDetailsTips;

	TextView mEtvUnit;
	TextView mEtvStartTime;
	TextView mEtvEndTime;

	WebViewWithProgress mWebViewWithProgress;
	/**
	 * Built from the event id in webImageText and reloaded by onRefresh.
	 */
	String url = "";

	/**
	 * 启动入口
	 *
	 * @param from
	 */
	public static void start(Activity from, String eventId) {
		Intent intent = new Intent(from, EventDetailActivity.class);
		intent.putExtra(EVENT_ID, eventId);
		from.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected void initView(View view) {
		ButterKnife.bind(this);
		SysAlertDialog.showLoadingDialog(this, "数据加载中...");
		// The order of these steps matters. initView must run before setImageHeight, which resizes
		// mLayoutImage. The id must be read before webImageText builds the URL. initHttpData must
		// run before the detail request, because it creates mGetInfos.
		initView();
		initImageFetcher();
		setImageHeight();
		// A blank bean stands in until the server response replaces it, so early taps on buy find
		// a non-null bean.
		mEventBean = new EventBean();
		eventId = getIntent().getStringExtra(EVENT_ID);

		setTitle("活动详情");

		webImageText();
		initHttpData();

		mGetInfos.getGroupShoppingInfoByID(eventId);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webImageText() {
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.wvWebsiteInterface);
		mWebView = mWebViewWithProgress.getWebView();// 获取WebView实例

		// 获取WebSettings对象
		final WebSettings webSettings = mWebView.getSettings();

		// 启用JavaScript支持
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// 控制缓存对象
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存

		// 设置WebViewClient对象到WebView组件上，以支持WebView的相关事件
		mWebView.setWebViewClient(new MyWebViewClient());

		url = "http://shop.example/wap/group/imgs/" + eventId;
		onRefresh();
	}

	private void onRefresh() {
		// When checkNetworkInfo reports 0, nothing is cleared or loaded, and the web area stays
		// empty.
		if (Utils.checkNetworkInfo(this) == 0)
			return;
		// Passing the current time deletes every cache entry modified before this call.
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		// 清除缓存
		mWebView.clearCache(true);

		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Walks the folder depth-first and returns how many entries were deleted. A subfolder's
	 * contents go first, so the subfolder itself can then be deleted if it is empty. For example,
	 * an old file plus a subfolder holding two old files gives 2 + 1 + 1 = 4. Any exception ends
	 * this folder's walk but keeps the count so far.
	 */
	private int clearCacheFolder(File dir, long beforeTime) {
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				for (File child:dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, beforeTime);
					}
					if (child.lastModified() < beforeTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		/**
		 * Loads every link inside the same WebView instead of handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private void initView() {
		mLayoutImage = (FrameLayout) findViewById(R.id.layout_image);
		mIvImg = (ImageView) findViewById(R.id.iv_img);
		mEtEventName = (TextView) findViewById(R.id.et_event_name);

		mEtUnitPrice = (TextView) findViewById(R.id.et_unit_price);
		mEtDeposit = (TextView) findViewById(R.id.et_deposit);
		mEtMaxNumber = (TextView) findViewById(R.id.et_max_number);
		mEtMinNumber = (TextView) findViewById(R.id.et_min_number);
		mEtMinBuyNumber = (TextView) findViewById(R.id.et_min_buy_number);
		mEtMaxBuyNumber = (TextView) findViewById(R.id.et_max_buy_number);

		mLlOrderInfo = (LinearLayout) findViewById(R.id.ll_order_info);
		mTvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
		mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		mTvCountDown = (TextView) findViewById(R.id.tv_countdown);
		mTvDeposit = (TextView) findViewById(R.id.tv_deposit);

		mEtvUnit = (TextView) findViewById(R.id.etv_unit);
		mEtvStartTime = (TextView) findViewById(R.id.etv_start_time);
		mEtvEndTime = (TextView) findViewById(R.id.etv_end_time);
		mEtDescription = (TextView) findViewById(R.id.et_description);

		mTvDetailsTips = (TextView) findViewById(R.id.tv_details_tips);
		mTvBuying = (TextView) findViewById(R.id.tv_buying);

		mTvBuying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBuyingClick();
			}
		});
		findViewById(R.id.tv_order_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventDetailOrderListActivity.start(EventDetailActivity.this, eventId);
			}
		});
	}

	/**
	 * 设置图片的宽高比例
	 *
	 */
	public void setImageHeight() {
		LinearLayout.LayoutParams mLayoutImageParams = (LinearLayout.LayoutParams) mLayoutImage.getLayoutParams();
		// Sets the banner height to one third of the screen width, rounded. A 1080-pixel-wide
		// screen gives a 360-pixel-high image area.
		mLayoutImageParams.height = (int) (ScreenUtils.getScreenWidth(this) * 1 / 3 + 0.5f);
		mLayoutImage.setLayoutParams(mLayoutImageParams);
	}

	public void onBuyingClick() {
		// Returns silently when the user is not logged in.
		if (!UserUtils.getInstance().userIsLogin(this))
			return;

		// An order permission of 0 blocks booking.
		if (AppConfig.getInstance().getOrders() == 0) {
			toast("你没有该权限，请联系管理员");
			return;
		}
		// The button is enabled only by refreshEventInfo, for a running event that is not sold
		// out.
		if (mTvBuying.isEnabled()) {
			showBookNumInputDialog();
		}
	}

	private void showBookNumInputDialog() {
		// A null minimum means the detail response has not filled the bean yet.
		if (mEventBean.getMinOrderNum() == null) {
			SysAlertDialog.showAutoHideDialog(this, "", "请检查网络或重新刷新！", 0);
			return;
		}
		// The dialog is built once per showing. onDismiss clears the field, so the next tap
		// rebuilds it with the current minimum and maximum order numbers.
		if (m_inputBoxDialog == null) {
			m_inputBoxDialog = new NumberBoxDialog(this, mEventBean.getMinOrderNum() + "", inputBoxClickListener);
			m_inputBoxDialog.setMinNum(Integer.valueOf(mEventBean.getMinOrderNum()));
			m_inputBoxDialog.setMaxNum(Integer.valueOf(mEventBean.getMaxOrderNum()));
			m_inputBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					m_inputBoxDialog = null;
					// The key state is true while the dialog is showing and reset to false when it
					// is dismissed.
					AppConfig.getInstance().setKeyState(false);
				}
			});
		}
		m_inputBoxDialog.setHint(mEventBean.getMinOrderNum() + "");
		m_inputBoxDialog.setTitle("预定数量");
		m_inputBoxDialog.setPositiveText("确定");
		m_inputBoxDialog.setTipsText("注：预定数量不能低于" + mEventBean.getMinOrderNum() + mEventBean.getUnitName() + ",不能多于" + mEventBean.getMaxOrderNum() + mEventBean.getUnitName());
		m_inputBoxDialog.show();
		AppConfig.getInstance().setKeyState(true);
	}

	private NumberBoxDialog.OnPublicInputBoxClickListener inputBoxClickListener = new NumberBoxDialog.OnPublicInputBoxClickListener() {
		@Override
		public void inputTextContent(EditText inputContent) {
			String num = inputContent.getText().toString();
			// Normalizes the typed number. "0" becomes the minimum order number, and "007" loses
			// its leading zeros to become "7". "000" strips to empty and also falls back to the
			// minimum.
			if (TextUtils.equals(num, "0")) {
				num = mEventBean.getMinOrderNum();
			}
			if (num.startsWith("0")) {
				num = num.replaceFirst("^0+", "");
				if (TextUtils.isEmpty(num)) {
					num = mEventBean.getMinOrderNum();
				}
			}
			mEventBean.setBookNum(num);
			// The bean now carries the booked number and is passed whole to the booking screen.
			BookOrderActivity.start(EventDetailActivity.this, mEventBean);
		}
	};

	/**
	 * @Description:初始化HTTP请求接口回调函数
	 */
	private void initHttpData() {

		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {
				@Override
				public void onSuccess(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();

					// Only the detail response is handled. It replaces the placeholder bean.
					if (apiName.equals("groupShoppingInfo4Restaurant")) {
						mEventBean = (EventBean) result;
						refreshEventInfo();
					}
				}

				@Override
				public void onFailure(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();
					// Failures show the server-supplied result text as a toast.
					toast(result.toString());
				}

				@Override
				public void onError(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();
					toast(result.toString());
				}
			};
		}
		if (mGetInfos == null)
			mGetInfos = new GetNewInfos();
		mGetInfos.initlize(this, httpRequestCallback);
	}

	private void refreshEventInfo() {

		mLlOrderInfo.setVisibility(View.VISIBLE);
		mTvCountDown.setVisibility(View.VISIBLE);
		mTvDeposit.setText("定金:￥" + DataUtils.getDecimal(mEventBean.getPrePay()));
		mTvUnitPrice.setText("￥" + DataUtils.getDecimal(mEventBean.getPrice()) + "/" + mEventBean.getBalUnitName());
		mTvOrderNumber.setText("已有" + mEventBean.getPersonNum() + "人定购" + mEventBean.getOrderNum() + mEventBean.getUnitName());

		// A previous countdown is stopped first, so a second refresh never leaves two timers
		// writing to mTvCountDown.
		if (counter != null) {
			counter.cancel();
			counter = null;
		}
		String mCount = mEventBean.getCountdown();
		// A step of "over", a countdown of "0" or an empty countdown all show "已结束" and start no
		// timer.
		if (TextUtils.equals(mEventBean.getStep(), "over")) {
			mTvCountDown.setText("已结束");
		} else {
			if (TextUtils.equals(mCount, "0") || TextUtils.isEmpty(mCount)) {
				mTvCountDown.setText("已结束");
			} else {
				if (!TextUtils.isEmpty(mCount) && !"".equals(mCount) && StringUtils.isNumeric(mCount)) {

					// The countdown is in seconds, and Counter takes milliseconds with a
					// one-second tick. "90" becomes 90000 ms, with the first text taken from
					// secToTime.
					counter = new Counter(Long.valueOf(mCount) * 1000, 1000);
					counter.setTvCountDown(mTvCountDown);
					counter.setTimeDownText(DateTimeUtils.secToTime(mCount));
					counter.start();
				}
			}

		}

		String headImg = mEventBean.getHeadImgURL();
		if (!TextUtils.isEmpty(headImg)) {
			m_imageThumbnail.loadImage(headImg, mIvImg);
		}

		mEtEventName.setText(mEventBean.getTitle());
		mEtUnitPrice.setText(mEventBean.getPrice());
		mEtvUnit.setText(mEventBean.getUnitName());
		mEtvStartTime.setText(mEventBean.getStartTime());
		mEtvEndTime.setText(mEventBean.getEndTime());
		mEtMaxNumber.setText(mEventBean.getLimitNum() + mEventBean.getUnitName());
		mEtMinNumber.setText(mEventBean.getMinNum() + mEventBean.getUnitName());
		mEtMinBuyNumber.setText(mEventBean.getMinOrderNum() + mEventBean.getUnitName());
		mEtMaxBuyNumber.setText(mEventBean.getMaxOrderNum() + mEventBean.getUnitName());
		mEtDescription.setText(mEventBean.getDescript());

		String tips = "";
		mTvDetailsTips.setVisibility(View.VISIBLE);
		// Buying starts out disabled and is turned on only in the single branch below.
		mTvBuying.setEnabled(false);
		// "getready" shows the start time. A positive countdown on an event that is not over
		// allows buying unless the ordered count has reached the limit: 50 ordered against a limit
		// of 50 shows sold out. Everything else is reported as expired.
		if (TextUtils.equals(mEventBean.getStep(), "getready")) {
			tips = mEventBean.getStartTime() + "开始";
		} else if (!TextUtils.isEmpty(mCount) && StringUtils.isNumeric(mCount) && Long.parseLong(mCount) > 0 && !TextUtils.equals(mEventBean.getStep(), "over")) {
			if (Integer.parseInt(mEventBean.getOrderNum()) >= Integer.parseInt(mEventBean.getLimitNum())) {
				tips = "已售罄 商品下架啦";
			} else {
				mTvDetailsTips.setVisibility(View.GONE);
				mTvBuying.setEnabled(true);
			}
		} else {
			tips = "活动已过期";
		}
		mTvDetailsTips.setText(tips);

	}

	private void initImageFetcher() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "http_photo_thumbnails");
		cacheParams.setMemCacheSizePercent(0.10f);
		// The detail banner is decoded at 960x540. It shares the thumbnail cache name with the
		// booking screen.
		m_imageThumbnail = new HttpImageFetcher(this, 960, 540);
		m_imageThumbnail.setLoadingImage(R.drawable.img_def);
		m_imageThumbnail.addImageCache(this, cacheParams);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer updates the view after the screen is destroyed.
		if (counter != null) {
			counter.cancel();
			counter = null;
		}
		super.onDestroy();
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}
}
