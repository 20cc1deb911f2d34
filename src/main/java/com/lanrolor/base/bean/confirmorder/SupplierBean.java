/*
 * Describes one supplier on the confirm-order screen. It holds ids, name, distance, minimum order
 * amount, counts and a total as strings, plus an optional remaining reduce-coupon object and the
 * list of AllMerchBean goods. It is Serializable, so a write succeeds only if RestReduceCouponBean
 * and the list elements are serializable as well. Accessors pass values straight through with no
 * checks.
 */
package com.lanrolor.base.bean.confirmorder;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商对象
 */
public class SupplierBean implements Serializable {

    /**
     * 地址id
     */
    private String  addrId  ;
    /** 商品数  */
    private  String cnum  ;
    /** 公司id  */
    private  String compId  ;
    /** 公司名字  */
    private  String companyName  ;
    /** 距离  */
    private  String km ;
    /**
     * 公司剩余的满减优惠券
     */
    private RestReduceCouponBean restReduceCouponBean;
    /**
     * 单个公司的最低下单金额
     */
    private String orderMinAmount;
    /** 商品列表  */
    private  List<AllMerchBean> merchList ;
    /**
     * 供应商件数
     */
    private String tnum;

    /**
     * This and cnum are counts stored as strings; nothing in this class ties either of them to the
     * size of merchList, so they need not match it.
     */
    public String getTnum() {
        return tnum;
    }

    public void setTnum(String tnum) {
        this.tnum = tnum;
    }

    /**
     * 总价
     */
    private String total;

    /**
     * The class never sums the goods' prices, so this holds whatever a setter or deserialization
     * wrote, not a figure computed from merchList.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Any comparison with total must parse both strings, since no numeric form of either is kept
     * here.
     */
    public String getOrderMinAmount() {
        return orderMinAmount;
    }

    public void setOrderMinAmount(String orderMinAmount) {
        this.orderMinAmount = orderMinAmount;
    }

    /**
     * Returns null until a coupon object is set, since the field has no initializer.
     */
    public RestReduceCouponBean getRestReduceCouponBean() {
        return restReduceCouponBean;
    }

    public void setRestReduceCouponBean(RestReduceCouponBean restReduceCouponBean) {
        this.restReduceCouponBean = restReduceCouponBean;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field and is serialized along
     * with the others.
     */
    private String afterSalePhone;

    public String getAfterSalePhone() {
        return afterSalePhone;
    }

    public void setAfterSalePhone(String afterSalePhone) {
        this.afterSalePhone = afterSalePhone;
    }

    public String getAddrId() {
        return addrId;
    }
    public void setAddrId(String  addrId) {
        this.addrId = addrId;
    }
    public String getCnum() {
        return cnum;
    }
    public void setCnum(String  cnum) {
        this.cnum = cnum;
    }
    public String getCompId() {
        return compId;
    }
    public void setCompId(String  compId) {
        this.compId = compId;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String  companyName) {
        this.companyName = companyName;
    }
    public String getKm() {
        return km;
    }
    public void setKm(String  km) {
        this.km = km;
    }
    /**
     * Returns the stored list without copying, so changes made through the returned list alter
     * this bean directly.
     */
    public List<AllMerchBean> getMerchList() {
        return merchList;
    }
    public void setMerchList(List<AllMerchBean>  merchList) {
        this.merchList = merchList;
    }
}
