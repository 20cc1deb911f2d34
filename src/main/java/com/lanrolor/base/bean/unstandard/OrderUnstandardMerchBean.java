/*
 * Pairs a goods id with a quantity string; both are set only by the constructor and have no
 * getter.
 */
package com.lanrolor.base.bean.unstandard;

public class OrderUnstandardMerchBean {
    private String id;
    private String num;

    public OrderUnstandardMerchBean(String id, String num) {
        this.id = id;
        this.num = num;
    }
}
