/*
 * Read-only option with an id and a way text; open and selected are booleans that read false
 * unless filled.
 */
package com.lanrolor.base.outfood.bean;

public class TakeTypeBean {

    private String id;
    private String way;
    private boolean open;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getWay() {
        return way;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isSelected() {
        return selected;
    }
}
