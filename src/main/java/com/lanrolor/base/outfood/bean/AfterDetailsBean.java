/*
 * Read-only holder for one order's details, with getters only and money, fee and time values kept
 * as Strings. It nests an AddCouponBean for the coupon, a list of OrderDetailBeansBean rows for
 * the items, and a RiderInfoBeanBean that carries only a phone number. Any field left unset reads
 * as null, including the nested objects and the list, so callers must check before reading into
 * them.
 */
package com.lanrolor.base.outfood.bean;

import java.util.List;

public class AfterDetailsBean {

    private String actualPay;
    private String applyRefund;
    private String cause;
    private AddCouponBean couponBean;
    private String deliveryBenefit;
    private String deliveryFee;
    private String deliveryType;
    private String detailAddress;
    private String image;
    private List<OrderDetailBeansBean> orderDetailBeans;
    private String orderTime;
    private String originDeliveryFee;
    private String packageFee;
    private String payType;
    private String receiverPhone;
    private String remark;
    private String reservePhone;
    private RiderInfoBeanBean riderInfoBean;
    private String status;

    public String getActualPay() {
        return actualPay;
    }

    public String getApplyRefund() {
        return applyRefund;
    }

    public String getCause() {
        return cause;
    }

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

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * every later caller.
     */
    public List<OrderDetailBeansBean> getOrderDetailBeans() {
        return orderDetailBeans;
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

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRemark() {
        return remark;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public RiderInfoBeanBean getRiderInfoBean() {
        return riderInfoBean;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One item row: image, meal name, and count and price, both as text.
     */
    public static class OrderDetailBeansBean {

        private String image;
        private String mealName;
        private String num;
        private String price;

        public String getImage() {
            return image;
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

    /**
     * Rider details reduced to a phone number; getRiderInfoBean returns null when no rider was
     * set, so check it before calling getPhone.
     */
    public static class RiderInfoBeanBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
