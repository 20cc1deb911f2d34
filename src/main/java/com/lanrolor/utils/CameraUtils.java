/*
 * Opens the camera or the image picker for a result, turns a picked image into a file path, and
 * reads pictures from a content Uri. savePhotoCache and getPhotoCache share files in the app's
 * cache directory, named by the same key, so a picture saved under a key can be read back later
 * with it. Each method is static and keeps no state of its own.
 */
package com.lanrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraUtils {

    /**
     * Opens the camera; the photo is written to out.
     */
    public static void OpenCemaraImage(Activity activity, Uri out, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app saves the full picture to out instead of returning
        // it in the result Intent, so the caller reads it from out once the result for requestCode
        // arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void Open_gallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the shared media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of the picture a gallery result points to; "" when there is none.
     */
    public static String getPicPath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return "";
        }
        Uri uri = data.getData();
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        // A content Uri is looked up in the media store's DATA column, which holds the file path;
        // path stays "" when the cursor is null or has no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // getString can give null for an empty column, and callers get "" instead.
        return path == null ? "" : path;
    }

    /**
     * null when the picture cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // decodeStream gives null for content that is not a picture, so null also comes back
            // without an IOException.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture saved under key by savePhotoCache, or null.
     */
    public static Bitmap getPhotoCache(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        // decodeFile gives null when the cached file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Keeps the picture as a PNG file named key in the app's cache directory.
     */
    public static void savePhotoCache(Context context, String key, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), key));
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A write failure is only logged and the caller is not told.
            e.printStackTrace();
        }
    }
}
