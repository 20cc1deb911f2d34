/*
 * Read-only bill line with an amount, a company name, an order id, a pay time and a sub-order
 * marker; only num can be changed after creation.
 */
package com.lanrolor.base.bean.baitiao;

public class LousBillBean {

    private String amount;
    private String compNM;
    /**
     * isSubOrder is a string, not a boolean, so callers must compare its text.
     */
    private String isSubOrder;
    private String num;
    private String orderId;
    private String payTime;

    public String getAmount() {
        return amount;
    }

    public String getCompNM() {
        return compNM;
    }

    public String getIsSubOrder() {
        return isSubOrder;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTime() {
        return payTime;
    }
}
