/*
 * Payment entry with a company name, order and pay numbers, times, a total, a singStr string, a
 * list of PayOrderDetailBean details and a checked flag. Only the list and the flag can be
 * changed.
 */
package com.lanrolor.base.bean.pay;

import java.util.ArrayList;

public class PayOrderBean {
    private String compNM;
    private String createTime;
    /**
     * getList returns the same ArrayList that setList stored, so edits made by callers reach this
     * bean; null until set.
     */
    private ArrayList<PayOrderDetailBean> list;
    private String orderNo;
    private String payNo;
    private String payTime;
    private String singStr;
    /**
     * total is a string and is not recomputed from the list.
     */
    private String total;
    /**
     * Defaults to false; callers change it with setChecked.
     */
    private boolean checked;

    public String getCompNM() {
        return compNM;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<PayOrderDetailBean> getList() {
        return list;
    }

    public void setList(ArrayList<PayOrderDetailBean> list) {
        this.list = list;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getSingStr() {
        return singStr;
    }

    public String getTotal() {
        return total;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
