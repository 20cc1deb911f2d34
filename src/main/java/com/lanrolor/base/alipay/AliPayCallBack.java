/*
 * Receives one flag that says whether an Alipay payment succeeded.
 */
package com.lanrolor.base.alipay;

public interface AliPayCallBack {

    void AliCallback(boolean success);
}
