/*
 * One shared instance keeps a copy of the last bitmap's pixels, and init must run before each
 * printDraw. Because that state is process-wide, calls from different threads would overwrite each
 * other. A pixel becomes a black dot only when it is at least half opaque and darker than
 * mid-gray.
 */
package com.vellarex.rn.printet.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 把位图转成 GS v 0 光栅打印数据。init 时复制像素，之后位图可以回收。
 */
public class PrintPic {

    private static PrintPic instance;

    private int width;
    private int height;
    private int[] pixels;

    public static PrintPic getInstance() {
        if (instance == null) {
            instance = new PrintPic();
        }
        return instance;
    }

    public void init(Bitmap bitmap) {
        if (bitmap == null) {
            width = 0;
            height = 0;
            pixels = null;
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * GS v 0 0 xL xH yL yH d1...dk，每字节 8 个点，高位在左，1 为黑点
     */
    public byte[] printDraw() {
        if (pixels == null) {
            return new byte[0];
        }
        // Rows are rounded up to whole bytes. For example, width 383 gives 48 bytes, and the
        // unused low bits of each row's last byte stay 0, which prints white.
        int rowBytes = (width + 7) / 8;
        byte[] head = GPrinterCommand.raster_image;
        byte[] data = new byte[head.length + 4 + rowBytes * height];
        System.arraycopy(head, 0, data, 0, head.length);
        int k = head.length;
        // xL xH and yL yH are 16-bit counts, low byte first. For example, height 300 is written as
        // 44, 1.
        data[k++] = (byte) (rowBytes % 256);
        data[k++] = (byte) (rowBytes / 256);
        data[k++] = (byte) (height % 256);
        data[k++] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isBlack(pixels[y * width + x])) {
                    // Pixel x goes into byte x/8 with mask 0x80>>(x%8). For example, x = 10 lands
                    // in byte 1 with mask 0x20.
                    data[k + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    private boolean isBlack(int color) {
        // Translucent pixels count as white whatever their color.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Weighted gray uses 30% red, 59% green and 11% blue. For example, (200, 100, 50) gives
        // 12450/100 = 124, which is below 128, so it is black.
        int gray = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
        return gray < 128;
    }
}
