// Stand-in for the okhttputils library (com.zhy.http.okhttp): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result handler of a request. parseNetworkResponse runs on the okhttp worker thread; onBefore,
 * inProgress, onResponse and onError run on the main looper.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** progress is the fraction done (0..1), total the body length in bytes (-1 if unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
