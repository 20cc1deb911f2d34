/*
 * Response handler whose callbacks run on the main thread and whose parsing skips any text before
 * the first JSON brace.
 */
package com.lanrolor.net;

import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonHttpResHandler extends JsonHttpResponseHandler {

    public JsonHttpResHandler() {
        super(Looper.getMainLooper());//强制到UI线程去回调
    }

    @Override
    protected Object parseResponse(String responseBody) throws JSONException {
        responseBody = JSONObjectEx.checkJsonStringStart(responseBody.trim());
        Object result = responseBody;
        // Only text starting with a brace is tokenized; otherwise the stripped string is returned,
        // so "hello" yields "" rather than a JSON value.
        if (responseBody.startsWith("{")||responseBody.startsWith("[")) {
            result = new JSONTokener(responseBody).nextValue();
        }
        if(result!=null) return result;
        return responseBody;
    }
}
