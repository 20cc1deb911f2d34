/*
 * Serializable event record with a title, a description, times, a countdown, prices, several order
 * and person limits, a step and a result, plus an AddressBean. Only the address, bookNum and
 * orderDesc can be changed after the bean is filled; the other getters return whatever was filled
 * in, or null.
 */
package com.lanrolor.base.bean.event;

import com.lanrolor.base.bean.user.AddressBean;
import java.io.Serializable;

/**
 * Serializing an instance also serializes addressInfo when it is non-null, so AddressBean must be
 * Serializable for that to succeed.
 */
public class EventBean implements Serializable {

    private AddressBean addressInfo;
    private String balUnitName;
    private String bookNum;
    private String countdown;
    private String descript;
    private String endTime;
    private String headImgURL;
    private String id;
    /**
     * limitNum, maxOrderNum, minNum and minOrderNum are strings, so any range check between them
     * needs parsing and a null check first; no default number is held.
     */
    private String limitNum;
    private String maxOrderNum;
    private String minNum;
    private String minOrderNum;
    private String orderDesc;
    private String orderNum;
    private String personNum;
    /**
     * prePay and price are text amounts.
     */
    private String prePay;
    private String price;
    private String result;
    private String startTime;
    private String step;
    private String title;
    private String unitName;

    public AddressBean getAddressInfo() {
        return addressInfo;
    }

    /**
     * Replaces the address reference; the bean keeps the object it is given, not a copy.
     */
    public void setAddressInfo(AddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getBalUnitName() {
        return balUnitName;
    }

    public String getBookNum() {
        return bookNum;
    }

    /**
     * Overwrites bookNum with no parsing or validation, so any string, including null, is kept.
     */
    public void setBookNum(String bookNum) {
        this.bookNum = bookNum;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getDescript() {
        return descript;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public String getId() {
        return id;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public String getMaxOrderNum() {
        return maxOrderNum;
    }

    public String getMinNum() {
        return minNum;
    }

    public String getMinOrderNum() {
        return minOrderNum;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    /**
     * Stores orderDesc unchecked, in the same way as setBookNum.
     */
    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public String getPrePay() {
        return prePay;
    }

    public String getPrice() {
        return price;
    }

    public String getResult() {
        return result;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStep() {
        return step;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitName() {
        return unitName;
    }
}
