/*
 * Month and amount pair, both strings, set only through the constructor.
 */
package com.lanrolor.lbh.bean.report.costanalysis;

public class UploadCostBean {

    private String smonth;
    private String amount;

    public UploadCostBean(String smonth, String amount) {
        this.smonth = smonth;
        this.amount = amount;
    }
}
