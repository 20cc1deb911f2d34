/*
 * Advertisement entry holding an image file route, a title and a target URL as read-only strings.
 */
package com.lanrolor.base.bean;

public class AdBean {

    private String fileRoute;
    private String title;
    private String url;

    public String getFileRoute() {
        return fileRoute;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
