/*
 * Holds one order as strings, together with a sub-order, a merchandise list and an address object;
 * WaitConsigneeGroup uses it as the element type of expressList. Accessors store and return values
 * directly, except that getReduceMoney, getEconomizeAmount and getSubAmount return "0" in place of
 * a value TextUtil.isEmpty reports empty. No getter combines fields, so totals, reductions and
 * savings stay separate, and any arithmetic on them is left to callers.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName：  WaitConsigneeOrder
 * Description：   代收货
 */

public class WaitConsigneeOrder implements Serializable {
    /**
     * Returned as stored, so an unset value reads back as null, unlike subAmount and reduceMoney,
     * which read back as "0".
     */
    private String subVipDiscount;

    private String aftermarketRefundAmount;
    private String bhbAmount;
    private String compId;
    private String compName;
    private String createTime;
    private String expType;
    private String expno;
    private String id;
    private String isStand;
    private String orderCreateTime;
    private String orderId;
    private String payway;
    private String phone;
    private String platform;
    private String reduceMoney;
    private String restId;
    private String restMID;
    private String signStatus;
    private String signTime;
    private String status;
    private String subAmount;
    private String total;
    /**
     * The order-package SubOrderBean, whose getTotal and getEconomizeAmount default to "0";
     * OrderDetailbean holds the pay-package class of the same simple name instead.
     */
    private SubOrderBean subOrder;
    private String needPay;
    private String aftermarketAmount;
    private String isAftermarket;
    private String count;
    /**
     * Read through getEconomizeAmount, which turns an empty value into "0"; WaitConsigneeGroup
     * applies the same rule to its own economizeAmount.
     */
    private String economizeAmount;

    public String getSubVipDiscount() {
        return subVipDiscount;
    }

    public void setSubVipDiscount(String subVipDiscount) {
        this.subVipDiscount = subVipDiscount;
    }

    public String getAftermarketRefundAmount() {
        return aftermarketRefundAmount;
    }

    public void setAftermarketRefundAmount(String aftermarketRefundAmount) {
        this.aftermarketRefundAmount = aftermarketRefundAmount;
    }

    public String getAftermarketAmount() {
        return aftermarketAmount;
    }

    public void setAftermarketAmount(String aftermarketAmount) {
        this.aftermarketAmount = aftermarketAmount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIsAftermarket() {
        return isAftermarket;
    }

    public void setIsAftermarket(String isAftermarket) {
        this.isAftermarket = isAftermarket;
    }

    public String getReduceMoney() {
        // Unlike the getReduceMoney of Order3ListBean and OrderDetailbean, this one never returns
        // an empty value: a stored "" reads back as "0" and "1.5" as "1.5".
        return TextUtil.isEmpty(reduceMoney)?"0":reduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public String getEconomizeAmount() {
        return TextUtil.isEmpty(economizeAmount)?"0":economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmount) {
        this.economizeAmount = economizeAmount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getBhbAmount() {
        return bhbAmount;
    }

    public void setBhbAmount(String bhbAmount) {
        this.bhbAmount = bhbAmount;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getExpno() {
        return expno;
    }

    public void setExpno(String expno) {
        this.expno = expno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsStand() {
        return isStand;
    }

    public void setIsStand(String isStand) {
        this.isStand = isStand;
    }

    /**
     * Uses the field declared near the end of the class; its position after the accessors has no
     * effect, since Java resolves fields anywhere in the class body.
     */
    public List<MemberOrderMerchBean> getMerchList() {
        return merchList;
    }

    public void setMerchList(List<MemberOrderMerchBean> merchList) {
        this.merchList = merchList;
    }

    /**
     * Returns the stored MemberOrderAddrBean reference itself, so a caller changing that object
     * changes what this order holds.
     */
    public MemberOrderAddrBean getOrderAddr() {
        return orderAddr;
    }

    public void setOrderAddr(MemberOrderAddrBean orderAddr) {
        this.orderAddr = orderAddr;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getRestMID() {
        return restMID;
    }

    public void setRestMID(String restMID) {
        this.restMID = restMID;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubAmount() {
        // Returns "0" in place of an empty subAmount, matching getSubAmount in WaitConsigneeGroup
        // and OrderDetailbean.
        return TextUtil.isEmpty(subAmount)?"0":subAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    public String getTotal() {
        // There is no "0" default here, unlike SubOrderBean.getTotal, so an unset total reads back
        // as null.
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Both fields are declared after the methods that use them and stay null until their setters
     * run, so getMerchList and getOrderAddr return null before then.
     */
    private List<MemberOrderMerchBean> merchList;
    private MemberOrderAddrBean orderAddr;

    public SubOrderBean getSubOrder() {
        // The returned object is shared with the caller, not copied.
        return subOrder;
    }

    public void setSubOrder(SubOrderBean subOrder) {
        this.subOrder = subOrder;
    }
}
