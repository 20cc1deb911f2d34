/*
 * Runs the checkout screen for one order, whose order number and amounts arrive as Intent extras.
 * It builds the payment-method rows into a recommended list and an other list. A single selection
 * is kept in CurrentBox and PayWay, and each change redraws the payable and discount lines through
 * calculatePayMoney. The pay button sends AllOrder2PayOrder through GetNewInfos. The shared
 * callback from initHttpData then either shows a final dialog for server-settled ways or passes
 * the signed string to pay(), which launches Alipay, Allinpay or WeChat. Results return through
 * AliCallback and onActivityResult. Leaving the screen asks the server whether the order is paid
 * before offering to cancel it.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allinpay.appayassistex.APPayAssistEx;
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
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.lanrolor.views.TextOneButtonDialog;
import com.socks.library.KLog;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */

public class CashierActivity extends BaseActivity implements AliPayCallBack {

    TextView txt_needpay;
    TextView txt_bhb_all;
    TextView txt_bhb_no_use;
    TextView txt_bhb_can_use;
    TextView txt_bhb_use;
    TextView txt_baitiao;
    TextView txt_real_pay;
    TextView txt_youhui;
    Button bt_zhifu;
    TextView recommend;
    TextView other;
    TextView txt_ali_discount;
    TextView txt_weixin_discount;
    RelativeLayout rel_baitiao;
    LinearLayout lin_recommend;
    LinearLayout lin_other;
    CheckBox cb_bhb;
    CheckBox cb_ali;
    CheckBox cb_weixin;
    CheckBox cb_tonglian;
    CheckBox cb_baitiao;
    CheckBox cb_xianxia;
    /**
     * Checkbox of the payment way that is currently ticked; each row's click handler unticks it
     * before taking its place, which keeps one way selected at a time.
     */
    CheckBox CurrentBox;
    View view1;
    /**
     * Key of the chosen way, sent to the server as is: "lous", "weixin", "alipay", "allinpay" or
     * "offline". Empty means coins cover the whole amount; Moneyis0(true) sets that state.
     */
    String PayWay = "";
    boolean isCheckBHB = false;//是否使用币惠宝
    /**
     * Decimal string from the extras, read by both BigDecimal and Float.parseFloat; a null or
     * non-numeric value makes those calls throw.
     */
    String needPay;
    /**
     * Coin amount the order wants to use, also a decimal string; it is subtracted from needPay and
     * is sent as the third argument of AllOrder2PayOrder when coins are ticked.
     */
    String bhbPay;
    String OrderNO;
    /**
     * Kept in a field so the button lambda created with it can dismiss it.
     */
    Dialog thedialog;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private String IsSupportLous;
    /**
     * Compared with "none" and "submit" in initData to decide whether the baitiao row and the
     * apply link appear.
     */
    private String restLousStatus;//白条状态
    private String isSupportPayLater;//是否支持赊购
    /**
     * Number string used twice: divided by 10 for the row label (95 shows as 9.5折) and divided by
     * 100 as the share still paid in calculatePayMoney.
     */
    String discount;
    /**
     * Whether the selected way gets the discount; the Alipay and WeChat handlers set it true, the
     * baitiao handler false, and Moneyis0 resets it by PayWay.
     */
    boolean isDiscount;
    /**
     * Opens the screen for result with request code 303, so the caller learns of success through
     * RESULT_OK. The context is cast to Activity and must be one.
     */
    public static void start(Context context, String needPay, String bhbPay, String OrderNO,
                             String isSupportLous, String restLousStatus, String isSupportPayLater, String discount) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra("needPay", needPay);
        intent.putExtra("bhbPay", bhbPay);
        intent.putExtra("OrderNO", OrderNO);
        intent.putExtra("IsSupportLous", isSupportLous);
        intent.putExtra("restLousStatus", restLousStatus);
        intent.putExtra("isSupportPayLater", isSupportPayLater);
        intent.putExtra("discount", discount);
        ((Activity) context).startActivityForResult(intent, 303);

    }

    /**
     * True only when the second start overload passed it; AliCallback then returns to the caller
     * instead of jumping to the main screen.
     */
    Boolean baitiao = false;

    /**
     * Sends neither isSupportPayLater nor discount, so both read null here; a null discount hides
     * the discount labels and leaves prices undiscounted.
     */
    public static void start(Context context,
                             String needPay, String bhbPay, String OrderNO, String IsSupportLous,
                             String restLousStatus, boolean baitiao) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra("needPay", needPay);
        intent.putExtra("bhbPay", bhbPay);
        intent.putExtra("OrderNO", OrderNO);
        intent.putExtra("IsSupportLous", IsSupportLous);
        intent.putExtra("restLousStatus", restLousStatus);
        intent.putExtra("baitiao", baitiao);
        ((Activity) context).startActivityForResult(intent, 303);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    /**
     * Order matters: initHttpData must create mGetInfos before initData calls getRestBHBInfo on
     * it, and findview must bind the views initData writes to.
     */
    @Override
    protected void initView(View view) {
        //判断用户是否登陆
        UserUtils.getInstance().userIsLogin(this);
        setTitle("示例商城收银台");
        initHttpData();
        findview();
        initData();
    }

    /**
     * Binds only the fixed views. The payment checkboxes are made later by the addView methods, so
     * any of them may still be null, which is why Moneyis0 checks each one.
     */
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
        view1 = findViewById(R.id.view1);
        recommend = (TextView) findViewById(R.id.recommend);
        other = (TextView) findViewById(R.id.other);
        rel_baitiao = (RelativeLayout) findViewById(R.id.rel_baitiao);
        cb_bhb = (CheckBox) findViewById(R.id.cb_bhb);
        lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
        lin_other = (LinearLayout) findViewById(R.id.lin_other);

        txt_baitiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the baitiao application screen; a RESULT_OK with request 302 later hides
                // this link in onActivityResult.
                BaiTiaoActivity.start(CashierActivity.this, "none");
            }
        });
        //跟布币惠宝值选择相关
        cb_bhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking coins: with needPay "100.00" and bhbPay "30.00" the price is redrawn
                // from "70.00"; a difference such as "0.00" parses to 0 and locks the paid ways.
                if (cb_bhb.isChecked()) {
                    BigDecimal a = new BigDecimal(needPay);
                    BigDecimal b = new BigDecimal(bhbPay);
                    calculatePayMoney(a.subtract(b).toString());
                    if (Float.parseFloat(a.subtract(b).toString()) == 0) {
                        // Moneyis0 runs after the subtraction. For a selected way it redraws the
                        // price for that way.
                        Moneyis0(true);
                    } else {
                        Moneyis0(false);
                    }
                    isCheckBHB = true;
                } else {
                    Moneyis0(false);
                    calculatePayMoney(String.valueOf(Float.parseFloat(needPay) + ""));
                    isCheckBHB = false;
                }
            }
        });
        //点击立即支付按钮
        bt_zhifu.setOnClickListener(v -> {
                    // An empty PayWay with every way locked is the state Moneyis0(true) leaves, so
                    // the order is paid entirely in coins with an empty way key. cb_baitiao is
                    // null-checked because its row exists only when baitiao is supported.
                    if (TextUtils.isEmpty(PayWay)) {
                        if (!cb_ali.isClickable() && !cb_weixin.isClickable() && (cb_baitiao == null || !cb_baitiao.isClickable())) {
                            //币惠宝支付
                            SysAlertDialog.showLoadingDialog(this, "正在支付...");
                            mGetInfos.AllOrder2PayOrder("", OrderNO, bhbPay);
                        } else {
                            toast("请选择支付方式");
                        }
                    } else {
                        // A way is selected, so the coin and baitiao branches are resolved in
                        // payMoney.
                        payMoney();
                    }
                }
        );
    }

    /**
     * Reads the extras, picks the recommended way, asks for the coin balance and sets the starting
     * selection and price. The steps after the row creation rely on those rows existing.
     */
    private void initData() {
        baitiao = getIntent().getBooleanExtra("baitiao",false);
        needPay = getIntent().getStringExtra("needPay");
        bhbPay = getIntent().getStringExtra("bhbPay");
        OrderNO = getIntent().getStringExtra("OrderNO");
        IsSupportLous = getIntent().getStringExtra("IsSupportLous");//实际支不支持
        restLousStatus = getIntent().getStringExtra("restLousStatus");
        isSupportPayLater = getIntent().getStringExtra("isSupportPayLater");
        discount = getIntent().getStringExtra("discount");

        //根据白条状态决定是否显示白条入口及是否可用白条
        if ("1".equals(IsSupportLous)) {
            if ("none".equals(restLousStatus)) {
                IsSupportLous = "0";
                txt_baitiao.setVisibility(View.VISIBLE);
            } else if ("submit".equals(restLousStatus) ) {
                IsSupportLous = "0";
                txt_baitiao.setVisibility(View.GONE);
            }else{
                txt_baitiao.setVisibility(View.GONE);
            }
        } else {
            txt_baitiao.setVisibility(View.GONE);
        }

        txt_needpay.setText(needPay + "元");
        // Fills bhbPay into a string resource and renders it as HTML.
        txt_bhb_use.setText(Html.fromHtml(String.format(getResources().getString(com.lanrolor.lib.R.string.order_can_use_bhb), bhbPay)));

        // The loading dialog is closed by whichever callback in initHttpData answers restBHBInfo.
        SysAlertDialog.showLoadingDialog(this,"加载中。。。");
        //获取币惠宝可使用金额
        mGetInfos.getRestBHBInfo();

        KLog.d("-----isSupportPayLater" + isSupportPayLater);

        // With baitiao usable it becomes the recommended, preselected way; its box is ticked later
        // by the Moneyis0(false) call, which checks PayWay "lous".
        if ("1".equals(IsSupportLous)) {
            addViewBaitiao(lin_recommend);
            PayWay = "lous";
            CurrentBox = cb_baitiao;

            if ("1".equals(isSupportPayLater)) {
                addViewAlipay(lin_other);
                addViewWeiXin(lin_other);
            } else {
                addViewAlipay(lin_other);
                addViewWeiXin(lin_other);
            }
        } else {
            // Without baitiao, WeChat is recommended and preselected, and Alipay is the other
            // choice.
            addViewWeiXin(lin_recommend);//默认选中微信支付
            PayWay = "weixin";
            CurrentBox = cb_weixin;
            addViewAlipay(lin_other);
        }

        // A zero coin amount leaves the coin box unusable; any other amount starts ticked, and the
        // balance answer may later untick it.
        if (Float.parseFloat(bhbPay) == 0) {
            cb_bhb.setClickable(false);
        } else {
            cb_bhb.setClickable(true);
            cb_bhb.setChecked(true);
            isCheckBHB = true;
        }

        //如果根据钵惠币计算 实际需要付款的金额是否是0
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

    //点击立即支付
    private void payMoney() {
        if (isCheckBHB) {
            if ("lous".equals(PayWay)) {
                TextDialog dialog = new TextDialog(this, "确定使用白条支付", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SysAlertDialog.showLoadingDialog(CashierActivity.this, "正在支付...");
                        mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, bhbPay);
                    }
                }, "取消", null);
                dialog.show();
            } else {
                //使用币惠宝支付
                SysAlertDialog.showLoadingDialog(this, "正在支付...");
                KLog.d("------" + OrderNO);
                mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, bhbPay);
            }
        } else {//不使用币惠宝
            if ("lous".equals(PayWay)) {
                TextDialog dialog = new TextDialog(this, "确定使用白条支付", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SysAlertDialog.showLoadingDialog(CashierActivity.this, "正在支付...");
                        KLog.d("------" + OrderNO);
                        mGetInfos.AllOrder2PayOrder(PayWay, OrderNO, "");
                    }
                }, "取消", null);
                dialog.show();
            } else {
                SysAlertDialog.showLoadingDialog(this, "正在支付...");
                KLog.d("--------支付方式"+PayWay);
                mGetInfos.AllOrder2PayOrder(PayWay, OrderNO,"");
            }
        }
    }


    /**
     * orderStr is the signed string the server returned for AllOrder2PayOrder. Alipay reports back
     * through AliCallback because this screen is passed as its callback. Allinpay gets the string
     * re-serialized through JSONObject, so text that is not JSON is only printed and nothing is
     * launched.
     */
    final void pay(final String orderStr) {
        if ("alipay".equals(PayWay)) {
            AlipayUtil aliPayUtil = AlipayUtil.getInstance();
            aliPayUtil.initlize(this, this);
            aliPayUtil.pay(orderStr);
        } else if ("allinpay".equals(PayWay)) {
            //通联支付
            try {
                APPayAssistEx.startPay(this, new JSONObject(orderStr).toString(),
                        "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("weixin".equals(PayWay)) {
            // 微信支付
            new PayUitl(mContext, new SignstrBean(orderStr)).WechePay();
        }
    }

    /**
     * Builds the callback and GetNewInfos only when missing and binds them together. Every request
     * of the screen answers here, told apart by the action name. Each answer closes the loading
     * dialog first.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    //获取币惠宝的可使用金额
                    if (TextUtils.equals("restBHBInfo", action)) {
                        try {
                            // getString throws JSONException for a missing key; the catch then
                            // leaves the remaining balance lines unset and the coin choice
                            // untouched.
                            JSONObject objectbhb = new JSONObject(result.toString());
                            txt_bhb_all.setText(objectbhb.getString("deposit").toString() + "元");
                            txt_bhb_no_use.setText(objectbhb.getString("freeze").toString() + "元");
                            txt_bhb_can_use.setText(objectbhb.getString("canPay").toString() + "元");
                            // If the order wants more coins than the balance allows, coins are
                            // switched off, the ways are unlocked and the price is recomputed.
                            if(Float.parseFloat(bhbPay)>Float.parseFloat( objectbhb.getString("canPay"))){
                                cb_bhb.setClickable(false);
                                cb_bhb.setChecked(false);
                                isCheckBHB = false;
                                BigDecimal a = new BigDecimal(needPay);
                                Moneyis0(false);
                                calculatePayMoney(needPay);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("allOrder2PayOrder", action)) {
                        OrderSignBean orderSignBean = (OrderSignBean) result;
                        // Baitiao, coin-only and cash-on-delivery orders are settled by the server
                        // in this call, so no payment app is started. A "fail" status shows the
                        // server message and leaves the screen open.
                        if (PayWay.equals("lous") || TextUtils.isEmpty(PayWay)||PayWay.equals("offline")) {
                            if("fail".equals(orderSignBean.getPayStatus())){
                                toast(orderSignBean.getMessage());
                                return;
                            }
                            if(PayWay.equals("offline")){
                                // The dialog cannot be cancelled, so the screen closes only
                                // through its button, which reports RESULT_OK to the caller of
                                // request 303.
                                thedialog = new TextOneButtonDialog(CashierActivity.this, "订单提交成功，请货到付款！", "确定", v -> {
                                    setResult(RESULT_OK);
                                    thedialog.dismiss();
                                    finish();
                                });
                                thedialog.show();
                                thedialog.setCanceledOnTouchOutside(false);
                                thedialog.setCancelable(false);
                            }else{
                                // The cart cache is cleared only for paid orders, not for
                                // cash-on-delivery.
                                MerchCarCache.delete(CashierActivity.this,MerchCarCache.MerchCarCacheName);
                                thedialog = new TextOneButtonDialog(CashierActivity.this, "支付成功！", "确定", v -> {
                                    setResult(RESULT_OK);
                                    thedialog.dismiss();
                                    finish();
                                });
                                thedialog.show();
                                thedialog.setCanceledOnTouchOutside(false);
                                thedialog.setCancelable(false);
                            }

                        } else {
                            pay(orderSignBean.getSingStr());
                        }
                    } else if ("orderStep2Cancel".equals(action)) {
                        toast("订单已取消！");
                        finish();
                    }
                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    if ("orderStep2Cancel".equals(action)) {
                        finish();
                    }
                }

                @Override
                public void onError(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if(data != null){
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            finish();
                        }
                    }
                    break;
                // Returning from the baitiao application started by the apply link.
                case 302://白条申请返回
                    txt_baitiao.setVisibility(View.GONE);//隐藏申请按钮
                    break;
            }
        }
        //通联支付结果
        if (1356 == requestCode) {
            if (data != null) {
                String payResult = null;
                String payAmount = null;
                String payTime = null;
                String payOrderId = null;
                try {
                    JSONObject jsonObject = new JSONObject(data
                            .getExtras().getString("result"));
                    payResult = jsonObject
                            .getString("allinpay_pay_res"); // 支付结果
                    payAmount = jsonObject
                            .getString("payAmount"); // 支付金额
                    payTime = jsonObject
                            .getString("payTime"); // 支付时间
                    payOrderId = jsonObject
                            .getString("payOrderId"); // 支付订单号
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (payResult != null
                        && payResult.equals("allinpay_pay_success")) {
                    SysAlertDialog.showAutoHideDialog(this, "", "支付成功",
                            Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    SysAlertDialog.showAutoHideDialog(this, "", "支付失败",
                            Toast.LENGTH_SHORT);
                }
                KLog.d("payResult",
                        "payRes: " + payResult + "  payAmount: " + payAmount
                                + "  payTime: " + payTime + "  payOrderId: "
                                + payOrderId);
            }
        }
    }


    /**
     * On success the cart cache is cleared. In baitiao mode the caller gets RESULT_OK. Otherwise
     * the main screen is opened by class name with CLEAR_TOP and SINGLE_TOP, which reuses an
     * existing instance and drops the screens above it. A failed payment changes nothing.
     */
    @Override
    public void AliCallback(boolean success) {//支付结束回调
        if (success) {
            MerchCarCache.delete(this, MerchCarCache.MerchCarCacheName);
           if(baitiao){
               setResult(RESULT_OK);
               finish();
           }else{
               Intent intent = new Intent();
               intent.setClassName(this, "com.activity.MainActivity");
               intent.setAction("OderUnStandardActivity2");
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               startActivity(intent);
               finish();
           }
        }
    }



    /**
     * Zero locks and clears every way and empties PayWay. Non-zero unlocks them, reticks the box
     * for PayWay and recomputes the price. Example with Alipay, coins ticked, needPay 100, bhbPay
     * 30 and discount 95: calculatePayMoney("70") shows ￥66.50 payable and ￥3.50 saved. An empty
     * PayWay reticks nothing and keeps the last price.
     */
    private void Moneyis0(boolean isZero) {
        if (isZero) {
            PayWay = "";
            if (null != cb_ali) {
                cb_ali.setChecked(false);
                cb_ali.setClickable(false);
            }
            if (null != cb_tonglian) {
                cb_tonglian.setChecked(false);
                cb_tonglian.setClickable(false);
            }
            if (null != cb_baitiao) {
                cb_baitiao.setChecked(false);
                cb_baitiao.setClickable(false);
            }
            if (null != cb_weixin) {
                cb_weixin.setChecked(false);
                cb_weixin.setClickable(false);
            }
        } else {
            if (null != cb_ali) {
                cb_ali.setClickable(true);
            }
            if (null != cb_baitiao) {
                cb_baitiao.setClickable(true);
            }
            if (null != cb_tonglian) {
                cb_tonglian.setClickable(true);
            }
            if (null != cb_weixin) {
                cb_weixin.setClickable(true);
            }
            if (PayWay.equals("alipay")) {//支付宝支付需要折扣
                cb_ali.setChecked(true);
                isDiscount = true;
                calculatePayMoney(cb_bhb.isChecked() ? new BigDecimal(needPay).subtract(new BigDecimal(bhbPay)).toString() : needPay);
            } else if (PayWay.equals("allinpay")) {//通联支付不打折
                cb_tonglian.setChecked(true);
                isDiscount = false;
                calculatePayMoney(needPay);
            } else if (PayWay.equals("lous")) {//白条支付不打折
                cb_baitiao.setChecked(true);
                isDiscount = false;
                calculatePayMoney(needPay);
            } else if (PayWay.equals("weixin")){
                cb_weixin.setChecked(true);
                isDiscount = true;
                calculatePayMoney(cb_bhb.isChecked() ? new BigDecimal(needPay).subtract(new BigDecimal(bhbPay)).toString() : needPay);
            }
        }
    }

    /**
     * The title-bar back and the hardware back both run the paid check before anything else.
     */
    @Override
    public void onBack(View view) {
        CheckIsPay(true);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {//监听手机返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CheckIsPay(true);
            // Back is consumed here, so leaving goes through the cancel check instead of the
            // default back handling of Activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On confirm, cancels the order on the server, and the orderStep2Cancel answer closes the
     * screen. An empty OrderNO makes the confirm button do nothing.
     */
    private void isCancelOrder() {
        TextDialog dialog = new TextDialog(this, "确定返回？确定返回将取消该订单！", "确定", view -> {
            if (!TextUtils.isEmpty(OrderNO)) {
                SysAlertDialog.showLoadingDialog(CashierActivity.this, "正在取消...");
                mGetInfos.orderStep2Cancel(OrderNO);
            }
        }, "取消", null);
        dialog.show();

    }


    /**
     * Asks the server whether the order is paid, always under the "weixin" key. The exact failure
     * text "订单已经支付！" means it is paid: the cart is cleared and the main screen opened. A normal
     * response means unpaid and, for back, offers cancelling. A transport error is only logged, so
     * back then does nothing.
     */
    private void CheckIsPay(final boolean isBack) {
        NetUtil.CheckIsPay("weixin", OrderNO, "",new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.d("-------onError-");
            }

            @Override
            public void onFailed(String error) {
                if ("订单已经支付！".equals(error)) {
                    //订单已经支付
                    MerchCarCache.delete(CashierActivity.this,MerchCarCache.MerchCarCacheName);
                    ToastUtil.showToast(CashierActivity.this, "订单已经支付", 1000);
                    Intent intent = new Intent();
                    intent.setClassName(CashierActivity.this, "com.activity.MainActivity");
                    intent.setAction("OderUnStandardActivity2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (isBack) {
                    isCancelOrder();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The row is inflated without a parent and then attached. Choosing baitiao drops the discount
     * and prices from the full needPay whether or not coins are ticked.
     */
    private void addViewBaitiao(LinearLayout lin_recommend) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_baitiao, null);
        lin_recommend.addView(view);
        cb_baitiao = (CheckBox) view.findViewById(R.id.cb_baitiao);

        cb_baitiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CurrentBox && CurrentBox != cb_baitiao) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_baitiao;
                PayWay = "lous";
                if (CurrentBox == cb_baitiao) {
                    CurrentBox.setChecked(true);
                    if (isCheckBHB) {
                        BigDecimal a = new BigDecimal(needPay);
                        BigDecimal b = new BigDecimal(bhbPay);
                        isDiscount = false;
                        calculatePayMoney(needPay);
                    } else {
                        BigDecimal a = new BigDecimal(needPay);
                        BigDecimal b = new BigDecimal(bhbPay);
                        isDiscount = false;
                        calculatePayMoney(needPay);
                    }
                }
            }
        });
    }

    /**
     * The label shows discount divided by 10, so "95" becomes 9.5 before
     * StringUtils.removePointZero and the 折 suffix; an empty or null discount only hides the
     * label.
     */
    private void addViewAlipay(LinearLayout parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_alipay, null);
        parent.addView(view);
        cb_ali = (CheckBox) view.findViewById(R.id.cb_ali);
        txt_ali_discount = (TextView) view.findViewById(R.id.txt_ali_discount);
        if(discount == null || TextUtils.isEmpty(discount)){
            txt_ali_discount.setVisibility(View.INVISIBLE);
        }else{
            txt_ali_discount.setVisibility(View.VISIBLE);
            txt_ali_discount.setText(StringUtils.removePointZero(Float.parseFloat(discount)/10f+"")+"折");
        }
        // Selecting Alipay enables the discount on the amount left after coins when coins are
        // ticked, else on the full amount.
        cb_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CurrentBox && CurrentBox != cb_ali) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_ali;
                PayWay = "alipay";
                if (CurrentBox == cb_ali) {
                    CurrentBox.setChecked(true);
                    if (isCheckBHB) {
                        BigDecimal a = new BigDecimal(needPay);
                        BigDecimal b = new BigDecimal(bhbPay);
                        isDiscount = true;
                        calculatePayMoney(a.subtract(b).toString());
                    } else {
                        isDiscount = true;
                        calculatePayMoney(needPay);
                    }
                }
            }
        });
    }

    /**
     * Same layout and rules as the Alipay row, with WeChat's own key and views.
     */
    private void addViewWeiXin(LinearLayout parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_weixin, null);
        parent.addView(view);
        cb_weixin = (CheckBox) view.findViewById(R.id.cb_weixin);
        txt_weixin_discount = (TextView) view.findViewById(R.id.txt_weixin_discount);
        if(discount == null || TextUtils.isEmpty(discount)){
            txt_weixin_discount.setVisibility(View.INVISIBLE);
        }else{
            txt_weixin_discount.setVisibility(View.VISIBLE);
            txt_weixin_discount.setText(StringUtils.removePointZero(Float.parseFloat(discount)/10f+"")+"折");
        }
        cb_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CurrentBox && CurrentBox != cb_weixin) {
                    CurrentBox.setChecked(false);
                }
                CurrentBox = cb_weixin;
                PayWay = "weixin";
                if (CurrentBox == cb_weixin) {
                    CurrentBox.setChecked(true);
                    if (isCheckBHB) {
                        BigDecimal a = new BigDecimal(needPay);
                        BigDecimal b = new BigDecimal(bhbPay);
                        isDiscount = true;
                        calculatePayMoney(a.subtract(b).toString());
                    } else {
                        isDiscount = true;
                        calculatePayMoney(needPay);
                    }
                }
            }
        });
    }

    ///计算打折的函数
    private void calculatePayMoney(String payMoney){
        KLog.d("--------打折前的金额"+payMoney);
        // No discount, a zero amount or a way without discount shows the amount unchanged and a
        // saving of ￥0; payMoney must still parse as a number.
        if(discount != null && !TextUtils.isEmpty(discount) && Float.parseFloat(payMoney)!=0 && isDiscount){
            String d = "" + (Float.parseFloat(discount)/100f);
            d = StringUtils.removePointZero(d);
            BigDecimal e = new BigDecimal("1").subtract(new BigDecimal(d));
            KLog.d("----折扣前"+discount);
            KLog.d("----折扣"+e);
            BigDecimal f = new BigDecimal(payMoney);
            // ROUND_DOWN cuts the saving, never the payable line, so any fraction of a cent stays
            // in the price.
            BigDecimal g = f.multiply(e);
            KLog.d("------折扣-"+g.setScale(2, BigDecimal.ROUND_DOWN));
            txt_real_pay.setText("￥"+f.subtract(g.setScale(2,BigDecimal.ROUND_DOWN)).toString());
            txt_youhui.setText("￥"+g.setScale(2, BigDecimal.ROUND_DOWN).toString());
        }else{
            txt_real_pay.setText("￥"+payMoney);
            txt_youhui.setText("￥0");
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
