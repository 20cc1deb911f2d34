/*
 * Serializable holder for one item line: item id, quantity kept as a string, memo, name, unit
 * name, compId, gift flag, linked item id and a VIP flag. Each constructor fills a different
 * subset of these, and any field a constructor leaves out stays null, or false for isVip.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;

public class AddMubanBean implements Serializable {
    private String merchId;
    private String memo;
    /**
     * Every constructor starts with "1" here, but each one that takes a num argument overwrites
     * it, with null if null is passed.
     */
    private String num = "1";
    private String isGift;
    private String name;
    private String unitName;
    private String compId;
    private String linkMerchId;
    /**
     * A primitive, so it is false unless a constructor that takes it, or setIsVip, sets it; the
     * accessors use getIsVip/setIsVip naming.
     */
    private boolean isVip;


    /**
     * Sets only the id; the quantity is "1" and the other fields stay null and false.
     */
    public AddMubanBean(String merchId) {
        this.merchId = merchId;
        this.num = "1";
    }

    /**
     * Leaves isGift and linkMerchId null and isVip false.
     */
    public AddMubanBean(String merchId, String name, String num, String memo, String unitName, String compId) {
        this.merchId = merchId;
        this.num = num;
        this.memo = memo;
        this.name = name;
        this.unitName = unitName;
        this.compId = compId;
    }

    /**
     * The only constructor that sets all nine fields.
     */
    public AddMubanBean(String merchId, String name, String num, String memo, String unitName, String compId, String isGift, String linkMerchId, boolean isVip) {
        this.merchId = merchId;
        this.num = num;
        this.memo = memo;
        this.name = name;
        this.unitName = unitName;
        this.compId = compId;
        this.isGift = isGift;
        this.linkMerchId = linkMerchId;
        this.isVip = isVip;
    }
    /**
     * Same as the full constructor except that isGift stays null.
     */
    public AddMubanBean(String merchId, String name, String num, String memo, String unitName, String compId,String linkMerchId,boolean isVip) {
        this.merchId = merchId;
        this.num = num;
        this.memo = memo;
        this.name = name;
        this.unitName = unitName;
        this.compId = compId;
        this.linkMerchId = linkMerchId;
        this.isVip = isVip;
    }
    /**
     * Leaves both isGift and linkMerchId null.
     */
    public AddMubanBean(String merchId, String name, String num, String memo, String unitName, String compId,boolean isVip) {
        this.merchId = merchId;
        this.num = num;
        this.memo = memo;
        this.name = name;
        this.unitName = unitName;
        this.compId = compId;
        this.isVip = isVip;
    }
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
    public String getIsGift() {
        return isGift;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
