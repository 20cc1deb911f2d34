/*
 * Decodes image files into Bitmaps, shrinks them to fit a screen box when asked, saves Bitmaps as
 * JPEG, and keeps decoded Bitmaps keyed by path so that clearCache can recycle them together.
 * Shrinking happens only if isAutoscreen is true and both screen sizes are positive before
 * getBitmapFromPath is called. All calls on one instance share the cache map.
 */
package com.renvaren.base.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取、缩放、保存图片，并缓存读取过的 Bitmap 以便统一回收
 */
public class MyBitmapCacheUtils {

    /**
     * 为 true 时读取的图片按比例缩小到 screenWidth x screenHeight 以内
     */
    public boolean isAutoscreen = false;
    public int screenWidth, screenHeight;

    /**
     * Holds Bitmaps from calls made with isCache true. Later cached calls return the same object,
     * so a caller that recycles it leaves a recycled Bitmap in the map.
     */
    private Map<String, Bitmap> cache = new HashMap<>();

    public MyBitmapCacheUtils() {
    }

    /**
     * @param isCache 是否缓存（clearCache 时回收）
     */
    public Bitmap getBitmapFromPath(String path, boolean isCache) {
        // A cache hit returns at once and ignores any change to isAutoscreen or the screen size
        // made after the entry was stored.
        if (isCache && cache.containsKey(path)) {
            return cache.get(path);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. For a file
        // that cannot be decoded they are -1, so isScale stays false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;

        boolean isScale = isAutoscreen && screenWidth > 0 && screenHeight > 0
                && (width > screenWidth || height > screenHeight);

        // 先按 2 的幂粗略缩小解码，再精确缩放
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (isScale) {
            // Doubles the sample size while the next step still covers the target on both sides.
            // For example, 4000x3000 into 1000x750 goes 1 → 2 → 4 and then stops, because 4000/8 =
            // 500 is below 1000. The result is never smaller than the target.
            while (width / (options.inSampleSize * 2) >= screenWidth && height / (options.inSampleSize * 2) >= screenHeight) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap != null && isScale) {
            // Takes the smaller ratio so both sides fit and the aspect ratio is kept. For example,
            // 1500x1000 into 1000x1000 gives min(0.667, 1), which yields 1000x667.
            float scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
            if (scale < 1) {
                // Math.max keeps each side at least one pixel for very thin images.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap can return its source. The source is recycled only when a new
                // Bitmap was made, so the result is not recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }

        if (isCache && bitmap != null) {
            cache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * 保存为 JPEG
     */
    public boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // Quality is 90 of 100. The result is false if compress fails, and any exception, such
            // as a path that cannot be opened, is printed and also gives false.
            boolean isOk = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return isOk;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 回收缓存的图片
     */
    public void clearCache() {
        // Skips null and already recycled entries. Bitmaps returned earlier from the cache are
        // unusable afterwards.
        for (Bitmap bitmap : cache.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        cache.clear();
    }
}
