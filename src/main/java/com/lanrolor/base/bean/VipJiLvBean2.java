/*
 * Read-only record of one order: its number, pay time and three amounts (total, discount,
 * economize), all held as strings with no setters.
 */
package com.lanrolor.base.bean;

public class VipJiLvBean2 {

    /**
     * Amounts are text, so callers must parse them, and a missing value arrives as null.
     */
    private String discountAmount;
    private String economizeAmount;
    private String orderNo;
    private String payTime;
    private String totalAmount;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
