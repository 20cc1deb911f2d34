/*
 * Holds a company id and name, an express number, group-level amounts and payment flags as
 * strings, and a list of WaitConsigneeOrder entries. orderIds is a single string rather than a
 * list, so any splitting into ids happens outside this class. getSubAmount and getEconomizeAmount
 * return "0" in place of a value TextUtil.isEmpty reports empty. Every other getter, including
 * getTotal and getSubVipDiscount, returns the stored value.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName：  WaitConsigneeGroup
 * Description：   待收货，物流合并的组对象
 */

public class WaitConsigneeGroup implements Serializable {
    /**
     * Unlike subAmount, this is returned as stored, so an unset value reads back as null rather
     * than "0".
     */
    private String subVipDiscount;
    private String expNum;
    private String supportLous;
    private String restLousStatus;
    private String compId;
    /**
     * A single String rather than a list; the class never splits it or checks it against
     * expressList.
     */
    private String orderIds;
    private String compName;
    private String phone;
    private String subAmount;
    private String payway;
    private String economizeAmount;
    private String total;
    /**
     * The same list reference is kept and returned; nothing here keeps it in step with orderIds or
     * expNum.
     */
    private List<WaitConsigneeOrder> expressList;

    public String getSubVipDiscount() {
        return subVipDiscount;
    }

    public void setSubVipDiscount(String subVipDiscount) {
        this.subVipDiscount = subVipDiscount;
    }

    public String getSubAmount() {
        return TextUtil.isEmpty(subAmount)?"0":subAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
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

    public String getSupportLous() {
        return supportLous;
    }

    public void setSupportLous(String supportLous) {
        this.supportLous = supportLous;
    }

    public String getRestLousStatus() {
        return restLousStatus;
    }

    public void setRestLousStatus(String restLousStatus) {
        this.restLousStatus = restLousStatus;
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

    public String getExpNum() {
        return expNum;
    }

    public void setExpNum(String expNum) {
        this.expNum = expNum;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    /**
     * Returns total as stored, with no "0" default and no subtraction of economizeAmount.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<WaitConsigneeOrder> getExpressList() {
        return expressList;
    }

    public void setExpressList(List<WaitConsigneeOrder> expressList) {
        this.expressList = expressList;
    }

}
