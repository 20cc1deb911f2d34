/*
 * Serializable entry with an express name and number, ids, a status, a list of
 * MemberOrderExpressDetail steps and a list of MemberOrderMerchBean items. Every field is
 * read-only, and both list element types are Serializable.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberOrderExpressBean implements Serializable {
    private String ename;
    /**
     * The getter returns this list itself, not a copy; null when absent.
     */
    private ArrayList<MemberOrderExpressDetail> expList;
    private String expno;
    private String id;
    private ArrayList<MemberOrderMerchBean> merchList;
    private String orderId;
    private String status;

    public String getEname() {
        return ename;
    }

    public ArrayList<MemberOrderExpressDetail> getExpList() {
        return expList;
    }

    public String getExpno() {
        return expno;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MemberOrderMerchBean> getMerchList() {
        return merchList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }
}
