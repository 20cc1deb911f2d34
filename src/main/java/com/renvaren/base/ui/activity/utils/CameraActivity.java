/*
 * Gets one image from the gallery or the camera, scales it down, runs the system crop on it and
 * returns the cropped file through a callback. The request settings are passed in static fields
 * set by startActivity before the launch. onMyfinish and CallBack clear them, so one request is
 * handled at a time. The flow is onMyCreate, then startPictures or startCamera, then
 * onActivityResult. There startAutoScreen scales the image on a worker thread and then calls
 * startPhotoCrop. The PHOTO_RESULT branch sends file_upload to the callback and sets it as the
 * activity result.
 */
package com.renvaren.base.ui.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvaren.base.security.YBaseUiFileProvider;
import com.renvaren.base.ui.activity.YBasePermissionActivity;
import com.renvaren.base.ui.popup.image.interfaces.SelcetOneImagePopupCallBack;
import com.renvaren.base.utils.MyAlbumUtil;
import com.renvaren.base.utils.bitmap.MyBitmapCacheUtils;
import com.renvaren.base.utils.log.YLogUtils;
import com.renvaren.support.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CameraActivity extends YBasePermissionActivity {
    ///////////////////////////////////////////////////////////////////////////
    /////////变量声明
    ///////////////////////////////////////////////////////////////////////////
    public static final int PHOTO_OPEN = 16;		//打开图库
    public static final int PHOTO_CAPTURE = 17;		//打开相机
    public static final int PHOTO_RESULT = 18;		//设置裁切后返回参数

    public static final String PHOTO_RESULT_Intent_ExtraName = "imgpPath";		//返回裁切图片路径的参数名

    //类型
    public static final int type_Pictures = 0;//打开图库
    public static final int type_Camera = 1;//打开相机
    //裁剪文件
    private File file_temp = null;//拍照临时文件
    private File file_upload = null;//拍照上传文件

    //返回的URL
    private Uri uri_temp = null;
    /**
     * Set to true only when AutoScreen saved a scaled copy. The PHOTO_RESULT branch checks it to
     * decide whether the cropped file still needs scaling.
     */
    private boolean isAutoscreen_OK = false;

    //裁切开始时间
    private long startPhotoCrop_Time;
    /**
     * A crop cancelled within 1000 ms of its launch is reopened instead of ending the request.
     */
    private final long startPhotoCrop_Time_interval = 1000;//裁切取消后重新裁切的时间间隔
    //权限说明
    private static CharSequence permissionTip = null;
    public static CharSequence getPermissionTip() {
        return permissionTip;
    }
    public static void setPermissionTip(CharSequence permissiontip) {
        permissionTip = permissiontip;
    }
    ///////////////////////////////////////////////////////////////////////////
    /////////方法声明
    ///////////////////////////////////////////////////////////////////////////
    //参数
    private static Activity activity;
    private static SelcetOneImagePopupCallBack imageOneCallBack;
    private static int type;

    // aspectX aspectY 是宽高的比例
    public static int aspectX = -1;
    public static int aspectY = -1;

    // outputX outputY 是裁剪图片宽高
    public static int outputX = -1;
    public static int outputY = -1;

    public static void startActivity(Activity act, SelcetOneImagePopupCallBack imagecall, int type_in, int aspectX_in, int aspectY_in, int outputX_in, int outputY_in) {
        activity = act;
        imageOneCallBack = imagecall;
        type = type_in;

        aspectX =  aspectX_in;
        aspectY =  aspectY_in;

        outputX =  outputX_in;
        outputY = outputY_in;

        act.startActivity(new Intent(act, CameraActivity.class));
    }
    /**
     * The unused pair is passed as -1 so it is left out of the crop intent.
     */
    public static void startActivityAspectSize(Activity act, SelcetOneImagePopupCallBack imagecall, int type_in, int aspectX_in, int aspectY_in) {
        startActivity(act, imagecall, type_in, aspectX_in, aspectY_in, -1, -1);
    }
    public static void startActivityOutputSize(Activity act, SelcetOneImagePopupCallBack imagecall, int type_in, int outputX_in, int outputY_in) {
        startActivity(act, imagecall, type_in, -1, -1, outputX_in, outputY_in);
    }
    public static void startActivity(Activity act, SelcetOneImagePopupCallBack imagecall, int type_in) {
        startActivity(act, imagecall, type_in, -1, -1, -1, -1);
    }

    @Override
    protected HashMap<String, String[]> getPermissionHashMap() {
        HashMap<String, String[]> permissionAndTip = new HashMap<>();
        // Each permission maps to its display name and an empty tip string.
        permissionAndTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{getString(R.string.baseui_permission_name_storage),""});
        permissionAndTip.put(Manifest.permission.CAMERA, new String[]{getString(R.string.baseui_permission_name_camera),""});
        return permissionAndTip;
    }
    @Override
    protected boolean onStartMyCreate(Bundle savedInstanceState) {
        super.onStartMyCreate(savedInstanceState);
        if(getPermissionTip()!=null) {
            View tvLoadingDialogText = findViewById(R.id.textView);
            // If the current layout has no TextView with that id, the default layout is loaded and
            // the lookup is done again.
            if (tvLoadingDialogText == null || !(tvLoadingDialogText instanceof TextView)) {
                setContentView(defaultLayoutId);
                tvLoadingDialogText = findViewById(R.id.textView);
            }
            ((TextView) tvLoadingDialogText).setText(getPermissionTip());
        }
        return true;
    }

    @Override
    public void onMyCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        //关闭软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The temp file names have to exist before startCamera passes file_temp as the capture
        // target.
        initData();
        if (type==type_Pictures){
            startPictures();//开启图库
        }else{
            startCamera();//开启照相机
        }
    }

    @Override
    public void onMyResume() {
    }

    @Override
    protected void onMyfinish() {
        super.onMyfinish();
        // Resets the crop settings so the next launch starts unconstrained unless the caller sets
        // them again.
        aspectX = -1;
        aspectY = -1;
        outputX = -1;
        outputY = -1;
        activity = null;
        imageOneCallBack = null;
    }

    private void CallBack(final File f,final  String info){
        // Delivered on the caller's UI thread and dropped if the caller is gone or finishing. The
        // fields are cleared on the first call, so later calls do nothing.
        final Activity act = activity;
        final SelcetOneImagePopupCallBack call = imageOneCallBack;
        activity = null;
        imageOneCallBack = null;
        if(act!=null&&!act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (call != null) {
                        call.CallBack(f, info);
                    }
                }
            });
        }
    }
    //初始化--------------------------------获取地址
    private void initData() {
        String imgdir = getCacheDirPath(getApplication());
        // Both names use the current time in milliseconds, which keeps them apart from files of
        // earlier runs in the same directory.
        file_temp = new File(imgdir, "temp_" + System.currentTimeMillis() + ".jpg");//照相的临时文件名称
        file_upload = new File(imgdir, "temp_upload_" + System.currentTimeMillis() + ".jpg");//裁切后上传的文件名称
        isAutoscreen_OK = false;
    }
    //-----------------------------------------------------------------------获取系统缓存文件路径-
    public static String getCacheDirPath(Application context) {
        // Uses the external files directory "images" if it is available, then the private app
        // directory "images", and otherwise an empty path.
        File file = context.getExternalFilesDir("images");
        if (file != null && file.isDirectory()) {
            return file.getAbsolutePath();
        } else {
            file = context.getDir("images", Context.MODE_PRIVATE);//getting app's images directory
            if (file != null && file.isDirectory()) {
                return file.getAbsolutePath();
            } else {
                return "";
            }
        }
    }

    //启动系统图库－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
    private void startPictures() {
        try {
            Intent photo_picker = new Intent(Intent.ACTION_GET_CONTENT);
            photo_picker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(photo_picker, PHOTO_OPEN);
        } catch (Exception e) {
            e.printStackTrace();
            CallBack(null, "打开图库失败！");
            finish();
            return;
        }
    }

    //启动相机－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
    private void startCamera() {
        //调用照相机直接把照相结果保存到我们为它传递过去的file里面
        try {
            // Up to three ways are tried in order: a plain file URI, a MediaStore row whose data
            // path is file_temp, and a URI from YBaseUiFileProvider. Each returns once
            // startActivityForResult succeeds. Only when all three throw is an error reported.
            Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_temp));//指定图片路径
            startActivityForResult(intent_camera, PHOTO_CAPTURE);
            return;
        } catch (Exception e) {
            YLogUtils.e(e);
            //如果上面的方法出现错误 才按下面的方式采取解决方法
            try {
                ContentValues value = new ContentValues(1);
                value.put(MediaStore.Images.Media.DATA, file_temp.getAbsolutePath());
                Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The MediaStore URI is a content URI, so every app that can handle the capture
                // intent is given write access to it.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent_camera, PHOTO_CAPTURE);
                return;
            } catch (Exception ex) {
                YLogUtils.e(ex);
            }

            try {
                //再次尝试
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri = YBaseUiFileProvider.getUriForFile(this, file_temp);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, PHOTO_CAPTURE);
                return;
            } catch (Exception ex) {
                YLogUtils.e(ex);
            }
            CallBack(null, "权限错误！");
            finish();
        }
    }

    //启动图像裁切方法－－－－－－－－－－－－－－－－－－－
    private void startPhotoCrop(Uri uri) {
        // Recorded so onActivityResult can tell a cancel that comes right after the launch from a
        // later one.
        startPhotoCrop_Time = System.currentTimeMillis();
        Intent intent_crop = new Intent("com.android.camera.action.CROP");//系统裁切程序
        intent_crop.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent_crop.putExtra("crop", true);
        intent_crop.putExtra("scale", true);

        // aspectX aspectY 是宽高的比例
        if (aspectX > 0 && aspectY > 0) {
            intent_crop.putExtra("aspectX", aspectX);
            intent_crop.putExtra("aspectY", aspectY);
        }
        // outputX outputY 是裁剪图片宽高
        if (outputX > 0 && outputY > 0) {
            intent_crop.putExtra("outputX", outputX);
            intent_crop.putExtra("outputY", outputY);
        }

        //通过MediaStore.EXTRA_OUTPUT来指定输出的URI
        intent_crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_upload));

        //设置为false是返回不能，设置为true返回的intent会携带参数过来
        intent_crop.putExtra("return-data", false);
        intent_crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent_crop.putExtra("noFaceDetection", true);
        try {
            startActivityForResult(intent_crop, PHOTO_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            CallBack(null, "打开系统图片编辑失败！");
            finish();
            return;
        }
    }

    //自动缩放方法
    private void startAutoScreen(Uri uri) {
        // Stored in the field because the worker thread reads it and AutoScreen replaces it. On
        // success it points to the scaled file_temp; if an exception is thrown it becomes null.
        uri_temp = uri;
        //进行
        new Thread() {
            @Override
            public void run() {
                AutoScreen(file_temp, uri_temp);
                // If saveBitmap returns false without throwing, uri_temp keeps the original URI
                // and the crop runs on the unscaled image.
                if (uri_temp == null) {
                    CallBack(null, "处理图片缩放失败!");
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPhotoCrop(uri_temp);
                        }
                    });
                }
            }
        }.start();

    }

    //自动图片处理方法
    private void AutoScreen(File saveFile, Uri uri) {
        try {
            MyBitmapCacheUtils bitmapUtil = new MyBitmapCacheUtils();
            // The target box is 80% of the screen width and 70% of its height. A 1080 by 1920
            // screen gives 864 by 1344.
            bitmapUtil.screenWidth = screenWidth * 4 / 5;
            bitmapUtil.screenHeight = screenHeight * 7 / 10;
            bitmapUtil.isAutoscreen = true;
            // uri.getPath is read as a file path. This is why gallery content URIs are turned into
            // file URIs in onActivityResult whenever a path can be found.
            Bitmap bitmap = bitmapUtil.getBitmapFromPath(uri.getPath(), true);
            isAutoscreen_OK = bitmapUtil.saveBitmap(saveFile.getPath(), bitmap);
            if(isAutoscreen_OK){
                uri_temp = Uri.fromFile(saveFile);
            }
            bitmapUtil.clearCache();
        } catch (Exception e) {
            uri_temp = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_OPEN) {
                // Keeps the content URI when MyAlbumUtil finds no path for it.
                Uri uri = data.getData();
                //能解析出文件路径时改用文件Uri
                String path = getFilePathFromContentUri(uri);
                if (path != null) {
                    uri = Uri.fromFile(new File(path));
                }
                startAutoScreen(uri);
            } else if (requestCode == PHOTO_CAPTURE) {
                startAutoScreen(Uri.fromFile(file_temp));
            } else if (requestCode == PHOTO_RESULT) {//切图片返回
                // If scaling before the crop failed, the cropped file is scaled in place. A second
                // failure reports an error and ends the request.
                if(!isAutoscreen_OK){
                    AutoScreen(file_upload,Uri.fromFile(file_upload));
                    if(!isAutoscreen_OK){
                        CallBack(null, "处理图片大小失败!");
                        finish();
                        return;
                    }
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra(PHOTO_RESULT_Intent_ExtraName, file_upload.getAbsolutePath());
                setResult(RESULT_OK, resultIntent);
                CallBack(file_upload, "成功");
                finish();
            }
        } else {
            // A crop cancelled within 1000 ms is reopened on uri_temp. Any other cancel calls the
            // callback with null file and null message.
            if (requestCode == PHOTO_RESULT && (System.currentTimeMillis() - startPhotoCrop_Time < startPhotoCrop_Time_interval)) {//切图片取消
                startPhotoCrop(uri_temp);//再次裁切
            } else {//取消
                CallBack(null, null);
                finish();
            }
        }
    }

    private String getFilePathFromContentUri(Uri contentUri) {
        return MyAlbumUtil.getPath(this, contentUri);
    }
}
