/*
 * Read-only detail record for one order: address, phone, recipient, totals, payment fields and
 * flags held as strings, a list of ChaJiaDetailChild1 entries and a nested SubOrderBean. There are
 * no setters, so nothing can be changed after the bean is filled, and the class is not
 * Serializable.
 */
package com.lanrolor.base.bean.pay;

import java.util.List;

public class ChaJiaDetailBean {
    private String address;
    private String bhbAmount;
    private String compid;
    private String createTime;
    /**
     * Each ChaJiaDetailChild1 carries its own merch list, so items sit two levels down: expList,
     * then merchList. The getter returns the stored list, which is null when absent.
     */
    private List<ChaJiaDetailChild1> expList;
    /**
     * isSupportLous and restLousStatus are strings rather than booleans, so callers must test
     * their text.
     */
    private String isSupportLous;
    /**
     * needPay, total and bhbAmount are all strings; no relation between them is computed or
     * checked here.
     */
    private String needPay;
    private String orderNo;
    private String payStatus;
    private String payway;
    private String phone;
    private String recipient;
    private String restLousStatus;
    /**
     * The sub-order keeps its own orderNo, payStatus and total apart from the parent's, and is
     * null when absent.
     */
    private SubOrderBean subOrder;
    private String total;

    public String getAddress() {
        return address;
    }

    public String getBhbAmount() {
        return bhbAmount;
    }

    public String getCompid() {
        return compid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<ChaJiaDetailChild1> getExpList() {
        return expList;
    }

    public String getIsSupportLous() {
        return isSupportLous;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayway() {
        return payway;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getRestLousStatus() {
        return restLousStatus;
    }

    public SubOrderBean getSubOrder() {
        return subOrder;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Static nested type, so it is built without a parent instance; isSupportPayLater is a string
     * flag.
     */
    public static class SubOrderBean {
        private String isSupportPayLater;
        private String orderNo;
        private String payStatus;
        private String total;

        public String getIsSupportPayLater() {
            return isSupportPayLater;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getTotal() {
            return total;
        }
    }
}
