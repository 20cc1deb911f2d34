/*
 * Holds a menu type's code and name, exposed only through getters.
 */
package com.lanrolor.lbh.bean;

public class MenuType {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
