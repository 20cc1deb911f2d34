/*
 * Wraps the PictureSelector gallery and camera. Each select or open method sets up one picker
 * screen with the shared theme, stores the caller's callback and starts the picker with
 * PictureConfig.CHOOSE_REQUEST. The host activity passes its result to onActivityResult, which
 * turns the picked LocalMedia list into path strings and hands them to the stored callback. One
 * instance is kept in a static field and built from the application context by init, so every
 * caller shares the same callback slot and the last launch wins. Helper methods also find or build
 * a thumbnail for a video file and read a video's length.
 */
package com.lanrolor.base.selectimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanrolor.base.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RxUtils {
    /**
     * Application context from init, used for the content resolver in getVideoThumbnails.
     */
    private Context context;
    /**
     * The single pending callback. Every launch method overwrites it and onActivityResult sends
     * only to it, so if two launches happen before a result, only the later caller is called.
     */
    private RxCallback rxCallback;
    /**
     * Shared instance, set once by init and returned as is by getInstance, which gives null before
     * init has run.
     */
    private static RxUtils rxUtils;
    /**
     * 基础路径
     */
    public static String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Style resource passed to every picker launched from this class; setTheme changes it for
     * later launches only.
     */
    private int theme = R.style.picture_default_style;


    /**
     * RxUtils 类
     * @param context 上下文
     */
    public RxUtils(Context context) {
        this.context = context;
        theme = R.style.picture_default_style;
    }

    public static RxUtils init(Context context) {
        // Only the first call creates the instance; later calls return it and their context is
        // ignored. Passing getApplicationContext keeps an activity from being held by the static
        // field.
        if (rxUtils == null)
            rxUtils = new RxUtils(context.getApplicationContext());
        return rxUtils;
    }

    public static RxUtils getInstance() {
        return rxUtils;
    }

    /**
     * 图片单选带剪裁
     *
     * @param activity  上下文
     * @param rxCallback 回调
     */
    public void selectRadioCrop(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // A 1:1 crop step follows the pick, and with maxSelectNum 1 the result list holds at most
        // one path.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(this.theme)
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 图片单选不带剪裁
     *
     * @param activity  上下文
     * @param rxCallback 回调
     */
    public void selectRadio(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(this.theme)
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 视频单选
     *
     * @param activity  上下文
     * @param rxCallback 回调
     */
    public void selectVideo(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Same limits as the overload below, with 30 and 10 passed as its two second counts.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(this.theme)
                .maxSelectNum(1)
                .videoQuality(0)
                .videoSecond(30)
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideo(Activity activity, int selectSeconds, int recordSeconds, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // selectSeconds goes to videoSecond and recordSeconds to recordVideoSecond;
        // SelectImageView passes its single videoSecond value as both.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(this.theme)
                .maxSelectNum(1)
                .videoQuality(0)
                .videoSecond(selectSeconds)
                .recordVideoSecond(recordSeconds)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 视频单选
     *
     * @param activity  上下文
     * @param rxCallback 回调
     */
    public void selectVideoQuality(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(this.theme)
                .videoQuality(0)
                .videoSecond(30)
                .recordVideoSecond(10)
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍照
     */
    public void openCamera1(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Takes a photo without the crop step that openCamera adds.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(this.theme)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍照
     *
     * @param rxCallback 回调
     */
    public void openCamera(Activity activity, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(this.theme)
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * @param activity  上下文
     * @param maxSize 最大个数
     * @param selectList 多选
     */

    public void selectMultipleVideo(Activity activity, int maxSize, List<String> selectList, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Each prefilled path becomes a LocalMedia marked checked, so the picker opens with it
        // already ticked. The loop needs selectList to be non-null; an empty list opens with
        // nothing ticked.
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setChecked(true);
            localMedia.setPath(selectList.get(i));
            list.add(localMedia);
        }
       PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(this.theme)
                .maxSelectNum(maxSize)
                .videoQuality(0)
                .videoSecond(30)
                .recordVideoSecond(10)
                .selectionMedia(list)// 当前已选中的图片 List
               .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * @param activity  上下文
     * @param maxSize 最大个数
     */

    public void selectVideo(Activity activity, int maxSize, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(this.theme)
                .maxSelectNum(maxSize)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * @param activity  上下文
     * @param imgPath    预选多张image
     * @param maxSize 最大个数
     * @param rxCallback 回调
     */

    public void selectMultiple(Activity activity, int maxSize, List<String> imgPath, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Same prefill as selectMultipleVideo but for images. SelectImageView uses it so that kept
        // images stay selected, because the result replaces its whole list.
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < imgPath.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setChecked(true);
            localMedia.setPath(imgPath.get(i));
            list.add(localMedia);
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(this.theme)
                .maxSelectNum(maxSize)
                .selectionMedia(list)// 当前已选中的图片 List
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * @param activity  上下文
     * @param maxSize 最大个数
     * @param rxCallback 回调
     */

    public void selectMultiple(Activity activity, int maxSize, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(this.theme)
                .maxSelectNum(maxSize)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Lets a caller that builds its own PictureSelector launch still receive the result through
     * onActivityResult, as SelectImageView does for cropping.
     */
    public void setRxCallback(RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results and other request codes are ignored, and the callback is kept for the
        // next launch. Paths are passed on from getPath as delivered; swapping in compressed or
        // cropped paths is done by SelectImageView.handleActivityResult.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Each LocalMedia's getPath is copied in order, so two picked images give a
                    // two-element list in the order the picker returned them.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(intent);
                    if (rxCallback != null) {
                        // An exception thrown by the callback is caught and printed here, so it
                        // does not reach the host activity's onActivityResult.
                        try {
                            List<String> result = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                result.add(list.get(i).getPath());
                            }
                            rxCallback.selectImage(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 单张、多张回调
     */
    public interface RxCallbackMultiple extends RxCallback {

    }

    /**
     * 单张回调
     */
    public interface RxCallback {
        /**
         * @param imgPath 图片路径
         */
        void selectImage(List<String> imgPath);
    }

    /**
     * 设置主题
     *
     * @param theme 传0使用默认主题
     */
    public void setTheme(int theme) {
        // 0 means keep the current theme, so setTheme(0) after a custom theme does not bring back
        // the default.
        if (theme != 0)
            this.theme = theme;
    }

    /**
     * 根据视频文件的路径,获取该视频的缩略图
     * @param videoPath
     * @return
     */
    public String getVideoThumbnails (String videoPath) {
        // Two MediaStore lookups are made: first the video row whose DATA column equals videoPath,
        // then the thumbnail row for that video's _ID. If no thumbnail path is found, one is
        // generated by createVideoThumbnail.
        ContentResolver cr = context.getContentResolver();
        //视频id
        String[] project = new String[] {MediaStore.Video.Media._ID};
        //where clause
        String where_clause = MediaStore.Video.Media.DATA + " = ?";
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, project, where_clause, new String[] {videoPath}, null);

        // Stays 0 when no video row matches, so the second query then looks for VIDEO_ID 0.
        int _id = 0;

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            // When more than one row matches, the id from the last row is the one kept.
            do {
                _id = cursor.getInt(columnIndex);
            } while (cursor.moveToNext());
        }
        cursor.close();


        String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA };
        // _id is an int, so only digits go into this selection string.
        String thumbWhere = MediaStore.Video.Thumbnails.VIDEO_ID + " = '" + _id + "'";

        Cursor thumbCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, thumbWhere, null, null);
        String thumbPath = "";
        if (thumbCursor.moveToFirst()) {
            int thumbColumnIndex = thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
            // As above, the last matching thumbnail row wins.
            do {
                thumbPath = thumbCursor.getString(thumbColumnIndex);
            } while (thumbCursor.moveToNext());
        }
        thumbCursor.close();
        // Empty also covers a thumbnail row that exists but has a null or empty DATA column.
        if(TextUtils.isEmpty(thumbPath)){
            thumbPath=createVideoThumbnail(videoPath);
        }
        return thumbPath;
    }
    /**
     * 缓存路径
     */
    public String getCACHE_DIR() {
        // A BASE_DIR of /storage/emulated/0, for example, gives /storage/emulated/0/cache/; the
        // trailing separator lets createVideoThumbnail append a file name directly.
        return BASE_DIR + File.separator + "cache" + File.separator;
    }


    public String createVideoThumbnail(String videoPath) {
        // Builds a MINI_KIND frame from the video and writes it as a PNG under getCACHE_DIR(),
        // named by the current time in milliseconds.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND);
        String tempFileName = getCACHE_DIR() + System.currentTimeMillis() + ".png";
        File file = new File(tempFileName);
        if(file.exists()){
            file.delete();
        }
        // When no frame can be made, the path is still returned but nothing is written, so callers
        // must check that the file exists. SelectImageView does this with isFile before using the
        // path.
        if (bitmap == null) {
            return tempFileName;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90,out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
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

        return tempFileName;

    }


    // 返回数据单位是毫秒
    public long getVideoDuration(String url) {
        // The METADATA_KEY_DURATION string is in milliseconds and is parsed into an int. Errors
        // from setDataSource or from parsing are not caught here and reach the caller; the finally
        // block only makes sure the retriever is released.
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(url);

            duration = Integer.parseInt(
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
