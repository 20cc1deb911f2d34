package com.lanrolor.base.bean;

/**
 * Summary holding the deposit and total used amounts, both as strings.
 */
public class BHBRecord {

    private String deposit;
    private String totalUsed;

    public String getDeposit() {
        return deposit;
    }

    public String getTotalUsed() {
        return totalUsed;
    }
}
