/*
 * Adapts OkHttpUtils to the update library's HttpManager interface, so the update manager can run
 * its GET, form POST and file download through it. Each method builds a request and executes it
 * asynchronously. It then forwards the OkHttpUtils callbacks one-to-one to the library's callback,
 * passing only the exception message on errors.
 */
package com.lanrolor.lbh.update;

import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UpdateHttpUtil implements HttpManager {
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // The params are handed to the GetBuilder for the query, and the response text is
        // forwarded unchanged for the library to parse.
        GetBuilder getBuilder= OkHttpUtils.get().url(url);
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the message crosses to the library, and it can be null for exceptions
                // created without one.
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // Follows the same flow as asyncGet, but the params are sent as form fields in the POST
        // body.
        PostFormBuilder post = OkHttpUtils.post();
        post.url(url);
        post.params(params);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(path, fileName)
                {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress and total are passed through unchanged, so their scale is
                        // whatever FileCallBack reports.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(File file, int id)
                    {
                        callback.onResponse(file);

                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        // The base onBefore runs first, and only then is the library told that the
                        // download is starting.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
