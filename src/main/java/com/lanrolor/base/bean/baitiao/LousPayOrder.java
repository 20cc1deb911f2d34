/*
 * Read-only pair of a pay number and a total, both strings.
 */
package com.lanrolor.base.bean.baitiao;

public class LousPayOrder {

    private String payNo;
    private String total;

    public String getPayNo() {
        return payNo;
    }

    public String getTotal() {
        return total;
    }
}
