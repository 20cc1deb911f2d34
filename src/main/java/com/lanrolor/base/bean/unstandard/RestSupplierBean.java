/*
 * Supplier entry of suppId and suppNM strings, each with a getter only.
 */
package com.lanrolor.base.bean.unstandard;

public class RestSupplierBean {
    private String suppId;
    private String suppNM;

    public String getSuppId() {
        return suppId;
    }

    public String getSuppNM() {
        return suppNM;
    }
}
