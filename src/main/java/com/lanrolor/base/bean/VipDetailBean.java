/*
 * Holds VIP card details for display. It keeps card ids, price, saving, logo, content, status and
 * remaining days, all as strings. Nothing converts or checks them, so numeric fields such as
 * price, economizeAmount and surplusDays must be parsed by the caller. Every field stays null
 * until its setter is called.
 */
package com.lanrolor.base.bean;

public class VipDetailBean {
    /**
     * cardId is a separate field from useMemberId and recommendCardId; no method here compares or
     * links them.
     */
    private String cardId;
    private String useMemberId;//使用的vip卡
    private String recommendCardId;//推荐的vip卡
    private String economizeAmount;//使用vip卡的情况下可以节省的金额
    private String price;
    private String logoURL;
    private String content;
    /**
     * status is a free-form string; this class gives its values no meaning.
     */
    private String status;
    /**
     * Kept as text, so "0", "" and null are three distinct values to the caller.
     */
    private String surplusDays;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEconomizeAmount() {
        return economizeAmount;
    }

    public void setEconomizeAmount(String economizeAmount) {
        this.economizeAmount = economizeAmount;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecommendCardId() {
        return recommendCardId;
    }

    public void setRecommendCardId(String recommendCardId) {
        this.recommendCardId = recommendCardId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSurplusDays() {
        return surplusDays;
    }

    public void setSurplusDays(String surplusDays) {
        this.surplusDays = surplusDays;
    }

    public String getUseMemberId() {
        return useMemberId;
    }

    public void setUseMemberId(String useMemberId) {
        this.useMemberId = useMemberId;
    }
}
