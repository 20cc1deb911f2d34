/*
 * Models a home overview report decoded by Gson. It holds a sales total; store, order, brand and
 * diner counts; a current value, a previous value and a rate for each of amount, payment, orders
 * and month; table figures; a top brand string; a start hour; and a list of top menu groups. The
 * class only stores these values and computes no rate from the current and previous fields. Fields
 * with initialisers keep them when a key is missing from the JSON, while the others stay null or
 * 0.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * ReportMain 首页概览报表
 */
public class ReportMain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Has no default, so it stays null unless the JSON has an rtype key; it is the only field that
     * toString leaves out.
     */
    @SerializedName("rtype")
    private String rtype;
    /**
     * 店铺销售额
     */
    @SerializedName("total")
    private String total;
    /**
     * 门店数量
     */
    @SerializedName("restNum")
    private int restNum;
    /**
     * 单据数量
     */
    @SerializedName("orderNum")
    private int orderNum;
    /**
     * 门店品牌数量
     */
    @SerializedName("brandNum")
    private int brandNum;
    /**
     * 用餐人数
     */
    @SerializedName("person")
    private int person;

    /**
     * Store name and id as sent in the JSON; both stay null when absent.
     */
    @SerializedName("restName")
    private String restName;
    @SerializedName("restId")
    private String restId;

    /**
     * Current figures arrive as strings while the matching previous figures are BigDecimal.
     * Comparing them therefore requires parsing amountCurr (and likewise payCurr and monthCurr)
     * first, and a null or non-numeric string cannot be parsed into a BigDecimal.
     */
    @SerializedName("amountCurr")
    private String amountCurr;
    /**
     * Starts at BigDecimal.ZERO, so a missing key still gives a usable number for arithmetic.
     */
    @SerializedName("amountBefore")
    private BigDecimal amountBefore = BigDecimal.ZERO;

    /**
     * Rate kept as text exactly as received; no code here derives it from amountCurr and
     * amountBefore.
     */
    @SerializedName("amountRate")
    private String amountRate;

    @SerializedName("payCurr")
    private String payCurr;
    @SerializedName("payBefore")
    private BigDecimal payBefore = BigDecimal.ZERO;
    @SerializedName("payRate")
    private String payRate;

    /**
     * Boxed Integers starting at 0, unlike the primitive counts above; when the key is absent,
     * callers that unbox them get 0.
     */
    @SerializedName("orderCurr")
    private Integer orderCurr = 0;
    @SerializedName("orderBefore")
    private Integer orderBefore = 0;
    @SerializedName("orderRate")
    private String orderRate;

    @SerializedName("monthCurr")
    private String monthCurr;
    @SerializedName("monthBefore")
    private BigDecimal monthBefore = BigDecimal.ZERO;
    @SerializedName("monthRate")
    private String monthRate;

    /**
     * Defaults to 0 when the payNum key is absent.
     */
    @SerializedName("payNum")
    private Integer payNum = 0;

    /**
     * Table count and its rate: the count defaults to 0, while the rate text stays null when
     * absent.
     */
    @SerializedName("tableNum")
    private Integer tableNum = 0;
    @SerializedName("tableRate")
    private String tableRate;

    /**
     * Defaults to an empty string rather than null.
     */
    @SerializedName("brandTop")
    private String brandTop = "";

    /**
     * Keeps the string "5" unless the JSON supplies startHour; it is text, so callers must parse
     * it for any numeric use.
     */
    @SerializedName("startHour")
    private String startHour = "5";

    private ArrayList<GroupName> top3Menu;

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getRestNum() {
        return restNum;
    }

    public void setRestNum(int restNum) {
        this.restNum = restNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getBrandNum() {
        return brandNum;
    }

    public void setBrandNum(int brandNum) {
        this.brandNum = brandNum;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getAmountCurr() {
        return amountCurr;
    }

    public void setAmountCurr(String amountCurr) {
        this.amountCurr = amountCurr;
    }

    public BigDecimal getAmountBefore() {
        return amountBefore;
    }

    public void setAmountBefore(BigDecimal amountBefore) {
        this.amountBefore = amountBefore;
    }

    public String getAmountRate() {
        return amountRate;
    }

    public void setAmountRate(String amountRate) {
        this.amountRate = amountRate;
    }

    public String getPayCurr() {
        return payCurr;
    }

    public void setPayCurr(String payCurr) {
        this.payCurr = payCurr;
    }

    public BigDecimal getPayBefore() {
        return payBefore;
    }

    public void setPayBefore(BigDecimal payBefore) {
        this.payBefore = payBefore;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public Integer getOrderCurr() {
        return orderCurr;
    }

    public void setOrderCurr(Integer orderCurr) {
        this.orderCurr = orderCurr;
    }

    public Integer getOrderBefore() {
        return orderBefore;
    }

    public void setOrderBefore(Integer orderBefore) {
        this.orderBefore = orderBefore;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public String getMonthCurr() {
        return monthCurr;
    }

    public void setMonthCurr(String monthCurr) {
        this.monthCurr = monthCurr;
    }

    public BigDecimal getMonthBefore() {
        return monthBefore;
    }

    public void setMonthBefore(BigDecimal monthBefore) {
        this.monthBefore = monthBefore;
    }

    public String getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public Integer getPayNum() {
        return payNum;
    }

    public void setPayNum(Integer payNum) {
        this.payNum = payNum;
    }

    public Integer getTableNum() {
        return tableNum;
    }

    public void setTableNum(Integer tableNum) {
        this.tableNum = tableNum;
    }

    public String getTableRate() {
        return tableRate;
    }

    public void setTableRate(String tableRate) {
        this.tableRate = tableRate;
    }

    public String getBrandTop() {
        return brandTop;
    }

    public void setBrandTop(String brandTop) {
        this.brandTop = brandTop;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    /**
     * Returns the list itself, so changes the caller makes to it alter this report.
     */
    public ArrayList<GroupName> getTop3Menu() {
        return top3Menu;
    }

    public void setTop3Menu(ArrayList<GroupName> top3Menu) {
        this.top3Menu = top3Menu;
    }

    /**
     * Builds a debug string of every field except rtype, in declaration order. The top3Menu
     * elements print through the default Object.toString because GroupName does not override it.
     */
    @Override
    public String toString() {
        return "ReportMain{" +
                "total='" + total + '\'' +
                ", restNum=" + restNum +
                ", orderNum=" + orderNum +
                ", brandNum=" + brandNum +
                ", person=" + person +
                ", restName='" + restName + '\'' +
                ", restId='" + restId + '\'' +
                ", amountCurr='" + amountCurr + '\'' +
                ", amountBefore=" + amountBefore +
                ", amountRate='" + amountRate + '\'' +
                ", payCurr='" + payCurr + '\'' +
                ", payBefore=" + payBefore +
                ", payRate='" + payRate + '\'' +
                ", orderCurr=" + orderCurr +
                ", orderBefore=" + orderBefore +
                ", orderRate='" + orderRate + '\'' +
                ", monthCurr='" + monthCurr + '\'' +
                ", monthBefore=" + monthBefore +
                ", monthRate='" + monthRate + '\'' +
                ", payNum=" + payNum +
                ", tableNum=" + tableNum +
                ", tableRate='" + tableRate + '\'' +
                ", brandTop='" + brandTop + '\'' +
                ", startHour='" + startHour + '\'' +
                ", top3Menu=" + top3Menu +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to its enclosing
     * ReportMain. Java serialization of a GroupName therefore also writes that enclosing report,
     * which works because ReportMain is Serializable.
     */
    public class GroupName implements Serializable {
        private String groupNM;

        public String getGroupNM() {
            return groupNM;
        }

        public void setGroupNM(String groupNM) {
            this.groupNM = groupNM;
        }
    }
}
