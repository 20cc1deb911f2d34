/*
 * Wraps one string in a Serializable holder. The constructor and accessors all read and write the
 * same singStr field.
 */
package com.lanrolor.base.bean;

import java.io.Serializable;

public class SignstrBean implements Serializable{
    private String singStr;

    public SignstrBean(String singStr) {
        this.singStr = singStr;
    }
    /**
     * The accessor name says SignStr while the field is singStr; both refer to the single stored
     * value.
     */
    public String getSignStr() {
        return singStr;
    }

    public void setSignStr(String singStr) {
        this.singStr = singStr;
    }
}
