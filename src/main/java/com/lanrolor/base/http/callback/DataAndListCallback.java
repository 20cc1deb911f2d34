/*
 * Single-method callback that hands a string of data to its implementer.
 */
package com.lanrolor.base.http.callback;

public interface DataAndListCallback {

    void callBcak(String data);
}
