// Stand-in for the RollViewPager library (com.jude.rollviewpager): only the members this app calls.
package com.jude.rollviewpager;

/** Called with the current page when the banner is tapped. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
