package com.lanrolor.base.bean;

/**
 * Holds a single balance value, kept as a string rather than a number.
 */
public class BalanceBean {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
