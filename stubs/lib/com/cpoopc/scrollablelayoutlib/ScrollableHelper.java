// Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib, the app's customised copy): only the members this app calls.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/** Tracks the scrollable view of the page currently shown below the header. */
public class ScrollableHelper {

    /** Implemented by pages (fragments) that hold a vertically scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer current;

    ScrollableHelper() {
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.current = container;
    }

    /** True if the current scrollable view is scrolled to its top (or there is none). */
    boolean isTop() {
        View view = current == null ? null : current.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
