/*
 * Serializable payment record whose fields are all strings, including the amounts total and
 * needPay, so a caller must parse them before doing arithmetic. The isSupport… and restLousStatus
 * fields are flags kept as text, and their values are not checked here.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;

public class PayOrderBean2 implements Serializable {
    private String orderId;
    /**
     * Amount kept as text, with no format enforced; parsing is left to whoever reads it.
     */
    private String total;
    private String needPay;
    private String isSupportLous;
    private String restLousStatus;
    private String isSupportPayLater;

    public String getIsSupportPayLater() {
        return isSupportPayLater;
    }

    public void setIsSupportPayLater(String isSupportPayLater) {
        this.isSupportPayLater = isSupportPayLater;
    }

    public String getRestLousStatus() {
        return restLousStatus;
    }

    public void setRestLousStatus(String restLousStatus) {
        this.restLousStatus = restLousStatus;
    }

    /**
     * Declared among the accessors; it is separate from orderId, and each has its own setter.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsSupportLous() {
        return isSupportLous;
    }

    public void setIsSupportLous(String isSupportLous) {
        this.isSupportLous = isSupportLous;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
