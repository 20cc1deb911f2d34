package com.lanrolor.base.bean;

/**
 * One record line holding the amount, creation time and memo as unparsed strings.
 */
public class BHBRecordDetailBean {

    private String amount;
    private String createTime;
    private String memo;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMemo() {
        return memo;
    }
}
