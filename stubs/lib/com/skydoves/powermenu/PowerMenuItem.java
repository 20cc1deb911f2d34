// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

/** A text row of a {@link PowerMenu}; the selected flag is drawn with the selected colours. */
public class PowerMenuItem {
    private final String title;
    boolean isSelected;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }
}
