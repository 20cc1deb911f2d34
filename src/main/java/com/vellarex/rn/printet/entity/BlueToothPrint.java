/*
 * Holds the data for one printed order as Android Parcelable state: twenty-eight string fields, an
 * int type and a list of GoodsEntity items, each set and read through plain getters and setters
 * with no validation or formatting. An instance can be built empty and filled by setters, or
 * rebuilt from a Parcel by the protected constructor, which CREATOR calls. writeToParcel and that
 * constructor must move the fields in the same order (strings first, then type, then the item
 * list) because a Parcel carries values by position rather than by name.
 */
package com.vellarex.rn.printet.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlueToothPrint implements Parcelable {

    /**
     * Every amount, phone and time below is kept as a String, so no arithmetic or parsing happens
     * here; values stay null until set, and Parcel writes and reads a null string back as null.
     */
    private String restName;
    private String restAddress;
    private String restphone;
    private String restPerson;
    private String supName;
    private String supPhone;
    private String supPerson;
    private String orderNo;
    private String OrderTime;
    private String OrderMoney;
    private String realMoney;
    private String time;
    private String dabaofei;
    private String peisongfei;
    private String peisongbutie;
    private String youhuiquan;
    private String priceshow;
    private String tishi;
    private String phone;
    private String subAmount;
    private String yingfuPrice;
    private String shangjiaPrice;
    private String vipPrice;
    private String shifuPrice;
    private String tuikuanPrice;
    private String payType;
    private String yijingPay;
    private String orderDesc;

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getYijingPay() {
        return yijingPay;
    }

    public void setYijingPay(String yijingPay) {
        this.yijingPay = yijingPay;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTuikuanPrice() {
        return tuikuanPrice;
    }

    public void setTuikuanPrice(String tuikuanPrice) {
        this.tuikuanPrice = tuikuanPrice;
    }

    public String getShifuPrice() {
        return shifuPrice;
    }

    public void setShifuPrice(String shifuPrice) {
        this.shifuPrice = shifuPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getShangjiaPrice() {
        return shangjiaPrice;
    }

    public void setShangjiaPrice(String shangjiaPrice) {
        this.shangjiaPrice = shangjiaPrice;
    }

    public String getYingfuPrice() {
        return yingfuPrice;
    }

    public void setYingfuPrice(String yingfuPrice) {
        this.yingfuPrice = yingfuPrice;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared after its accessors but still part of the parcel: it is written after the last
     * string and before the item list, and is 0 when never set.
     */
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPriceshow() {
        return priceshow;
    }

    public void setPriceshow(String priceshow) {
        this.priceshow = priceshow;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }


    public String getDabaofei() {
        return dabaofei;
    }

    public void setDabaofei(String dabaofei) {
        this.dabaofei = dabaofei;
    }

    public String getPeisongfei() {
        return peisongfei;
    }

    public void setPeisongfei(String peisongfei) {
        this.peisongfei = peisongfei;
    }

    public String getPeisongbutie() {
        return peisongbutie;
    }

    public void setPeisongbutie(String peisongbutie) {
        this.peisongbutie = peisongbutie;
    }

    public String getYouhuiquan() {
        return youhuiquan;
    }

    public void setYouhuiquan(String youhuiquan) {
        this.youhuiquan = youhuiquan;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Leaves every string and the item list null and type at 0, so anything reading the getters of
     * a fresh instance must handle null.
     */
    public BlueToothPrint() {
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them: twenty-eight strings, then
     * type, then the list. A field added to one method but not the other, or moved in only one,
     * shifts every later read, so each following field would receive another field's value or the
     * read would run past the written data.
     */
    protected BlueToothPrint(Parcel in) {
        restName = in.readString();
        restAddress = in.readString();
        restphone = in.readString();
        restPerson = in.readString();
        supName = in.readString();
        supPhone = in.readString();
        supPerson = in.readString();
        orderNo = in.readString();
        OrderTime = in.readString();
        OrderMoney = in.readString();
        realMoney = in.readString();
        time = in.readString();
        dabaofei = in.readString();
        peisongfei = in.readString();
        peisongbutie = in.readString();
        youhuiquan = in.readString();
        priceshow = in.readString();
        tishi = in.readString();
        phone = in.readString();
        subAmount = in.readString();
        yingfuPrice = in.readString();
        shangjiaPrice = in.readString();
        vipPrice = in.readString();
        shifuPrice = in.readString();
        tuikuanPrice=in.readString();
        payType=in.readString();
        yijingPay=in.readString();
        orderDesc = in.readString();
        type = in.readInt();
        // createTypedArrayList rebuilds each element with GoodsEntity.CREATOR; a list that was
        // written as null comes back as null rather than as an empty list.
        dataList = in.createTypedArrayList(GoodsEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(restName);
        dest.writeString(restAddress);
        dest.writeString(restphone);
        dest.writeString(restPerson);
        dest.writeString(supName);
        dest.writeString(supPhone);
        dest.writeString(supPerson);
        dest.writeString(orderNo);
        dest.writeString(OrderTime);
        dest.writeString(OrderMoney);
        dest.writeString(realMoney);
        dest.writeString(time);
        dest.writeString(dabaofei);
        dest.writeString(peisongfei);
        dest.writeString(peisongbutie);
        dest.writeString(youhuiquan);
        dest.writeString(priceshow);
        dest.writeString(tishi);
        dest.writeString(phone);
        dest.writeString(subAmount);
        dest.writeString(yingfuPrice);
        dest.writeString(shangjiaPrice);
        dest.writeString(vipPrice);
        dest.writeString(shifuPrice);
        dest.writeString(tuikuanPrice);
        dest.writeString(payType);
        dest.writeString(yijingPay);
        dest.writeString(orderDesc);
        dest.writeInt(type);
        // writeTypedList stores the size followed by each element, or a marker for a null list, so
        // after unparcelling dataList may still be null.
        dest.writeTypedList(dataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild instances, so it must
     * keep that name and stay public static final; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Creator<BlueToothPrint> CREATOR = new Creator<BlueToothPrint>() {
        @Override
        public BlueToothPrint createFromParcel(Parcel in) {
            return new BlueToothPrint(in);
        }

        @Override
        public BlueToothPrint[] newArray(int size) {
            return new BlueToothPrint[size];
        }
    };

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public String getRestAddress() {
        return restAddress;
    }

    public void setRestAddress(String restAddress) {
        this.restAddress = restAddress;
    }

    public String getRestphone() {
        return restphone;
    }

    public void setRestphone(String restphone) {
        this.restphone = restphone;
    }

    public String getRestPerson() {
        return restPerson;
    }

    public void setRestPerson(String restPerson) {
        this.restPerson = restPerson;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public String getSupPhone() {
        return supPhone;
    }

    public void setSupPhone(String supPhone) {
        this.supPhone = supPhone;
    }

    public String getSupPerson() {
        return supPerson;
    }

    public void setSupPerson(String supPerson) {
        this.supPerson = supPerson;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    /**
     * Assigns the capitalised field OrderTime; the parameter differs only in case, so no this
     * qualifier is needed.
     */
    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    /**
     * Null until set, and also after unparcelling when a null list was written.
     */
    private ArrayList<GoodsEntity> dataList;

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this object and in what writeToParcel later writes.
     */
    public ArrayList<GoodsEntity> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list by reference; later edits to that list change this object.
     */
    public void setDataList(ArrayList<GoodsEntity> dataList) {
        this.dataList = dataList;
    }
}
