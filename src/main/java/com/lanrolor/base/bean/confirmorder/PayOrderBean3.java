/*
 * Holds the payment-stage details of one order, all as strings. These cover identifiers for the
 * order, company, member, coupon and group order, money figures such as fees, discounts and the
 * amount to pay, and status flags. It is Serializable, so the whole object can go through Java
 * serialization. Every accessor returns the stored value unchanged except getGroupOrderId, which
 * swaps an empty value for the empty string. No field is parsed or validated here, so callers
 * decide how a missing or malformed value is handled.
 */
package com.lanrolor.base.bean.confirmorder;

import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;

public class PayOrderBean3 implements Serializable {
    /**
     * No constructor is declared and no field has an initializer, so a new instance starts with
     * every value null until it is set or filled by deserialization.
     */
    private String address;
    private String isSupportLous;
    private String orderNo;
    private String hasPayOrder;
    private String compid;
    private String createTime;
    /**
     * Fee and discount amounts are kept as text, so any sum or comparison must parse them first
     * and handle null.
     */
    private String deliveryfee;
    private String discount;
    private String alipayDiscount;
    private String bhbAmount;
    private String weChatDiscount;
    private String  payStatus;
    private String compNM;
    private String memberId;
    private String couponId;
    private String orderDesc;
    private String restCODStatus;
    private String  restLousStatus;
    /**
     * Nothing here derives this from the fee or discount fields; it changes only through
     * setNeedPay, so it can disagree with them if they are updated alone.
     */
    private String needPay;
    private String groupOrderId;

    public String getGroupOrderId() {
        // The only normalizing getter in this class: a value that TextUtil.isEmpty reports as
        // empty comes back as "", so all empty forms map to one value, while an id such as "G1" is
        // returned as is.
        return TextUtil.isEmpty(groupOrderId)?"":groupOrderId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public String getRestLousStatus() {
        return restLousStatus;
    }

    public void setRestLousStatus(String restLousStatus) {
        this.restLousStatus = restLousStatus;
    }

    public String getRestCODStatus() {
        return restCODStatus;
    }

    public void setRestCODStatus(String restCODStatus) {
        this.restCODStatus = restCODStatus;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getWeChatDiscount() {
        return weChatDiscount;
    }

    public void setWeChatDiscount(String weChatDiscount) {
        this.weChatDiscount = weChatDiscount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlipayDiscount() {
        return alipayDiscount;
    }

    public void setAlipayDiscount(String alipayDiscount) {
        this.alipayDiscount = alipayDiscount;
    }

    public String getBhbAmount() {
        return bhbAmount;
    }

    public void setBhbAmount(String bhbAmount) {
        this.bhbAmount = bhbAmount;
    }

    public String getCompNM() {
        return compNM;
    }

    public void setCompNM(String compNM) {
        this.compNM = compNM;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(String deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getHasPayOrder() {
        return hasPayOrder;
    }

    /**
     * Flags like this one are held as strings rather than booleans, so callers must compare text
     * values and decide how null is treated.
     */
    public void setHasPayOrder(String hasPayOrder) {
        this.hasPayOrder = hasPayOrder;
    }

    public String getIsSupportLous() {
        return isSupportLous;
    }

    public void setIsSupportLous(String isSupportLous) {
        this.isSupportLous = isSupportLous;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
