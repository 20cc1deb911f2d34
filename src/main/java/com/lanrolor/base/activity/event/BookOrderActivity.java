/*
 * Shows the order confirmation screen for an event that arrives as a serialized extra, then
 * submits a booking for it. On start it builds the HTTP helper and image loader, fills the item
 * block from the event, and asks the server for the user's delivery address. The address reaches
 * the event bean either from that response or from an address screen result in onActivityResult.
 * Submission is blocked until the bean holds an address. One shared callback handles the responses
 * to both the address request and the order request.
 */
package com.lanrolor.base.activity.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.bean.event.GroupOrderPayBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.SysAlertDialog;

@SuppressLint("NewApi")
public class BookOrderActivity extends BaseActivity {

	public static final String TAG = "BookOrderActivity";

	/**
	 * Extra key used both by start and by initView to pass the EventBean.
	 */
	public static final String INFO = "info";

	/**
	 * Start empty and are overwritten only by setAddressInfo.
	 */
	private String address = "";
	private String phone = "";
	private String recipient = "";

	private String orderDesc;
	String payWay;
	private HttpImageFetcher m_imageThumbnail;

	private OnHttpRequestCallback httpRequestCallback;
	private GetNewInfos mGetInfos;

	private EventBean mEventBean;

	LinearLayout mTopView;
	TextView mRecipient;
	TextView mPhone;
	TextView mAddress;
	TextView mTotalPrice;
	LinearLayout mLlListLoading;
	TextView mTvListInfoHint;
	ImageView mIvMerchImg;
	TextView mTvName;
	TextView mTvDeposit;
	TextView mTvNumber;
	EditText mEtBuyerMessage;

	/**
	 * Opens this screen for a result under request code 127, so the caller's onActivityResult must
	 * check that code.
	 */
	public static void start(Activity activity, EventBean bean) {
		Intent intent = new Intent(activity, BookOrderActivity.class);
		intent.putExtra(INFO, bean);
		activity.startActivityForResult(intent, 127);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_order;
	}

