/*
 * Read-only payment part with an amount, a pay order number and a pay status, all as strings.
 */
package com.lanrolor.base.bean.event;

public class GroupOrderPayBean {

    private String amount;
    private String payOrderNo;
    private String payStatus;

    public String getAmount() {
        return amount;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
