/*
 * Holds one record in plain fields with matching getters and setters; there is no logic or
 * validation, so any value, including null, is stored as given.
 */
package com.lanrolor.base.outfood.bean;

import java.util.List;

public class CaiPinSortBean {

    private String categoryId;
    /**
     * Times are kept as text, and nothing here parses or checks their format.
     */
    private String createTime;
    private String discript;
    private String id;
    private String mealDiscript;
    private String name;
    private String restid;
    /**
     * The price is a String, so it must be parsed before any arithmetic, and the caller must
     * handle null or non-numeric text.
     */
    private String takeoutPrice;
    private String updateTime;
    /**
     * This is a primitive boolean, so it reads false until it is set.
     */
    private boolean validStatus;
    /**
     * The element type is only a wildcard, so readers get Object elements and must cast them, and
     * nothing but null can be added through this type.
     */
    private List<?> dishIds;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiscript() {
        return discript;
    }

    public void setDiscript(String discript) {
        this.discript = discript;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMealDiscript() {
        return mealDiscript;
    }

    public void setMealDiscript(String mealDiscript) {
        this.mealDiscript = mealDiscript;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRestid() {
        return restid;
    }

    public void setRestid(String restid) {
        this.restid = restid;
    }

    public String getTakeoutPrice() {
        return takeoutPrice;
    }

    public void setTakeoutPrice(String takeoutPrice) {
        this.takeoutPrice = takeoutPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isValidStatus() {
        return validStatus;
    }

    public void setValidStatus(boolean validStatus) {
        this.validStatus = validStatus;
    }

    public List<?> getDishIds() {
        return dishIds;
    }

    public void setDishIds(List<?> dishIds) {
        this.dishIds = dishIds;
    }
}
