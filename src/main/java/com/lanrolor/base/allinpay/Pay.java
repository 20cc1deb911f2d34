/*
 * String codes for the chosen payment method: Alipay, WeChat, Allinpay, offline, the lous option,
 * or cancellation.
 */
package com.lanrolor.base.allinpay;

public class Pay {
	//支付宝
	public static final String pay_alipay = "alipay";
	//微信
	public static final String pay_Weixin = "weixin";
	//通联
	public static final String pay_tonglian = "allinpay";
	//线下
	public static final String pay_XianXia = "offline";
	//白条
	public static final String pay_baitiao = "lous";
	//取消
	public static final String pay_cancel = "cancel";
}
