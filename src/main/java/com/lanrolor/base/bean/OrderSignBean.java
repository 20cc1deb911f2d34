package com.lanrolor.base.bean;

/**
 * Order signing result holding a message, a pay status and the signed string singStr; only message
 * has a setter.
 */
public class OrderSignBean {

    private String message;
    private String payStatus;
    private String singStr;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getSingStr() {
        return singStr;
    }
}
