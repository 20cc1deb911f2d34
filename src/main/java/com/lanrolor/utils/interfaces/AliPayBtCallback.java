package com.lanrolor.utils.interfaces;

/**
 * 支付宝按钮回调，useBhb 为 "true" / "false"
 */
public interface AliPayBtCallback {
    void BtCallback(String useBhb);
}
