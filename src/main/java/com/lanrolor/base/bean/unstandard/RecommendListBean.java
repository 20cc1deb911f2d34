/*
 * Serializable summary of a restock recommendation. It holds counts as strings, a total, the
 * recommended per-company groups, and lists of items split into all items and those in
 * noMerchList. Every field is a plain value set through setters, and nothing here checks that the
 * counts agree with the list sizes.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;
import java.util.List;

public class RecommendListBean implements Serializable {
    private String orderNum;//必须配送商家数量
    private String merchNum; //总商品数量
    /**
     * Items listed separately from allMerchList; nothing here ties its size to noMerchNum.
     */
    private List<MemberOrderMerchBean> noMerchList;

    public String getOkMerchNum() {
        return okMerchNum;
    }

    public void setOkMerchNum(String okMerchNum) {
        this.okMerchNum = okMerchNum;
    }

    /**
     * A count kept as a string, declared between its own accessors.
     */
    private String okMerchNum;
    public String getNoMerchNum() {
        return noMerchNum;
    }

    public void setNoMerchNum(String noMerchNum) {
        this.noMerchNum = noMerchNum;
    }

    /**
     * A count held as text, like the other counts here.
     */
    private String noMerchNum;
    /**
     * Amount kept as text, with no format enforced.
     */
    private String total;
    /**
     * One entry per company group; each entry carries its own item list and checked state.
     */
    private List<RestOrderRecommendBean> recommendList;
    /**
     * The full item list, set independently of noMerchList.
     */
    private List<MemberOrderMerchBean> allMerchList;

    public List<MemberOrderMerchBean> getAllMerchList() {
        return allMerchList;
    }

    public void setAllMerchList(List<MemberOrderMerchBean> allMerchList) {
        this.allMerchList = allMerchList;
    }

    public List<RestOrderRecommendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RestOrderRecommendBean> recommendList) {
        this.recommendList = recommendList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMerchNum() {
        return merchNum;
    }

    public void setMerchNum(String merchNum) {
        this.merchNum = merchNum;
    }

    public List<MemberOrderMerchBean> getNoMerchList() {
        return noMerchList;
    }

    public void setNoMerchList(List<MemberOrderMerchBean> noMerchList) {
        this.noMerchList = noMerchList;
    }
}
