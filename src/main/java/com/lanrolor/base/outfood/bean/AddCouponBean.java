/*
 * Read-only holder for one coupon: every field is a String with a getter and none has a setter, so
 * callers get raw text and must parse any value they need as a number.
 */
package com.lanrolor.base.outfood.bean;

public class AddCouponBean {

    private String benefit;
    private String benefitCondition;
    private String id;
    private String restLogo;
    private String restName;
    private String type;
    private String validTime;

    public String getBenefit() {
        return benefit;
    }

    public String getBenefitCondition() {
        return benefitCondition;
    }

    public String getId() {
        return id;
    }

    public String getRestLogo() {
        return restLogo;
    }

    public String getRestName() {
        return restName;
    }

    public String getType() {
        return type;
    }

    public String getValidTime() {
        return validTime;
    }
}
