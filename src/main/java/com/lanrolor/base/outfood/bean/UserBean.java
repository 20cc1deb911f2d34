/*
 * Holds one user's id, phone, consume, num and orderDayCount as text. encrypt is the only field
 * with a setter; it starts false and lets callers mark the entry after it is built.
 */
package com.lanrolor.base.outfood.bean;

public class UserBean {

    private String consume;
    private String num;
    private String orderDayCount;
    private String phone;
    private String userId;
    private boolean encrypt;

    public String getConsume() {
        return consume;
    }

    public String getNum() {
        return num;
    }

    public String getOrderDayCount() {
        return orderDayCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
