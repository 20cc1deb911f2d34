/*
 * Holds the three string values of a payment reply: payNo, singStr and total. There is no checking
 * or conversion.
 */
package com.lanrolor.base.bean;

public class PayWXModel {

    private String payNo;

    private String singStr;

    /**
     * total is text; whoever uses it as an amount must parse it.
     */
    private String total;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getSingStr() {
        return singStr;
    }

    public void setSingStr(String singStr) {
        this.singStr = singStr;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