	@Override
	protected void initView(View view) {
		ButterKnife.bind(this);
		setTitle(getString(R.string.confirm_order));

		// initHttpData must run before initLoadData, because it creates mGetInfos, and
		// initLoadData skips the request while mGetInfos is null. initImageFetcher must run before
		// setData, which loads the header image.
		initHttpData();

		initImageFetcher();

		mEventBean = (EventBean) getIntent().getSerializableExtra(INFO);

		mTopView = (LinearLayout) findViewById(R.id.ll_recipient_layout);
		mRecipient = (TextView) findViewById(R.id.tv_recipient);
		mPhone = (TextView) findViewById(R.id.tv_phone);
		mAddress = (TextView) findViewById(R.id.tv_address);
		// Tapping the recipient block opens the address screen. A chosen address comes back
		// through onActivityResult.
		mTopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AddressActivity.start(BookOrderActivity.this);
			}
		});
		mTotalPrice = (TextView) findViewById(R.id.tv_total_price);

		mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
		mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
		// The hint doubles as a retry button after a failed request.
		mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLoadData();
			}
		});

		mIvMerchImg = (ImageView) findViewById(R.id.iv_merch_img);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvDeposit = (TextView) findViewById(R.id.tv_deposit);
		mTvNumber = (TextView) findViewById(R.id.tv_number);

		mEtBuyerMessage = (EditText) findViewById(R.id.et_buyer_message);

		findViewById(R.id.btn_submit_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitOrder();
			}
		});
		setData();

		initLoadData();
	}

	private void setData() {
		String headImg = "";
		if (mEventBean != null) {
			headImg = mEventBean.getHeadImgURL();
		}
		if (!TextUtils.isEmpty(headImg)) {
			m_imageThumbnail.loadImage(headImg, mIvMerchImg);
		}
		mTvName.setText(mEventBean.getTitle());
		// For example, a pre-pay of 20 shows as "￥20元", and a book number of 3 with its unit name
		// shows as the number followed directly by that unit.
		mTvDeposit.setText("￥" + mEventBean.getPrePay() + "元");
		mTvNumber.setText(mEventBean.getBookNum() + mEventBean.getUnitName());
	}

	/**
	 * 提交订单
	 */
	public void onSubmitOrder() {
		// The address is attached to the bean only by setAddressInfo, so the user must first have
		// loaded or picked an address.
		if (mEventBean.getAddressInfo() == null) {
			toast("请先完善收货信息");
			return;
		}

		// The buyer's note travels to the server inside the bean, not as a separate argument.
		orderDesc = getStr(mEtBuyerMessage);
		mEventBean.setOrderDesc(orderDesc);
		getPayOrder(mEventBean, "");
	}

	/**
	 * 服务器支付接口发送请求，下单
	 *
	 * @param payWay
	 *            支付方式
	 */
	private void getPayOrder(EventBean bean, String payWay) {
		// Remembers the payment way. The server's reply arrives in the shared callback under
		// "groupShopping2Order".
		this.payWay = payWay;
		mGetInfos.groupShopping2PayOrder(bean, "");
	}

	private void initImageFetcher() {
		// Thumbnails are decoded at 512x288, use up to 10% of memory for the in-memory cache, and
		// share the "http_photo_thumbnails" cache name with the event detail screen.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "http_photo_thumbnails");
		cacheParams.setMemCacheSizePercent(0.10f);
		m_imageThumbnail = new HttpImageFetcher(this, 512, 288);
		m_imageThumbnail.setLoadingImage(R.drawable.img_def);
		m_imageThumbnail.addImageCache(this, cacheParams);
	}

	private void initLoadData() {
		// Shows the spinner and hides the retry hint before asking for the address. When the user
		// is not logged in, no request is sent.
		mLlListLoading.setVisibility(View.VISIBLE);
		mTvListInfoHint.setVisibility(View.GONE);
		if (UserUtils.getInstance().userIsLogin() && mGetInfos != null)
			mGetInfos.addressOptionGet();
	}

	/**
	 * @Description:初始化HTTP请求接口回调函数
	 */
	private void initHttpData() {

		// Built once and reused, so repeated calls only re-register the same callback with
		// mGetInfos.
		if (httpRequestCallback == null) {
			httpRequestCallback = new OnHttpRequestCallback() {
				@Override
				public void onSuccess(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();

					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.GONE);
					// A null address result means the user has none saved, so a dialog offers to
					// open the address screen instead.
					if ("addressOptionGetV5".equals(apiName)) {
						AddressBean addressInfo = (AddressBean) result;
						if (addressInfo != null) {
							setAddressInfo(addressInfo);
						} else {
							SysAlertDialog.showAlertDialog(BookOrderActivity.this, "温馨提示", "还没有收货地址，是否现在去设置?",
									"稍后再去", null, "现在去", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											AddressActivity.start(BookOrderActivity.this);
										}
									});
						}
					} else if ("groupShopping2Order".equals(apiName)) {
						GroupOrderPayBean orderResult = (GroupOrderPayBean) result;
					}
				}

				@Override
				public void onFailure(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();

					// Every failed request, including the order request, shows the retry hint.
					// Tapping it reloads the address.
					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.VISIBLE);
					mTvListInfoHint.setText("获取信息失败，请点击重试");
				}

				@Override
				public void onError(String apiName, Object result) {
					SysAlertDialog.cancelLoadingDialog();

					mLlListLoading.setVisibility(View.GONE);
					mTvListInfoHint.setVisibility(View.VISIBLE);
					mTvListInfoHint.setText("获取信息失败，请点击重试");
				}
			};
		}

		if (mGetInfos == null)
			mGetInfos = new GetNewInfos();
		mGetInfos.initlize(this, httpRequestCallback);
	}

	private void setAddressInfo(AddressBean addressInfo) {
		if (addressInfo != null) {
			recipient = addressInfo.getRecipient();
			phone = addressInfo.getPhone();
			// The parts are joined with no separator, so a province, a city and a street give one
			// run-on string. That string is stored on the bean as its display address.
			address = addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getAddress();
			addressInfo.setAddInfo(address);
			// Storing the address on the event bean is what lets onSubmitOrder proceed.
			mEventBean.setAddressInfo(addressInfo);
			mRecipient.setText(recipient);
			mPhone.setText(phone);
			mAddress.setText(address);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Cancelled or failed child screens are ignored.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Request code 123 carries an AddressBean under the "address" key.
		case 123:
			if (result != null) {
				setAddressInfo((AddressBean) result.getSerializableExtra("address"));
			}
			break;
		// Request code 303 closes this screen as well.
		case 303:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getSimpleName() {
		return TAG;
	}
}
