/*
 * Holds a company id, a company name and an addStatus flag; only the flag can change after the
 * bean is filled.
 */
package com.lanrolor.base.bean;

public class SupplyBean {

    private String compID;
    private String companyName;
    private boolean addStatus;

    public String getCompID() {
        return compID;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * False by default on a fresh instance.
     */
    public boolean isAddStatus() {
        return addStatus;
    }

    public void setAddStatus(boolean addStatus) {
        this.addStatus = addStatus;
    }
}
