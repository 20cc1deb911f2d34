/*
 * Downloads the bytes at a URL over HttpURLConnection and hands them to the inherited
 * decodeSampledBitmapFromByteArray, along with the inherited target width and height, as this
 * subclass's processBitmap step. A failed download is logged and yields null, which processBitmap
 * passes on instead of decoding.
 */
package com.lanrolor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片, 缩放后缓存
 */
public class HttpImageFetcher extends ImageResizer {
    private static final String TAG = "HttpImageFetcher";

    public HttpImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected Bitmap processBitmap(String data) {
        byte[] bytes = downloadUrl(data);
        // An empty body is treated like a failed download, so decoding never receives zero bytes.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return decodeSampledBitmapFromByteArray(bytes, mImageWidth, mImageHeight);
    }

    private byte[] downloadUrl(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            InputStream in = urlConnection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 8 KB chunks until read returns -1, so the whole body is
            // buffered in memory before any decoding.
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }
}
