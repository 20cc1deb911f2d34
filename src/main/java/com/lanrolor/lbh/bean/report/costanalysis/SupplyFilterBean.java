/*
 * Mutable filter state: a from date and a to date kept as strings, plus a checked flag, all set
 * and read through plain setters and getters.
 */
package com.lanrolor.lbh.bean.report.costanalysis;

public class SupplyFilterBean {

    private String fromDate;
    private String toDate;
    /**
     * Stays false until setCheck is called.
     */
    private boolean check;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
