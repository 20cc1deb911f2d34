package com.lanrolor.base.bean;

import java.util.List;

/**
 * Details of one payment: creation time, payment number, pay total and total, plus the orders it
 * covered. Each covered order is a PayOrder holding its own order number and total.
 */
public class BalanceDetailBean {

    private String createTime;
    private String payNo;
    private List<PayOrder> payOrder;
    private String payTotal;
    private String total;

    public String getCreateTime() {
        return createTime;
    }

    public String getPayNo() {
        return payNo;
    }

    public List<PayOrder> getPayOrder() {
        return payOrder;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public String getTotal() {
        return total;
    }

    /**
     * One paid order; isSubOrder is a string, not a boolean, so callers must compare its text.
     */
    public static class PayOrder {

        private String isSubOrder;
        private String orderNo;
        private String total;

        public String getIsSubOrder() {
            return isSubOrder;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTotal() {
            return total;
        }
    }
}
