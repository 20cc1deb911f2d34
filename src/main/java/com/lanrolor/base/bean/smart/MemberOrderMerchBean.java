/*
 * Serializable goods line of a member order, holding name, brand, image URL, memo, quantity, pack
 * size, price and unit as strings, each with a getter only.
 */
package com.lanrolor.base.bean.smart;

import java.io.Serializable;

public class MemberOrderMerchBean implements Serializable {
    private String brand;
    private String expNum;
    private String headURL;
    private String memo;
    private String name;
    /**
     * num and price are both text; a caller building a line total must parse both and decide what
     * to do with null or non-numeric values.
     */
    private String num;
    private String packSize;
    private String price;
    private String unitName;

    public String getBrand() {
        return brand;
    }

    public String getExpNum() {
        return expNum;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getMemo() {
        return memo;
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

    public String getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }
}
