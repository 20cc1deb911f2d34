/*
 * Serializable entry for one company, with ids, an order number, times, totals and payment fields,
 * a buyer message and a checked flag. It also holds two lists: RecommendInfo entries and
 * OrderMerchBean entries. Only the buyer message, both lists, total and checked can be replaced.
 */
package com.lanrolor.base.bean.merch;

import com.lanrolor.base.bean.order.OrderMerchBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both list element types implement Serializable. Both also hold a BHBRule, which must be
 * Serializable too for a filled instance to serialize.
 */
public class ShoppingCarInfoBean implements Serializable {

    private String bhbAmount;
    private String buyerMessage;
    private String compId;
    private String compNM;
    private String createTime;
    private String hasPayOrder;
    private String id;
    private String isSubOrder;
    /**
     * merchInfoList and merchOrderList are separate lists with different element types; the class
     * neither keeps them in step nor derives one from the other.
     */
    private ArrayList<RecommendInfo> merchInfoList;
    private ArrayList<OrderMerchBean> merchOrderList;
    /**
     * needPay, total, orderMinAmount and bhbAmount are strings and this class does no arithmetic,
     * so a check such as total against orderMinAmount must parse both first.
     */
    private String needPay;
    private String orderMinAmount;
    private String orderNo;
    private String payStatus;
    /**
     * paylater is an int and reads 0 when absent, while hasPayOrder, payStatus and isSubOrder are
     * strings.
     */
    private int paylater;
    private String payway;
    private String platform;
    private String suppPhone;
    private String total;
    private boolean checked;

    public String getBhbAmount() {
        return bhbAmount;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public String getCompId() {
        return compId;
    }

    public String getCompNM() {
        return compNM;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHasPayOrder() {
        return hasPayOrder;
    }

    public String getId() {
        return id;
    }

    public String getIsSubOrder() {
        return isSubOrder;
    }

    public ArrayList<RecommendInfo> getMerchInfoList() {
        return merchInfoList;
    }

    public void setMerchInfoList(ArrayList<RecommendInfo> merchInfoList) {
        this.merchInfoList = merchInfoList;
    }

    public ArrayList<OrderMerchBean> getMerchOrderList() {
        return merchOrderList;
    }

    public void setMerchOrderList(ArrayList<OrderMerchBean> merchOrderList) {
        this.merchOrderList = merchOrderList;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderMinAmount() {
        return orderMinAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public int getPaylater() {
        return paylater;
    }

    public String getPayway() {
        return payway;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSuppPhone() {
        return suppPhone;
    }

    public String getTotal() {
        return total;
    }

    /**
     * total is not recomputed from either list here; whatever string is passed becomes the total.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Defaults to false until a caller sets it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
