/*
 * Request holder for adding a goods item with a place and price; it has setters but no getters, so
 * its values leave the object only through field-level access.
 */
package com.lanrolor.base.bean.unstandard;

public class AddUnStandardBean {
    private String merchid;
    private String place;
    private String price;

    public void setMerchid(String merchid) {
        this.merchid = merchid;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
