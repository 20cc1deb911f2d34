/*
 * Read-only summary of one order: order number, status, address and two phone numbers, all as
 * text, with getters only and null for any unset field.
 */
package com.lanrolor.base.outfood.bean;

public class AfterListBean {

    private String detailAddress;
    private String orderNo;
    private String receiverPhone;
    private String reservePhone;
    private String status;

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public String getStatus() {
        return status;
    }
}
