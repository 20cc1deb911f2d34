/*
 * Read-only payment record for an activity detail: amount, head image URL, order id, pay time, pay
 * item and title. All are held as strings, and the class has no setters.
 */
package com.lanrolor.base.bean;

public class ActivitiesDetailBean {

    private String amount;
    private String headImgURL;
    private String orderId;
    private String payTime;
    private String payitem;
    private String title;

    public String getAmount() {
        return amount;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayitem() {
        return payitem;
    }

    public String getTitle() {
        return title;
    }
}
