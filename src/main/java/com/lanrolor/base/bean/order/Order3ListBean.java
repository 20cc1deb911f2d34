/*
 * Holds one order row for a list view as plain strings, with a nested list of rows of the same
 * type, and derives a displayed total from two of those strings. Every field is set and read
 * through its own accessor except total, whose getter subtracts economizeAmount when that amount
 * is nonzero, so the value read back can differ from the one stored. The class is Serializable and
 * keeps no state beyond its fields.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.utils.BigDecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Order3ListBean implements Serializable {

    private String compNM;
    private String groupOrderId;
    private String deliveryDate;
    private String count;
    private String total;
    /**
     * Read by getTotal as well as by its own getter, so setting it changes what getTotal returns;
     * unless null or empty it must parse as a float, because getTotal calls Float.parseFloat on
     * it.
     */
    private String economizeAmount;
    private String needPay;
    private String id;
    private String platform;
    private String createTime;
    private String suppPhone;
    private String orderNo;
    private String payway;
    private String reduceMoney;
    private String subsidy;
    /**
     * Typed as the enclosing class, so one instance can carry a list of child rows; the getter and
     * setter hand over the list reference itself, with no copying.
     */
    private ArrayList<Order3ListBean> arrayList;

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public ArrayList<Order3ListBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Order3ListBean> arrayList) {
        this.arrayList = arrayList;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmount) {
        this.economizeAmount = economizeAmount;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCompNM() {
        return compNM;
    }

    public void setCompNM(String compNM) {
        this.compNM = compNM;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getSuppPhone() {
        return suppPhone;
    }

    public void setSuppPhone(String suppPhone) {
        this.suppPhone = suppPhone;
    }

    /**
     * Total with the economized amount subtracted, if any.
     */
    public String getTotal() {
        // A null or empty economizeAmount counts as no saving; Float.parseFloat throws on any other
        // non-numeric value. Strings such as "0", "0.00" or "-0" all compare
        // equal to 0, and total is then returned exactly as stored.
        if (economizeAmount == null || economizeAmount.isEmpty() || Float.parseFloat(economizeAmount)== 0) {
            return total;
        } else {
            // The float parsed above only decides whether to subtract; the difference itself comes
            // from BigDecimalUtil.sub working on the two strings, e.g. total "100" and
            // economizeAmount "5" give BigDecimalUtil.sub("100", "5").
            return BigDecimalUtil.sub(total, economizeAmount);
        }
    }

    /**
     * Stores the raw total; the derived figure appears only on reading, so calling
     * setEconomizeAmount before or after this makes no difference to getTotal's result.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
