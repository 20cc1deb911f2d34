/*
 * Serializable snapshot of a member's personal-centre figures, such as balance, points, level and
 * order counts like waitPay, all held as strings with getters only. Because every field is a
 * String, default Java serialization can write the whole object, for example into an Intent extra
 * or a Bundle.
 */
package com.lanrolor.base.bean.pay;

import java.io.Serializable;

public class PersonalCenterDataBean implements Serializable {
    private String accept;
    private String balance;
    private String bhbDeposit;
    private String companyName;
    private String disCount;
    private String express;
    private String groupOrder;
    private String level;
    private String lousStatus;
    private String msg;
    private String payTotal;
    private String points;
    private String rated;
    private String realCd;
    /**
     * Like every field here, null until filled, because the class declares no constructor and no
     * setter.
     */
    private String waitPay;

    public String getAccept() {
        return accept;
    }

    public String getBalance() {
        return balance;
    }

    public String getBhbDeposit() {
        return bhbDeposit;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDisCount() {
        return disCount;
    }

    public String getExpress() {
        return express;
    }

    public String getGroupOrder() {
        return groupOrder;
    }

    public String getLevel() {
        return level;
    }

    public String getLousStatus() {
        return lousStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public String getPoints() {
        return points;
    }

    public String getRated() {
        return rated;
    }

    public String getRealCd() {
        return realCd;
    }

    public String getWaitPay() {
        return waitPay;
    }
}
