package com.lanrolor.base.bean;

/**
 * Mutable filter holding a brand and minimum and maximum prices as strings. Each field is set on
 * its own and is null until set.
 */
public class InputFilterBean {

    private String brand;
    private String maxPrice;
    private String minPrice;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
