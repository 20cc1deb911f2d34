/*
 * Serializable, read-only merch line with a name, an image URL, num, a pack size, a place, a
 * price, a unit, a bhbAmount and a BHBRule. It is the element type of the merchOrderList in
 * ShoppingCarInfoBean.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.base.bean.BHBRule;

import java.io.Serializable;

public class OrderMerchBean implements Serializable {
    private String bhbAmount;
    /**
     * Serializing an instance with a non-null bhbRule also needs BHBRule to be Serializable.
     */
    private BHBRule bhbRule;
    private String headURL;
    private String name;
    /**
     * num and price are strings and this class does not multiply them, so a line total needs both
     * parsed first.
     */
    private String num;
    private String packSize;
    private String place;
    private String price;
    private String unitName;

    public String getBhbAmount() {
        return bhbAmount;
    }

    public BHBRule getBhbRule() {
        return bhbRule;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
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

    public String getUnitName() {
        return unitName;
    }
}
