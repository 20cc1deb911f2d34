package com.lanrolor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T Json2JavaType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> JsonArray2JavaList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * The value of a top-level key as text; "" when the key is missing. Text that is not a JSON
     * object throws JSONException.
     */
    public static String getString(String json, String key) throws JSONException {
        return new JSONObject(json).optString(key);
    }
}
