// Stand-in for the android-async-http library (com.loopj.android.http, 1.4.x JsonHttpResponseHandler): only the members this app calls.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives a finished HTTP exchange from the app's transport (sendSuccess / sendFailure, any
 * thread) and calls the callbacks on the looper given to the constructor. On success the body is
 * parsed with {@link #parseResponse(String)}: a JSONObject goes to onSuccess(int, JSONObject),
 * which by default calls onSuccess(JSONObject); any other result goes to onSuccess(String) (the
 * parsed string, or the raw body for a JSON array); a JSONException goes to
 * onFailure(Throwable, String) with the raw body.
 */
public class JsonHttpResponseHandler {

    private final Handler handler;

    public JsonHttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    /** Text starting with '{' or '[' becomes a JSONObject/JSONArray, anything else stays a string. */
    protected Object parseResponse(String responseBody) throws JSONException {
        String body = responseBody.trim();
        if (body.startsWith("{") || body.startsWith("[")) {
            return new JSONTokener(body).nextValue();
        }
        return body;
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onFailure(Throwable error, String content) {
    }

    /** Hands a successful response body to the handler. */
    public void sendSuccess(final int statusCode, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = body == null ? "" : body;
                Object result;
                try {
                    result = parseResponse(text);
                } catch (JSONException e) {
                    onFailure(e, text);
                    return;
                }
                if (result instanceof JSONObject) {
                    onSuccess(statusCode, (JSONObject) result);
                } else if (result instanceof String) {
                    onSuccess((String) result);
                } else {
                    onSuccess(text);
                }
            }
        });
    }

    /** Hands a transport failure (content: the error body or message, may be null) to the handler. */
    public void sendFailure(final Throwable error, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error, content);
            }
        });
    }
}
