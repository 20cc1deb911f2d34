/*
 * Callback with three outcome methods, each given the request's action name and an untyped data
 * object.
 */
package com.lanrolor.base.http;

public interface OnHttpRequestCallback {

    void onSuccess(String action, Object data);

    void onFailure(String action, Object data);

    void onError(String action, Object data);
}
