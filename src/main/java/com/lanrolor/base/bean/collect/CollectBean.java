/*
 * Read-only entry with cid, cname, an image URL, mtype, a price and a unit name; price is text.
 */
package com.lanrolor.base.bean.collect;

public class CollectBean {

    private String cid;
    private String cname;
    private String imgUrl;
    private String mtype;
    private String price;
    private String unitName;

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * mtype is kept as a string, so callers match its text instead of a fixed set of constants.
     */
    public String getMtype() {
        return mtype;
    }

    public String getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }
}
