/*
 * Holds one snapshot of account, bank card, balance and many per-status counters in plain fields
 * with getters and setters. No method computes or checks anything, so each value is exactly what
 * was last set. The primitive fields read 0 until set, and the String fields read null.
 */
package com.lanrolor.base.outfood.bean;

public class CashBean {

    /**
     * Each int counter here and below starts at 0, so a 0 cannot be told apart from a value that
     * was never filled in.
     */
    private int accept;
    private String account;
    /**
     * Balance is an int, so unlike cash, deposit and expenditure it holds whole numbers only; a
     * value such as 12.5 cannot be stored here.
     */
    private int balance;
    private String bankName;
    /**
     * The card number is text, which keeps leading zeros and digits beyond the range of long.
     */
    private String bankNo;
    private int cancel;
    /**
     * Cash, deposit and expenditure are doubles, so sums can carry binary rounding error (0.1 +
     * 0.2 gives 0.30000000000000004); round or format them before display or comparison.
     */
    private double cash;
    private double deposit;
    private int downMerchNum;
    private double expenditure;
    private int express;
    private int expressOK;
    private int finish;
    private int groupSuccess;
    private int hasPay;
    /**
     * This value is stored as an int, not as text.
     */
    private int msg;
    private int online;
    private int onlineGroup;
    /**
     * This is an int, so a minimum amount with a fractional part cannot be held.
     */
    private int orderMinAmount;
    private String realCd;
    private int subOrderNum;
    private int submit;
    private int supplierAftermarketNum;
    private int trans;
    private int unReadyNum;
    private int unSortNum;
    private int unStandNum;
    private int unline;
    private int unlineGroup;
    private int waitPay;

    public int getAccept() {
        return accept;
    }

    /**
     * No setter in this class checks its argument, so negative counts or amounts are stored
     * unchanged.
     */
    public void setAccept(int accept) {
        this.accept = accept;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Takes an int, so a caller holding a decimal amount must convert it first; casting 9.99 to
     * int gives 9.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public double getCash() {
        return cash;
    }

    /**
     * Stores the double as given, and NaN or infinity is not rejected.
     */
    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getDownMerchNum() {
        return downMerchNum;
    }

    public void setDownMerchNum(int downMerchNum) {
        this.downMerchNum = downMerchNum;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public int getExpressOK() {
        return expressOK;
    }

    public void setExpressOK(int expressOK) {
        this.expressOK = expressOK;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getGroupSuccess() {
        return groupSuccess;
    }

    public void setGroupSuccess(int groupSuccess) {
        this.groupSuccess = groupSuccess;
    }

    public int getHasPay() {
        return hasPay;
    }

    public void setHasPay(int hasPay) {
        this.hasPay = hasPay;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnlineGroup() {
        return onlineGroup;
    }

    public void setOnlineGroup(int onlineGroup) {
        this.onlineGroup = onlineGroup;
    }

    public int getOrderMinAmount() {
        return orderMinAmount;
    }

    public void setOrderMinAmount(int orderMinAmount) {
        this.orderMinAmount = orderMinAmount;
    }

    public String getRealCd() {
        return realCd;
    }

    public void setRealCd(String realCd) {
        this.realCd = realCd;
    }

    public int getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(int subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public int getSupplierAftermarketNum() {
        return supplierAftermarketNum;
    }

    public void setSupplierAftermarketNum(int supplierAftermarketNum) {
        this.supplierAftermarketNum = supplierAftermarketNum;
    }

    public int getTrans() {
        return trans;
    }

    public void setTrans(int trans) {
        this.trans = trans;
    }

    public int getUnReadyNum() {
        return unReadyNum;
    }

    public void setUnReadyNum(int unReadyNum) {
        this.unReadyNum = unReadyNum;
    }

    public int getUnSortNum() {
        return unSortNum;
    }

    public void setUnSortNum(int unSortNum) {
        this.unSortNum = unSortNum;
    }

    public int getUnStandNum() {
        return unStandNum;
    }

    public void setUnStandNum(int unStandNum) {
        this.unStandNum = unStandNum;
    }

    public int getUnline() {
        return unline;
    }

    public void setUnline(int unline) {
        this.unline = unline;
    }

    public int getUnlineGroup() {
        return unlineGroup;
    }

    public void setUnlineGroup(int unlineGroup) {
        this.unlineGroup = unlineGroup;
    }

    /**
     * Like the other counters, this returns 0 when the field was never set.
     */
    public int getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }
}
