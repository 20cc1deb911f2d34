/*
 * Holds one goods line that sits as a child under a ConfirmOrderLevel1 row. Its fields are plain
 * strings read and written through accessors. getItemType always returns 1, so a multi-item
 * adapter renders it with a different layout from the parent rows, which return 0. Only getUnit
 * changes what it returns compared with what was stored.
 */
package com.lanrolor.base.bean.confirmorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanrolor.base.util.TextUtil;

/**
 * 商品实体类
 */
public class ConfirmOrderLevel2 implements MultiItemEntity {
    private String merchName;//商品名字

    private String merchUrl;

    /**
     * Prices and counts here are strings, so any arithmetic must parse them first and decide what
     * to do with null or non-numeric text.
     */
    private String merchmoney;

    private String merchNum;//商品数量

    private String merchMemo;//整件备注

    private String unit;

    private String bargainPrice;
    private String spce;
    private String packSize;
    private String isPacking;

    public String getIsPacking() {
        return isPacking;
    }

    public void setIsPacking(String isPacking) {
        this.isPacking = isPacking;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public String getSpce() {
        return spce;
    }

    public void setSpce(String spce) {
        this.spce = spce;
    }

    public String getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(String bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public String getUnit() {
        // Maps any value that TextUtil.isEmpty reports as empty to the empty string, so every
        // empty form comes back as one value; a unit such as "box" is returned unchanged.
        return TextUtil.isEmpty(unit)?"":unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getMerchUrl() {
        return merchUrl;
    }

    public void setMerchUrl(String merchUrl) {
        this.merchUrl = merchUrl;
    }

    public String getMerchmoney() {
        return merchmoney;
    }

    public void setMerchmoney(String merchmoney) {
        this.merchmoney = merchmoney;
    }

    public String getMerchNum() {
        return merchNum;
    }

    public void setMerchNum(String merchNum) {
        this.merchNum = merchNum;
    }

    public String getMerchMemo() {
        return merchMemo;
    }

    public void setMerchMemo(String merchMemo) {
        this.merchMemo = merchMemo;
    }


    @Override
    public int getItemType() {
        // A constant independent of the fields; it is what separates these rows from their level-0
        // parents in the adapter.
        return 1;
    }
}
