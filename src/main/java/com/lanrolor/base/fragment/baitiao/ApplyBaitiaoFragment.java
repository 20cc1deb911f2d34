/*
 * Collects a name, a phone number and three images (two ID card sides and a license), then sends
 * them through GetNewInfos.LousAuth. Tapping an image slot records imageType and opens a
 * gallery-or-camera menu. onActivityResult then routes request codes 112 and 111 through a crop
 * step to 114. There the bitmap is JPEG-encoded, converted to Base64 and stored in the ApplyBean
 * field that imageType selects, and the preview is shown. imageType and getPicWay are set before a
 * picker is launched and read only when its result returns, so they must stay unchanged in
 * between. Submit runs fieldAuthentication, copies the text fields into the bean and shows a
 * loading dialog that every callback branch dismisses.
 */
package com.lanrolor.base.fragment.baitiao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.other.CropImageActivity;
import com.lanrolor.base.bean.baitiao.ApplyBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.utils.CameraUtils;
import com.lanrolor.utils.PathUtils;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ApplyBaitiaoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ApplyBean mApplyBean;
    EditText name, phone;
    ImageView img_id_card_over, img_id_card, img_license;
    TextView tv_id_card_over, tv_id_card, tv_license;
    /**
     * Output target of the system crop in cropImage; cropUri below points at the same file and is
     * read back in case 114 when the picture came from the camera.
     */
    File cropFile = new File(PathUtils.getXYTempPath(),
            "temp_crop.jpg");
    private Uri cropUri = Uri.fromFile(cropFile);
    /**
     * Selects the bean field for the next finished crop: 1 goes to IdCardA, 2 to IdCardB, 3 to
     * License. While it is still 0 no slot matches, so a crop result is neither shown nor stored.
     */
    private int imageType = 0;
    /**
     * 0 for gallery, 1 for camera; decides in case 114 whether the cropped bitmap is read from
     * cropUri or from CameraUtils.getPhotoCache.
     */
    private int getPicWay = 0;
    private GetNewInfos submitInfos; // 网络请求实体类
    private OnHttpRequestCallback httpRequestCallback;//网络请求回调接口
    /**
     * Set in onCreateView; the camera writes its photo here and the gallery crop is given this
     * path as output, and case 114 refuses to continue unless it exists.
     */
    private File filepath;;

    public ApplyBaitiaoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApplyBaitiaoFragment.
     */
    public static ApplyBaitiaoFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields, because the framework restores
        // arguments when it recreates the fragment and onCreate reads them back from there.
        ApplyBaitiaoFragment fragment = new ApplyBaitiaoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mApplyBean = new ApplyBean();
        // The bean is rebuilt on every view creation, so images picked for an earlier view are
        // dropped if the view is recreated.
        View view = inflater.inflate(R.layout.fragment_apply_baitiao, container, false);
        findView(view);
        filepath = new File(PathUtils.getXYTempPath(), "img_crop.jpg");
        // Must run before the submit button can be used, since the click handler calls submitInfos
        // without a null check.
        initHttpData();
        return view;
    }

    private void findView(View view) {
        name = (EditText) view.findViewById(R.id.name);
        phone = (EditText) view.findViewById(R.id.phone);
        img_id_card_over = (ImageView) view.findViewById(R.id.img_id_card_over);
        tv_id_card_over = (TextView) view.findViewById(R.id.tv_id_card_over);
        img_id_card = (ImageView) view.findViewById(R.id.img_id_card);
        tv_id_card = (TextView) view.findViewById(R.id.tv_id_card);
        img_license = (ImageView) view.findViewById(R.id.img_license);
        tv_license = (TextView) view.findViewById(R.id.tv_license);
        // Each slot sets imageType before the menu opens so the eventual crop result is routed to
        // the right preview and bean field.
        view.findViewById(R.id.rl_license).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 3;
                selectPicIcon();
            }
        });

        view.findViewById(R.id.rl_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 1;
                selectPicIcon();
            }
        });

        view.findViewById(R.id.rl_id_card_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 2;
                selectPicIcon();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three image fields were already filled with Base64 in onActivityResult; only
                // the text fields are copied here.
                if (fieldAuthentication()) {
                    mApplyBean.setName(name.getText().toString());
                    mApplyBean.setCellPhone(phone.getText().toString());
                    SysAlertDialog.showLoadingDialog(getContext(), "正在提交。。。");
                    submitInfos.LousAuth(mApplyBean);
                }
            }
        });
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only the "lousAuth" tag is acted on; any other tag just dismisses the
                    // dialog. On success the host activity is closed with RESULT_OK, and the
                    // server's result text is prefixed to the toast.
                    if (TextUtils.equals("lousAuth", tag)) {
                        Activity activity = getActivity();
                        // getActivity() returns null once the fragment is detached, e.g. if the
                        // user left before the response arrived.
                        if (activity == null) {
                            return;
                        }
                        Toast.makeText(activity, result.toString() + "正在核审中。。。", Toast.LENGTH_LONG).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(String tag, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String tag, Object error) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            };
        }
        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }
        // The callback and GetNewInfos are created once and reused, but initlize runs on every
        // call so they are bound to the current context.
        submitInfos.initlize(getContext(), httpRequestCallback);
    }

    private boolean fieldAuthentication() {
        // Input is trimmed, so a field holding only spaces counts as empty. Checks run in order
        // and stop at the first failure, showing one toast.
        if (StringUtils.isEmpty(name.getText().toString().trim()) || StringUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(getActivity(), "姓名、手机号都不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.isPhone(phone.getText().toString().trim())) {
            Toast.makeText(getActivity(), "手机号输入不正确！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A slot whose bitmap could not be read was stored as "" in case 114, so it still fails
        // here as not uploaded.
        if (TextUtils.isEmpty(mApplyBean.getImgIdCardA())) {
            Toast.makeText(getActivity(), "请上传身份证正面！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mApplyBean.getImgIdCardB())) {
            Toast.makeText(getActivity(), "请上传身份证反面！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mApplyBean.getImgLicense())) {
            Toast.makeText(getActivity(), "请上传营业执照！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void selectPicIcon() {
        SysAlertDialog.showListviewAlertMenu(getActivity(), "", new String[]{"相册",
                        "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Item 0 opens the gallery with request code 112; any other item opens the
                        // camera with request code 111.
                        if (0 == which) {
                            getPicWay = 0;
                            CameraUtils.Open_gallery(getActivity(),
                                    112);
                        } else {
                            getPicWay = 1;
                            // 重新拍照之前先删除照片文件
                            if (filepath.exists()) {
                                filepath.delete();
                            }
                            // The camera saves the full photo into filepath; onActivityResult code
                            // 111 then hands that file to the system crop.
                            CameraUtils.OpenCemaraImage(getActivity(),
                                    Uri.fromFile(filepath),
                                    111);
                        }
                    }
                }
        );
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or crop is ignored and leaves imageType and any earlier image as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 112: // 获取到相册的图片

                // 获取相册图片的地址
                String imgPath = CameraUtils.getPicPath(getActivity(), intent);
                // If no path can be resolved from the gallery result, nothing happens and the slot
                // stays empty.
                if (!TextUtils.isEmpty(imgPath)) {
                    // 裁剪图片
                    CropImageActivity.start(getActivity(), imgPath,
                            filepath.getAbsolutePath(), 400, 400);
                }
                break;
            case 111: // 拍照
                // Camera path: the photo at filepath is cropped to a 400×400 square and comes back
                // as request code 114.
                cropImage(Uri.fromFile(filepath), 400, 400,
                        114);
                break;

            case 114: // 裁剪好的图片在此
                Bitmap srcBitmap;
                if (getPicWay == 1) {
                    srcBitmap = CameraUtils.getBitmapFromUri(getActivity(),
                            cropUri);
                } else {
                    // Gallery path: the cropped image is read from the photo cache under the key
                    // "img", not from cropUri.
                    srcBitmap = CameraUtils.getPhotoCache(getActivity(), "img");
                }
                // The check is on filepath for both sources, even though the camera route reads
                // its bitmap from cropUri.
                if (filepath.exists()) {
                    byte[] imageBytes = null;
                    if (srcBitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 keeps the JPEG at full quality. Base64.DEFAULT wraps the
                        // output with line breaks every 76 characters.
                        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        imageBytes = baos.toByteArray();
                    }
                    // If the bitmap is null the slot still switches to the image view (showing
                    // nothing) and the bean field becomes "", which fieldAuthentication treats as
                    // missing.
                    String base64 = "";
                    if (imageBytes != null) {
                        base64 = new String(Base64.encode(imageBytes, Base64.DEFAULT));
                    }
                    if (imageType == 1) {
                        tv_id_card.setVisibility(View.GONE);
                        img_id_card.setVisibility(View.VISIBLE);
                        img_id_card.setImageBitmap(srcBitmap);
                        mApplyBean.setImgIdCardA(base64);
                    } else if (imageType == 2) {
                        tv_id_card_over.setVisibility(View.GONE);
                        img_id_card_over.setVisibility(View.VISIBLE);
                        img_id_card_over.setImageBitmap(srcBitmap);
                        mApplyBean.setImgIdCardB(base64);
                    } else if (imageType == 3) {
                        tv_license.setVisibility(View.GONE);
                        img_license.setVisibility(View.VISIBLE);
                        img_license.setImageBitmap(srcBitmap);
                        mApplyBean.setImgLicense(base64);
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "图片路径不存在！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 通过系统裁剪
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Removes the previous crop output so that an old crop cannot be read from cropUri in
        // place of this one.
        if (cropFile.exists()) {
            cropFile.delete();
        }
        // Implicit system crop action: the extras request a 1:1 square scaled to outputX×outputY
        // and written to cropUri, with return-data false so the bitmap is not sent back inside the
        // result intent. Because the fragment starts it, the result comes back to this fragment's
        // onActivityResult with requestCode 114.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, requestCode);
    }
}
