/*
 * Serializable, read-only record of one merch line, with price variants, packing and metering
 * details, quantities, a vipSub value and a vip flag. There are no setters, so every field keeps
 * its default value unless it is filled reflectively.
 */
package com.lanrolor.base.bean.confirmorder;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so serializing an instance needs no other Serializable
 * types.
 */
public class AllMerchBean implements Serializable {

    private String avgPrice;
    private String bargainPrice;
    private String compid;
    private String expno;
    /**
     * headURL and headUrl are two separate fields with separate getters. One can be set while the
     * other is null, so callers must read the one that is filled.
     */
    private String headURL;
    private String headUrl;
    private String isPacking;
    private String isfind;
    private String memo;
    private String merchId;
    private String metering;
    private String name;
    /**
     * num, orderNum, total and the price fields are strings, so sums or comparisons need parsing
     * first.
     */
    private String num;
    private String orderNum;
    private String packSize;
    private String price;
    private String singleUnit;
    private String total;
    private String unitName;
    private String vipSub;
    /**
     * Defaults to false.
     */
    private boolean vip;

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getBargainPrice() {
        return bargainPrice;
    }

    public String getCompid() {
        return compid;
    }

    public String getExpno() {
        return expno;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIsPacking() {
        return isPacking;
    }

    public String getIsfind() {
        return isfind;
    }

    public String getMemo() {
        return memo;
    }

    public String getMerchId() {
        return merchId;
    }

    public String getMetering() {
        return metering;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getPrice() {
        return price;
    }

    public String getSingleUnit() {
        return singleUnit;
    }

    public String getTotal() {
        return total;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getVipSub() {
        return vipSub;
    }

    public boolean isVip() {
        return vip;
    }
}
