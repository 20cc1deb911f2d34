package com.lanrolor.base.bean;

/**
 * Event payload that pairs an int message code with any object; both are fixed at construction and
 * have no setters.
 */
public class EvenBusBean {

    private int messageCode;
    private Object object;

    public EvenBusBean(int messageCode, Object object) {
        this.messageCode = messageCode;
        this.object = object;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public Object getObject() {
        return object;
    }
}
