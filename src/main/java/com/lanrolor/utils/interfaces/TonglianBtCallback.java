package com.lanrolor.utils.interfaces;

/**
 * 通联支付按钮回调，useBhb 为 "true" / "false"（AlertDialog 传 null）
 */
public interface TonglianBtCallback {
    void BtCallback(String useBhb);
}
