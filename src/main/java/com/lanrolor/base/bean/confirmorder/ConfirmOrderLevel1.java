/*
 * Models the top, expandable row of a two-level confirm-order list. It extends the adapter
 * library's AbstractExpandableItem with ConfirmOrderLevel2 as its child type. It reports level 0
 * and item type 0, so a multi-type adapter can tell it apart from its children, which report item
 * type 1. It carries one supplier's order figures as strings. They are exposed both as public
 * fields and through getters and setters, so a write through either path changes the same value.
 */
package com.lanrolor.base.bean.confirmorder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ConfirmOrderLevel1 extends AbstractExpandableItem<ConfirmOrderLevel2> implements MultiItemEntity {

    /**
     * Only the two-argument constructor and setType write this value, and the class never reads it
     * itself, so what 0 and 1 mean is left to callers.
     */
    private int type;  //0:购买 1：不购买

    public String merchNum;

    public String supplierid;
    public String supplierName;
    public String orderMoney;
    public String couponMoney; //可用抵用券
    public String couponReduce; //折扣
    public String needPay;
    public String couponId;
    public String afterSalePhone;

    public String getAfterSalePhone() {
        return afterSalePhone;
    }

    public void setAfterSalePhone(String afterSalePhone) {
        this.afterSalePhone = afterSalePhone;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Leaves type at 0 and every string null, so an instance built this way needs its fields set
     * before it is shown.
     */
    public ConfirmOrderLevel1(){}
    public ConfirmOrderLevel1(int type,String supplierid){
        this.type = type;
        this.supplierid  = supplierid;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMerchNum() {
        return merchNum;
    }

    public void setMerchNum(String merchNum) {
        this.merchNum = merchNum;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponReduce() {
        return couponReduce;
    }

    public void setCouponReduce(String couponReduce) {
        this.couponReduce = couponReduce;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }
}
