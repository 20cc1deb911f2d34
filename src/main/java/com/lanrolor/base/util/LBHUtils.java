/*
 * Static helpers for hex text, bitmap loading and scaling, a shared progress dialog and toast,
 * gallery folder listing and colored clickable spans. initialize must run before listAlldir,
 * LocalImgFileList and getPathBitmap, because they query through the context it stores in
 * m_context. mProgressDialog and mToast are single static slots, so a new dialog or toast replaces
 * the one held before. LocalImgFileList builds on listAlldir and getfileinfo to group MediaStore
 * image paths into one FileTraversal per folder.
 */
package com.lanrolor.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrolor.base.app.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.Assert;

public class LBHUtils {

    /**
     * Pixel-count ceiling for extractThumbNail. The sample size grows until the image area divided
     * by it is at or below this value.
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 2764800/* 1440*1920 */;

    private static final String TAG = "LBHUtils";
    /**
     * Uppercase digit table, indexed by nibble value in toHexString. bytesToHexString uses
     * Integer.toHexString instead, so its output is lowercase.
     */
    private static String hexString = "0123456789ABCDEF";

    /**
     * Null until initialize runs; listAlldir and getPathBitmap read content through it.
     */
    private static Context m_context;
    private static Toast mToast;
    private static Dialog mProgressDialog;

    /**
     * Keeps the context for later queries and hands it to AppConfig so AppConfig can set itself
     * up.
     */
    public static void initialize( Context context ){

        m_context = context;
        AppConfig.getInstance().init( m_context );
    }

    /**
     * Null or empty input returns null rather than an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0)
            return null;


        for (int i = 0; i < src.length; i++) {

            // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 gives "ff" rather
            // than a sign-extended value.
            int v = src[i] & 0xFF;

            String hv = Integer.toHexString(v);

            // One-digit results get a leading 0, so byte 10 becomes "0a" and each byte always
            // takes two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);

        }
        return stringBuilder.toString();
    }

    private static byte charToByte(char c) {
        // Returns the digit's position in the uppercase table. Lowercase or other characters give
        // indexOf -1, which casts to byte -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String toHexString(String s) {
        // getBytes uses the platform default charset, so the bytes for non-ASCII text depend on
        // it. ASCII "A" (0x41) becomes "41".
        byte[] baKeyword = s.getBytes();
        StringBuilder builder = new StringBuilder(baKeyword.length * 2);

        for (int i = 0; i < baKeyword.length; i++) {
            // Promotion to int keeps the sign bits, but the 0xf0 mask drops them, so the shift
            // yields 0 to 15 for the high digit.
            builder.append(hexString.charAt((baKeyword[i] & 0xf0) >> 4));
            builder.append(hexString.charAt((baKeyword[i] & 0x0f) >> 0));
        }
        return builder.toString();
    }

    public static Bitmap readBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // The file name is appended directly to path, so path must end with a separator:
            // "/sdcard/" reads "/sdcard/test.jpg".
            fis = new FileInputStream(new File( path + "test.jpg"));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;// 宽和高压缩至原来的八分之一。这里的inSampleSize参数为2的幂，为的得到最佳的压缩。
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception e) {

        } finally {
            // Runs on every path, so the stream is closed whether decoding succeeds or throws. Any
            // exception leaves bitmap null.
            closeQuietly(fis);
        }
        return bitmap;
    }

    /**
     * Closes a stream, ignoring null and any IOException from close.
     */
    private static void closeQuietly(InputStream is) {
        if (is == null) return;
        try {
            is.close();
        } catch (IOException e) {
        }
    }


