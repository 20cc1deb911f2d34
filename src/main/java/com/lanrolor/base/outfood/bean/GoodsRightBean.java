/*
 * Holds one goods entry with category, image, description and takeout price as text, plus an int
 * num.
 */
package com.lanrolor.base.outfood.bean;

public class GoodsRightBean {

    private String categoryId;
    private String categoryName;
    private String id;
    private String image;
    private String mealDescript;
    private String name;
    private int num;
    private String takeoutPrice;

    /**
     * Sets only name and num; category, id, image, description and price stay null for objects
     * made this way.
     */
    public GoodsRightBean(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMealDescript() {
        return mealDescript;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getTakeoutPrice() {
        return takeoutPrice;
    }
}
