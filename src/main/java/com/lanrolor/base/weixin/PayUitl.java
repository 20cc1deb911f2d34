/*
 * Fills a WeChat Pay request from the JSON sign string in a SignstrBean and sends it through the
 * WeChat API instance held by MyApplication. Each field is read by parsing that string again, and
 * packageValue is fixed at "Sign=WXPay".
 */
package com.lanrolor.base.weixin;

import android.content.Context;

import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUitl {
	SignstrBean bean;
	Context context;
	public PayUitl(Context context, SignstrBean bean){
		this.bean = bean;
		this.context = context;
	}
	
	public void WechePay() {
		try {
			PayReq req = new PayReq();
			req.appId = new JSONObject(bean.getSignStr()).getString("appid");
			req.partnerId = new JSONObject(bean.getSignStr()).getString("partnerid");
			req.prepayId = new JSONObject(bean.getSignStr()).getString("prepayid");
			req.packageValue = "Sign=WXPay";
			req.nonceStr = new JSONObject(bean.getSignStr()).getString("noncestr");
			req.timeStamp = new JSONObject(bean.getSignStr()).getString("timestamp");
			req.sign = new JSONObject(bean.getSignStr()).getString("sign");
			req.extData = "测试";
			// Reached only when every field parsed, because a JSONException on any earlier line
			// jumps to the toast and nothing is sent.
			MyApplication.mWxApi.sendReq(req);
		} catch (JSONException e) {
			ToastUtil.showToast(MyApplication.getContext(), "支付失败", 1500);
		}
		
	}
}
