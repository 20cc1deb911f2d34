/*
 * Read-only record with account, bank name, bank number, cash, creation time and status, all as
 * text, with getters only and null for any unset field.
 */
package com.lanrolor.base.outfood.bean;

public class PriceRecordBean {

    private String account;
    private String bankName;
    private String bankNo;
    private String cash;
    private String createTime;
    private String status;

    public String getAccount() {
        return account;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getCash() {
        return cash;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
