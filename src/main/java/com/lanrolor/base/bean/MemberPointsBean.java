package com.lanrolor.base.bean;

/**
 * Two point totals held as the strings exchange and incomme.
 */
public class MemberPointsBean {

    private String exchange;
    private String incomme;

    public String getExchange() {
        return exchange;
    }

    public String getIncomme() {
        return incomme;
    }
}
