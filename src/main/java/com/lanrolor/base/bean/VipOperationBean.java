/*
 * Read-only block with content, a pay rate, status, day counts and a suspend count, all strings
 * except num.
 */
package com.lanrolor.base.bean;

public class VipOperationBean {

    private String content;
    /**
     * The only int field, so an absent value reads as 0 rather than null, unlike the string fields
     * beside it.
     */
    private int num;
    private String payRate;
    private String status;
    private String surplusDays;
    private String suspendNum;
    private String useDays;

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public String getPayRate() {
        return payRate;
    }

    public String getStatus() {
        return status;
    }

    public String getSurplusDays() {
        return surplusDays;
    }

    public String getSuspendNum() {
        return suspendNum;
    }

    public String getUseDays() {
        return useDays;
    }
}
