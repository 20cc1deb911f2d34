/*
 * Carries confirm-order data grouped by supplier: a recommended list of SupplierBean entries,
 * AllMerchBean lists split into all goods and out-of-stock goods, and piece counts and totals kept
 * as strings. It is Serializable, so the whole object can go through Java serialization. That
 * write fails unless the list elements are serializable too. Each field is read and written
 * through a plain getter and setter with no checks or defaults.
 */
package com.lanrolor.base.bean.confirmorder;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商品数据
 */
public class ConfirmOrderSupplierBean implements Serializable {

    /**
     * 推荐商品
     */
    private List<com.lanrolor.base.bean.confirmorder.SupplierBean> recommendList;

    /**
     * 全部商品
     */
    private List<AllMerchBean> allMerchList;

    /**
     * 无货商品
     */
    private List<AllMerchBean> noMerchList;

    /**
     * 总部商品件数
     */
    private String merchNum;

    /**
     * 无货商品的件数
     */
    private String noMerchNum;

    /**
     * 有货商品的件数
     */
    private String okMerchNum;
    /**
     * 订单数量
     */
    private String orderNum;

    public String getVipSub() {
        return vipSub;
    }

    public void setVipSub(String vipSub) {
        this.vipSub = vipSub;
    }

    /**
     * Declared after its accessors but an ordinary field; like the counts above it is a string
     * with no format enforced here.
     */
    private String vipSub;

    public String getCostTotal() {
        return costTotal;
    }

    public void setCostTotal(String costTotal) {
        this.costTotal = costTotal;
    }

    /**
     * Nothing in this class derives this total from the lists, so it holds only what a setter or
     * deserialization put in.
     */
    private String costTotal;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean.
     */
    public List<AllMerchBean> getAllMerchList() {
        return allMerchList;
    }

    public void setAllMerchList(List<AllMerchBean> allMerchList) {
        this.allMerchList = allMerchList;
    }

    public List<AllMerchBean> getNoMerchList() {
        return noMerchList;
    }

    public void setNoMerchList(List<AllMerchBean> noMerchList) {
        this.noMerchList = noMerchList;
    }

    public String getMerchNum() {
        return merchNum;
    }

    public void setMerchNum(String merchNum) {
        this.merchNum = merchNum;
    }

    public String getNoMerchNum() {
        return noMerchNum;
    }

    public void setNoMerchNum(String noMerchNum) {
        this.noMerchNum = noMerchNum;
    }

    public String getOkMerchNum() {
        return okMerchNum;
    }

    public void setOkMerchNum(String okMerchNum) {
        this.okMerchNum = okMerchNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * The field is declared with the fully qualified name and this accessor with the simple name;
     * both refer to the same SupplierBean type in this package.
     */
    public List<SupplierBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SupplierBean> recommendList) {
        this.recommendList = recommendList;
    }
}
