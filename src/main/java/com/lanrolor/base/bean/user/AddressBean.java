/*
 * Serializable delivery address: recipient and phone, province and city with their names, a street
 * name, a detail line, a full address string, coordinates as strings, a restaurant name and an
 * optional delivery window in the nested DeliveryTimeBean. Most fields have setters so an edit
 * screen can fill one in place; restname, streetName and deliveryTimeBean are read-only here. The
 * nested type is Serializable because the outer object writes it as a field during serialization.
 */
package com.lanrolor.base.bean.user;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String addInfo;
    private String address;
    /**
     * city and cityName, like province and provinceName, are independent fields; setting one never
     * updates the other, so both must be set together to stay consistent.
     */
    private String city;
    private String cityName;
    private DeliveryTimeBean deliveryTimeBean;
    /**
     * Coordinates are strings, so they must be parsed before use as numbers, and are null when
     * never set.
     */
    private String latitudes;
    private String longitudes;
    private String phone;
    private String province;
    private String provinceName;
    private String recipient;
    private String restname;
    private String streetName;

    public String getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public DeliveryTimeBean getDeliveryTimeBean() {
        return deliveryTimeBean;
    }

    public String getLatitudes() {
        return latitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public String getLongitudes() {
        return longitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRestname() {
        return restname;
    }

    public String getStreetName() {
        return streetName;
    }

    /**
     * Delivery window start and end as read-only strings; nothing here checks their order or
     * format.
     */
    public static class DeliveryTimeBean implements Serializable {
        private String endTime;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