    /**
     * Create a thumbnail picture for specified file
     *
     * @param filePath Path of the picture
     * @param height Thumbnail height
     * @param width Thumbnail width
     * @param crop Whether to crop the scaled picture to the exact size
     * @return Bitmap The generated bitmap object for the file, return
     *         null if generate failed
     */
    public static Bitmap extractThumbNail(final String filePath, final int height, final int width, final boolean crop) {
        // junit's Assert throws AssertionFailedError when the path is null or empty, or when
        // either size is not positive.
        Assert.assertTrue(filePath != null && !filePath.equals("") && height > 0 && width > 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        try {
            // Bounds-only pass: outWidth and outHeight are filled without allocating pixels, so
            // the returned bitmap is normally null.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) bitmap.recycle();

            Log.d(TAG, "extractThumbNail: round=" + width + "x" + height + ", crop=" + crop);
            // Ratios of source size to requested size. For a 4000x3000 image and a 400x400
            // request, beX is 10 and beY is 7.5.
            final double beX = options.outWidth * 1.0 / width;
            final double beY = options.outHeight * 1.0 / height;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);

            // Crop takes the smaller ratio so the scaled image still covers the target, giving 7
            // after truncating 7.5. Without crop it takes the larger ratio so the image fits
            // inside, giving 10.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            // An image smaller than the request would give 0, so the sample is raised to 1.
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            // NOTE: out of memory error
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }

            // The target size keeps the source aspect ratio. With crop and beY < beX, the else
            // branch gives width 400*4000/3000 = 533 at height 400. Without crop, the beY < beX
            // branch gives height 400*3000/4000 = 300 at width 400.
            int newHeight = height;
            int newWidth = width;
            if (crop) {
                if (beY > beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig=" + options.outWidth + "x"
                + options.outHeight + ", sample=" + options.inSampleSize);
            // Second pass decodes the pixels. The sampled result is only near the target size, so
            // it is scaled to newWidth x newHeight next.
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }

            Log.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (scaledBitmap != null) {
                // The sampled bitmap is recycled once the scaled copy takes its place.
                bitmap.recycle();
                bitmap = scaledBitmap;
            }

            if (crop) {
                // Center crop: each offset is half the excess on that axis, e.g. (533 - 400) >> 1
                // = 66 on x and 0 on y for the 533x400 case.
                final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1,
                        (bitmap.getHeight() - height) >> 1, width, height);
                if (croppedBitmap != null) {
                    bitmap.recycle();
                    bitmap = croppedBitmap;
                    Log.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            }
        } catch (final OutOfMemoryError e) {
            // Running out of memory while decoding or scaling yields null instead of a crash.
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }

    public static final void showResultDialog(final Context context, final String result, final String title) {
        // A null result returns at once; otherwise result is only logged, with each comma turned
        // into a line break.
        if(result==null) {
            return;
        }
        Log.d("Util",result.replace(",", "\n") );
    }

    public static final void showProgressDialog(final Context context, final String title, final String message) {
        // Dismisses any held dialog first, so only one progress dialog is tracked. An empty title
        // or message falls back to the defaults.
        dismissDialog();
        mProgressDialog = ProgressDialog.show(context, TextUtils.isEmpty(title) ? "请稍候" : title, TextUtils
            .isEmpty(message) ? "正在加载..." : message);
    }

