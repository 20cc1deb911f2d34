package com.lanrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in the "lbh_sp" preferences file.
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "lbh_sp";
    private static SharedPreferencesUtil instance;
    private SharedPreferences sp;

    /**
     * The file is looked up through the given context on every call.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        instance.sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * "" for a key never stored.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * true for a key never stored, so a first-time flag such as ISFIRSTAPP holds until it is set
     * to false.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
