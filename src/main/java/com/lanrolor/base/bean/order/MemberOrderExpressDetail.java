/*
 * Serializable, read-only pair of context text and an operation time, both strings.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;

public class MemberOrderExpressDetail implements Serializable {
    private String context;
    private String optTime;

    public String getContext() {
        return context;
    }

    public String getOptTime() {
        return optTime;
    }
}
