/*
 * Holds order counts and money totals for display, all kept as Strings with plain getters and
 * setters.
 */
package com.lanrolor.base.outfood.bean;

public class OrderRestBean {
    /**
     * Money values are text, so summing or comparing them needs parsing first, for example with
     * new BigDecimal on each string; a null or empty field must be handled before that, or the
     * parse throws.
     */
    private String notFinishOrderMoney;
    private String cancelOrderMoney;
    /**
     * Counts are text as well, and Integer.parseInt throws on null or on a decimal such as 3.0.
     */
    private String waitOrderNum;
    private String sendOverOrderMoney;
    /**
     * Nothing here derives the total from the other amounts; it is stored as set.
     */
    private String totalMoney;
    private String cancelOrderNum;
    private String alreadyAcceptOrderNum;

    public String getNotFinishOrderMoney() {
        return notFinishOrderMoney;
    }

    public void setNotFinishOrderMoney(String notFinishOrderMoney) {
        this.notFinishOrderMoney = notFinishOrderMoney;
    }

    public String getCancelOrderMoney() {
        return cancelOrderMoney;
    }

    public void setCancelOrderMoney(String cancelOrderMoney) {
        this.cancelOrderMoney = cancelOrderMoney;
    }

    public String getWaitOrderNum() {
        return waitOrderNum;
    }

    public void setWaitOrderNum(String waitOrderNum) {
        this.waitOrderNum = waitOrderNum;
    }

    public String getSendOverOrderMoney() {
        return sendOverOrderMoney;
    }

    public void setSendOverOrderMoney(String sendOverOrderMoney) {
        this.sendOverOrderMoney = sendOverOrderMoney;
    }

    public String getCancelOrderNum() {
        return cancelOrderNum;
    }

    public void setCancelOrderNum(String cancelOrderNum) {
        this.cancelOrderNum = cancelOrderNum;
    }

    public String getAlreadyAcceptOrderNum() {
        return alreadyAcceptOrderNum;
    }

    public void setAlreadyAcceptOrderNum(String alreadyAcceptOrderNum) {
        this.alreadyAcceptOrderNum = alreadyAcceptOrderNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
