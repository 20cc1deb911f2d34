/*
 * One row of cost data for a restaurant and month. Income, order, other and profit amounts are
 * exact BigDecimal values; date and month are kept as strings; the restaurant is identified by
 * restId and restName.
 */
package com.lanrolor.lbh.bean.report.costanalysis;

import java.math.BigDecimal;

public class CostExpendGryByMonth {

    private String date;
    /**
     * Each amount is null when the source data omits it, so callers must check before doing
     * arithmetic.
     */
    private BigDecimal incomeAmount;
    private String month;
    private BigDecimal orderAmount;
    private BigDecimal otherAmount;
    private BigDecimal profitAmount;
    private String restId;
    private String restName;

    public String getDate() {
        return date;
    }

    public BigDecimal getIncomeAmount() {
        return incomeAmount;
    }

    public String getMonth() {
        return month;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public BigDecimal getOtherAmount() {
        return otherAmount;
    }

    public BigDecimal getProfitAmount() {
        return profitAmount;
    }

    public String getRestId() {
        return restId;
    }

    public String getRestName() {
        return restName;
    }
}
