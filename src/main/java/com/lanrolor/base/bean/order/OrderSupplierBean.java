/*
 * Read-only per-company summary with a company id and name, orderNum and a total, all kept as
 * strings with no setters.
 */
package com.lanrolor.base.bean.order;

public class OrderSupplierBean {
    private String compID;
    private String compNM;
    private String orderNum;
    private String total;

    public String getCompID() {
        return compID;
    }

    public String getCompNM() {
        return compNM;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getTotal() {
        return total;
    }
}
