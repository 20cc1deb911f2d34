// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

/** How the menu appears when shown. */
public enum MenuAnimation {
    /** Slides up a little while fading in. */
    SHOW_UP_CENTER,
    /** Grows from the centre with a small overshoot. */
    ELASTIC_CENTER
}
