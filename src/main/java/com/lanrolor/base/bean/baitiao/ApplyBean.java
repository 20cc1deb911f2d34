/*
 * Mutable form holding a name, a cell phone and three image strings (two ID card sides and a
 * license). Every field has a getter and a setter, so the bean can be filled one field at a time.
 */
package com.lanrolor.base.bean.baitiao;

public class ApplyBean {

    private String cellPhone;
    /**
     * The img fields are plain strings; the class checks neither their format nor whether they are
     * set, so a partly filled bean keeps nulls.
     */
    private String imgIdCardA;
    private String imgIdCardB;
    private String imgLicense;
    private String name;

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getImgIdCardA() {
        return imgIdCardA;
    }

    public void setImgIdCardA(String imgIdCardA) {
        this.imgIdCardA = imgIdCardA;
    }

    public String getImgIdCardB() {
        return imgIdCardB;
    }

    public void setImgIdCardB(String imgIdCardB) {
        this.imgIdCardB = imgIdCardB;
    }

    public String getImgLicense() {
        return imgLicense;
    }

    public void setImgLicense(String imgLicense) {
        this.imgLicense = imgLicense;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
