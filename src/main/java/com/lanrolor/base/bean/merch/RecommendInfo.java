/*
 * Serializable merch record that gathers price, pack and unit data, comment counts and scores,
 * company and supply info, an image list, extended attributes, a BHBRule and a CommentMerchBean.
 * Most fields are read-only; two lists, two nested beans, num, commentContent, descMatchScore and
 * checked can be replaced. It is the element type of the merchInfoList in ShoppingCarInfoBean, so
 * the same object can be read on its own or as part of that entry.
 */
package com.lanrolor.base.bean.merch;

import com.lanrolor.base.bean.AttributeBean;
import com.lanrolor.base.bean.BHBRule;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also walks bhbRule, extendList, newRatedInfo and supplyInfo.
 * CommentMerchBean and SupplyInfo are Serializable; BHBRule and AttributeBean must be too whenever
 * those fields are non-null.
 */
public class RecommendInfo implements Serializable {

    private String afterTimes;
    private String beforeTimes;
    private BHBRule bhbRule;
    private String brand;
    private String commentContent;
    /**
     * commentNum and commentScore are ints that default to 0, while descMatchScore and grade are
     * strings.
     */
    private int commentNum;
    private int commentScore;
    private String compNM;
    private String compid;
    private String dayofhour;
    private String descMatchScore;
    private String descript;
    /**
     * Stored by reference: getExtendList hands back the same ArrayList, so edits made by a caller
     * show up here.
     */
    private ArrayList<AttributeBean> extendList;
    private String grade;
    private String headURL;
    private String id;
    /**
     * Also shared by reference through getImageList and setImageList; null until set.
     */
    private ArrayList<String> imageList;
    private String memo;
    private String merchId;
    private String minNum;
    private String monthOrderNum;
    private String name;
    /**
     * Holds a single CommentMerchBean; commentContent is a separate string, and this class does
     * not fill it from this bean.
     */
    private CommentMerchBean newRatedInfo;
    /**
     * num is writable, while orderNum, totalNum, minNum and monthOrderNum are not. None of them is
     * parsed or compared here, so this class does not reject a num below minNum.
     */
    private String num;
    private String orderNum;
    private String packSize;
    private String place;
    private String price;
    private String smallheadURL;
    private SupplyInfo supplyInfo;
    private String totalNum;
    private String unitName;
    /**
     * checked and collect default to false; only checked has a setter.
     */
    private boolean checked;
    private boolean collect;

    public String getAfterTimes() {
        return afterTimes;
    }

    public String getBeforeTimes() {
        return beforeTimes;
    }

    public BHBRule getBhbRule() {
        return bhbRule;
    }

    public String getBrand() {
        return brand;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Overwrites the text without validation; null is kept as given.
     */
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getCompNM() {
        return compNM;
    }

    public String getCompid() {
        return compid;
    }

    public String getDayofhour() {
        return dayofhour;
    }

    public String getDescMatchScore() {
        return descMatchScore;
    }

    public void setDescMatchScore(String descMatchScore) {
        this.descMatchScore = descMatchScore;
    }

    public String getDescript() {
        return descript;
    }

    public ArrayList<AttributeBean> getExtendList() {
        return extendList;
    }

    public void setExtendList(ArrayList<AttributeBean> extendList) {
        this.extendList = extendList;
    }

    public String getGrade() {
        return grade;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public String getMemo() {
        return memo;
    }

    public String getMerchId() {
        return merchId;
    }

    public String getMinNum() {
        return minNum;
    }

    public String getMonthOrderNum() {
        return monthOrderNum;
    }

    public String getName() {
        return name;
    }

    public CommentMerchBean getNewRatedInfo() {
        return newRatedInfo;
    }

    public void setNewRatedInfo(CommentMerchBean newRatedInfo) {
        this.newRatedInfo = newRatedInfo;
    }

    public String getNum() {
        return num;
    }

    /**
     * Stores num as given; callers that need a number must parse it.
     */
    public void setNum(String num) {
        this.num = num;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getPlace() {
        return place;
    }

    public String getPrice() {
        return price;
    }

    public String getSmallheadURL() {
        return smallheadURL;
    }

    public SupplyInfo getSupplyInfo() {
        return supplyInfo;
    }

    /**
     * Replaces the SupplyInfo reference; the old object is not changed.
     */
    public void setSupplyInfo(SupplyInfo supplyInfo) {
        this.supplyInfo = supplyInfo;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCollect() {
        return collect;
    }
}
