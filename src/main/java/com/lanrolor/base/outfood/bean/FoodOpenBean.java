/*
 * Carries status flags, point counts and an id in plain Serializable fields with getters and
 * setters, so an instance can be put into a Bundle or an Intent extra.
 */
package com.lanrolor.base.outfood.bean;

import java.io.Serializable;

/**
 * 外卖开通信息
 */

public class FoodOpenBean implements Serializable {

    private String restid;
    private boolean vipStatus;
    private boolean configStatus;
    private boolean qualify;
    private int monthPoints;
    /**
     * takeoutStatus is a String, unlike the boolean flags around it.
     */
    private String takeoutStatus;
    private int points;

    public boolean isConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(boolean configStatus) {
        this.configStatus = configStatus;
    }

    public boolean isQualify() {
        return qualify;
    }

    public void setQualify(boolean qualify) {
        this.qualify = qualify;
    }

    public int getMonthPoints() {
        return monthPoints;
    }

    public void setMonthPoints(int monthPoints) {
        this.monthPoints = monthPoints;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getRestid() {
        return restid;
    }

    public void setRestid(String restid) {
        this.restid = restid;
    }

    /**
     * Despite the is prefix this returns the String value, which may be null; JavaBeans
     * introspection treats is-getters as properties only when they return boolean.
     */
    public String isTakeoutStatus() {
        return takeoutStatus;
    }

    public void setTakeoutStatus(String takeoutStatus) {
        this.takeoutStatus = takeoutStatus;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }
}
