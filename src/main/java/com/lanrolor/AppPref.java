package com.lanrolor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values handed to the chat pages, kept in the "app_pref" preferences file.
 */
public class AppPref {

    private static final String PREF_NAME = "app_pref";

    public static void putString(String key, String value) {
        SharedPreferences preferences = Devbox.getAppDelegate().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}
