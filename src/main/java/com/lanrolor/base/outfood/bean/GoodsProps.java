/*
 * Holds one image value; the field has a getter and no setter.
 */
package com.lanrolor.base.outfood.bean;

public class GoodsProps {

    private String image;

    public String getImage() {
        return image;
    }
}
