/*
 * Holds a payment order's detail as string fields plus its goods lines, each a nested MerchBean.
 * Amounts such as total, needPay, subAmount and bhbAmount are text, so callers must parse them and
 * handle null or non-numeric values before any arithmetic. Only list can be replaced through a
 * setter; every other field is private with a getter alone, so it can be filled only by
 * field-level access such as reflection.
 */
package com.lanrolor.base.bean.pay;

import java.util.ArrayList;

public class PayOrderDetailBean {
    private String address;
    private String bhbAmount;
    private String compNM;
    private String createTime;
    private String hasPayOrder;
    /**
     * Goods lines of the order; nothing creates a default list, so this is null until set or
     * filled.
     */
    private ArrayList<MerchBean> list;
    private String needPay;
    private String orderNo;
    private String phone;
    private String platform;
    private String recipient;
    private String subAmount;
    private String total;

    public String getAddress() {
        return address;
    }

    public String getBhbAmount() {
        return bhbAmount;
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

    public ArrayList<MerchBean> getList() {
        return list;
    }

    /**
     * Stores the given reference itself, so later changes to the caller's list show through
     * getList.
     */
    public void setList(ArrayList<MerchBean> list) {
        this.list = list;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Static nested class, so instances need no enclosing PayOrderDetailBean; num and price are
     * both strings, so a line total such as 2 × 3.5 = 7.0 needs each parsed first.
     */
    public static class MerchBean {
        private String brand;
        private String expNum;
        private String headURL;
        private String memo;
        private String name;
        private String num;
        private String packSize;
        private String price;
        private String unitName;

        public String getBrand() {
            return brand;
        }

        public String getExpNum() {
            return expNum;
        }

        public String getHeadURL() {
            return headURL;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPackSize() {
            return packSize;
        }

        public String getPrice() {
            return price;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
