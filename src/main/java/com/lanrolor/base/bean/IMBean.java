package com.lanrolor.base.bean;

/**
 * Holds a password and a user id, both as strings.
 */
public class IMBean {

    private String pwd;
    private String taobaoUserId;

    public String getPwd() {
        return pwd;
    }

    public String getTaobaoUserId() {
        return taobaoUserId;
    }
}
