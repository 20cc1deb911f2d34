package com.lanrolor.base.util;

import android.content.Context;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(new ArrayList<Object>(list));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * The stored list, or an empty one when nothing is stored or it cannot be read. Never null.
     */
    public static ArrayList loadListCache(Context context, String name) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(name);
            ObjectInputStream in = new ObjectInputStream(fis);
            ArrayList list = (ArrayList) in.readObject();
            in.close();
            return list;
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            closeQuietly(fis);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static void delete(Context context, String name) {
        context.deleteFile(name);
    }
}
