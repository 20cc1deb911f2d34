/*
 * Read-only record with ten text fields, among them order number, platform, creation time and
 * money values such as balance, commision, service fee and total. Every field has a getter and
 * none has a setter, so callers must parse the values themselves and handle null for anything left
 * unset.
 */
package com.lanrolor.base.outfood.bean;

public class JiaoYinBean {

    private String balance;
    private String commision;
    private String couponDiscount;
    private String createTime;
    private String deliveryDiscount;
    private String deliveryFee;
    private String orderNo;
    private String platform;
    private String serviceFee;
    private String total;

    public String getBalance() {
        return balance;
    }

    public String getCommision() {
        return commision;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryDiscount() {
        return deliveryDiscount;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlatform() {
        return platform;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getTotal() {
        return total;
    }
}
