package com.lanrolor.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.bean.CityJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the city list asset: a JSON array of {id, name, subInfoList:[...]} levels.
 */
public class AppJsonFileReader {

    /**
     * The text of an assets file, "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static ArrayList<CityJson> setListData(String json) {
        ArrayList<CityJson> list = new Gson().fromJson(json, new TypeToken<ArrayList<CityJson>>() {
        }.getType());
        return list == null ? new ArrayList<CityJson>() : list;
    }
}
