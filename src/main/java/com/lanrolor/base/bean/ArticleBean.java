/*
 * Article entry that holds only its id and title as strings.
 */
package com.lanrolor.base.bean;

public class ArticleBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
