/*
 * Holds one paged reply: three lists of element type T and several amounts kept as strings.
 * getData and setData read and write the economizeOrder list, which is the list BPageController
 * passes to the adapter and checks for emptiness. The other two lists and the amounts are reached
 * only through their own accessors.
 */
package com.lanrolor.base.weight;

import java.util.List;

public class PageEntity<T> {
    /**
     * Backing list for getData and setData; BPageController sets it directly when the reply data
     * is a bare list.
     */
    private List<T> economizeOrder;
    private List<T> orderInfoBeans; //订单信息
    private List<T> transIncomeBeans;
    /**
     * Amounts are kept as the text received and are never parsed here.
     */
    String totalTrans; //订单金额
    String shouldPay;  //应付金额
    String economizeAmount;  //节省金额
    String sum;
    String salePrice;

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmountt) {
        this.economizeAmount = economizeAmountt;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getTotalTrans() {
        return totalTrans;
    }

    public void setTotalTrans(String totalTrans) {
        this.totalTrans = totalTrans;
    }

    public List<T> getTransIncomeBeans() {
        return transIncomeBeans;
    }

    public void setTransIncomeBeans(List<T> list) {
        this.transIncomeBeans = list;
    }

    public List<T> getOrderInfoBeans() {
        return orderInfoBeans;
    }

    public void setOrderInfoBeans(List<T> rows) {
        this.orderInfoBeans = rows;
    }

    /**
     * The name differs from the field, so any code that reads the data list goes through
     * economizeOrder.
     */
    public List<T> getData() {
        return economizeOrder;
    }

    public void setData(List<T> rows) {
        this.economizeOrder = rows;
    }
}
