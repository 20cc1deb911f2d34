/*
 * Serializable, read-only item line with an image URL, num and price; num and price are strings,
 * so any total needs parsing.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;

public class MemberOrderMerchBean implements Serializable {
    private String headURL;
    private String num;
    private String price;

    public String getHeadURL() {
        return headURL;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
