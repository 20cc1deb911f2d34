/*
 * Draws an 820 by 875 white poster with a title centred near the top, a QR image below it, and a
 * description wrapped into lines of 21 characters centred underneath. One overload encodes the url
 * with ZXing at error correction H, UTF-8 and margin 5 into a matrix of about 466 pixels, and
 * copies it into a bitmap pixel by pixel. The other draws a supplied bitmap centred horizontally.
 * Both share the same coordinates, so the layout stays the same either way. `title` and `desc`
 * must be non-null, because their lengths are read.
 */
package com.lanrolor.base.outfood.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码图片
 *
 */
public class QRCodeUtil {
    /**
     * Passed to ZXing as the `CHARACTER_SET` hint, so non-ASCII content is encoded as UTF-8 bytes.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * 生成二维码Bitmap
     *
     * @param url     内容
     * @return Bitmap
     */
    public static Bitmap createImage(String url, String title, String desc) {
        Bitmap result = Bitmap.createBitmap(820,875, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        Canvas canvas = new Canvas(result);
        // 设置背景为白色
        canvas.drawRect(0, 0, 820, 875, p);
        Rect r = new Rect();
        p.setColor(Color.BLACK);
        p.setTextSize(40);
        p.getTextBounds(title, 0, title.length(), r);
        // 410 is half the 820 width, so subtracting half the text width centres the title. The
        // baseline sits at 152 plus half the text height.
        canvas.drawText(title, 410-r.width()/2, 152 + r.height()/2, p);
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.CHARACTER_SET, CHARSET);
        hst.put(EncodeHintType.MARGIN, 5);
        BitMatrix matrix = null;
        // This is only the requested size. The encoder may return a different one, so width and
        // height are read back from the matrix.
        int width = 466;    //二维码宽度 466
        int height = 466;
        Bitmap qcbitmap = null;
        try {
            matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            width = matrix.getWidth();
            height = matrix.getHeight();
            qcbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Each set matrix cell becomes a black pixel and each clear cell a white one.
                    qcbitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            // If encoding fails, `qcbitmap` stays null and the poster is returned with the title
            // and description but no code.
            e.printStackTrace();
        }
        p.setColor(Color.BLACK);
        if (qcbitmap != null) {
            // At 466 pixels wide, x 177 centres the code, since 177+466+177 = 820. It starts 232
            // pixels down.
            canvas.drawBitmap(qcbitmap,177,232,p);
        }
        p.setColor(Color.BLACK);
        p.setTextSize(36);
        // Rounds up, so 45 characters give ceil(45/21) = 3 lines: 0–21, 21–42 and 42–45. An empty
        // `desc` gives no lines.
        int lineCount =  (int)Math.ceil(Double.valueOf(desc.length()) / Double.valueOf(21));//行数
        for (int i=0;i<lineCount;i++)
        {
            String line;
            if (i == (lineCount-1))
            line = desc.substring(i*21, desc.length());
            else
            line = desc.substring(i*21, (i+1)*21);
            p.getTextBounds(line, 0, line.length(), r);
            // Each line sits 41 pixels (36+5) below the previous one, from a first baseline of 722
            // plus half the line height.
            canvas.drawText(line, 410-r.width()/2, 722 + i*36+(i*5) + r.height()/2, p);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();
        return result;
    }

    /**
     * 生成二维码Bitmap
     *
     * @param qcbitmap     二维码图
     * @return Bitmap
     */
    public static Bitmap createImage(Bitmap qcbitmap, String title, String desc) {
        Bitmap result = Bitmap.createBitmap(820, 875, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        Canvas canvas = new Canvas(result);
        // 设置背景为白色
        canvas.drawRect(0, 0, 820, 875, p);
        Rect r = new Rect();
        p.setColor(Color.BLACK);
        p.setTextSize(40);
        p.getTextBounds(title, 0, title.length(), r);
        canvas.drawText(title, 410-r.width()/2, 152 + r.height()/2, p);
        p.setColor(Color.BLACK);
        // `(820 - width) / 2` centres a bitmap of any width, e.g. 500 wide gives x 160.
        canvas.drawBitmap(qcbitmap, (820-qcbitmap.getWidth())/2, 232, p);
        p.setColor(Color.BLACK);
        p.setTextSize(36);
        int lineCount =  (int)Math.ceil(Double.valueOf(desc.length()) / Double.valueOf(21));//行数
        for (int i=0;i<lineCount;i++)
        {
            String line;
            if (i == (lineCount-1))
                line = desc.substring(i*21, desc.length());
            else
                line = desc.substring(i*21, (i+1)*21);
            p.getTextBounds(line, 0, line.length(), r);
            canvas.drawText(line, 410-r.width()/2, 722 + i*36+(i*5) + r.height()/2, p);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();
        return result;
    }
}
