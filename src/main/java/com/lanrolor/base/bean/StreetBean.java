/*
 * Read-only code and name pair; both stay null unless populated reflectively.
 */
package com.lanrolor.base.bean;

public class StreetBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
