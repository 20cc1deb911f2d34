/*
 * Shows the detail of one order and lets the user cancel it, confirm receipt or pay for it. The
 * launching Intent supplies the order id, a step string and optional flags, and the step decides
 * which bottom buttons show and what they do. Every server reply comes back through one callback
 * that branches on the method name. A loaded detail fills payOrderDetail, which the later button
 * actions read. Paying runs in order: the coin balance request, then a dialog that picks a
 * channel, then a V3 pay-order request whose reply goes to pay(). payWay carries the chosen
 * channel from getPayOrder to pay().
 */
package com.lanrolor.base.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.adapter.merch.MerchAdapter;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.bean.pay.PayOrderDetailBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.DisplayUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.interfaces.AliPayBtCallback;
import com.lanrolor.utils.interfaces.TonglianBtCallback;
import com.socks.library.KLog;
import com.vellarex.rn.printet.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * Pay
 */
public class PayOrderDetailActivity extends BaseActivity {
    /**
     * Returned by getSimpleName().
     */
    public static final String TAG = "PayOrderDetailActivity";
    /**
     * Intent extra keys shared by the start overloads and initView(View).
     */
    public static final String ORDER_ID = "orderId";
    public static final String STEP = "step";
    /**
     * Starts as the Intent value and is replaced by each loaded detail. It is passed on when this
     * screen reopens itself for the original order.
     */
    String haspayOrder;
    public static final String HASPAYORDER = "hasPayOrder";

    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    TextView mTvOrderNo;
    TextView tv_order_price_key;
    TextView tv_operate0;
    TextView tv_can_use_bhb;
    TextView mTvOrderPrice;
    TextView mTvOrderTime;
    TextView txt_bhb_key;
    TextView mTvReceipt;
    TextView mTvAddress;
    TextView mTvOperate;
    ListView mListview;
    TextView txt_chajia;
    TextView pay_status;
    LinearLayout lin_bottom;
    LinearLayout lin_chajia;

    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    private String orderId;
    private String mStep;
    /**
     * Only the three-argument start sets this. When true the bottom bar is hidden and the step
     * switch is skipped.
     */
    private boolean isBaiTiao;
    /**
     * Empty: the accept step offers cancel. "noshow": both buttons are hidden, the
     * price-difference row shows, and the detail request carries an extra "notnull" argument. Any
     * other value: a button reopens this screen with "noshow".
     */
    private String tomaster;
    /**
     * Read from the Intent only to pass it on when relaunching. The offline label uses the
     * platform from the loaded detail instead.
     */
    String platform;

    /**
     * Null until the detail reply arrives. The cancel, receipt and pay actions dereference it, so
     * they rely on a loaded detail.
     */
    PayOrderDetailBean payOrderDetail;
    MerchAdapter adapter;

