/*
 * Read-only summary of balance, bill, nobill, creditLins and repayTime, all held as strings, so
 * numeric use needs parsing and null checks.
 */
package com.lanrolor.base.bean.baitiao;

public class LousMainBean {

    private String balance;
    private String bill;
    private String creditLins;
    private String nobill;
    private String repayTime;

    public String getBalance() {
        return balance;
    }

    public String getBill() {
        return bill;
    }

    public String getCreditLins() {
        return creditLins;
    }

    public String getNobill() {
        return nobill;
    }

    public String getRepayTime() {
        return repayTime;
    }
}
