/*
 * Listener for paged list loading, with start and finish hooks per load and per page, one call per
 * item, and an error hook that reports whether the first page failed.
 */
package com.lanrolor.base.http;

public interface OnListInfoItemLoadListener {

    void onStart();

    void onGetPageStart();

    void onGetItem(Object item);

    void onGetPageFinish(boolean firstPage);

    void onFinish();

    void onError(boolean firstPage, String command, String msg);
}
