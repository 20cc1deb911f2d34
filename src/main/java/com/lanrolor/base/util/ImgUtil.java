/*
 * Turns an image file into a Base64 string of a downsampled PNG. When the image can't be read, it
 * shows a toast and returns an empty string.
 */
package com.lanrolor.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.lanrolor.utils.ToastUtil;

import java.io.ByteArrayOutputStream;

public class ImgUtil {

    public static String loadImage(String imgPath, Context context) {
        String state = Environment.getExternalStorageState();
        Bitmap loadedImage = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Divides each side by 4, so a 4000x3000 image decodes to about 1000x750.
            options.inSampleSize = 4;
            loadedImage = BitmapFactory.decodeFile(imgPath, options);
        }
        if (loadedImage == null) {
            ToastUtil.showToast(context, "获取图片失败", Toast.LENGTH_LONG);
            return "";
        }
        // 将bitmap转化成base64
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 60 has no effect.
        loadedImage.compress(Bitmap.CompressFormat.PNG, 60, stream);

        // The DEFAULT flag wraps the output with line breaks.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }
}
