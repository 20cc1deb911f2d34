/*
 * Network callback with separate hooks for an OkHttp call error, a failure message, and a JSON
 * response string tagged with an int id.
 */
package com.lanrolor.base.net;

import okhttp3.Call;

public interface NetCallback {

    void onError(Call call, Exception e, int id);

    void onFailed(String msg);

    void onResponse(String json, int id);
}
