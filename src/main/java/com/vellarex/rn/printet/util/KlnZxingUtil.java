/*
 * Renders a string as a CODE_128 barcode in an ARGB bitmap, with black bars on white, so it can be
 * printed as an image.
 */
package com.vellarex.rn.printet.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 一维码（CODE_128）
 */
public class KlnZxingUtil {

    /**
     * 58mm 纸是 384 点宽；zxing 按整数倍放大条码模块，余下的宽度左右留白
     */
    private static final int CODE_WIDTH = 360;
    private static final int CODE_HEIGHT = 80;

    public static Bitmap CreateOneDCode(String content) throws WriterException {
        return CreateOneDCode(content, CODE_HEIGHT);
    }

    public static Bitmap CreateOneDCode(String content, int height) throws WriterException {
        // The matrix can differ from the requested width when the code needs more room, so the
        // bitmap size is read from the matrix. WriterException comes from content that cannot be
        // encoded.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, CODE_WIDTH, height);
        int width = matrix.getWidth();
        int h = matrix.getHeight();
        // One int per pixel, filled row by row with stride width, as setPixels expects.
        int[] pixels = new int[width * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, h);
        return bitmap;
    }
}
