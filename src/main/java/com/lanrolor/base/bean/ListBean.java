package com.lanrolor.base.bean;

/**
 * Mutable code-name pair. The no-argument constructor leaves both fields null for the setters to
 * fill, and the two-argument constructor fills them at once.
 */
public class ListBean {

    private String code;
    private String name;

    public ListBean() {
    }

    public ListBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
