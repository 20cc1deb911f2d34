/*
 * Serializable, read-only summary with a name and four int values (express, grade, num, service)
 * that default to 0.
 */
package com.lanrolor.base.bean.merch;

import java.io.Serializable;

public class SupplyInfo implements Serializable {

    private int express;
    private int grade;
    private String name;
    private int num;
    private int service;

    public int getExpress() {
        return express;
    }

    public int getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getService() {
        return service;
    }
}
