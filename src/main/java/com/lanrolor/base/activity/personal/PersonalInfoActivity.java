/*
 * Shows the signed-in user's account figures, which arrive as a serialized bean in the start
 * intent, and lets the user replace the avatar from the gallery or the camera. Clicking the head
 * row opens a two-item menu. The gallery uses request 112; the camera uses request 111, after the
 * CAMERA permission has been granted. Either result goes to CropImageActivity, which writes into
 * the shared file `filepath`. Request 114 then reads the cropped bitmap, JPEG- and Base64-encodes
 * it, and uploads it on a pool thread. The HTTP callback stores the returned URL in AppConfig and
 * reloads the avatar through `m_headThumbnail`.
 */
package com.lanrolor.base.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.account.ModifyPassWdActivity;
import com.lanrolor.base.activity.other.CropImageActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.pay.PersonalCenterDataBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.cache.HttpImageFetcher;
import com.lanrolor.cache.ImageCache;
import com.lanrolor.utils.CameraUtils;
import com.lanrolor.utils.PathUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心界面（修改用户信息）
 */
public class PersonalInfoActivity extends BaseActivity
{
    public static final String TAG = PersonalInfoActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions for the CAMERA permission only;
     * onRequestPermissionsResult matches on it to decide whether to launch the camera.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10; //访问手机相册和拍照的权限
    /**
     * 发送到下一个Activity的参数
     */
    public static final String PERSONAL_DATA = "personalData";

    /**
     * 头像显示
     */
    ImageView mCivUserHead;
    /**
     * 个人姓名
     */
    TextView mTvPersonalName;
    /**
     * 余额
     */
    TextView mTvBalance;
    /**
     * 积分
     */
    TextView mTvPoint;
    /**
     * 总消费
     */
    TextView mTvTotalConsumption;
    /**
     * 已经节约
     */
    TextView mTvotalSave;


    /**
     * Set from the PERSONAL_DATA extra in initView; when it is null the figure views keep their
     * layout defaults.
     */
    private PersonalCenterDataBean personalData;       //个人中心显示的所有个人信息

    /**
     * Created in initImageFetcher before any loadImage call; it serves both the first avatar
     * display and the reload after a successful upload.
     */
    private HttpImageFetcher m_headThumbnail; //头像
    /**
     * Both this and httpRequestCallback are created lazily in initHttpData, so calling that method
     * again reuses them instead of building new ones.
     */
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    /**
     * One fixed file is the camera output and the crop destination for both sources, and request
     * 114 checks that it exists; that makes it the hand-off point between the camera, the cropper
     * and the upload.
     */
    private File filepath;//保持用户头像的路径


    /**
     * @param context
     * @param personalData 传到下个界面的所有个人数据
     */
    public static void start(Activity context, PersonalCenterDataBean personalData)
    {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        // initView reads the bean back with getSerializableExtra under the same key, so both sides
        // must use PERSONAL_DATA.
        intent.putExtra(PERSONAL_DATA, personalData);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_personal_center_info;
    }

