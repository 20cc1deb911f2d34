package com.lanrolor.base.bean;

import java.io.Serializable;

/**
 * Name-value pair that implements Serializable, so it can be put into an Intent or Bundle.
 */
public class AttributeBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
