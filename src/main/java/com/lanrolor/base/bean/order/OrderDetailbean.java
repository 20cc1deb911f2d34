/*
 * Carries the details of one order as strings, nested lists of express and merchandise entries,
 * and a sub-order object from the pay package. Most getters hand back the stored value as is.
 * getSubAmount, getSubVipDiscount and getEconomizeAmount instead return "0" whenever
 * TextUtil.isEmpty reports the stored string empty, so callers reading those three get a
 * numeric-looking string even before the field is set. Unlike Order3ListBean, getTotal here does
 * no arithmetic and returns total exactly as stored.
 */
package com.lanrolor.base.bean.order;

import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName：  OrderDetailbean
 * Description：    推荐订单详情
 */

public class OrderDetailbean implements Serializable {

    /**
     * Stored raw by setSubAmount; the "0" substitution happens only in getSubAmount, so the field
     * itself can still hold an empty value.
     */
    private String subAmount;
    private String aftermarketRefundAmount;
    private String aftermarketAmount;
    private String aftermarketStatus;
    private String isAftermarket;
    /**
     * Independent of total: nothing in this class subtracts it, so a caller that wants total minus
     * savings must do the subtraction itself.
     */
    private String economizeAmount;
    private String restCODStatus;
    private String restLousStatus;
    private String isSupportLous;
    /**
     * The getter and setter pass the list reference through directly, so changes a caller makes to
     * the returned list are seen by this object.
     */
    private List<NewExpBean> expList;
    private String id;
    private String payStatus;
    private String payway;
    /**
     * This is the SubOrderBean from com.lanrolor.base.bean.pay, not the class of the same name in this
     * package that WaitConsigneeOrder uses. The full name keeps the two apart, so changing it to a
     * plain reference would bind to the other class.
     */
    private com.lanrolor.base.bean.pay.SubOrderBean subOrder;
    private String suppPhone;
    private String orderDesc;
    private String phone;
    private String recipient;
    private String address;
    private String compNM;
    private String createTime;
    private String orderNo;
    private String needPay;
    private String total;
    private String subsidy;
    /**
     * Holds AllMerchBean entries from the confirmorder package; as with expList, the list is
     * shared by reference with whoever set or read it.
     */
    private List<AllMerchBean> merchList;
    private String reduceMoney;

    public String getSubAmount() {
        // With subAmount "" this returns "0", and with "3.50" it returns "3.50" unchanged, so
        // callers need no empty check of their own.
        return TextUtil.isEmpty(subAmount)?"0": subAmount;
    }

    public String getSubVipDiscount() {
        // Reads the field declared just below these accessors; Java allows fields anywhere in the
        // class body, so the placement has no effect on behaviour. Applies the same "0"
        // substitution as getSubAmount.
        return TextUtil.isEmpty(subVipDiscount)?"0":subVipDiscount;
    }

    public void setSubVipDiscount(String subVipDiscount) {
        this.subVipDiscount = subVipDiscount;
    }

    private String subVipDiscount;

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    public String getAftermarketRefundAmount() {
        return aftermarketRefundAmount;
    }

    public void setAftermarketRefundAmount(String aftermarketRefundAmount) {
        this.aftermarketRefundAmount = aftermarketRefundAmount;
    }

    public String getAftermarketAmount() {
        return aftermarketAmount;
    }

    public void setAftermarketAmount(String aftermarketAmount) {
        this.aftermarketAmount = aftermarketAmount;
    }

    public String getAftermarketStatus() {
        return aftermarketStatus;
    }

    public void setAftermarketStatus(String aftermarketStatus) {
        this.aftermarketStatus = aftermarketStatus;
    }

    public String getIsAftermarket() {
        return isAftermarket;
    }

    public void setIsAftermarket(String isAftermarket) {
        this.isAftermarket = isAftermarket;
    }

    public String getEconomizeAmount() {
        // Returns "0" in place of an empty stored amount and the stored string otherwise;
        // setEconomizeAmount does not normalise the value.
        return TextUtil.isEmpty(economizeAmount)?"0":economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmount) {
        this.economizeAmount = economizeAmount;
    }

    public String getRestCODStatus() {
        return restCODStatus;
    }

    public void setRestCODStatus(String restCODStatus) {
        this.restCODStatus = restCODStatus;
    }

    public String getRestLousStatus() {
        return restLousStatus;
    }

    public void setRestLousStatus(String restLousStatus) {
        this.restLousStatus = restLousStatus;
    }

    public String getIsSupportLous() {
        return isSupportLous;
    }

    public void setIsSupportLous(String isSupportLous) {
        this.isSupportLous = isSupportLous;
    }

    public List<NewExpBean> getExpList() {
        return expList;
    }

    public void setExpList(List<NewExpBean> expList) {
        this.expList = expList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    /**
     * Returns the pay-package SubOrderBean named by the field's full type, so callers need that
     * import, not the class from this package.
     */
    public com.lanrolor.base.bean.pay.SubOrderBean getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(com.lanrolor.base.bean.pay.SubOrderBean subOrder) {
        this.subOrder = subOrder;
    }

    public String getSuppPhone() {
        return suppPhone;
    }

    public void setSuppPhone(String suppPhone) {
        this.suppPhone = suppPhone;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompNM() {
        return compNM;
    }

    public void setCompNM(String compNM) {
        this.compNM = compNM;
    }

    public List<AllMerchBean> getMerchList() {
        return merchList;
    }

    public void setMerchList(List<AllMerchBean> merchList) {
        this.merchList = merchList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    /**
     * Returns total unaltered even when economizeAmount is nonzero, so this differs from
     * Order3ListBean.getTotal for the same pair of values.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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
}
