/*
 * Shows a profile screen whose logo, environment images, description and name are filled from
 * NetUtil.restDetail when the screen is built, and lets the user change the logo, images and
 * description. Picking a logo from the gallery or camera uploads it at once, and the returned URL
 * becomes logoImg. On submit, environment images that already hold a URL are reused and the others
 * are uploaded one by one. The submit handler and the asynchronous upload callbacks share logoImg,
 * environmentImg, num and environmentPaths, and the update is sent once num reaches the number of
 * paths. EventBus registration runs from onCreate to onDestroy so an event can remove an
 * environment image from the picker.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.RestBean;
import com.lanrolor.base.outfood.utils.ActionSheet;
import com.lanrolor.base.outfood.utils.UtilImg;
import com.lanrolor.base.selectimage.RxUtils;
import com.lanrolor.base.selectimage.SelectImageView;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodMineActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_mine;
    }

    @Override
    protected void initView(View view) {
        // restDetail is called before the listeners are attached, but it only starts a request, so
        // the views are filled later in its callback.
        setTitle("个人信息");
        food_mine_update = (TextView) findViewById(R.id.food_mine_update);
        mine_jianjie = (EditText) findViewById(R.id.mine_jianjie);
        mine_name = (TextView) findViewById(R.id.mine_name);
        select_logo = (ImageView) findViewById(R.id.select_logo);
        select_environment = (SelectImageView) findViewById(R.id.select_environment);
        select_environment.initParams(this, 4, 4, false);
        select_environment.setEnableSelectType(1);
        select_environment.setIcAddImgRes(R.drawable.add_img);
        select_environment.setIcDelImgRes(R.mipmap.ic_del);
        food_mine_btn = (TextView) findViewById(R.id.food_mine_btn);
        restDetail();
        food_mine_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update control does not edit anything; it only shows an auto-hiding dialog
                // with a message.
                SysAlertDialog.showAutoHideDialog(mContext, "", "请联系客服人员", 0);
            }
        });
        select_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeet();
            }
        });
        food_mine_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logoImg stays empty until restDetail or a type "1" upload sets it, so submitting
                // is blocked until one of them has succeeded.
                if (TextUtil.isEmpty(logoImg)) {
                    ToastUtil.showToast(mContext, "请选择店铺logo", 1000);
                    return;
                }
                // The list is kept in a field because the upload callbacks in postImg compare num
                // with its size.
                environmentPaths = select_environment.getPathList();
                if (environmentPaths.size() < 1) {
                    ToastUtil.showToast(mContext, "请选择店铺环境图片", 1000);
                    return;
                }
                SysAlertDialog.showLoadingDialog(mContext, "提交中。。。");
                // Both accumulators are reset on each submit so the URLs and count from an earlier
                // attempt are not carried over.
                environmentImg = "";
                num = 0;
                for (String path : environmentPaths) {
                    // Only paths containing "http:", "https:" or "www" count as already on the
                    // server and are reused as they are. Every other path is encoded at 360 by 360
                    // and uploaded as type "2".
                    if (!path.contains("http:") && !path.contains("https:") && !path.contains("www")) {
                        try {
                            postImg(UtilImg.getByte64(path, 360, 360), "2");
                        } catch (Exception e) {
                            SysAlertDialog.cancelLoadingDialog();
                            ToastUtil.showToast(mContext, "图片不存在", 1000);
                            return;
                        }
                    } else {
                        num++;
                        environmentImg += path + ",";
                    }
                }
                // When every path already held a URL, num equals the size here and the update is
                // sent directly; otherwise the last upload callback sends it. For example, with 3
                // paths of which 1 is a URL, num is 1 after the loop and two callbacks raise it to
                // 3.
                if (environmentPaths.size() == num) {
                    updateRest(mine_jianjie.getText().toString(),logoImg,environmentImg);
                }

            }
        });
    }

    /**
     * Both the gallery and camera choices encode only the first returned image at 360 by 360 and
     * upload it as type "1", which sets the logo.
     */
    private void showSeet() {
        ActionSheet.showSheet(this, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case ActionSheet.CHOOSE_PICTURE://从相册获取
                        X.rx().selectRadioCrop((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> imageList) {
                                postImg(UtilImg.getByte64(imageList.get(0), 360, 360), "1");

                            }
                        });
                        break;
                    case ActionSheet.TAKE_PICTURE://拍照
                        X.rx().openCamera((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> imageList) {
                                postImg(UtilImg.getByte64(imageList.get(0), 360, 360), "1");
                            }
                        });
                        break;
                }
            }
        }, null);
    }

    /**
     * Type "1" replaces the logo. Any other type appends the returned URL and a comma to
     * environmentImg. Every successful environment response counts toward num.
     */
    private void postImg(String imgData, String imgType) {
        // The image travels as the base64 string made by UtilImg.getByte64, and the callbacks run
        // when the server answers.
        NetUtil.uploadImg(imgData, new NetCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                // The error and failure paths close the loading dialog opened by submit, so the
                // spinner does not stay up after a failed upload.
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, exception.getMessage(), 1000);
            }

            @Override
            public void onFailed(String failInfo) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, failInfo, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    java.lang.reflect.Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    // The body is parsed with the bare BaseResponse type and its data is read as a
                    // String URL.
                    BaseResponse<String> res = GsonUtil.Json2JavaType(response, type);
                    if (imgType.equals("1")) {
                        logoImg = res.getData();
                        // Glide shows the food_con color in place of the logo if the URL fails to
                        // load.
                        Glide.with(mContext).load(logoImg).error(R.color.food_con).into(select_logo);
                    } else {
                        // URLs are appended in the order responses arrive, which need not match
                        // the order of the paths.
                        environmentImg += res.getData() + ",";
                        num++;
                    }
                    if (!imgType.equals("1") && environmentPaths.size() == num) {
                        // Raising num past the size after the match means any later response in
                        // the same batch can no longer equal the size, so the update is sent once.
                        num++;
                        updateRest(mine_jianjie.getText().toString(),logoImg,environmentImg);
                    }
                    // Every response that parses shows the server's message, for logo and
                    // environment uploads alike.
                    ToastUtil.showToast(mContext, res.getMessage(), 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the description, the logo URL and the environment list. The substring drops the
     * trailing comma, so "a,b," becomes "a,b", and envImg must not be empty.
     */
    private void updateRest(String descript,String brandLogo,String envImg) {
        SysAlertDialog.showLoadingDialog(mContext, "提交中。。。");
        NetUtil.updateRest(descript,brandLogo,envImg.substring(0,envImg.length()-1), new NetCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, exception.getMessage(), 1000);
            }

            @Override
            public void onFailed(String failInfo) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, failInfo, 1000);
            }
            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    java.lang.reflect.Type type = new TypeToken<BaseResponse<RestBean>>() {
                    }.getType();
                    BaseResponse<RestBean> res = GsonUtil.Json2JavaType(response, type);
                    // Any response that parses closes the screen.
                    FoodMineActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    TextView food_mine_update, mine_name,food_mine_btn;
    EditText mine_jianjie;
    ImageView select_logo;
    SelectImageView select_environment;
    /**
     * environmentImg is a comma-terminated list of URLs that is built up during a submit.
     */
    String logoImg = "", environmentImg = "";
    /**
     * num counts the environment images from the current submit that already have a server URL.
     */
    int num = 0;

    List<String> environmentPaths;

    /**
     * Loads the saved profile and fills the views, and also sets logoImg so that submitting works
     * without picking a new logo.
     */
    private void restDetail() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中。。。");
        NetUtil.restDetail(new NetCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, exception.getMessage(), 1000);
            }

            @Override
            public void onFailed(String failInfo) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, failInfo, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    java.lang.reflect.Type type = new TypeToken<BaseResponse<RestBean>>() {
                    }.getType();
                    BaseResponse<RestBean> res = GsonUtil.Json2JavaType(response, type);
                    RestBean restBean = res.getData();
                    logoImg = restBean.getBrandLogo();
                    Glide.with(mContext).load(logoImg).error(R.color.food_con).into(select_logo);
                    // The stored list is comma-separated. Its entries become URL paths in the
                    // picker, which the submit loop later reuses without uploading them again.
                    select_environment.setUrlList(restBean.getEnvImg().split(","));
                    mine_jianjie.setText(restBean.getDescript());
                    mine_name.setText(restBean.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result goes to both image helpers so that either the gallery or camera flow
        // or the picker's own selection can receive it.
        X.rx().onActivityResult(requestCode, resultCode, data);
        SelectImageView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy so the subscriber below is live
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes a view. Only events of type 110 are handled, and
     * their data is cast to String and passed to delelteImg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == 110) {
            select_environment.delelteImg((String) entity.getData());
        }
    }
    @Override
    public String getSimpleName() {
        // Returns null instead of a name.
        return null;
    }
}
