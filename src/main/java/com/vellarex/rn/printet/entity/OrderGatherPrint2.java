/*
 * Holds seven string values (merchId, merchName, orderNo, quantity, remark, restName and danwei)
 * as Android Parcelable state. An instance is filled by the seven-argument constructor or by
 * setters, and rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * move the fields in the same fixed order, which differs from the declaration order.
 */
package com.vellarex.rn.printet.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGatherPrint2 implements Parcelable {
    private String merchName;
    private String merchId;
    private String orderNo;
    /**
     * quantity is a String, so no count checking or arithmetic is done here.
     */
    private String quantity;
    private String remark;
    private String restName;

    private String danwei;

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    /**
     * The parameter order puts merchId before merchName, unlike the field declarations, so callers
     * passing positional arguments must follow this signature.
     */
    public OrderGatherPrint2(String merchId, String merchName, String orderNo, String quantity,
                             String remark, String restName, String danwei) {
        this.merchId = merchId;
        this.merchName = merchName;
        this.orderNo = orderNo;
        this.quantity = quantity;
        this.remark = remark;
        this.restName = restName;
        this.danwei=danwei;
    }

    /**
     * Leaves all seven fields null.
     */
    public OrderGatherPrint2() {
    }

    /**
     * Reads in the same order writeToParcel writes, starting with merchId; reordering only one
     * side swaps values between fields, so for example merchName would receive the id.
     */
    protected OrderGatherPrint2(Parcel in) {
        merchId = in.readString();
        merchName = in.readString();
        orderNo = in.readString();
        quantity = in.readString();
        remark = in.readString();
        restName = in.readString();
        danwei=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchId);
        dest.writeString(merchName);
        dest.writeString(orderNo);
        dest.writeString(quantity);
        dest.writeString(remark);
        dest.writeString(restName);
        dest.writeString(danwei);
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    public static final Creator<OrderGatherPrint2> CREATOR = new Creator<OrderGatherPrint2>() {
        @Override
        public OrderGatherPrint2 createFromParcel(Parcel in) {
            return new OrderGatherPrint2(in);
        }

        @Override
        public OrderGatherPrint2[] newArray(int size) {
            return new OrderGatherPrint2[size];
        }
    };
}
