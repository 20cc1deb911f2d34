package com.lanrolor.base.bean;

/**
 * Coupon holding the company name, start and end times, id, order money, reduce money, residual
 * count and status.
 */
public class CouponBean {

    private String compName;
    private String endTime;
    private String id;
    private String orderMoney;
    private String reduceMoney;
    /**
     * Kept as a string, so it must be parsed before any numeric comparison.
     */
    private String residualNum;
    private String startTime;
    private String status;

    public String getCompName() {
        return compName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public String getResidualNum() {
        return residualNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }
}
