/*
 * Serializable payment view of a member order: header fields such as address, amounts, pay number
 * and creation time, the goods lines in merchList, related orders in orderList, and subOrder,
 * whose pay status and total sit in the nested class. Inside this class the name SubOrderBean
 * resolves to that nested class, since a member type shadows same-named types elsewhere. Only
 * merchList has a setter; all other fields are read-only through getters.
 */
package com.lanrolor.base.bean.smart;

import com.lanrolor.base.bean.order.OrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberPayOrderBean implements Serializable {
    private String address;
    private String bhbAmount;
    private String createTime;
    private String economizeAmount;
    private String isStand;
    private ArrayList<MemberOrderMerchBean> merchList;
    private String needPay;
    private List<OrderListBean> orderList;
    private String orderNo;
    private String payNo;
    private String recipient;
    private String subAmount;
    private SubOrderBean subOrder;
    private String subVipDiscount;
    private String total;

    public String getAddress() {
        return address;
    }

    public String getBhbAmount() {
        return bhbAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }

    public String getIsStand() {
        return isStand;
    }

    public ArrayList<MemberOrderMerchBean> getMerchList() {
        return merchList;
    }

    /**
     * Keeps the passed list reference, so the caller and this bean share one list.
     */
    public void setMerchList(ArrayList<MemberOrderMerchBean> merchList) {
        this.merchList = merchList;
    }

    public String getNeedPay() {
        return needPay;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public SubOrderBean getSubOrder() {
        return subOrder;
    }

    public String getSubVipDiscount() {
        return subVipDiscount;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Also Serializable, because default serialization of the outer object writes subOrder and
     * would throw NotSerializableException on a non-serializable value here.
     */
    public static class SubOrderBean implements Serializable {
        private String payStatus;
        private String total;

        public String getPayStatus() {
            return payStatus;
        }

        public String getTotal() {
            return total;
        }
    }
}
