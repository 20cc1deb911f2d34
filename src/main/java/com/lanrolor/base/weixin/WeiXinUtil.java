/*
 * Sends a WeChat Pay request built from the JSON sign string in a SignstrBean, through an IWXAPI
 * instance created in the constructor. pay() makes a new PayReq, registers the app ID, and lets
 * genPayReq fill the request from the JSON. It sends the request only if genPayReq did not reset
 * it to null. The req field is the state these steps share, so genPayReq and sendPayReq rely on
 * pay() having created it first.
 */
package com.lanrolor.base.weixin;

import android.content.Context;

import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WeiXinUtil {


	SignstrBean bean;
	/**
	 * 商品价格
	 */
	private int wxTrueMoney = 0;

	private String callBackUrl;
	private String body;
	private String attach;

	private Context context;
	/**
	 * 商品价格的字符串形式
	 */
	private String wxTrueMoneyString;

	// 微信开放平台应用ID
	public static final String LBH_WXAPP_ID = "YOUR_WX_APP_ID";

	// 微信支付
	private IWXAPI api;
	// IWXAPI 是第三方app和微信通信的openApi接口
	IWXAPI msgApi;

	/** 调起支付的参数	 */
	PayReq req;

	/**
	 * 创建微信支付工具
	 * @param context 上下文
	 * @param bean  含支付参数签名串的数据
	 */
	public WeiXinUtil(Context context, SignstrBean bean){
		// 赋值
		this.context = context;
		this.bean = bean;
		// 微信需要的商品价格
		this.wxTrueMoneyString = String.valueOf(wxTrueMoney);

		// 获取IWXAPI实例（用来调起微信客户端或者其它功能触发）
		msgApi = WXAPIFactory.createWXAPI(context, null);
	}

	public void pay(){
		// 创建支付请求
		req = new PayReq();
		// 向微信注册
		msgApi.registerApp(LBH_WXAPP_ID);
		// 生成调起支付的参数
		genPayReq();
		// 发起向微信的支付请求
		if (req != null) {
			// req is null here only when genPayReq hit a JSONException, which has already shown
			// the failure toast.
			sendPayReq();
		}
	}

	private void genPayReq() {
		try {
			//从signStr取出调起微信支付所需参数
			String appId = new JSONObject(bean.getSignStr()).getString("appid");
			String partnerId = new JSONObject(bean.getSignStr()).getString("partnerid");
			String prepayId = new JSONObject(bean.getSignStr()).getString("prepayid");
			String noncestr = new JSONObject(bean.getSignStr()).getString("noncestr");
			String timestamp = new JSONObject(bean.getSignStr()).getString("timestamp");
			// 公众账号ID
			req.appId = appId;
			// 商户号
			req.partnerId = partnerId;
			// 预支付交易会话ID
			req.prepayId = prepayId;
			// 固定值Sign=WXPay
			req.packageValue = "Sign=WXPay";
			// 随机字符串
			req.nonceStr = noncestr;
			// 时间戳
			req.timeStamp = timestamp;
			// 签名
			req.sign = new JSONObject(bean.getSignStr()).getString("sign");
		} catch (JSONException e) {
			// Clearing req tells pay() to skip sending a partly filled request when any JSON field
			// is missing or the string is malformed.
			req = null;
			ToastUtil.showToast(MyApplication.getContext(), "支付失败", 1500);
		}
	}

	private void sendPayReq() {
		msgApi.sendReq(req);
	}


}
