/*
 * Runs an Alipay payment off the calling thread and reports the outcome on the thread that created
 * the instance. pay hands the order string to PayTask.payV2 in a pool thread and posts the result
 * map to mHandler as message 200. The handler shows a status message and calls the AliPayCallBack
 * set by initlize with true or false. initlize must run before pay, because both PayTask and the
 * dialogs use mContext.
 */
package com.lanrolor.base.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ThreadPoolUtils;

import java.util.Map;

public class AlipayUtil {
	public static final String PAY_STATUS = "status";
	public static final String SUCCESS_STATUS = "9000";
	public static final String FAIL_STATUS = "9001";

	private Activity mContext;

	private AliPayCallBack mPayCallBack;

	/**
	 * Returns a new instance on every call, so each caller keeps its own context and callback.
	 */
	public static AlipayUtil getInstance() {
		return new AlipayUtil();
	}

	/**
	 * mContext 实现 AliPayCallBack 时，将其作为支付结果回调
	 * 
	 * @param mContext
	 */
	public void initlize(Activity mContext) {
		this.mContext = mContext;
		// If the activity does not implement AliPayCallBack, mPayCallBack is left as it was, which
		// is null on a fresh instance, and results only appear as dialogs.
		if (mContext instanceof AliPayCallBack) {
			mPayCallBack = (AliPayCallBack) mContext;
		}
	}

	public void initlize(Activity mContext, AliPayCallBack mPayCallBack) {
		this.mContext = mContext;
		this.mPayCallBack = mPayCallBack;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs AlipayUtil, so
	 * dialogs and callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();

				String strMsg = null;
				// Only "9000" counts as success and calls back with true. "6001" and "6002" get
				// their own messages, and any other status gets the failure message; all of these
				// close the loading dialog and call back with false.
				if (TextUtils.equals(resultStatus, "9000")) {
					strMsg = "支付成功";
					SysAlertDialog.showAutoHideDialog(mContext, "", strMsg, 0);
					if (mPayCallBack != null) {
						mPayCallBack.AliCallback(true);
					}
				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						strMsg = "支付取消";
						SysAlertDialog.showAutoHideDialog(mContext, "", strMsg, 0);
						SysAlertDialog.cancelLoadingDialog();
					} else if (TextUtils.equals(resultStatus, "6002")) {
						strMsg = "网络异常";
						SysAlertDialog.showAutoHideDialog(mContext, "", strMsg, 0);
						SysAlertDialog.cancelLoadingDialog();
					} else {
						// 其它值判断为支付失败
						strMsg = "支付失败";
						SysAlertDialog.showAutoHideDialog(mContext, "", strMsg, 0);
						SysAlertDialog.cancelLoadingDialog();
					}

					if (mPayCallBack != null) {
						mPayCallBack.AliCallback(false);
					}
				}
			}
				break;
			}
		}
	};

	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mContext);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(payInfo, true);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = result;

				mHandler.sendMessage(msg);
			}
		};
		ThreadPoolUtils.execute(payRunnable);
	}
}