    /**
     * Uses request code 300. The caller gets RESULT_OK after a cancel, a confirmed receipt or a
     * back press.
     */
    public static void start(Activity activity, String orderId, String step, String hasPayOrder) {
        Intent intent = new Intent(activity, PayOrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(STEP, step);
        intent.putExtra(HASPAYORDER, hasPayOrder);
        activity.startActivityForResult(intent, 300);
    }

    /**
     * Used internally with tomaster "noshow" to open the original order on top of this one.
     */
    public static void start(Activity activity, String orderId, String step, String hasPayOrder,String tomaster,String platform) {
        Intent intent = new Intent(activity, PayOrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(STEP, step);
        intent.putExtra(HASPAYORDER, hasPayOrder);
        intent.putExtra("tomaster", tomaster);
        intent.putExtra("platform", platform);
        activity.startActivityForResult(intent, 300);
    }
    /**
     * Sends no step, so mStep stays null. The isBaiTiao branch in initView(View) keeps the step
     * switch from running on it.
     */
    public static void start(Activity activity, String orderId, boolean isBaiTiao) {
        Intent intent = new Intent(activity, PayOrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra("isBaiTiao", isBaiTiao);
        activity.startActivityForResult(intent, 300);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order_detail;
    }

    @Override
    protected void initView(View ui) {
        // The views are still found by hand in initView(), so this binding adds nothing to them.
        ButterKnife.bind(this);
        KLog.d("--------那个详情啊不显示");
        // Must come first: the adapter setup and initLoadData() touch the views this looks up.
        initView();
        orderId = getIntent().getStringExtra(ORDER_ID);
        isBaiTiao = getIntent().getBooleanExtra("isBaiTiao",false);
        mStep = getIntent().getStringExtra(STEP);
        haspayOrder = getIntent().getStringExtra(HASPAYORDER);
        tomaster = getIntent().getStringExtra("tomaster");
        setTitle(getString(R.string.order_detail));

        // Must run before initLoadData(): that method sends nothing while mGetInfos is null. The
        // adapter must also exist before the detail arrives, since onSuccess clears it first.
        initHttpData();
        adapter = new MerchAdapter(this);
        mListview.setAdapter(adapter);
        initLoadData();


        if(isBaiTiao){
            lin_bottom.setVisibility(View.GONE);
        }else {
            // mStep must be non-null here, because a switch on a null String throws
            // NullPointerException. Steps not listed keep the layout's default buttons.
            switch (mStep) {
                case "submit":
                    mTvOperate.setVisibility(View.VISIBLE);
                    mTvOperate.setText("取消订单");
                    tv_operate0.setVisibility(View.GONE);
                    break;
                case "accept":
                    if (TextUtils.isEmpty(tomaster)) {
                        tv_operate0.setVisibility(View.VISIBLE);
                        tv_operate0.setText("取消订单");
                    } else {
                        if ("noshow".equals(tomaster)) {
                            tv_operate0.setVisibility(View.GONE);
                            mTvOperate.setVisibility(View.GONE);
                            lin_chajia.setVisibility(View.VISIBLE);
                        } else {
                            tv_operate0.setVisibility(View.VISIBLE);
                            tv_operate0.setText("查看原始订单");
                        }
                    }
                    // Runs for every accept sub-case, including "noshow", where mTvOperate is
                    // already hidden.
                    mTvOperate.setText("去支付");//显示取消 和 去支付
                    break;
                case "WaitExp":
                    // In this step the coin row shows coins already used rather than coins
                    // available.
                    txt_bhb_key.setText("已使用百合币:");
                    tv_operate0.setVisibility(View.GONE);
                    mTvOperate.setVisibility(View.GONE);
                    //显示的是啥都不显示
                    break;
            }
        }
    }

    private void initView() {
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // The hint text doubles as a retry button after a failed load.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tv_order_price_key = (TextView) findViewById(R.id.tv_order_price_key);
        tv_operate0 = (TextView) findViewById(R.id.tv_operate0);
        tv_can_use_bhb = (TextView) findViewById(R.id.tv_can_use_bhb);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        txt_bhb_key = (TextView) findViewById(R.id.txt_bhb_key);
        mTvReceipt = (TextView) findViewById(R.id.tv_receipt);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvOperate = (TextView) findViewById(R.id.tv_operate);
        mListview = (ListView) findViewById(R.id.listview);
        txt_chajia = (TextView) findViewById(R.id.txt_chajia);
        pay_status = (TextView) findViewById(R.id.pay_status);
        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
        lin_chajia = (LinearLayout) findViewById(R.id.lin_chajia);
        platform = getIntent().getStringExtra("platform");

        mTvOperate.setOnClickListener(v -> {//取消订单或者确认收货
            // A permission value of 0 blocks every action of this button.
            if (AppConfig.getInstance().getOrders() == 0){
                toast("你还没有该的权限，请联系管理员");
                return;
            }
            // "express" has no case in the setup switch, so in that step the button keeps its
            // layout text.
            switch (mStep) {
                case "submit":
                    SysAlertDialog.showAlertDialog(this, "温馨提示", "正在取消订单，是否确认？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SysAlertDialog.showLoadingDialog(PayOrderDetailActivity.this, "正在取消订单...");
                            // The order number comes from the loaded detail, not from orderId.
                            mGetInfos.orderStep2Cancel(payOrderDetail.getOrderNo());
                        }
                    }, "取消", null);
                    break;
                case "express":
                    SysAlertDialog.showAlertDialog(this, "温馨提示", "是否确认收货？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SysAlertDialog.showLoadingDialog(PayOrderDetailActivity.this, "正在确认收货...");
                            mGetInfos.orderStep2ExpressOK(payOrderDetail.getOrderNo());
                        }
                    }, "取消", null);
                    break;
                // Only mTvOperate handles the pay step. tv_operate0 in the accept step either
                // cancels or opens the original order.
                case "accept":
                    // The pay dialog opens with the coin balance (restBHBInfo below).
                    mGetInfos.getRestBHBInfo();
                    break;
            }

        });
        tv_operate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the main button.
                if (AppConfig.getInstance().getOrders() == 0){
                    toast("你还没有该的权限，请联系管理员");
                    return;
                }
                switch (mStep) {
                    case "accept":
                        if (!TextUtils.isEmpty(tomaster)) {
                            // Opens a new instance above this one, which loads the detail with
                            // "notnull". Its request-300 result is ignored by onActivityResult
                            // here.
                            start(PayOrderDetailActivity.this, orderId, mStep, haspayOrder, "noshow", platform);
                        } else {
                            SysAlertDialog.showAlertDialog(PayOrderDetailActivity.this, "温馨提示", "正在取消订单，是否确认？", "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SysAlertDialog.showLoadingDialog(PayOrderDetailActivity.this, "正在取消订单...");
                                    mGetInfos.orderStep2Cancel(payOrderDetail.getOrderNo());
                                }
                            }, "取消", null);
                        }
                        break;
                }
            }
        });
    }

    private void initLoadData() {
        // The spinner shows before the checks, so it stays visible if no request is sent.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Sends nothing when the user is logged out or the HTTP helper is not set up.
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            if (!TextUtils.isEmpty(tomaster) && ("noshow".equals(tomaster))) {
                mGetInfos.orderDetail(orderId, "notnull");
            } else {
                mGetInfos.orderDetail(orderId);
            }

        }
    }

    private void initHttpData() {
        if(httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String method, Object data) {
                    // Every successful response clears the loading state before the method is
                    // checked. Only "orderDetailAI" clears and fills the list again.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (method.equals("orderDetailAI")) {
                        // Clearing runs before the null check, so a null detail leaves the list
                        // empty.
                        adapter.clearAllItems();
                        payOrderDetail = (PayOrderDetailBean) data;
                        if (payOrderDetail == null)
                            return;
                        mTvOrderNo.setText(payOrderDetail.getOrderNo());


                        tv_can_use_bhb.setText(payOrderDetail.getBhbAmount());
                        // Shows the absolute value, so a needPay of "-12.5" shows "12.5元". The
                        // label is chosen at the next check. parseFloat throws if needPay is null
                        // or not a number.
                        mTvOrderPrice.setText(Math.abs(Float.parseFloat(payOrderDetail.getNeedPay())) + "元");
                        // Drops the last three characters, so "10:05:30" shows as "10:05". The
                        // string must be at least three characters long.
                        mTvOrderTime.setText(payOrderDetail.getCreateTime().substring(0, payOrderDetail.getCreateTime().length() - 3));
                        mTvReceipt.setText(payOrderDetail.getRecipient() + "\t\t\t" + payOrderDetail.getPhone());
                        mTvAddress.setText(payOrderDetail.getAddress());
                        txt_chajia.setText(payOrderDetail.getSubAmount() + "元");
                        haspayOrder = payOrderDetail.getHasPayOrder();
                        // Zero falls through to the refund label.
                        if (Float.parseFloat(payOrderDetail.getNeedPay()) > 0) {
                            tv_order_price_key.setText("订单金额");
                        } else {
                            tv_order_price_key.setText("退款金额");
                        }
                        // Uses the platform from the reply, not the platform field.
                        if ("offline".equals(payOrderDetail.getPlatform())) {//线下平台
                            pay_status.setVisibility(View.VISIBLE);
                        } else {
                            pay_status.setVisibility(View.GONE);
                        }
                        adapter.addAllItems(payOrderDetail.getList());
                    }
                    // This older pay reply asks for confirmation before starting Alipay. The
                    // return skips the later branches.
                    if (TextUtils.equals("memberOrder2PayOrder", method)) {
                        PayOrderBean resultBean = (PayOrderBean) data;
                        SysAlertDialog.createAlertDialog(PayOrderDetailActivity.this, "提示", "你正在支付，需要" + resultBean.getTotal() + "元", "确定", (dialog, which) -> {
                            AlipayUtil alipayUtil = AlipayUtil.getInstance();
                            alipayUtil.initlize(PayOrderDetailActivity.this);// 初始化支付宝信息
                            // getSingStr() supplies the signed order string that the pay call
                            // consumes.
                            alipayUtil.pay(resultBean.getSingStr()); // 调用支付宝支付

                        }, "取消", (dialog, which) -> {
                            SysAlertDialog.showAutoHideDialog(PayOrderDetailActivity.this, "", "未进行支付", 0);
                        }, true, dialog -> {
                            dialog.dismiss();
                        }).show();
                        return;
                    }
                    if ("orderStep2Cancel".equals(method)) {
                        toast("已取消订单");
                        // RESULT_OK goes back to the caller before the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else if ("confirmReceipt".equals(method)) {
                        // The receipt button sends orderStep2ExpressOK; only a reply named
                        // "confirmReceipt" reaches this branch.
                        toast("收货成功");
                        setResult(RESULT_OK);
                        finish();
                    }else if (TextUtils.equals("restBHBInfo", method)) {
                        try {
                            // The reply's toString() must be a JSON object with string fields
                            // deposit, freeze and canPay. Otherwise the JSONException is printed
                            // and no dialog opens.
                            JSONObject bhbInfo = new JSONObject(data.toString());
                            // needPay and bhbAmount come from the loaded detail, so this relies on
                            // payOrderDetail being set.
                            Dialog dialog = SysAlertDialog.createAlertCheckBoxDialog(PayOrderDetailActivity.this, "支付订单", payOrderDetail.getNeedPay(),
                                    payOrderDetail.getBhbAmount(), new AliPayBtCallback() {
                                        @Override
                                        public void BtCallback(String useBhb) {
                                            // Each channel button records its way through
                                            // getPayOrder before the loading dialog shows.
                                            getPayOrder("alipay", useBhb);
                                            SysAlertDialog.showLoadingDialog(PayOrderDetailActivity.this, "正在支付...");
                                        }
                                    }, new TonglianBtCallback() {
                                        @Override
                                        public void BtCallback(String useBhb) {
                                            getPayOrder("allinpay", useBhb);
                                            SysAlertDialog.showLoadingDialog(PayOrderDetailActivity.this, "正在支付...");
                                        }
                                    }, "取消", (di, which) -> {
                                SysAlertDialog.showAutoHideDialog(PayOrderDetailActivity.this, "", "未进行支付", 0);
                            }, true, di -> {
                                di.dismiss();
                            }, bhbInfo.getString("deposit"), bhbInfo.getString("freeze"), bhbInfo.getString("canPay"));
                            dialog.show();
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.gravity = Gravity.CENTER;
                            // 设置宽度为屏幕的70%
                            params.width = (int) (DisplayUtil.getWidthInPx(PayOrderDetailActivity.this)*0.7);


                            dialog.getWindow().setAttributes(params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(TextUtils.equals("memberOrder2PayOrderV3", method)){
                        // The V3 pay reply goes to pay(), which picks the channel from payWay.
                        pay((PayOrderBean) data);
                    }
                }

                @Override
                public void onFailure(String method, Object errStr) {
                    // Every failed request, including cancel or pay, hides the dialog and shows
                    // the list retry hint.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String method, Object errStr) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }

        // The helper is created once and reused. initlize runs on each call and rebinds the
        // callback.
        if(mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);

    }
    /**
     * Set before the pay request goes out and read when its reply reaches pay().
     */
    private String payWay;
    /**
     * useBhb comes from the dialog's BHB checkbox. "true" applies the whole bhbAmount. null or
     * "false" sends an empty amount. Any other value sends no request.
     */
    final void getPayOrder(String payWay, String useBhb) {
        // Stored before the request so pay() can read it when the reply comes back.
        this.payWay = payWay;
        if (useBhb == null) {
            mGetInfos.memberOrder2payOrderV3(payOrderDetail.getOrderNo(), "", payWay);
        } else {
            if ("true".equals(useBhb)) {
                mGetInfos.memberOrder2payOrderV3(payOrderDetail.getOrderNo(), payOrderDetail.getBhbAmount(), payWay);
            } else if ("false".equals(useBhb)) {
                mGetInfos.memberOrder2payOrderV3(payOrderDetail.getOrderNo(), "", payWay);
            }
        }
    }

    /**
     * "alipay" starts Alipay with the server's signed string. "allinpay" only shows a
     * not-supported toast. Any other value does nothing.
     */
    final void pay(PayOrderBean result) {
        if("alipay".equals(payWay)){
            AlipayUtil alipayUtil = AlipayUtil.getInstance();
            alipayUtil.initlize(this);// 初始化支付宝信息
            alipayUtil.pay(result.getSingStr()); // 调用支付宝支付
        }else  if("allinpay".equals(payWay)){
            ToastUtil.showToast(mContext,"暂不支持");
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 303 with RESULT_OK closes this screen. Code 300 results from a
        // relaunched instance are ignored.
        if (resultCode == RESULT_OK && 303 == requestCode){
            finish();
        }
    }

    /**
     * Shows resp in a plain dialog whose button only dismisses it.
     */
    public void showAppayRes(String resp) {
        new AlertDialog.Builder(this).setMessage(resp).setPositiveButton("确定", null).show();
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK on back, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public String getSimpleName() {
        // Same value as TAG.
        return TAG;
    }
}
