/*
 * Describes one store: address, fees, hours, location, contact and service options, each with a
 * plain getter and setter. It implements Serializable so it can travel in an Intent or Bundle.
 * Almost every value is text, so callers must parse what they need as numbers or times.
 */
package com.lanrolor.base.outfood.bean;

import java.io.Serializable;

public class RestBean implements Serializable {

    /**
     * addr and address are kept and set separately, and nothing here links them.
     */
    private String addr;
    private String address;
    /**
     * The fees and the radius are Strings, so they need parsing before arithmetic, and null means
     * the value was never set.
     */
    private String boxFee;
    private String brandLogo;
    private String deliveryRadius;
    private String descript;
    private String dutyName;
    private String endHours;
    private String envImg;
    /**
     * Coordinates are text, so parse them with Double.parseDouble before use, and expect a
     * NumberFormatException on empty or malformed values.
     */
    private String latitudes;//纬度
    private String longitudes;//经度
    private String minDeliveryFee;
    private String name;
    private String orderPhone;
    private String restid;
    /**
     * Opening hours are text too, so deciding whether the store is open means parsing both ends;
     * nothing here compares them.
     */
    private String startHours;
    /**
     * This reads false until it is set.
     */
    private boolean supportSelfTake;
    //配送附加说明
    String deliveryBenefit;

    public String getTakeoutStatus() {
        return takeoutStatus;
    }

    public void setTakeoutStatus(String takeoutStatus) {
        this.takeoutStatus = takeoutStatus;
    }

    /**
     * The field is declared after its accessors, and field order in the source does not change how
     * they work.
     */
    private String takeoutStatus;

    /**
     * The field has package access, so code in this package can read or write it without this
     * getter.
     */
    public String getDeliveryBenefit() {
        return deliveryBenefit;
    }

    public void setDeliveryBenefit(String deliveryBenefit) {
        this.deliveryBenefit = deliveryBenefit;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(String boxFee) {
        this.boxFee = boxFee;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getDeliveryRadius() {
        return deliveryRadius;
    }

    public void setDeliveryRadius(String deliveryRadius) {
        this.deliveryRadius = deliveryRadius;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getEndHours() {
        return endHours;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public String getEnvImg() {
        return envImg;
    }

    public void setEnvImg(String envImg) {
        this.envImg = envImg;
    }

    public String getLatitudes() {
        return latitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public String getLongitudes() {
        return longitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getMinDeliveryFee() {
        return minDeliveryFee;
    }

    public void setMinDeliveryFee(String minDeliveryFee) {
        this.minDeliveryFee = minDeliveryFee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getRestid() {
        return restid;
    }

    public void setRestid(String restid) {
        this.restid = restid;
    }

    public String getStartHours() {
        return startHours;
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }

    public boolean isSupportSelfTake() {
        return supportSelfTake;
    }

    /**
     * The parameter is a primitive, so null cannot be passed, and an unset value stays false.
     */
    public void setSupportSelfTake(boolean supportSelfTake) {
        this.supportSelfTake = supportSelfTake;
    }
}
