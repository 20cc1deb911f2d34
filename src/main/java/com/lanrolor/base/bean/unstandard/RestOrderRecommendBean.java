/*
 * One company's group in a recommendation: name, id, minimum order amount, address id, counts,
 * total, distance, its items, and a checked flag for selection in the UI. The only constructor
 * needs the company name, so no instance can be built without one; the other fields start null,
 * and the flag starts false.
 */
package com.lanrolor.base.bean.unstandard;

import java.util.List;

public class RestOrderRecommendBean {
    public String getOrderMinAmount() {
        return orderMinAmount;
    }

    public void setOrderMinAmount(String orderMinAmount) {
        this.orderMinAmount = orderMinAmount;
    }

    /**
     * Minimum amount kept as text; nothing here compares it with total.
     */
    private String orderMinAmount;
    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    private String compId;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The only constructor, so code that creates this type must pass a name.
     */
    public RestOrderRecommendBean(String companyName) {
        this.companyName = companyName;
    }

    private String companyName;
    /**
     * A boxed Integer that is null until set, so unboxing it into an int before it is set throws a
     * NullPointerException.
     */
    private Integer tnum;          //tcnt=满足条件的商品数量
    private Integer cnum;            //count=商品件数
    private String addrId;
    private String total;         //total=合计金额
    private String km;                //km=距离
    private List<MemberOrderMerchBean> merchList;
    /**
     * The selection state; bean naming gives isChecked() and setChecked() for it.
     */
    private boolean isChecked = false;
    public Integer getTnum() {
        return tnum;
    }

    public void setTnum(Integer tnum) {
        this.tnum = tnum;
    }

    public Integer getCnum() {
        return cnum;
    }

    public void setCnum(Integer cnum) {
        this.cnum = cnum;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public List<MemberOrderMerchBean> getMerchList() {
        return merchList;
    }

    public void setMerchList(List<MemberOrderMerchBean> merchList) {
        this.merchList = merchList;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
