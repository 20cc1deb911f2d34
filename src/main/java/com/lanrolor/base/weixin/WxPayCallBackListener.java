package com.lanrolor.base.weixin;

/** 微信支付回调接口 */
public interface WxPayCallBackListener {

}
