/*
 * Holds a payment summary and the per-order lines below it. The top level carries totals split by
 * payment channel and a time string. The nested ListBean carries the same amount fields for one
 * order, plus a mark. Every amount is a String, and no method adds up the lines or checks them
 * against the totals, so any arithmetic belongs to the caller.
 */
package com.lanrolor.base.bean;

import java.util.List;

public class FromsBean {

    /**
     * Amount fields stay as text exactly as set; empty, null or non-numeric values pass through
     * unchanged.
     */
    private String alipayAmount;
    private String balanceAmount;
    private String deliveryAmount;
    private String lousAmount;
    private String needPay;
    private String noPay;
    private String orderNum;
    private String payAmount;
    /**
     * Only the summary has a time field; ListBean has no time of its own.
     */
    private String time;
    private String wechatAmount;
    /**
     * Stays null until setList is called, so callers must handle a null list as well as an empty
     * one.
     */
    private List<ListBean> list;

    public String getAlipayAmount() {
        return alipayAmount;
    }

    public void setAlipayAmount(String alipayAmount) {
        this.alipayAmount = alipayAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public String getLousAmount() {
        return lousAmount;
    }

    public void setLousAmount(String lousAmount) {
        this.lousAmount = lousAmount;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getNoPay() {
        return noPay;
    }

    public void setNoPay(String noPay) {
        this.noPay = noPay;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWechatAmount() {
        return wechatAmount;
    }

    public void setWechatAmount(String wechatAmount) {
        this.wechatAmount = wechatAmount;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference without copying it; later edits to that list are visible
     * here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type, so rows can be created without an outer FromsBean. It has the summary's
     * amount fields minus time, and adds mark.
     */
    public static class ListBean {

        private String alipayAmount;
        private String balanceAmount;
        private String deliveryAmount;
        private String lousAmount;
        /**
         * mark exists only on list rows and is a free-form string that nothing here reads.
         */
        private String mark;
        private String needPay;
        private String noPay;
        /**
         * Each row carries its own orderNum, separate from the summary's orderNum; nothing here
         * ties the two together.
         */
        private String orderNum;
        private String payAmount;
        private String wechatAmount;

        public String getAlipayAmount() {
            return alipayAmount;
        }

        public void setAlipayAmount(String alipayAmount) {
            this.alipayAmount = alipayAmount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(String balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public String getDeliveryAmount() {
            return deliveryAmount;
        }

        public void setDeliveryAmount(String deliveryAmount) {
            this.deliveryAmount = deliveryAmount;
        }

        public String getLousAmount() {
            return lousAmount;
        }

        public void setLousAmount(String lousAmount) {
            this.lousAmount = lousAmount;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getNeedPay() {
            return needPay;
        }

        public void setNeedPay(String needPay) {
            this.needPay = needPay;
        }

        public String getNoPay() {
            return noPay;
        }

        public void setNoPay(String noPay) {
            this.noPay = noPay;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getWechatAmount() {
            return wechatAmount;
        }

        public void setWechatAmount(String wechatAmount) {
            this.wechatAmount = wechatAmount;
        }
    }
}
