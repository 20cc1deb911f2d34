/*
 * Records a store's data upload status for one day, plus a last time value, all as plain strings
 * with no parsing or JSON annotations.
 */
package com.lanrolor.lbh.bean.report;

/**
 * 店铺的数据上传状态
 *
 */

public class RestDataUploadRecord {
    /**
     * 日期
     */
    public String day ;
    /**
     * 上传状态
     */
    private String upStatus;

    /**
     * Unlike day, which is public and can be set directly, this field is private and reachable
     * only through its getter and setter.
     */
    private String lastTime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
