/*
 * Serializable holder of a secondary order's number, payable amount, pay status, total and
 * economizeAmount, all strings read through getters only.
 */
package com.lanrolor.base.bean.pay;

import java.io.Serializable;

/**
 * ClassName：  SubOrderBean
 * Description：   订单详情的副单（差价单）
 */

public class SubOrderBean implements Serializable {

    private String orderNo;
    private String needPay;
    private String payStatus;
    private String total;
    /**
     * Stored as text beside total and needPay; no relation among the three is computed here.
     */
    private String economizeAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTotal() {
        return total;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }
}
