/*
 * Three permission flags stored as ints; each is 0 when never filled, so an absent flag reads the
 * same as 0.
 */
package com.lanrolor.base.bean.user;

public class UserRight {
    private int isadmin;
    private int orders;
    private int report;

    public int getIsadmin() {
        return isadmin;
    }

    public int getOrders() {
        return orders;
    }

    public int getReport() {
        return report;
    }
}