    @Override
    protected void initView(View view)
    {
        // The no-argument initView assigns the view fields with findViewById; it has to run before
        // the setText calls below, or those fields are still null.
        ButterKnife.bind(this);
        initView();

        //设置titlebar上的显示
        setTitle(getString(R.string.personal_center));
        //获取HttpData
        initHttpData();

        //初始化头像显示
        initImageFetcher();

        //头像保存的路径
        filepath = new File(PathUtils.getXYTempPath(), "user_head_crop.jpg");

        // When the extra is absent, everything below is skipped, so the member-detail row gets no
        // listener.
        personalData = (PersonalCenterDataBean) getIntent().getSerializableExtra(PERSONAL_DATA);
        if (personalData == null)
        {
            return;
        }
        mTvPersonalName.setText(personalData.getRealCd());
        // Balance, total spend and discount get the "元" suffix; points are passed to setText
        // without one.
        mTvBalance.setText(personalData.getBalance() + "元");
        mTvPoint.setText(personalData.getPoints());
        mTvTotalConsumption.setText(personalData.getPayTotal() + "元");
        mTvotalSave.setText(personalData.getDisCount() + "元");

        //显示用户头像
        if (!TextUtils.isEmpty(UserUtils.getInstance().getUserHeadUrl()))
        {
            // The avatar URL comes from UserUtils, not from personalData; an empty or missing URL
            // shows the bundled default head instead of a network load.
            m_headThumbnail.loadImage(UserUtils.getInstance().getUserHeadUrl(), mCivUserHead);
        } else
        {
            mCivUserHead.setImageResource(R.drawable.head_img_def);
        }


        //会员明细
        findViewById(R.id.lin_member_detail).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MemberActivity.start(PersonalInfoActivity.this);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        // Overload of the framework initView(View); it only looks up views and wires the fixed
        // click rows, and it depends on no data.
        mCivUserHead = (ImageView) findViewById(R.id.civ_personal_info_head);
        mTvPersonalName = (TextView) findViewById(R.id.tv_personal_name);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mTvTotalConsumption = (TextView) findViewById(R.id.tv_total_consumption);
        mTvotalSave = (TextView) findViewById(R.id.tv_total_save);


        //---------------------------------- 找到已有的点击事件
        //收货地址
        findViewById(R.id.ll_receipt_addr).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ModifyAddressActivity.start(PersonalInfoActivity.this);
            }
        });
        //修改密码
        findViewById(R.id.ll_modify_password).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ModifyPassWdActivity.start(PersonalInfoActivity.this);
            }
        });
        //头像
        findViewById(R.id.ll_personal_info_head).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onHeadIconClick();
            }
        });
        //手势密码
        findViewById(R.id.ll_set_gesturelock).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ManagerGestureActivity.start(PersonalInfoActivity.this);
            }
        });
        //------------------------------------------
    }

    /**
     * 初始化头像显示
     */
    private void initImageFetcher()
    {

        //初始化缓存管理器,目前只初始化用户头像
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "http_default_thumbnail");
        cacheParams.setMemCacheSizePercent(0.10f); // Set memory cache to 10%
        // of app memory
        m_headThumbnail = new HttpImageFetcher(this, 66, 66);
        // The fetcher targets 66×66 pixels, shows the default head while loading and skips the
        // fade. Its cache is attached last, with the 10% memory setting made above.
        m_headThumbnail.setImageFadeIn(false);
        m_headThumbnail.setLoadingImage(R.drawable.head_img_def);
        m_headThumbnail.addImageCache(this, cacheParams);
    }

    /**
     * 点击头像显示图片选择对话框
     */
    public void onHeadIconClick()
    {
        // A user who is not logged in gets no menu and no message; the click is silently ignored.
        if (!UserUtils.getInstance().userIsLogin())
        {
            return;
        }

        SysAlertDialog.showListviewAlertMenu(this, "", new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    // Index 0 is the gallery, and its result comes back as request 112; any other
                    // index takes the camera branch.
                    CameraUtils.Open_gallery(PersonalInfoActivity.this, 112);
                } else
                {
                    //如果之前拍摄过 用户头像 则 删掉 之前的 用户头像
                    if (filepath.exists())
                    {
                        filepath.delete();
                    }

                    // requestPermission either opens the camera at once, writing to filepath under
                    // request 111, or asks for CAMERA; in that case the camera is opened from
                    // onRequestPermissionsResult instead.
                    requestPermission();
                }
            }
        });
    }


    /**
     * 检测Camera权限
     */
    public void requestPermission()
    {
        //判断是否已经赋予一些权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            //如果没有相机权限，去申请相机权限，在回调方法中进行下一步操作
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CODE);
        } else
        {
            //有相机权限，直接进行下一步操作
            CameraUtils.OpenCemaraImage(this, Uri.fromFile(filepath), 111);
        }
    }


    /**
     * 申请权限后的回调方法
     *
     * @param requestCode  是我们自己定义的权限码，用来标识是哪个权限回调的
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出的权限请求对话框中处理的结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            //相机权限
            case EXTERNAL_STORAGE_REQ_CODE:
                // Only the first grant result is checked, which matches the single permission
                // requested in requestPermission; on success the camera is opened exactly as when
                // the permission was already held.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    //获取权限成功,进行下一步操作
                    CameraUtils.OpenCemaraImage(PersonalInfoActivity.this, Uri.fromFile(filepath), 111);
                } else
                {
                    //没有获取到权限，做特殊处理
                    if (!shouldShowRequestPermissionRationale(this, permissions))
                    {           //如果之前已经拒绝
                        // When the permissions and results arrays differ in length, no settings
                        // dialog is shown.
                        if (permissions.length != grantResults.length)
                        {
                            return;
                        }
                        List<String> deniedPermission = new ArrayList<>();
                        for (int i = 0; i < grantResults.length; i++)
                        {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                            {
                                deniedPermission.add(permissions[i]);   //获取被拒绝的权限
                            }
                        }
                        //用户点击拒绝并阻止再次弹出权限请求框后，让用户手动打开权限
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("拍照权限被禁止，需要手动打开")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        // Builds an explicit app-details intent for this package
                                        // so the user lands directly on the screen where the
                                        // camera permission can be switched on.
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        mContext.startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();

                    }
                }
                break;
        }
    }

    /**
     * <p>判断是否有用户拒绝了该权限</p>
     *
     * @param context
     * @param permissions
     * @return
     */
    public boolean shouldShowRequestPermissionRationale(Activity context, String... permissions)
    {
        // Returns true as soon as any listed permission needs a rationale, and false when none
        // does or the array is empty. For example, a lone CAMERA entry the user blocked for good
        // gives false.
        boolean flag = false;
        for (String permission : permissions)
        {
            flag = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
            if (flag)
            {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through untouched, so backing out of the camera or the
        // cropper changes nothing on screen.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 112:    //相册中获取图片
                    // CameraUtils resolves the picked item to a file path; an empty path stops the
                    // flow here without cropping.
                    String imagePath = CameraUtils.getPicPath(this, data);
                    if (!TextUtils.isEmpty(imagePath))
                    {
                        //裁剪图片
                        CropImageActivity.start(this, imagePath, filepath.getAbsolutePath(), 500, 500);
                    }
                    break;
                case 111:    //从拍照获取图片
                    // Source and destination are the same file, so the crop overwrites the raw
                    // camera photo in place. The 500×500 size is the same as for gallery images.
                    CropImageActivity.start(this, filepath.getAbsolutePath(), filepath.getAbsolutePath(), 500, 500);
                    break;
                case 114: {  //图片剪裁 完毕后的回调数据
                    // The cropped bitmap is read from CameraUtils' cache under "img" and shown at
                    // once, before the checks below decide whether to upload it.
                    Bitmap bm = CameraUtils.getPhotoCache(this, "img");
                    mCivUserHead.setImageBitmap(bm);

                    // The upload needs both the crop file on disk and a decoded bitmap; if either
                    // is missing the user gets a toast and nothing is sent.
                    if (!filepath.exists() || bm == null)
                    {
                        toast("图片路径不存在！");
                        return;
                    }
                    byte[] buf = null;
                    if (bm != null)
                    {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 keeps JPEG loss to a minimum. Base64.DEFAULT then wraps the
                        // text with line breaks, and that text is the upload payload.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        buf = baos.toByteArray();
                    }

                    //把图片以Base64编码到网络上传输

                    String base64 = new String(Base64.encode(buf, Base64.DEFAULT));

                    //开启子线程  ,上传图片core

                    uploadHead(base64);


                    break;
                }
            }
        }
    }

    public void uploadHead(final String base64)
    {
        // The loading dialog is shown on the UI thread before the request is queued; every branch
        // of httpRequestCallback cancels it. The request itself runs on a ThreadPoolUtils thread
        // so the network call stays off the UI thread.
        SysAlertDialog.showLoadingDialog(this, "正在上传图片,请稍等...");

        ThreadPoolUtils.execute(new Runnable()
        {

            @Override
            public void run()
            {

                mGetInfos.memberHeaderUpload(base64);
            }
        });
    }


    /**
     * 初始化网络数据
     */
    private void initHttpData()
    {
        if (httpRequestCallback == null)
        {
            httpRequestCallback = new OnHttpRequestCallback()
            {
                @Override
                public void onSuccess(String method, Object result)
                {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only "memberHeaderUpload" is acted on here; a success for any other method
                    // name just closes the loading dialog.
                    if ("memberHeaderUpload".equals(method))
                    {
                        // The result's string form is the new avatar URL. An empty string counts
                        // as failure, leaving the displayed crop and the stored head unchanged.
                        String imageUrl = result.toString();

                        if (TextUtils.isEmpty(imageUrl))
                        {
                            toast("修改用户头像失败！");
                            return;
                        }

                        // The URL is saved in AppConfig first, then the fetcher reloads the head
                        // view from it.
                        AppConfig.getInstance().setUserHead(imageUrl);

                        m_headThumbnail.loadImage(imageUrl, mCivUserHead);
                    }

                }

                @Override
                public void onFailure(String method, Object result)
                {
                    SysAlertDialog.cancelLoadingDialog();
                    // Failures and errors both dismiss the dialog and show the result text as the
                    // toast message.
                    toast(result.toString());
                }

                @Override
                public void onError(String method, Object result)
                {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }
            };
        }

        if (mGetInfos == null)
        {
            mGetInfos = new GetNewInfos();
        }
        // Binds the callback to the request helper on every call, so results of memberHeaderUpload
        // reach the handlers above.
        mGetInfos.initlize(this, httpRequestCallback);

    }


    @Override
    public String getSimpleName()
    {
        return null;
    }

}
