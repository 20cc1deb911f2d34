/*
 * Read-only holder for one meal: category, descriptions, image, name, package count and takeout
 * price as text, plus the dishes it holds as a list of CaiPinBean.
 */
package com.lanrolor.base.outfood.bean;

import java.util.List;

public class MealBaen {

    private String categoryId;
    private String categoryName;
    private String descript;
    private List<CaiPinBean> dishInfoBeans;
    private String image;
    private String mealDescript;
    private String name;
    private String packageNum;
    private String takeoutPrice;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescript() {
        return descript;
    }

    /**
     * Returns the stored list itself, not a copy, and null when none was set; edits to the
     * returned dishes, such as setEncrypt, change this meal's entries.
     */
    public List<CaiPinBean> getDishInfoBeans() {
        return dishInfoBeans;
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

    public String getPackageNum() {
        return packageNum;
    }

    public String getTakeoutPrice() {
        return takeoutPrice;
    }
}
