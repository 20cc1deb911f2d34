/*
 * Sends form and multipart POST requests asynchronously through one shared OkHttp client and
 * reports each outcome to a JsonHttpResHandler. Both public methods build a body from name-value
 * pairs, sending null values as empty strings, and hand the request to send, which enqueues the
 * call. Success goes to sendSuccess with the status code; transport errors and non-2xx responses
 * go to sendFailure.
 */
package com.lanrolor.net;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步 http 请求, 结果交给 JsonHttpResHandler 在主线程回调
 */
public class XYHttpClient {

    /**
     * This client is separate from the one built in LBHApplication. It has 30-second connect and
     * read timeouts, a 60-second write timeout for uploads, and the same Devbox.SERVER
     * interceptor, but no cookie jar.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(com.lanrolor.Devbox.SERVER)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void asyncPost(String url, JsonHttpResHandler handler, List<NameValuePair> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // A null params list sends an empty form; a null value is sent as an empty string.
                builder.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        send(new Request.Builder().url(url).post(builder.build()).build(), handler);
    }

    public static void postFile(String url, JsonHttpResHandler handler, List<NameValuePair> params, UploadFile[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair pair : params) {
                builder.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        // files must be non-null. When params and files are both empty,
        // MultipartBody.Builder.build throws, because a multipart body needs at least one part.
        for (UploadFile uploadFile : files) {
            File file = new File(uploadFile.getFilePath());
            String contentType = uploadFile.getContentType() == null ? "application/octet-stream" : uploadFile.getContentType();
            // The part's filename is the file's last path segment. The file contents are read when
            // OkHttp writes the body, not here.
            builder.addFormDataPart(uploadFile.getFormFieldName(), file.getName(),
                    RequestBody.create(MediaType.parse(contentType), file));
        }
        send(new Request.Builder().url(url).post(builder.build()).build(), handler);
    }

    private static void send(Request request, final JsonHttpResHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection, timeout and cancellation errors; e.getMessage() can be null.
                handler.sendFailure(e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full in both branches, so the failure path still passes
                // along the server's text; string() also closes the response.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    handler.sendSuccess(response.code(), body);
                } else {
                    // A non-2xx reply becomes an IOException with a message such as "404 Not
                    // Found", and the raw body goes with it.
                    handler.sendFailure(new IOException(response.code() + " " + response.message()), body);
                }
            }
        });
    }
}