    public static final void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes repeated calls do nothing.
            mProgressDialog = null;
        }
    }

    public static final void toastMessage(final Activity activity, final String message, final String level) {
        // "w" and "e" pick warning and error logs; any other level, null included, logs at debug.
        if ("w".equals(level)) {
            Log.w("sdkDemo", message);
        } else if ("e".equals(level)) {
            Log.e("sdkDemo", message);
        } else {
            Log.d("sdkDemo", message);
        }

        // The toast is shown on the UI thread, so this can be called from any thread. The previous
        // toast is cancelled, so a new message replaces it instead of queuing behind it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * Passes a null level, which logs at debug.
     */
    public static final void toastMessage(final Activity activity, final String message) {
        toastMessage(activity, message, null);
    }

    /**
     * Downloads and decodes an image over HTTP on the calling thread, blocking until it finishes.
     * A malformed URL or any I/O error returns null, and content BitmapFactory can't decode also
     * gives null.
     */
    public static Bitmap getbitmap(String req_path)
    {

        Bitmap bitmap = null;
        Log.v("LBHUtils","getbitmap:" + req_path);
        try
        {
            URL url_image = new  URL(req_path) ;

            HttpURLConnection conn = (HttpURLConnection)url_image.openConnection();
            //URLConnection 设置相关属性，

            conn.setDoInput(true);

            conn.connect();
            InputStream is = conn.getInputStream() ;//向服务器发送请求，并获取服务器返回的数据
            bitmap= BitmapFactory.decodeStream(is);
            is.close();
            Log.v("LBHUtils","image download finished."+req_path);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.v("LBHUtils","getbitmap bmp fail---");
            return null;
        }


        return bitmap;
    }

    public static ArrayList<String> listAlldir()
    {

        // The intent is never started; it only carries the external images content Uri, which
        // getData reads back.
        Intent intent =new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri originalUri = intent.getData();
        ArrayList<String> tFileList=new ArrayList<String>();
        String[] proj ={MediaStore.Images.Media.DATA};
        // Selects only the DATA column, the file path, newest first by date_added. m_context must
        // already be set by initialize.
        Cursor cursor=m_context.getContentResolver().query(originalUri, proj, null, null, "date_added DESC");

        try {
            while(cursor.moveToNext()) {
                tFileList.add(new File(cursor.getString(0)).getAbsolutePath());
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }

        return tFileList;
    }

    /**
     * Groups gallery image paths into one FileTraversal per parent folder name, sorted by name.
     * Grouping uses the folder's name alone, so folders with the same name under different parents
     * share one entry. Within an entry, paths keep the newest-first order from listAlldir.
     */
    public static  List<FileTraversal> LocalImgFileList()
    {
        List<FileTraversal> filelist = new ArrayList<FileTraversal>();
        List<String> dir = LBHUtils.listAlldir();
        List<String> tempfileList = new ArrayList<String>();
        if (dir != null)
        {
            // TreeSet drops repeated folder names, so each folder appears once.
            Set<String> set = new TreeSet<String>();
            for (int i = 0; i < dir.size(); i++) {
                tempfileList.add(LBHUtils.getfileinfo(dir.get(i)));
            }

            for (int i = 0; i < tempfileList.size(); i++) {
                set.add(tempfileList.get(i)); // 去重
            }
            String[] folderNames = set.toArray(new String[0]);
            for (int i = 0; i < folderNames.length; i++) {
                String folderName = folderNames[i];
                FileTraversal traversal = new FileTraversal();
                traversal.filename = folderName;
                filelist.add(traversal);
            }
            // Re-sorts with the default locale's Collator instead of the TreeSet's plain String
            // order.
            Collections.sort(filelist, new ImageItemsComparator());

            // Each path is checked against every folder, so the work grows as folders times
            // images.
            for (int i = 0; i < filelist.size(); i++) {
                for (int j = 0; j < dir.size(); j++) {
                    if (filelist.get(i).filename.equals(LBHUtils.getfileinfo(dir.get(j)))) {
                        filelist.get(i).filecontent.add(dir.get(j));
                    }
                }
            }

        }
        return filelist;
    }

    /**
     * Decodes a content Uri, downsampled toward a display size, in two passes. The stream is
     * opened twice because the bounds pass consumes the first one.
     */
    public static Bitmap getPathBitmap(Uri originUri, int showImageWidth, int showImageHeight)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try
        {
            InputStream boundsIs = m_context.getContentResolver().openInputStream(originUri);
            try {
                BitmapFactory.decodeStream(boundsIs, null, opts);
            } finally {
                closeQuietly(boundsIs);
            }

            // Each axis scale is rounded up: 3000x2000 into 1000x1000 gives 3 and 2, so the sample
            // is 3.
            int widthScale = (int) Math.ceil((float) opts.outWidth / showImageWidth);
            int heightScale = (int) Math.ceil((float) opts.outHeight / showImageHeight);
            // Downsampling happens only when both axes exceed the target. 3000x800 into 1000x1000
            // gives a height scale of 1 and decodes at full size.
            if ((widthScale > 1) && (heightScale > 1))
            {
                if (widthScale > heightScale)
                    opts.inSampleSize = widthScale;
                else {
                    opts.inSampleSize = heightScale;
                }
            }

            opts.inJustDecodeBounds = false;
            InputStream decodeIs = m_context.getContentResolver().openInputStream(originUri);
            try {
                return BitmapFactory.decodeStream(decodeIs, null, opts);
            } finally {
                closeQuietly(decodeIs);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace(); }
        // Reached only after FileNotFoundException, so a Uri that can't be opened yields null.
        return null;
    }

    /**
     * Returns the second-to-last path segment, the parent folder name: "/sdcard/DCIM/Camera/a.jpg"
     * gives "Camera". The path needs at least one '/' before the file name, or the index becomes
     * -1.
     */
    public static  String getfileinfo(String path)
    {
        String[] segments = path.split("/");
        if (segments != null)
            return segments[segments.length - 2];
        return null;
    }

    public static SpannableString getColorString(CharSequence source, String match, int color, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(source);
        ColorClickSpan span = new ColorClickSpan(color, listener);
        // Spans the first occurrence of match. match must occur in source, since indexOf -1 gives
        // a negative start that setSpan rejects.
        int start = source.toString().indexOf(match);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannable.setSpan(span, start, start + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString getColorString(CharSequence source, int start, int end, int color, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(source);
        ColorClickSpan span = new ColorClickSpan(color, listener);
        // Same span over an explicit range; end is exclusive.
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static class ImageItemsComparator implements Comparator<FileTraversal> {
        /**
         * Collator for the default locale, so folder names follow that locale's ordering rules.
         */
        private final Collator mCollator = Collator.getInstance();

        @Override
        public int compare(FileTraversal image1, FileTraversal image2) {
            return mCollator.compare(image1.filename, image2.filename);
        }
    }
}
