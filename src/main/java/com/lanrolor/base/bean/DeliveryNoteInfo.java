/*
 * Pairs an integer index with a URL string in a Serializable holder that has a two-value
 * constructor and an empty one.
 */
package com.lanrolor.base.bean;

import java.io.Serializable;

public class DeliveryNoteInfo implements Serializable {
    /**
     * Public shared constant with the value 1000000; no method in this class reads it.
     */
    public static final  int contextindex=1000000;
    private int index;
    private String url;

    /**
     * The index arrives as Integer but is stored as int, so passing null throws a
     * NullPointerException on unboxing.
     */
    public DeliveryNoteInfo(Integer index, String url) {
        this.index = index;
        this.url = url;
    }

    public DeliveryNoteInfo() {
    }

    /**
     * Boxes the stored int on return, so this getter never returns null; an unset index reads as
     * 0.
     */
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
