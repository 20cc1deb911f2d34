/*
 * Holds one sub-order's figures and flags as strings. getTotal and getEconomizeAmount return "0"
 * in place of a value TextUtil.isEmpty reports empty, while the other getters return the stored
 * string unchanged.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;

/**
 * ClassName：  SubOrderBean
 * Description：   推送详情实体
 */

public class SubOrderBean implements Serializable {

    /**
     * This is the order-package SubOrderBean that WaitConsigneeOrder holds. OrderDetailbean refers
     * to the class in com.lanrolor.base.bean.pay instead.
     */
    private String orderNo;
    private String needPay;
    private String bhbAmount;
    private String id;
    private String payStatus;
    private String isSubOrder;
    private String total;

    private String isSupportLous;
    private String economizeAmount;

    /**
     * Stored raw by the setter; only this read substitutes "0", so an unset amount reads back as
     * "0" while a stored "2.00" reads back as "2.00".
     */
    public String getEconomizeAmount() {
        return TextUtil.isEmpty(economizeAmount)?"0":economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmount) {
        this.economizeAmount = economizeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getIsSubOrder() {
        return isSubOrder;
    }

    public void setIsSubOrder(String isSubOrder) {
        this.isSubOrder = isSubOrder;
    }

    /**
     * Applies the same "0" rule as getEconomizeAmount, which sets it apart from
     * WaitConsigneeOrder.getTotal and OrderDetailbean.getTotal; both of those return total as
     * stored.
     */
    public String getTotal() {
        return TextUtil.isEmpty(total)?"0":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
