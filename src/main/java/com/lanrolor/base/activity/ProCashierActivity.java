/*
 * Runs checkout for one order. start() passes the amounts and flags, and initView wires the
 * request callback before initData reads the extras, builds the method rows and asks for the
 * balance figures. The check-box handlers, Moneyis0 and calculatePayMoney share PayWay,
 * CurrentBox, isCheckBHB and isDiscount to keep the shown amount in step with the chosen method.
 * The pay button sends the order through mGetInfos: lous, empty and offline answers end in a
 * success dialog, while alipay and weixin answers go to pay(). Alipay success, or a paid-order
 * answer from CheckIsPay in onResume, ends in shouHuo, which finishes with RESULT_OK.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.baitiao.BaiTiaoActivity;
import com.lanrolor.base.alipay.AliPayCallBack;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.OrderSignBean;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.views.TextDialog;
import com.lanrolor.views.TextOneButtonDialog;
import com.socks.library.KLog;
import com.vellarex.rn.printet.util.ToastUtil;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AliPayCallBack so that AlipayUtil.initlize(this, this) in pay() can report the result
 * back through AliCallback.
 */
public class ProCashierActivity extends BaseActivity implements AliPayCallBack {
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * The method key sent to AllOrder2PayOrder: "lous", "weixin" or "alipay" from the boxes, or ""
     * after Moneyis0(true) when nothing is left to pay. pay() and onSuccess branch on it.
     */
    String PayWay = "";
    /**
     * needPay and bhbPay are decimal strings from the Intent. They go through BigDecimal and
     * Float.parseFloat, so each must be a parseable number or those calls throw.
     */
    String needPay;
    String bhbPay;
    private String OrderNO;

    TextView txt_needpay;
    TextView txt_bhb_all;
    TextView txt_bhb_no_use;
    TextView txt_bhb_can_use;
    TextView txt_bhb_use, txt_baitiao, txt_real_pay, txt_youhui;
    Button bt_zhifu;
    /**
     * "1" keeps the lous row. initData rewrites it to "0" when restLousStatus is "none" or
     * "submit".
     */
    private String IsSupportLous;
    private String restLousStatus;
    View view1;
    TextView recommend, other;
    LinearLayout lin_recommend, lin_other;
    RelativeLayout rel_baitiao;
    CheckBox cb_bhb;
    boolean isCheckBHB = false;  //是否使用白睩币
    CheckBox cb_baitiao, cb_xianxia, cb_ali, cb_tonglian, cb_weixin;
    /**
     * The method box that is currently checked. Each row's click handler unchecks it before taking
     * its place, so only one method stays checked.
     */
    CheckBox CurrentBox;
    private String isSupportPayLater;   //1 可以刷先赊后付
    Dialog thedialog;
    /**
     * The discount is a percent of the price to pay. calculatePayMoney multiplies by one minus it
     * over 100, and the labels show it over 10.
     */
    String discount;
    /**
     * Set by whichever method was picked last: true for alipay and weixin, false for lous and
     * allinpay. It gates the discount in calculatePayMoney.
     */
    boolean isDiscount;
    TextView txt_ali_discount, txt_weixin_discount;
    private String expId;

    /**
     * The context must be an Activity, since it is cast to start this screen for result with
     * request code 303. The caller gets RESULT_OK back from the success dialog or from shouHuo.
     * These key names must match the getStringExtra calls in initData.
     */
    public static void start(Context context, String needPay, String bhbPay, String OrderNO, String IsSupportLous, String restLousStatus, String isSupportPayLater, String expId) {
        Intent intent = new Intent(context, ProCashierActivity.class);
        intent.putExtra("needPay", needPay);
        intent.putExtra("bhbPay", bhbPay);
        intent.putExtra("OrderNO", OrderNO);
        intent.putExtra("IsSupportLous", IsSupportLous);
        intent.putExtra("restLousStatus", restLousStatus);
        intent.putExtra("isSupportPayLater", isSupportPayLater);
        intent.putExtra("expId", expId);
        ((Activity) context).startActivityForResult(intent, 303);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);

