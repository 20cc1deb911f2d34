/*
 * Loads a bitmap for an ImageView. It first checks the ImageCache memory cache on the calling
 * thread. On a miss it runs a job on a shared pool of three threads, which tries the disk cache
 * and then decodes the file downsampled to the configured width and height. Results are added to
 * the cache and posted to the main looper, where they are applied only if mRequests still maps the
 * view to the same key. addImageCache must be called before loadImage for caching to happen;
 * otherwise every load decodes the file. Subclasses can override processBitmap to produce the
 * bitmap another way.
 */
package com.lanrolor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台加载图片并按目标尺寸缩放, 结果放入 ImageCache 并设置到 ImageView
 */
public class ImageResizer {

    private static final int FADE_IN_TIME = 200;
    /**
     * The pool is static, so every ImageResizer instance shares the same three worker threads and
     * one queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    protected Context mContext;
    protected int mImageWidth;
    protected int mImageHeight;
    private ImageCache mImageCache;
    private int mLoadingImage;
    private boolean mFadeInBitmap = true;
    /**
     * Holds the newest key requested for each view, and the main-thread callback checks it. Weak
     * keys let a view that is no longer referenced elsewhere be collected along with its entry.
     */
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        mContext = context;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * Replaces any earlier cache with the instance that ImageCache.getInstance returns for these
     * params.
     */
    public void addImageCache(Context context, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = ImageCache.getInstance(cacheParams);
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    public void cleanUpCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    /**
     * A memory hit is applied at once without the fade. A miss shows the placeholder and queues
     * background work. A null key clears the view and cancels any pending load for it.
     */
    public void loadImage(final String data, final ImageView imageView) {
        Bitmap bitmap = null;
        if (data != null && mImageCache != null) {
            bitmap = mImageCache.getBitmapFromMemCache(data);
        }
        if (bitmap != null) {
            // Dropping the entry stops any load still in flight for this view from overwriting the
            // bitmap just set.
            mRequests.remove(imageView);
            imageView.setImageBitmap(bitmap);
            return;
        }
        // A placeholder of 0 means none, so the view is cleared rather than left showing the
        // previous image while loading.
        if (mLoadingImage != 0) {
            imageView.setImageResource(mLoadingImage);
        } else {
            imageView.setImageDrawable(null);
        }
        if (data == null) {
            mRequests.remove(imageView);
            return;
        }
        // Overwrites any earlier key for this view, so only the latest request can be applied.
        mRequests.put(imageView, data);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                if (mImageCache != null) {
                    result = mImageCache.getBitmapFromDiskCache(data);
                }
                // Reached on a disk miss, or always when no cache was added; this decodes the file
                // at mImageWidth by mImageHeight.
                if (result == null) {
                    result = processBitmap(data);
                }
                if (result != null && mImageCache != null) {
                    mImageCache.addBitmapToCache(data, result);
                }
                final Bitmap loaded = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, if a view asks for "a" and then "b", mRequests holds "b"
                        // when "a" finishes, so the "a" bitmap is skipped; it is still in the
                        // cache. A null result leaves the placeholder and the entry in place.
                        if (loaded != null && data.equals(mRequests.get(imageView))) {
                            mRequests.remove(imageView);
                            setImageBitmap(imageView, loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * With fade enabled, a two-layer drawable cross-fades from transparent to the bitmap over
     * FADE_IN_TIME milliseconds.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (mFadeInBitmap) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(mContext.getResources(), bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 在后台线程中执行, data 为本地文件路径
     */
    protected Bitmap processBitmap(String data) {
        return decodeSampledBitmapFromFile(data, mImageWidth, mImageHeight);
    }

    /**
     * The first decode reads only the image bounds. The second decodes pixels with the sample size
     * chosen from those bounds, so the full-size image is never loaded.
     */
    protected static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Uses the same two-pass decode as the file version. data must be non-null, since its length
     * is read.
     */
    protected static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Doubles the power-of-two sample size while both half-dimensions divided by it still exceed
     * the request. For a 4000x3000 image and a 400x300 request, the halves are 2000x1500 and the
     * size goes 1, 2, 4, 8. It stops at 8 because 2000/8 = 250 is not above 400. The decoded
     * result is 500x375, still at least the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in either dimension keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
