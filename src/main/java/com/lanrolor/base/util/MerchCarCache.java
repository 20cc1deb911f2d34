package com.lanrolor.base.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept as serialized files in the app's files directory: the shopping cart
 * (MerchCarCacheName, UnStandardMerch items) and the search history (HISTORY_SEARCH, Strings).
 */
public class MerchCarCache {

    public static final String MerchCarCacheName = "merch_car_cache";
    public static final String HISTORY_SEARCH = "history_search";

    /**
     * Replaces the stored list. The items must be Serializable.
     */
    public static void saveListCache(Context context, List<?> list, String name) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            out.writeObject(new ArrayList<Object>(list));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored list, or an empty one when nothing is stored or it cannot be read. Never null.
     */
    public static ArrayList loadListCache(Context context, String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
            ArrayList list = (ArrayList) in.readObject();
            in.close();
            return list;
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    public static void delete(Context context, String name) {
        context.deleteFile(name);
    }
}
