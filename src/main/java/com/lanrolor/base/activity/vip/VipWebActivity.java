/*
 * Shows the membership agreement and lets the user pay for membership. initView requests the
 * agreement from the server, and setData then fills the title, renders the HTML body and wires the
 * agree button to a pay dialog with two payment choices. getPay asks the server for a signed
 * payment string for the chosen type and hands it to the WeChat or Alipay helper. A successful
 * Alipay result returns through AliCallback, which closes this screen and brings the membership
 * detail screen forward.
 */
package com.lanrolor.base.activity.vip;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.alipay.AliPayCallBack;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.PayWXModel;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.base.bean.VipBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.view.VipPayDialog;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class VipWebActivity extends BaseActivity implements AliPayCallBack {
    WebView vip_web;
    TextView vip_web_yes;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webx5;
    }

    @Override
    protected void initView(View view) {
        setTitle("会员协议");
        vip_web = findViewById(R.id.vip_web);
        vip_web_yes = findViewById(R.id.vip_web_yes);
        // The agree button gets its click listener only in setData, after the agreement has
        // loaded.
        getHtml();
        findViewById(R.id.vip_web_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getHtml() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        // Each of the three callbacks dismisses the loading dialog first, so it closes whether the
        // request errors, fails or succeeds.
        NetUtil.clause("agreement", new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<VipBean> entity = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipBean>>() {
                    }.getType());
                    setData(entity.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);

            }
        });
    }

    private void setData(final VipBean bean) {
        setTitle(bean.getTitle());

        vip_web.getSettings().setDefaultTextEncodingName("utf-8");
        String mimeType = "text/html";
        String encoding = "utf-8";
        // The HTML is passed as a string with a null base URL, so it is rendered directly rather
        // than fetched, and loadDataWithBaseURL takes the text unencoded, unlike loadData.
        vip_web.loadDataWithBaseURL(null, bean.getContent().toString(), mimeType, encoding, null);
        // The price is inserted as returned: for a price of 99 the label reads 同意并开通(¥99/年) and
        // the dialog button below reads 支付99元.
        vip_web_yes.setText("同意并开通(¥" + bean.getPrice() + "/年)");
        findViewById(R.id.vip_web_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPayDialog.Builder builder = new VipPayDialog.Builder(mContext);
                builder.setPositiveButton("支付" + bean.getPrice() + "元",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPay("weixin");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPay("alipay");
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * payType must be exactly "weixin" or "alipay"; any other value still sends the request but
     * starts no payment.
     */
    private void getPay(final String payType) {
        NetUtil.memberCardPay(payType, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                // Set in the shared static field before either payment starts, marking this page
                // as the one that began the payment.
                MyApplication.PAY_PAGE = "vip";
                BaseResponse<PayWXModel> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<PayWXModel>>() {
                }.getType());
                if (payType.equals("weixin")) {
                    new PayUitl(mContext, new SignstrBean(bean.getData().getSingStr())).WechePay();
                } else if (payType.equals("alipay")) {
                    AlipayUtil util = AlipayUtil.getInstance();
                    // The helper is given this activity as its AliPayCallBack, so the Alipay
                    // outcome arrives in AliCallback.
                    util.initlize((Activity) mContext, VipWebActivity.this);
                    util.pay(bean.getData().getSingStr());
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.showToast(mContext, message, 1000);
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    public void AliCallback(boolean isPay) {
        // When isPay is false nothing happens and the user stays on the agreement page.
        if (isPay) {
            // Closes this screen through the activity manager, then opens the membership detail
            // screen from it.
            MyActivityManager.getMyActivityManager().finishActivity(VipWebActivity.class);
            Intent intent = new Intent(VipWebActivity.this, VipDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 已有实例时将其移到前台
            startActivity(intent);
        }
    }
}
