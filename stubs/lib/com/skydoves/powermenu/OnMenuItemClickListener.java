// Stand-in for the PowerMenu library (com.skydoves.powermenu): only the members this app calls.
package com.skydoves.powermenu;

/** Called with the position and item of the tapped menu row. */
public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
