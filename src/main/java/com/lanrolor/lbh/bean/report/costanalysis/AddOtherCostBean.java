/*
 * Serializable carrier of six string values: an id, an amount, a rest id and a period given as
 * year, month and combined year-month. Each value has a plain getter and setter with no checks or
 * conversion.
 */
package com.lanrolor.lbh.bean.report.costanalysis;

import java.io.Serializable;

public class AddOtherCostBean implements Serializable {

    private String id;
    private String amount;
    private String restId;
    private String smonth;
    private String syear;
    /**
     * Stored apart from syear and smonth, and no setter keeps the three period fields in step, so
     * callers must set each one they rely on.
     */
    private String syearMonth;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getSmonth() {
        return smonth;
    }

    public void setSmonth(String smonth) {
        this.smonth = smonth;
    }

    public String getSyearMonth() {
        return syearMonth;
    }

    public void setSyearMonth(String syearMonth) {
        this.syearMonth = syearMonth;
    }

    public String getSyear() {
        return syear;
    }

    public void setSyear(String syear) {
        this.syear = syear;
    }
}
