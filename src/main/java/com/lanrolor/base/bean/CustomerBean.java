package com.lanrolor.base.bean;

/**
 * Holds only a phone number, as a string.
 */
public class CustomerBean {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
