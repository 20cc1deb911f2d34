/*
 * Category node that nests itself: each instance may hold a list of further MerchCatLevelOne
 * entries, which gives a tree of any depth. Every field except iconURL has a setter.
 */
package com.lanrolor.base.bean.merch;

import java.util.ArrayList;

public class MerchCatLevelOne {

    private String colorBg;
    private String iconURL;
    private String id;
    /**
     * Null for a leaf unless a list is set; getList returns the stored list itself, so edits made
     * through it change this node.
     */
    private ArrayList<MerchCatLevelOne> list;
    private String name;
    /**
     * subId and subName sit beside id and name on the same node; the class does not keep them in
     * step.
     */
    private String subId;
    private String subName;

    public String getColorBg() {
        return colorBg;
    }

    public void setColorBg(String colorBg) {
        this.colorBg = colorBg;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<MerchCatLevelOne> getList() {
        return list;
    }

    public void setList(ArrayList<MerchCatLevelOne> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
