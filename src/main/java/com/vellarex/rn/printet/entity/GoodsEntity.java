/*
 * A goods line item whose seven fields are all strings. It can travel inside an Intent or Bundle
 * as a Parcelable.
 */
package com.vellarex.rn.printet.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsEntity implements Parcelable {

    /**
     * Any field may be null; writeString and readString carry null across the Parcel.
     */
    private String name;
    private String count;
    private String danwei;
    private String realnum;
    private String price;
    private String realmoney;
    private String memo;

    public GoodsEntity() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding or reordering a
     * field must change both methods, or values land in the wrong fields.
     */
    protected GoodsEntity(Parcel in) {
        name = in.readString();
        count = in.readString();
        danwei = in.readString();
        realnum = in.readString();
        price = in.readString();
        realmoney = in.readString();
        memo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(danwei);
        dest.writeString(realnum);
        dest.writeString(price);
        dest.writeString(realmoney);
        dest.writeString(memo);
    }

    @Override
    public int describeContents() {
        // 0, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcel and getParcelableExtra use this to rebuild instances; newArray serves typed array
     * reads.
     */
    public static final Creator<GoodsEntity> CREATOR = new Creator<GoodsEntity>() {
        @Override
        public GoodsEntity createFromParcel(Parcel in) {
            return new GoodsEntity(in);
        }

        @Override
        public GoodsEntity[] newArray(int size) {
            return new GoodsEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * danwei, realnum and memo have no setters, so apart from unparcelling they stay null.
     */
    public String getDanwei() {
        return danwei;
    }

    public String getRealnum() {
        return realnum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public String getMemo() {
        return memo;
    }
}
