package com.lanrolor.base.bean;

/**
 * Slide data holding an image file route, slide text and an associated merchandise id.
 */
public class BannerBean {

    private String fileRoute;
    private String merchId;
    private String slideText;

    public String getFileRoute() {
        return fileRoute;
    }

    public String getMerchId() {
        return merchId;
    }

    public String getSlideText() {
        return slideText;
    }
}
