/*
 * Serializable holder of one read-only id string.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;

public class NewExpBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
