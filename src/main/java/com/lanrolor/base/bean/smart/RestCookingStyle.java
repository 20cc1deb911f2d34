/*
 * Holds one cooking style's name, read through the only getter; no constructor or setter assigns
 * it.
 */
package com.lanrolor.base.bean.smart;

public class RestCookingStyle {
    private String name;

    public String getName() {
        return name;
    }
}
