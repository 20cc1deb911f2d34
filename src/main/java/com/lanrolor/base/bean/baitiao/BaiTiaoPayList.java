/*
 * Read-only pay record with a pay number, a pay time and a total, all kept as strings.
 */
package com.lanrolor.base.bean.baitiao;

public class BaiTiaoPayList {

    private String payNo;
    private String payTime;
    private String total;

    public String getPayNo() {
        return payNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTotal() {
        return total;
    }
}
