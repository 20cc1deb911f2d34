/*
 * Selectable level entry built from a name only, so id stays null unless filled by other means;
 * selected starts false and is the only field with a setter.
 */
package com.lanrolor.base.bean.unstandard;

public class MerchLevel {
    private String id;
    private String name;
    private boolean selected;

    public MerchLevel(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