        setTitle("示例商城收银台");
        // initHttpData must run first, because initData calls mGetInfos.getRestBHBInfo(). findview
        // must come before initData, which writes to the views it finds.
        initHttpData();
        findview();
        initData();

    }

    private void findview() {
        txt_needpay = (TextView) findViewById(R.id.txt_needpay);
        txt_bhb_all = (TextView) findViewById(R.id.txt_bhb_all);
        txt_bhb_no_use = (TextView) findViewById(R.id.txt_bhb_no_use);
        txt_bhb_can_use = (TextView) findViewById(R.id.txt_bhb_can_use);
        txt_bhb_use = (TextView) findViewById(R.id.txt_bhb_use);
        txt_baitiao = (TextView) findViewById(R.id.txt_baitiao);
        txt_real_pay = (TextView) findViewById(R.id.txt_real_pay);
        txt_youhui = (TextView) findViewById(R.id.txt_youhui);
        bt_zhifu = (Button) findViewById(R.id.bt_zhifu);
        view1 = (View) findViewById(R.id.view1);
        recommend = (TextView) findViewById(R.id.recommend);
        other = (TextView) findViewById(R.id.other);

        rel_baitiao = (RelativeLayout) findViewById(R.id.rel_baitiao);
        cb_bhb = (CheckBox) findViewById(R.id.cb_bhb);
        lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
        lin_other = (LinearLayout) findViewById(R.id.lin_other);


        // When request code 302 comes back with RESULT_OK, onActivityResult hides this link.
        txt_baitiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiTiaoActivity.start(ProCashierActivity.this, "none");
            }
        });

        cb_bhb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When checked, the amount due is needPay minus bhbPay. For example, 100.00 −
                // 100.00 gives 0.00, which parses to 0, so Moneyis0(true) clears every method and
                // PayWay. Moneyis0(false) runs after calculatePayMoney and recalculates by PayWay,
                // so its figure is the one left on screen.
                if (cb_bhb.isChecked()) {
                    BigDecimal needpay_ = new BigDecimal(needPay);
                    BigDecimal bhbpay_ = new BigDecimal(bhbPay);
                    calculatePayMoney(needpay_.subtract(bhbpay_).toString());
                    if (Float.parseFloat(needpay_.subtract(bhbpay_).toString()) == 0) {
                        Moneyis0(true);
                    } else {
                        Moneyis0(false);

                    }
                    isCheckBHB = true;
                } else {
                    Moneyis0(false);
                    calculatePayMoney(String.valueOf(Float.parseFloat(needPay)));
                    isCheckBHB = false;
                }
            }
        });

        bt_zhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty PayWay means one of two things. Either the balance covers everything,
                // so Moneyis0(true) locked the boxes and the order goes out with no method and the
                // bhbPay amount, or no method was picked again, which only shows a prompt.
                // cb_baitiao is null unless the lous row was added, hence its null check.
                if (TextUtils.isEmpty(PayWay)) {
                    if (!cb_ali.isClickable() && !cb_weixin.isClickable() && (cb_baitiao == null || !cb_baitiao.isClickable())) {
                        SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "正在支付...");
                        mGetInfos.AllOrder2PayOrder("", OrderNO, bhbPay);
                    } else {
                        toast("请选择支付方式");
                    }
                } else {
                    payMoney();
                }
            }
        });

    }


    private void initData() {
        needPay = getIntent().getStringExtra("needPay");
        bhbPay = getIntent().getStringExtra("bhbPay");
        OrderNO = getIntent().getStringExtra("OrderNO");
        IsSupportLous = getIntent().getStringExtra("IsSupportLous");
        restLousStatus = getIntent().getStringExtra("restLousStatus");

        isSupportPayLater = getIntent().getStringExtra("isSupportPayLater");
        // start() puts no "discount" extra, so when the screen is opened through start() this
        // stays null and no discount label or reduction is applied.
        discount = getIntent().getStringExtra("discount");
        expId = getIntent().getStringExtra("expId");

        // Only a status other than "none" and "submit" keeps IsSupportLous at "1" and so adds the
        // lous row below. "none" shows the link to BaiTiaoActivity instead, and "submit" shows
        // neither.
        if ("1".equals(IsSupportLous)) {
            if ("none".equals(restLousStatus)) {
                txt_baitiao.setVisibility(View.VISIBLE);
                IsSupportLous = "0";  //未申请白条
            } else {
                if ("submit".equals(restLousStatus)) {
                    IsSupportLous = "0";
                }
                txt_baitiao.setVisibility(View.GONE);
            }
        } else {
            txt_baitiao.setVisibility(View.GONE);
        }


        txt_needpay.setText(needPay + "元");
        // order_can_use_bhb is a format string from the library resources. bhbPay fills it, and
        // Html.fromHtml renders its markup.
        txt_bhb_use.setText(Html.fromHtml(String.format(getResources().getString(com.lanrolor.lib.R.string.order_can_use_bhb), bhbPay)));
        // The answer, handled under "restBHBInfo" in initHttpData, fills the three balance labels.
        // It may turn the balance off when bhbPay is larger than what can be paid.
        SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "加载中。。。");
        mGetInfos.getRestBHBInfo();
        KLog.d("-----isSupportPayLater" + isSupportPayLater);
        // The first row in lin_recommend is the default method: lous when it is supported, weixin
        // otherwise. Both paths add the ali and weixin rows, so cb_ali and cb_weixin are non-null
        // from here on.
        if ("1".equals(IsSupportLous)) {
            addViewBaitiao(lin_recommend);
            PayWay = "lous";
            CurrentBox = cb_baitiao;
            boolean isPayLater = "1".equals(isSupportPayLater);
            addViewAlipay(lin_other);
            addViewWeiXin(lin_other);
        } else {
            addViewWeiXin(lin_recommend);
            PayWay = "weixin";
            CurrentBox = cb_weixin;
            addViewAlipay(lin_other);
        }

        // A bhbPay of 0 leaves the balance box unclickable. Any other amount starts checked, so
        // the opening figure already subtracts it.
        if (Float.parseFloat(bhbPay) == 0) {
            cb_bhb.setClickable(false);
        } else {
            cb_bhb.setClickable(true);
            cb_bhb.setChecked(true);
            isCheckBHB = true;
        }
        // Compared on needPay minus bhbPay even when bhbPay is 0, so needPay 0 with bhbPay 0 also
        // counts as nothing to pay. Moneyis0(false) is what first writes txt_real_pay, through the
        // PayWay chosen above.
        if (Float.parseFloat(new BigDecimal(needPay).subtract(new BigDecimal(bhbPay)).toString()) == 0) {
            Moneyis0(true);
        } else {
            Moneyis0(false);
        }

        if (CurrentBox == cb_xianxia && Float.parseFloat(bhbPay) != 0) {
            cb_bhb.setClickable(false);
            cb_bhb.setChecked(false);
            isCheckBHB = false;

        }
    }

    /**
     * Lous always asks for confirmation first. The balance amount is sent with the order only when
     * the balance is used; without the balance every method sends an empty amount.
     */
    private void payMoney() {
        if (isCheckBHB) {  //使用白睩币
            if ("lous".equals(PayWay)) {
                // The order is sent only from the confirm button's listener. No listener is given
                // for the cancel button.
                new TextDialog(ProCashierActivity.this, "确定使用白条支付", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "正在支付...");
                        mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, bhbPay);
                    }
                }, "取消", null).show();
            } else {
                SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "正在支付...");
                KLog.d("------" + OrderNO);
                mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, bhbPay);
            }

        } else {  //不使用白睩币
            if ("lous".equals(PayWay)) {
                new TextDialog(ProCashierActivity.this, "确定使用白条支付", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "正在支付...");
                        KLog.d("------" + OrderNO);
                        mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, "");
                    }
                }, "取消", null).show();
            } else {
                SysAlertDialog.showLoadingDialog(ProCashierActivity.this, "正在支付...");
                KLog.d("--------支付方式" + PayWay);
                mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, "");
            }

        }
    }

    /**
     * orderStr is the sign string from the server's answer. Alipay reports back through
     * AliCallback. WeChat has no callback here and is confirmed by CheckIsPay in onResume.
     * allinpay only shows a toast, and any other PayWay does nothing.
     */
    final void pay(String orderStr) {

        if (PayWay.equals("alipay")) {
            AlipayUtil aliPayUtil = AlipayUtil.getInstance();
            aliPayUtil.initlize(this, this);
            aliPayUtil.pay(orderStr);
        } else if (PayWay.equals("allinpay")) {

            ToastUtil.showToast(mContext, "暂不支持");
        } else if (PayWay.equals("weixin")) {
            new PayUitl(mContext, new SignstrBean(orderStr)).WechePay();

        }
    }

    /**
     * The callback and GetNewInfos are created once, but initlize runs on every call, binding
     * mGetInfos to this activity and callback before any request.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String action, Object result) {
                    // The loading dialog is closed for every request before the request is told
                    // apart by its action.
                    SysAlertDialog.cancelLoadingDialog();
                    // Shows deposit, freeze and canPay from the JSON answer. If bhbPay is larger
                    // than canPay, the balance cannot be used: for example, bhbPay 50 against
                    // canPay 30 unchecks and locks the box, re-enables the methods and shows the
                    // full needPay. A missing key throws JSONException, which is only logged,
                    // leaving the labels after it unchanged.
                    if (TextUtils.equals("restBHBInfo", action)) {
                        try {
                            JSONObject json = new JSONObject(result.toString());
                            txt_bhb_all.setText(json.getString("deposit").toString() + "元");
                            txt_bhb_no_use.setText(json.getString("freeze").toString() + "元");
                            txt_bhb_can_use.setText(json.getString("canPay").toString() + "元");

                            if (Float.parseFloat(bhbPay) > Float.parseFloat(json.getString("canPay"))) {
                                cb_bhb.setClickable(false);
                                cb_bhb.setChecked(false);
                                isCheckBHB = false;
                                BigDecimal needpa_ = new BigDecimal(needPay);
                                Moneyis0(false);
                                calculatePayMoney(needpa_.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (TextUtils.equals("allOrder2PayOrder", action)) {
                        // Lous, empty and offline orders are settled by this request itself, so
                        // the answer's payStatus decides the outcome. Alipay and weixin answers
                        // carry a sign string that is passed to pay().
                        OrderSignBean bean = (OrderSignBean) result;
                        if (PayWay.equals("lous") || TextUtils.isEmpty(PayWay) || PayWay.equals("offline")) {
                            if ("fail".equals(bean.getPayStatus())) {
                                toast(bean.getMessage());
                            } else {
                                if (PayWay.equals("offline")) {
                                    // setCanceledOnTouchOutside(false) and setCancelable(false)
                                    // block outside touches and the back key. The only way out is
                                    // the button, which sets RESULT_OK and finishes. These paths
                                    // do not go through shouHuo.
                                    thedialog = new TextOneButtonDialog(ProCashierActivity.this, "订单提交成功，请货到付款！", "确定", v -> {
                                        setResult(RESULT_OK);
                                        thedialog.dismiss();
                                        finish();
                                    });
                                    thedialog.show();
                                    thedialog.setCanceledOnTouchOutside(false);
                                    thedialog.setCancelable(false);
                                } else {
                                    thedialog = new TextOneButtonDialog(ProCashierActivity.this, "支付成功！", "确定", v -> {
                                        setResult(RESULT_OK);
                                        thedialog.dismiss();
                                        finish();
                                    });
                                    thedialog.show();
                                    thedialog.setCanceledOnTouchOutside(false);
                                    thedialog.setCancelable(false);
                                }
                            }

                        } else {
                            pay(bean.getSingStr());

                        }
                    } else if ("orderStep2Cancel".equals(action)) {
                        toast("订单已取消！");
                        finish();
                    }

                }

                @Override
                public void onFailure(String action, Object result) {
                    // Other failed requests only toast result.toString(), so result must be
                    // non-null. The screen stays open with the chosen method still in place.
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                    if ("orderStep2Cancel".equals(action)) {
                        finish();
                    }
                }

                @Override
                public void onError(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                    if ("orderStep2Cancel".equals(action)) {
                        finish();
                    }
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Request 302 hides the lous application link, and request 100
        // with non-null data finishes the screen whether or not the user is logged in.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 302:
                    txt_baitiao.setVisibility(View.GONE);
                    break;
                case 100:
                    if (data != null) {
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            finish();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reached after a third-party payment succeeds. With no expId it finishes at once. Otherwise
     * it sends expId through NetUtil.shouhuo and, on error, failure and response alike, closes the
     * loading dialog and finishes with RESULT_OK, so that call's outcome never keeps the screen
     * open.
     */
    private void shouHuo() {
        if (TextUtils.isEmpty(expId)) {
            setResult(RESULT_OK);
            finish();
        } else {
            NetUtil.shouhuo(expId, new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    setResult(RESULT_OK);
                    finish();

                }

                @Override
                public void onFailed(String msg) {
                    SysAlertDialog.cancelLoadingDialog();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

    }

    /**
     * 根据支付金额是否为0设置支付方式的状态
     */
    private void Moneyis0(boolean IsMoney_0) {
        // With nothing left to pay, PayWay is cleared and every existing row is unchecked and
        // locked. Boxes stay null until their row is inflated, hence the null checks. The pay
        // button then submits the order with no method.
        if (IsMoney_0) {
            PayWay = "";
            if (cb_ali != null) {
                cb_ali.setChecked(false);
                cb_ali.setClickable(false);
            }
            if (cb_tonglian != null) {
                cb_tonglian.setChecked(false);
                cb_tonglian.setClickable(false);
            }
            if (cb_baitiao != null) {
                cb_baitiao.setChecked(false);
                cb_baitiao.setClickable(false);
            }
            if (cb_weixin != null) {
                cb_weixin.setChecked(false);
                cb_weixin.setClickable(false);
            }
        } else {
            if (cb_ali != null) {
                cb_ali.setClickable(true);
            }
            if (cb_baitiao != null) {
                cb_baitiao.setClickable(true);
            }
            if (cb_tonglian != null) {
                cb_tonglian.setClickable(true);
            }
            if (cb_weixin != null) {
                cb_weixin.setClickable(true);
            }
            // The box for the current PayWay is checked again, and the amount is recalculated on
            // needPay, less the balance when it is used; lous always shows the full needPay.
            // Alipay and WeChat get the discount; allinpay and lous do not.
            String money = cb_bhb.isChecked() ? new BigDecimal(needPay).subtract(new BigDecimal(bhbPay)).toString() : needPay;
            // For example, needPay 100.00 with bhbPay 20.00 and the balance checked gives 80.00 to
            // alipay or weixin, but 100.00 to lous.
            if (PayWay.equals("alipay")) {
                cb_ali.setChecked(true);
                isDiscount = true;
                calculatePayMoney(money);
            } else if (PayWay.equals("allinpay")) {
                cb_tonglian.setChecked(true);
                isDiscount = false;
                calculatePayMoney(money);
            } else if (PayWay.equals("lous")) {
                cb_baitiao.setChecked(true);
                isDiscount = false;
                calculatePayMoney(needPay);
            } else if (PayWay.equals("weixin")) {
                cb_weixin.setChecked(true);
                isDiscount = true;
                calculatePayMoney(money);
            }
        }
    }

    /**
     * 支付宝支付结果回调
     */
    @Override
    public void AliCallback(boolean isSuccess) {
        // When isSuccess is false nothing happens, and the screen stays open with alipay still
        // chosen.
        if (isSuccess) {
            shouHuo();
        }
    }

    /**
     * Asks the server whether OrderNO was paid by weixin. Only a failure whose message is exactly
     * "订单已经支付！" counts as paid and leads to shouHuo. A normal response or an error leaves the
     * screen open.
     */
    private void CheckIsPay() {
        NetUtil.CheckIsPay("weixin", OrderNO, "", new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.d("-------onError-");
            }

            @Override
            public void onFailed(String msg) {
                if ("订单已经支付！".equals(msg)) {
                    shouHuo();
                }
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after creation, so returning here from the
        // WeChat app after paying is detected by this check.
        CheckIsPay();
    }

    /**
     * 白条支付
     */
    private void addViewBaitiao(LinearLayout linearLayout) {
        // Inflates the lous row into the given layout and keeps its box in cb_baitiao. Clicking it
        // makes lous the only checked method and shows the full needPay with no discount, whether
        // or not the balance box is checked.
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_baitiao, null);
        linearLayout.addView(view);
        cb_baitiao = (CheckBox) view.findViewById(R.id.cb_baitiao);
        cb_baitiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentBox != null && CurrentBox != cb_baitiao) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_baitiao;
                PayWay = "lous";
                if (CurrentBox == cb_baitiao) {
                    // A click on a box that is already checked toggles it off, so setChecked(true)
                    // puts it back; a method can only be left by picking another.
                    CurrentBox.setChecked(true);
                    if (isCheckBHB) {
                        BigDecimal needpay_ = new BigDecimal(needPay);
                        BigDecimal bhbpay_ = new BigDecimal(bhbPay);
                        isDiscount = false;
                        calculatePayMoney(needPay);
                    } else {
                        BigDecimal needpay_ = new BigDecimal(needPay);
                        BigDecimal bhbpay_ = new BigDecimal(bhbPay);
                        isDiscount = false;
                        calculatePayMoney(needPay);
                    }
                }

            }
        });
    }

    /**
     * 支付宝支付
     */
    private void addViewAlipay(LinearLayout linearLayout) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_alipay, null);
        linearLayout.addView(view);
        cb_ali = (CheckBox) view.findViewById(R.id.cb_ali);
        txt_ali_discount = (TextView) view.findViewById(R.id.txt_ali_discount);
        // Shows the discount in tenths: "95" gives 9.5 before removePointZero and the 折 suffix.
        // With no discount the label is INVISIBLE, which keeps its space in the row.
        if (discount != null && !TextUtils.isEmpty(discount)) {
            txt_ali_discount.setVisibility(View.VISIBLE);
            txt_ali_discount.setText(StringUtils.removePointZero("" + (Float.parseFloat(discount) / 10)) + "折");
        } else {
            txt_ali_discount.setVisibility(View.INVISIBLE);
        }
        cb_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentBox != null && CurrentBox != cb_ali) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_ali;
                PayWay = "alipay";
                if (CurrentBox == cb_ali) {
                    CurrentBox.setChecked(true);
                    // With the balance checked, the discount applies to needPay minus bhbPay, for
                    // example 100.00 − 20.00 = 80.00. Otherwise it applies to the full needPay.
                    if (isCheckBHB) {
                        BigDecimal needpay_ = new BigDecimal(needPay);
                        BigDecimal bhbpay_ = new BigDecimal(bhbPay);
                        isDiscount = true;
                        calculatePayMoney(needpay_.subtract(bhbpay_).toString());
                    } else {
                        isDiscount = true;
                        calculatePayMoney(needPay);
                    }
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void addViewWeiXin(LinearLayout linearLayout) {
        // Built like the alipay row, but the click sets PayWay to "weixin". Both rows set
        // isDiscount, so both show the discounted amount.
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_weixin, null);
        linearLayout.addView(view);
        cb_weixin = (CheckBox) view.findViewById(R.id.cb_weixin);
        txt_weixin_discount = (TextView) view.findViewById(R.id.txt_weixin_discount);
        if (discount != null && !TextUtils.isEmpty(discount)) {
            txt_weixin_discount.setVisibility(View.VISIBLE);
            txt_weixin_discount.setText(StringUtils.removePointZero("" + (Float.parseFloat(discount) / 10)) + "折");
        } else {
            txt_weixin_discount.setVisibility(View.INVISIBLE);
        }
        cb_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentBox != null && CurrentBox != cb_weixin) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_weixin;
                PayWay = "weixin";
                if (CurrentBox == cb_weixin) {
                    CurrentBox.setChecked(true);
                    if (isCheckBHB) {
                        BigDecimal needpay_ = new BigDecimal(needPay);
                        BigDecimal bhbpay_ = new BigDecimal(bhbPay);
                        isDiscount = true;
                        calculatePayMoney(needpay_.subtract(bhbpay_).toString());
                    } else {
                        isDiscount = true;
                        calculatePayMoney(needPay);
                    }
                }
            }
        });
    }

    /**
     * Writes the amount to pay and the saving. The discount applies only when discount is
     * non-empty, money is non-zero and isDiscount is set. The saving is money × (1 −
     * discount/100), cut to two decimals with ROUND_DOWN.
     */
    private void calculatePayMoney(String money) {
        KLog.d("--------打折前的金额" + money);
        if (discount != null && !TextUtils.isEmpty(discount) && Float.parseFloat(money) != 0 && isDiscount) {
            // For discount 95, disNumber is 1 − 0.95 = 0.05. With money 33.33, 33.33 × 0.05 =
            // 1.6665 is cut to 1.66, so 31.67 shows as the amount to pay and 1.66 as the saving.
            // Rounding the saving down keeps the price at or above the exact discounted amount.
            BigDecimal disNumber = new BigDecimal("1").subtract(new BigDecimal(StringUtils.removePointZero("" + (Float.parseFloat(discount) / 100))));
            KLog.d("----折扣前" + discount);
            KLog.d("----折扣" + disNumber);

            BigDecimal moneyBig = new BigDecimal(money);
            BigDecimal disMount = moneyBig.multiply(disNumber);
            KLog.d("------折扣-" + disMount.setScale(2, BigDecimal.ROUND_DOWN));

            txt_real_pay.setText("￥" + moneyBig.subtract(disMount.setScale(2, BigDecimal.ROUND_DOWN)).toString());
            txt_youhui.setText("￥" + disMount.setScale(2, BigDecimal.ROUND_DOWN).toString());
        } else {
            // Without a discount the string is shown as given, so its format follows the caller:
            // "99.9" after the float conversion when the balance is unchecked, and "0.00" after
            // subtracting equal amounts.
            txt_real_pay.setText("￥" + money);
            txt_youhui.setText("￥" + "0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
