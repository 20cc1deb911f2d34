// Stand-in for the HighLight library (zhy.com.highlight): only the members this app calls.
package zhy.com.highlight.interfaces;

/** Callbacks of {@link zhy.com.highlight.HighLight}. */
public interface HighLightInterface {

    /** Called once the anchor has been laid out, so highlight positions can be measured. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called after the overlay has been removed. */
    interface OnRemoveCallback {
        void onRemove();
    }
}
