/*
 * Serializable goods line of an order for non-standard goods. amount and num are the only fields
 * with setters, so they are the only ones a screen can change after the object is filled. total,
 * isfind and vipSub have no accessor here and are reachable only through field-level access.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;

public class MemberOrderMerchBean implements Serializable {
    private String amount;
    private String compid;
    private String id;
    private String memo;
    private String name;
    private String num;
    private String price;
    private String unitName;
    // carried on to the order-list dialog's goods (OderUnStandardV2Activity.showOrderList)
    private String total;
    private String isfind;
    private String vipSub;

    public String getAmount() {
        return amount;
    }

    /**
     * Replaces amount alone; nothing recomputes it from num and price, so a caller who changes num
     * with setNum must also update amount if the two are to agree.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCompid() {
        return compid;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }
}
