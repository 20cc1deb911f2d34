/*
 * Carries one success flag from a payment step.
 */
package com.lanrolor.base.bean;

public class Wxpay {
    /**
     * The initial false is always overwritten, because the only constructor takes the value to
     * store.
     */
    boolean Success=false;

    public Wxpay(boolean success) {
        Success = success;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }
}
