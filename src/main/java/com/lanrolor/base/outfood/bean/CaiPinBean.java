/*
 * Read-only description of one dish item with its category, materials and two prices, all as text.
 * encrypt is the only field with a setter, so it is the one value callers can change after the
 * object is built.
 */
package com.lanrolor.base.outfood.bean;

public class CaiPinBean {

    private String categoryId;
    private String categoryName;
    private String descript;
    private String id;
    private String image;
    private String mainMaterial;
    private String name;
    private String subMaterial;
    private String takeinPrice;
    private String takeoutPrice;
    private boolean encrypt;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMainMaterial() {
        return mainMaterial;
    }

    public String getName() {
        return name;
    }

    public String getSubMaterial() {
        return subMaterial;
    }

    public String getTakeinPrice() {
        return takeinPrice;
    }

    public String getTakeoutPrice() {
        return takeoutPrice;
    }

    /**
     * A boolean field defaults to false, so this reads false until setEncrypt changes it.
     */
    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
