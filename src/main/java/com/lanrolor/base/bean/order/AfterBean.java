/*
 * Read-only entry with a company name, an order number, order and creation times, an order total
 * and a status, all strings. Nothing here parses the times or the total, so their format is
 * whatever was filled in.
 */
package com.lanrolor.base.bean.order;

public class AfterBean {
    private String compname;
    private String createTime;
    private String orderNo;
    private String orderTime;
    private String orderTotal;
    private String status;

    public String getCompname() {
        return compname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getStatus() {
        return status;
    }
}
