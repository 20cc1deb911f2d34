/*
 * Plain holder for one selectable list entry: an index, a display name that the select popup shows
 * on each row, and a selected flag.
 */
package com.renvaren.base.entity;

public class YBaseItemData {

    private int baseIndex;
    private String baseName;
    private boolean baseSelect;

    public int getBaseIndex() {
        return baseIndex;
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public boolean isBaseSelect() {
        return baseSelect;
    }
}
