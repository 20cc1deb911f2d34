/*
 * Keeps bitmaps in two tiers under the same string key: an LruCache in memory, weighed in
 * kilobytes, and JPEG files in one directory, each named by MD5.getMD5 of the key. getInstance
 * hands out one shared instance per absolute directory path, so callers naming the same directory
 * share both tiers. Once an instance exists, the params of later calls for that path are ignored.
 * Writes go to both tiers, while reads are split into a memory lookup and a separate disk decode.
 */
package com.lanrolor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lanrolor.net.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存: 内存(LruCache) + 磁盘
 */
public class ImageCache {

    /**
     * In kilobytes, the unit sizeOf returns, so 5120 KB is 5 MB.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB
    private static final int DEFAULT_COMPRESS_QUALITY = 70;
    private static final Map<String, ImageCache> caches = new HashMap<>();

    private LruCache<String, Bitmap> mMemoryCache;
    private File mDiskCacheDir;

    private ImageCache(ImageCacheParams cacheParams) {
        mDiskCacheDir = cacheParams.diskCacheDir;
        mDiskCacheDir.mkdirs();
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weighs each bitmap in whole kilobytes: a 100x100 ARGB_8888 bitmap is 40000
                // bytes, so it counts as 39. A bitmap under 1 KB still counts as 1, so that no
                // entry weighs nothing.
                int size = bitmap.getByteCount() / 1024;
                return size == 0 ? 1 : size;
            }
        };
    }

    /**
     * 同一磁盘缓存目录共用一个缓存
     */
    public static synchronized ImageCache getInstance(ImageCacheParams cacheParams) {
        String key = cacheParams.diskCacheDir.getAbsolutePath();
        ImageCache imageCache = caches.get(key);
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            caches.put(key, imageCache);
        }
        return imageCache;
    }

    public synchronized void addBitmapToCache(String data, Bitmap bitmap) {
        mMemoryCache.put(data, bitmap);
        File file = new File(mDiskCacheDir, MD5.getMD5(data));
        // An existing file for the key is left as it is, so re-adding a key refreshes only the
        // memory tier.
        if (!file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_COMPRESS_QUALITY, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String data) {
        return mMemoryCache.get(data);
    }

    public synchronized Bitmap getBitmapFromDiskCache(String data) {
        File file = new File(mDiskCacheDir, MD5.getMD5(data));
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    public void clearCache() {
        mMemoryCache.evictAll();
        File[] files = mDiskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static class ImageCacheParams {
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public File diskCacheDir;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /**
         * 内存缓存占应用最大可用内存的比例
         */
        public void setMemCacheSizePercent(float percent) {
            // Converts the share of the heap limit to kilobytes, matching sizeOf: 0.25 of 67108864
            // bytes gives 16384.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
