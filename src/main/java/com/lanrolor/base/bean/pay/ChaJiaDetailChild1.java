/*
 * Read-only entry with ename, expno, an id and a list of PayOrderDetailBean.MerchBean items.
 */
package com.lanrolor.base.bean.pay;

import java.util.List;

public class ChaJiaDetailChild1 {
    private String ename;
    private String expno;
    private String id;
    /**
     * Uses the nested MerchBean type from PayOrderDetailBean; the getter returns this list itself.
     */
    private List<PayOrderDetailBean.MerchBean> merchList;

    public String getEname() {
        return ename;
    }

    public String getExpno() {
        return expno;
    }

    public String getId() {
        return id;
    }

    public List<PayOrderDetailBean.MerchBean> getMerchList() {
        return merchList;
    }
}
