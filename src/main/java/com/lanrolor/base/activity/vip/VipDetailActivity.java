/*
 * Shows the member card's details loaded from the server and offers renewal payment by WeChat Pay
 * or Alipay, plus links to transfer, records, and the suspend or resume screen. getData fetches
 * the card on every onResume, on every onNewIntent and after the Alipay callback. setData stores
 * the parsed VipDetailBean in a field that the renew dialog reads for its price. setData also
 * fills the views and enables or disables the action buttons according to the card status. getPay
 * asks the server for a signed payment string for the chosen channel and hands it to the matching
 * payment helper.
 */
package com.lanrolor.base.activity.vip;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.alipay.AliPayCallBack;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.PayWXModel;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.base.bean.VipDetailBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.view.VipPayDialog;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

/**
 * 会员详情
 */
public class VipDetailActivity extends BaseActivity implements AliPayCallBack {
    ImageView head;
    TextView txt_detail_code;
    TextView txt_detail_num;
    TextView txt_detail_money;
    TextView txt_detail_time;
    WebView vip_detail_web;
    TextView vip_detail_xuqi;
    TextView vip_detail_tingka;
    TextView vip_detail_zhuanrang;
    RelativeLayout rel_top;
    /**
     * Holds the details from the latest successful load; the renew dialog builds its price label
     * from it.
     */
    VipDetailBean vipDetailBean;

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this running screen triggers a reload, in addition to the
        // reload in onResume.
        super.onNewIntent(intent);
        getData();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes from the suspend, transfer or payment screens
        // show when the user comes back.
        getData();
    }

    @Override
    protected void initView(View view) {
        vip_detail_xuqi = (TextView) findViewById(R.id.vip_detail_xuqi);
        vip_detail_tingka = (TextView) findViewById(R.id.vip_detail_tingka);
        vip_detail_zhuanrang = (TextView) findViewById(R.id.vip_detail_zhuanrang);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        vip_detail_web = (WebView) findViewById(R.id.vip_detail_web);
        setTitle("会员详情");
        head = (ImageView) findViewById(R.id.head);
        txt_detail_code = (TextView) findViewById(R.id.txt_detail_code);
        txt_detail_num = (TextView) findViewById(R.id.txt_detail_num);
        txt_detail_money = (TextView) findViewById(R.id.txt_detail_money);
        txt_detail_time = (TextView) findViewById(R.id.txt_detail_time);
        vip_detail_xuqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPayDialog.Builder builder = new VipPayDialog.Builder(mContext);
                // The builder takes two listeners: the first pays with "weixin" and the second
                // with "alipay". The button label shows the price from the last loaded card.
                builder.setPositiveButton("支付" + vipDetailBean.getPrice() + "元", new DialogInterface.OnClickListener() {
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
        vip_detail_zhuanrang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, VipZRActivity.class);
            }
        });
        rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, VipRecordActivity.class);
            }
        });
    }

    /**
     * 微信和支付宝支付
     *
     * @param payType
     */
    private void getPay(final String payType) {
        // Both failure callbacks of the payment request are empty, so only a successful response
        // starts a payment.
        NetUtil.memberCardPay(payType, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The app-wide PAY_PAGE marker is set to "vip" before either payment channel
                // starts.
                MyApplication.PAY_PAGE = "vip";
                // Both channels parse the reply as BaseResponse<PayWXModel> and pass its
                // getSingStr value on as the string the payment helper needs.
                BaseResponse<PayWXModel> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<PayWXModel>>() {
                }.getType());

                if (payType.equals("weixin")) {
                    // This path registers no callback with this activity, so the card is refreshed
                    // by onResume or onNewIntent rather than by AliCallback.
                    new PayUitl(mContext, new SignstrBean(baseResponse.getData().getSingStr())).WechePay();
                } else if (payType.equals("alipay")) {
                    AlipayUtil alipayUtil = AlipayUtil.getInstance();
                    // Registering this activity as the AliPayCallBack makes the Alipay result come
                    // back to AliCallback, which reloads the card.
                    alipayUtil.initlize((Activity) mContext,VipDetailActivity.this);
                    alipayUtil.pay(baseResponse.getData().getSingStr());
                }
            }
        });
    }

    private void getData() {
        // Each of the three callbacks closes this loading dialog before doing anything else.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.memberCard(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // setData runs inside the try, so a parse error or an exception while filling
                // views is reported to the user and the rest of the update is skipped.
                try {
                    BaseResponse<VipDetailBean> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<VipDetailBean>>() {
                    }.getType());
                    setData(baseResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    /**
     * Keeps the bean for the renew dialog, then fills the views; a null bean throws and is
     * caught by the catch in getData.
     */
    private void setData(VipDetailBean vipDetailBean) {
        this.vipDetailBean = vipDetailBean;
        // If the logo URL fails to load, the default head image is shown instead.
        Glide.with(mContext).load(vipDetailBean.getLogoURL()).error(R.drawable.head_img_def).into(head);
        txt_detail_code.setText("会员编码:" + vipDetailBean.getCardId());
        // The ID/referral line is hidden when the referral card id is empty and shown otherwise.
        if (TextUtil.isEmpty(vipDetailBean.getRecommendCardId()))
            txt_detail_num.setVisibility(View.GONE);
        else {
            txt_detail_num.setVisibility(View.VISIBLE);
            txt_detail_num.setText("ID/推荐码：" + vipDetailBean.getRecommendCardId());
        }
        txt_detail_money.setText("累计节约：" + vipDetailBean.getEconomizeAmount() + "元");
        txt_detail_time.setText("有效天数：" + vipDetailBean.getSurplusDays() + "天");
        vip_detail_web.getSettings().setDefaultTextEncodingName("utf-8");
        // The card's HTML content is loaded with a null base URL, so the page has no base address
        // to resolve relative links against.
        vip_detail_web.loadDataWithBaseURL(null, vipDetailBean.getContent().toString(), "text/html", "utf-8", null);
        // The status decides the buttons. "open" enables both as stop and transfer. "suspend"
        // marks the days as paused, turns the stop button into resume, and greys out transfer. Any
        // other value, null included, labels the card expired and disables both.
        if ("open".equals(vipDetailBean.getStatus())) {
            vip_detail_tingka.setText("停卡");
            vip_detail_zhuanrang.setBackgroundResource(R.drawable.vip_detail_btn);
            vip_detail_zhuanrang.setEnabled(true);
            vip_detail_tingka.setBackgroundResource(R.drawable.vip_detail_btn);
            vip_detail_tingka.setEnabled(true);
        } else if ("suspend".equals(vipDetailBean.getStatus())) {
            txt_detail_time.setText("有效天数：" + vipDetailBean.getSurplusDays() + "天(已暂停)");
            vip_detail_tingka.setText("开启");
            vip_detail_tingka.setBackgroundResource(R.drawable.vip_detail_btn);
            vip_detail_tingka.setEnabled(true);
            vip_detail_zhuanrang.setBackgroundResource(R.drawable.vip_detail_btn_huise);
            vip_detail_zhuanrang.setEnabled(false);
        } else {
            vip_detail_tingka.setText("过期");
            vip_detail_tingka.setBackgroundResource(R.drawable.vip_detail_btn_huise);
            vip_detail_tingka.setEnabled(false);
            vip_detail_zhuanrang.setBackgroundResource(R.drawable.vip_detail_btn_huise);
            vip_detail_zhuanrang.setEnabled(false);
        }
        // The listener is attached again on every load and captures that load's bean. An "open"
        // card sends the pause title and any other status sends the resume title, and
        // VipOperationActivity uses that title as its screen title.
        vip_detail_tingka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = "";
                if ("open".equals(vipDetailBean.getStatus())) {
                    title = "暂停会员卡";
                } else {
                    title = "开启会员卡";
                }
                GOTO.execute((Activity) mContext, VipOperationActivity.class, new Intent().putExtra("title", title));
            }
        });
    }

    /**
     * 支付宝回调
     *
     * @param flag
     */
    @Override
    public void AliCallback(boolean flag) {
        // Any Alipay result, success or not, reloads the card so the status and days are current.
        getData();
    }
}
