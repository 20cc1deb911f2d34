/*
 * Serializable holder of one read-only isStand value, kept as a string rather than a boolean.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;

public class OrderListBean implements Serializable {
    private String isStand;

    public String getIsStand() {
        return isStand;
    }
}
