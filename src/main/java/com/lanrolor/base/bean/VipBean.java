/*
 * Read-only title, content and price strings with no setters; price is text, not a number.
 */
package com.lanrolor.base.bean;

public class VipBean {

    private String content;
    private String price;
    private String title;

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
