/*
 * Serializable goods record for non-standard items, carrying identity, pricing, packing, category
 * and display fields. Prices appear as several strings (price, minPrice, maxPrice, bargainPrice
 * and three member-card prices) that are never compared or combined here, so callers parse and
 * choose among them. memo, num and total are the only fields with setters, which lets a screen
 * record a note, a quantity and a line total on an item it received. vip and isfind are the only
 * booleans and are false unless filled.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;

public class UnStandardMerch implements Serializable {
    private String bargainPrice;
    private String brand;
    private String cnt;
    private String compNM;
    private String compid;
    private String descript;
    /**
     * headURL and headUrl are two separate fields with two getters; a value filled into one is not
     * visible through the other, so readers must use the one their source fills.
     */
    private String headURL;
    private String headUrl;
    private String id;
    private String isPacking;
    private String level1Code;
    private String level2Code;
    private String limitNum;
    private String linkMerchId;
    private String maxPrice;
    private String memberCardMaxPrice;
    private String memberCardMinPrice;
    private String memberCardPrice;
    private String memo;
    private String metering;
    private String minPrice;
    private String name;
    private String nameId;
    /**
     * Quantity as text, so a quantity of 3 is held as "3" and must be parsed before arithmetic.
     */
    private String num;
    private String packSize;
    private String place;
    private String price;
    private String singleUnit;
    private String smallHeadURL;
    private String total;
    private String unitName;
    private boolean vip;
    /**
     * False unless filled; read through isIsfind, the getter form for a boolean named isfind.
     */
    private boolean isfind;

    public String getBargainPrice() {
        return bargainPrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getCnt() {
        return cnt;
    }

    public String getCompNM() {
        return compNM;
    }

    public String getCompid() {
        return compid;
    }

    public String getDescript() {
        return descript;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public String getIsPacking() {
        return isPacking;
    }

    public String getLevel1Code() {
        return level1Code;
    }

    public String getLevel2Code() {
        return level2Code;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public String getLinkMerchId() {
        return linkMerchId;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMemberCardMaxPrice() {
        return memberCardMaxPrice;
    }

    public String getMemberCardMinPrice() {
        return memberCardMinPrice;
    }

    public String getMemberCardPrice() {
        return memberCardPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMetering() {
        return metering;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public String getNameId() {
        return nameId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getPlace() {
        return place;
    }

    public String getPrice() {
        return price;
    }

    public String getSingleUnit() {
        return singleUnit;
    }

    public String getSmallHeadURL() {
        return smallHeadURL;
    }

    public String getTotal() {
        return total;
    }

    /**
     * total is never recomputed when num or price changes; after setNum("3") on an item priced
     * "2.5", the caller must also call setTotal("7.5") for the two to agree.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean getVip() {
        return vip;
    }

    public boolean isIsfind() {
        return isfind;
    }
}
