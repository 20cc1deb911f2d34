/*
 * Receives results from the WeChat Open SDK: the shared API object in LBHApplication parses the
 * launching intent and calls back onReq or onResp on this activity. A successful payment shows a
 * non-cancelable dialog whose button routes to a screen chosen by MyApplication.PAY_PAGE, or the
 * activity finishes quietly when that page is "wait". Failures and cancellations post false on the
 * default EventBus, show a toast and close the activity.
 */
package com.lanrolor.lbh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.lbh.app.LBHApplication;
import com.lanrolor.views.TextOneButtonDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Kept in a field so the button's lambda can dismiss the same dialog it belongs to.
	 */
	TextOneButtonDialog paySuccessDialog = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		LBHApplication.mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new result instead of the intent that
		// first created the activity.
		setIntent(intent);
		LBHApplication.mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only a payment response with ERR_OK takes this path; the early return skips the finish()
		// below and leaves showPaySuccessDialog to close the activity.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				// 支付成功
				showPaySuccessDialog(true, "支付成功");
				return;
			}
		}
		// Codes other than these two, and non-payment responses, reach finish() with no event and
		// no toast.
		if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
			// 支付失败
			EventBus.getDefault().post(false);
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			// 取消支付
			EventBus.getDefault().post(false);
			Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private void showPaySuccessDialog(final boolean isSuccess, final String text) {
		// For the "wait" page the result is only recorded in the shared isWeiXinPay flag, and no
		// dialog is shown.
		if (MyApplication.PAY_PAGE.equals("wait")){
			MyApplication.isWeiXinPay=true;
			finish();
		}else{
			paySuccessDialog = new TextOneButtonDialog(this, text, "确定", (v) -> {
				//按钮点击

				if (isSuccess) {
					// Apart from "vip" and "baitiao", each branch reopens
					// com.activity.MainActivity by class name and picks the target through the
					// intent action. CLEAR_TOP together with SINGLE_TOP reuses an existing
					// instance instead of stacking a new one.
					switch (MyApplication.PAY_PAGE){
						case "vip":
							// The VIP web page is closed before the details screen is brought
							// forward or started.
							MyActivityManager.getMyActivityManager().finishActivity(VipWebActivity.class);
							Intent intent=new Intent(WXPayEntryActivity.this, VipDetailActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
							break;
						case "baitiao":
							break;
						case "order":
							Intent orderIntent=new Intent();
							orderIntent.setClassName(this, "com.activity.MainActivity");
							orderIntent.setAction("Order3Fragment");
							orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							orderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(orderIntent);
							break;
						case "wait":
							MyApplication.isWeiXinPay=true;
							Intent waitIntent=new Intent();
							waitIntent.setClassName(this, "com.activity.MainActivity");
							waitIntent.setAction("WaitConsigneeFragment");
							waitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							waitIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(waitIntent);
							break;
						default:
							Intent defaultIntent=new Intent();
							defaultIntent.setClassName(this, "com.activity.MainActivity");
							defaultIntent.setAction("AllMerchFragment");
							defaultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							defaultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(defaultIntent);
							break;
					}

					finish();
				}

				paySuccessDialog.dismiss();
			});
			paySuccessDialog.show();
			// Outside touches and the back key are disabled, so the button is the only way to
			// leave the dialog and trigger the navigation.
			paySuccessDialog.setCanceledOnTouchOutside(false);
			paySuccessDialog.setCancelable(false);
		}
	}
}
