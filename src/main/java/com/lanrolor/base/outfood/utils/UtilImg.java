/*
 * Shrinks a picture file in two steps, a cheap power-of-two decode and then an exact scale, before
 * JPEG and Base64 encoding.
 */
package com.lanrolor.base.outfood.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class UtilImg {

    /**
     * The picture at path scaled to fit within maxWidth x maxHeight (keeping its shape, never
     * enlarged), as Base64 JPEG text. "" when the file cannot be decoded.
     */
    public static String getByte64(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the size still covers both bounds: 4000x3000 into 800x600
        // gives sample 4, decoding about 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        // Exact fit for the rest: 1000x750 into 800x600 gives 0.8 and 800x600; Math.max keeps each
        // side at least 1 px.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // DEFAULT output includes line breaks.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }
}
