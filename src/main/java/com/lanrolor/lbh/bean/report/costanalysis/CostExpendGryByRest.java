/*
 * Pairs a restaurant name with its order amount as an exact BigDecimal, read only through getters.
 */
package com.lanrolor.lbh.bean.report.costanalysis;

import java.math.BigDecimal;

public class CostExpendGryByRest {

    private BigDecimal orderAmount;
    private String restName;

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public String getRestName() {
        return restName;
    }
}
