/*
 * JSONObject that tolerates leading junk by cutting the input at its first '{' or '[' before
 * parsing.
 */
package com.lanrolor.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectEx extends JSONObject {
    public JSONObjectEx(String jsonString) throws JSONException {
        super(checkJsonStringStart(jsonString));
    }

    /**
     * Null or empty input is returned unchanged. For example, ok{"a":1} becomes {"a":1}, and with
     * no brace at all the index reaches the length, so the result is "".
     */
    public static String checkJsonStringStart(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        int index = 0;
        for (; index < jsonString.length(); index++) {
            if (jsonString.charAt(index) == '{' || jsonString.charAt(index) == '[') {
                break;
            }
        }
        if (index > 0) {
            jsonString = jsonString.substring(index);
        }
        return jsonString;
    }
}
