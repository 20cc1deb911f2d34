/*
 * Read-only holder for one order with receiver, shop and rider contact data, fees, prices, payment
 * and delivery type, wait time, an optional coupon and its item rows. Every value is text with a
 * getter only, so callers parse numbers and times themselves. Any unset field, including the
 * nested coupon and the list, reads as null.
 */
package com.lanrolor.base.outfood.bean;

import java.util.List;

public class OrderFragmentBean1 {

    private String actualPrice;
    private AddCouponBean couponBean;
    private String deliveryBenefit;
    private String deliveryFee;
    private String deliveryType;
    private String detailRcvAddress;
    private List<OrderDetailsBean> orderDetails;
    private String orderNo;
    private String orderTime;
    private String originDeliveryFee;
    private String packageFee;
    private String payType;
    private String receiverName;
    private String receiverPhone;
    private String remark;
    private String reservePhone;
    private String restName;
    private String restPhone;
    private String riderPhone;
    private String status;
    private String totalPrice;
    private String waitTime;

    public String getActualPrice() {
        return actualPrice;
    }

    /**
     * Shares the AddCouponBean type with AfterDetailsBean, so a change to that class affects both
     * holders.
     */
    public AddCouponBean getCouponBean() {
        return couponBean;
    }

    public String getDeliveryBenefit() {
        return deliveryBenefit;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDetailRcvAddress() {
        return detailRcvAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it are seen by every caller that
     * reads it later.
     */
    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOriginDeliveryFee() {
        return originDeliveryFee;
    }

    public String getPackageFee() {
        return packageFee;
    }

    public String getPayType() {
        return payType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRemark() {
        return remark;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public String getRestName() {
        return restName;
    }

    public String getRestPhone() {
        return restPhone;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getWaitTime() {
        return waitTime;
    }

    /**
     * One item row: meal name, count, price and goodsProps, all as text.
     */
    public static class OrderDetailsBean {

        /**
         * Kept as plain text rather than as a GoodsProps object, so anything inside it must be
         * read out by the caller.
         */
        private String goodsProps;
        private String mealName;
        private String num;
        private String price;

        public String getGoodsProps() {
            return goodsProps;
        }

        public String getMealName() {
            return mealName;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
