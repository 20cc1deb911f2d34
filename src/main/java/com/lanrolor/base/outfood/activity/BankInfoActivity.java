/*
 * Edits the payee bank details (account name, card number, bank name) and attaches an ID card
 * image and a bank card image, then sends all five values through GetNewInfos.bankModify. Both
 * image rows open the same action sheet, and the shared field cardType tells the picker callbacks
 * which image path and preview to fill. Submission runs on a pool thread only after validation and
 * a confirmation dialog. Results come back through the callback built in initHttpData, and picker
 * or camera results reach X.rx() through onActivityResult.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.outfood.utils.ActionSheet;
import com.lanrolor.base.selectimage.RxUtils;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ThreadPoolUtils;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.List;

public class BankInfoActivity extends BaseActivity {
    public static final String TAG = "BankInfoActivity";
    RelativeLayout rl_id_card1, rl_bank_card;
    ImageView iv_id_card1, iv_bank_card;
    EditText tv_account_name, tv_bank_no, tv_bank_name;
    GetNewInfos mGetInfos;
    /**
     * Local paths of the chosen ID card and bank card images. An empty string means no image has
     * been picked yet, and the submit handler refuses to send while either one is empty.
     */
    String shenfen = "", bankStr = "";
    /**
     * Set to 1 by the ID card row and 2 by the bank card row just before the sheet opens. The
     * picker callbacks test only for 1, so any other value fills the bank card slot.
     */
    int cardType = 1;
    private OnHttpRequestCallback httpRequestCallback;

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected void initView(View view) {
        setTitle("修改收款信息");
        rl_id_card1 = (RelativeLayout) findViewById(R.id.rl_id_card1);
        iv_id_card1 = (ImageView) findViewById(R.id.iv_id_card1);
        rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
        iv_bank_card = (ImageView) findViewById(R.id.iv_bank_card);
        tv_account_name = (EditText) findViewById(R.id.tv_account_name);
        tv_bank_no = (EditText) findViewById(R.id.tv_bank_no);
        tv_bank_name = (EditText) findViewById(R.id.tv_bank_name);
        // The submit handler calls mGetInfos.bankModify, so the request object and its callback
        // are set up before any listener can fire.
        initHttpData();

        rl_id_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 1;
                showSeet();
            }
        });
        rl_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 2;
                showSeet();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order: name, card number, bank name, ID image,
                // bank image. The first empty one shows a 1000 ms toast and returns, so one tap
                // reports at most one problem.
                String accountName = tv_account_name.getText().toString();
                if (TextUtil.isEmpty(accountName)) {
                    ToastUtil.showToast(mContext, "请输入户名", 1000);
                    return;
                }
                String bankNo = tv_bank_no.getText().toString();
                if (TextUtil.isEmpty(bankNo)) {
                    ToastUtil.showToast(mContext, "请输入银行卡号", 1000);
                    return;
                }
                String bankName = tv_bank_name.getText().toString();
                if (TextUtil.isEmpty(bankName)) {
                    ToastUtil.showToast(mContext, "请输入收款银行", 1000);
                    return;
                }
                if (TextUtil.isEmpty(shenfen)) {
                    ToastUtil.showToast(mContext, "请选择身份证图片", 1000);
                    return;
                }
                if (TextUtil.isEmpty(bankStr)) {
                    ToastUtil.showToast(mContext, "请选择银行卡图片", 1000);
                    return;
                }
                // The upload starts only from the confirm action. Cancel passes a null listener,
                // so dismissing the dialog sends nothing and leaves the entered values in place.
                new TextDialog(mContext, "请仔细核对信息，确认无误后提交售后", "确定", (v1) -> {
                    // The loading dialog is shown on the UI thread before the network call moves
                    // to the pool. Each callback branch cancels it.
                    SysAlertDialog.showLoadingDialog(mContext, "正在上传,请稍等...");
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The lambda captures the strings read when submit was tapped. Edits
                            // made while the dialog is open are not sent, but shenfen and bankStr
                            // are read when the task runs.
                            mGetInfos.bankModify(bankName, bankNo, accountName, bankStr, shenfen);
                        }
                    });
                }, "取消", null).show();
            }
        });
    }

    /**
     * Lazily creates the callback and the GetNewInfos instance, so repeated calls reuse them.
     * initlize is still called each time to bind them to this activity.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String functionId, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only a bankModify success parses the body, shows the server message and
                    // closes the screen. Success for any other function id just dismisses the
                    // loading dialog.
                    if ("bankModify".equals(functionId)) {
                        BaseResponse mInfoInit = GsonUtil.Json2JavaType((String) object, new TypeToken<BaseResponse>() {
                        }.getType());
                        SysAlertDialog.showAutoHideDialog(mContext, "", mInfoInit.getMessage(), 0);
                        finish();
                    }
                }

                @Override
                public void onFailure(String functionId, Object object) {
                    // Failure and error are handled the same way: the loading dialog closes and
                    // the object's text is shown. The activity stays open so the user can retry.
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", object.toString(), 0);
                }

                @Override
                public void onError(String functionId, Object object) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAutoHideDialog(mContext, "", object.toString(), 0);
                }
            };
        }
        if (null == mGetInfos) mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to X.rx() first so that gallery, crop and camera results are delivered to the
        // RxCallbackMultiple callbacks registered in showSeet.
        X.rx().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the gallery-or-camera sheet. Both branches store the first returned path into shenfen
     * or bankStr based on cardType, load it into the matching preview with Glide (falling back to
     * a colour on error), and make that preview visible.
     */
    private void showSeet() {
        ActionSheet.showSheet(this, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    // pick from gallery with crop
                    case ActionSheet.CHOOSE_PICTURE:
                        X.rx().selectRadioCrop((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> imglist) {
                                // cardType was set by whichever card row was tapped last. Only the
                                // first returned path is kept.
                                if (cardType == 1) {
                                    shenfen = imglist.get(0);
                                    Glide.with(mContext).load(shenfen).error(R.color.food_con).into(iv_id_card1);
                                    iv_id_card1.setVisibility(View.VISIBLE);
                                } else {
                                    bankStr = imglist.get(0);
                                    Glide.with(mContext).load(bankStr).error(R.color.food_con).into(iv_bank_card);
                                    iv_bank_card.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        break;
                    // take a photo
                    case ActionSheet.TAKE_PICTURE:
                        // The camera result is handled exactly like the gallery result. Taking a
                        // new photo for the same card replaces the earlier path.
                        X.rx().openCamera((Activity) mContext, new RxUtils.RxCallbackMultiple() {
                            @Override
                            public void selectImage(List<String> imglist) {
                                if (cardType == 1) {
                                    shenfen = imglist.get(0);
                                    Glide.with(mContext).load(shenfen).error(R.color.food_con).into(iv_id_card1);
                                    iv_id_card1.setVisibility(View.VISIBLE);
                                } else {
                                    bankStr = imglist.get(0);
                                    Glide.with(mContext).load(bankStr).error(R.color.food_con).into(iv_bank_card);
                                    iv_bank_card.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        break;
                }
            }
        }, null);
    }
}
