/*
 * Holds one rule record with seven fields, all kept as plain strings, so any number such as an
 * amount or rate must be parsed by the caller. The getters and setters do no checking. The class
 * is Serializable, so it can be passed whole, for example between screens.
 */
package com.lanrolor.base.bean;

import java.io.Serializable;

public class BHBRule implements Serializable {

    /**
     * All seven fields start as null until a setter is called; nothing here fills defaults.
     */
    private String supportWay;
    private String limitAmount;
    private String id;
    /**
     * No parsing happens here, so deductAmount and decutRate can hold any text, including an empty
     * or non-numeric value.
     */
    private String deductAmount; //抵扣金额
    private String decutRate; //抵扣比例
    private String support;
    private String updateTime;

    public String getSupportWay() {
        return supportWay;
    }

    public void setSupportWay(String supportWay) {
        this.supportWay = supportWay;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(String deductAmount) {
        this.deductAmount = deductAmount;
    }

    public String getDecutRate() {
        return decutRate;
    }

    public void setDecutRate(String decutRate) {
        this.decutRate = decutRate;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so an unset field prints as 'null' rather than
        // being left out.
        return "BHBRule{" +
                "supportWay='" + supportWay + '\'' +
                ", limitAmount='" + limitAmount + '\'' +
                ", id='" + id + '\'' +
                ", deductAmount='" + deductAmount + '\'' +
                ", decutRate='" + decutRate + '\'' +
                ", support='" + support + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
