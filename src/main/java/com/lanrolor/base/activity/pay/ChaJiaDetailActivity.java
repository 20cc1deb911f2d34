/*
 * Shows one order's details, with an optional difference sub-order, and drives one main action
 * button that pays, pays the difference, confirms receipt, or confirms a refund and receipt.
 * initView(View) binds the views and listeners, builds the shared HTTP callback in initHttpData,
 * then asks for orderDetailMore through initLoadData. One callback handles every reply and
 * branches on the action name. The orderDetailMore reply fills the screen and sets orderType and
 * payOrderWay, which the tv_operate1 listener reads to pick a path. Confirming receipt, from the
 * button or after a 303 result, ends in a confirmReceiptV2 reply that sets RESULT_OK and closes
 * the screen.
 */
package com.lanrolor.base.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.DeliveryNoteShowActivity;
import com.lanrolor.base.activity.ProCashierActivity;
import com.lanrolor.base.adapter.merch.MerchAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.order.MemberOrderExpressBean;
import com.lanrolor.base.bean.pay.ChaJiaDetailBean;
import com.lanrolor.base.bean.pay.ChaJiaDetailChild1;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;

public class ChaJiaDetailActivity extends BaseActivity {

    public static final String TAG = "ChaJiaDetailActivity";
    /**
     * Intent extra key for the order number put in by start; that number is sent to
     * orderDetailMore and to DeliveryNoteShowActivity.
     */
    public static final String ORDER_ID = "orderId";
    public static final String HASPAYORDER = "hasPayOrder";
    public static final String STEP = "step";
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    TextView mTvOrderNo;
    TextView txt_chajia;
    TextView txt_chajia_key;
    TextView txt_transport_no;
    TextView txt_transport_way;
    TextView txt_transport_msg;
    LinearLayout lin_transport_no;
    TextView txt_real_money;
    TextView tv_operate0;
    TextView tv_operate2;
    TextView tv_can_use_bhb;
    TextView mTvOrderPrice;
    TextView mTvOrderTime;
    TextView txt_bhb_key;
    TextView mTvReceipt;
    TextView mTvAddress;
    TextView tv_operate1;
    ListView mListview;
    LinearLayout lin_bottom;
    /**
     * Read from the "Id" extra and sent to confirmReceiptV2 by the tv_operate1 paths, while
     * onActivityResult sends the first express entry's id instead.
     */
    String Id;
    NormalAlertDialog dialog;
    MemberOrderExpressBean info;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    private String orderId;
    MerchAdapter adapter;
    /**
     * Recomputed on each orderDetailMore reply and stays 0 until the first reply arrives.
     */
    private int orderType = 0;//0:无差价子单   1:有差价的单   2:退款的单
    private int payOrderWay = 0;//0:付款  1:支付  2:补差收货   3:确认收货
    private String mStep;
    private String tomaster;

    private boolean isBaiTiao;
    /**
     * Set to the first express entry's id each time a cashier visit starts, and set again in
     * onActivityResult before confirming.
     */
    private String expId;
    private String payWay;
    /**
     * Opens this screen for a result with request code 301; the caller gets RESULT_OK on back
     * press and after any confirmReceiptV2 reply.
     */
    public static void start(Activity context, String orderId, String id) {
        Intent intent = new Intent(context, ChaJiaDetailActivity.class);
        intent.putExtra(ChaJiaDetailActivity.ORDER_ID, orderId);
        intent.putExtra("Id", id);
        context.startActivityForResult(intent,301);
    }
    /**
     * Null until the first orderDetailMore reply, then replaced by each reply's data, which may
     * itself be null; tv_operate0 checks for null, while the pay paths and onActivityResult read
     * it without a check.
     */
    ChaJiaDetailBean payOrderDetail;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chajia_detail;
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this);
        // Looks up the views by id; this must come before initLoadData, which toggles the loading
        // views.
        initView();
        orderId = getIntent().getStringExtra(ChaJiaDetailActivity.ORDER_ID);
        Id =  getIntent().getStringExtra("Id");
        setTitle(getString(R.string.order_detail));
        // Creates mGetInfos and the callback; it must come before initLoadData, which sends
        // nothing while mGetInfos is null.
        initHttpData();
        // The adapter must exist before any reply arrives, because the orderDetailMore branch
        // clears it first.
        adapter = new MerchAdapter(this);
        mListview.setAdapter(adapter);
        initLoadData();
        // The right-hand title text reloads the order details in place.
        setRightText("刷新").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
    }

    private void initView() {
        mLlListLoading = findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = findViewById(R.id.tv_list_info_hint);
        // The hint becomes visible with a retry message after onFailure or onError, so tapping it
        // repeats the load.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
        mTvOrderNo = findViewById(R.id.tv_order_no);
        txt_chajia = findViewById(R.id.txt_chajia);
        txt_chajia_key = findViewById(R.id.txt_chajia_key);
        txt_transport_no = findViewById(R.id.txt_transport_no);
        txt_transport_way = findViewById(R.id.txt_transport_way);
        txt_transport_msg = findViewById(R.id.txt_transport_msg);
        lin_transport_no = findViewById(R.id.lin_transport_no);
        txt_real_money = findViewById(R.id.txt_real_money);
        tv_operate0 = findViewById(R.id.tv_operate0);
        tv_operate2 = findViewById(R.id.tv_operate2);
        tv_can_use_bhb = findViewById(R.id.tv_can_use_bhb);
        mTvOrderPrice = findViewById(R.id.tv_order_price);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        txt_bhb_key = findViewById(R.id.txt_bhb_key);
        mTvReceipt = findViewById(R.id.tv_receipt);
        mTvAddress = findViewById(R.id.tv_address);
        tv_operate1 = findViewById(R.id.tv_operate1);
        mListview = findViewById(R.id.listview);
        lin_bottom = findViewById(R.id.lin_bottom);
        txt_transport_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The main button branches on orderType and then payOrderWay. Type 0 confirms receipt (way
        // 3) or pays the main total (way 1). Type 1 pays the main and difference orders together
        // (way 0), pays only the difference (way 2), or confirms receipt (way 3). Any other type
        // asks about a refund first.
        tv_operate1.setOnClickListener(v -> {
            if (orderType == 0) {//无差价子单
                if (payOrderWay == 3) {//确认收货
                    SysAlertDialog.showLoadingDialog(mContext, "正在确认收货...");
                    mGetInfos.confirmReceiptV2(Id);
                } else if (payOrderWay == 1) {//跳转支付支付
                    // Each of the three pay paths stops with a toast when AppConfig reports zero
                    // for getOrders; the confirm-receipt paths skip this check.
                    if (AppConfig.getInstance().getOrders() == 0) {
                        toast("你还没有该的权限，请联系管理员");
                        return;
                    }
                    // The cashier opens only when the total is non-empty; getExpList().get(0)
                    // needs at least one express entry.
                    if (!TextUtils.isEmpty(payOrderDetail.getTotal())) {
                        ProCashierActivity.start(this, payOrderDetail.getTotal(), "0", payOrderDetail.getOrderNo()
                                , payOrderDetail.getIsSupportLous(), payOrderDetail.getRestLousStatus(), "",payOrderDetail.getExpList().get(0).getId());
                        expId = payOrderDetail.getExpList().get(0).getId();
                    }
                }
            } else if (orderType == 1) {//有差价的单
                if (payOrderWay == 0) {//跳转支付支付
                    if (AppConfig.getInstance().getOrders() == 0) {
                        toast("你还没有该的权限，请联系管理员");
                        return;
                    }
                    if (!TextUtils.isEmpty(payOrderDetail.getSubOrder().getTotal())) {
                        // Passes BigDecimalUtil.add of needPay and the sub-order total as the
                        // amount, and both order numbers joined by a comma, so one cashier visit
                        // covers both orders.
                        ProCashierActivity.start(this, BigDecimalUtil.add(payOrderDetail.getNeedPay(), payOrderDetail.getSubOrder().getTotal())
                                , "0", payOrderDetail.getOrderNo() + "," + payOrderDetail.getSubOrder().getOrderNo(), payOrderDetail.getIsSupportLous()
                                , payOrderDetail.getRestLousStatus(), payOrderDetail.getSubOrder().getIsSupportPayLater(),payOrderDetail.getExpList().get(0).getId());
                        expId = payOrderDetail.getExpList().get(0).getId();
                    }
                } else if (payOrderWay == 2) {//跳转支付支付补差
                    if (AppConfig.getInstance().getOrders() == 0) {
                        toast("你还没有该的权限，请联系管理员");
                        return;
                    }
                    if (!TextUtils.isEmpty(payOrderDetail.getSubOrder().getTotal())) {
                        // Passes only the sub-order's total and order number, so this visit pays
                        // just the difference.
                        ProCashierActivity.start(this, payOrderDetail.getSubOrder().getTotal(), "0", payOrderDetail.getSubOrder().getOrderNo(), payOrderDetail.getIsSupportLous(), payOrderDetail.getRestLousStatus(), payOrderDetail.getSubOrder().getIsSupportPayLater(),payOrderDetail.getExpList().get(0).getId());
                        expId = payOrderDetail.getExpList().get(0).getId();
                    }
                } else if (payOrderWay == 3) {//有差价的收货
                    // Unlike the type 0 path, no loading dialog is shown before this request.
                    mGetInfos.confirmReceiptV2(Id);
                }
            } else {//退款的单
                // Refund orders need an explicit acknowledgement: only the right button sends
                // confirmReceiptV2, and the left one just dismisses. The size values are fractions
                // of the screen's height and width.
                dialog = new NormalAlertDialog.Builder(this)

                        .setHeight(0.23f)  //屏幕高度*0.23
                        .setWidth(0.65f)  //屏幕宽度*0.65
                        .setTitleVisible(true)
                        .setTitleText("温馨提示")
                        .setTitleTextColor(R.color.black_light)
                        .setContentText("当前订单为需退款订单，是否知悉？")
                        .setContentTextColor(R.color.black_light)
                        .setLeftButtonText("取消")
                        .setLeftButtonTextColor(R.color.red)
                        .setRightButtonText("收货")
                        .setRightButtonTextColor(R.color.blue_font)
                        .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickRightButton(NormalAlertDialog dialog, View view) {
                                dialog.dismiss();
                                SysAlertDialog.showLoadingDialog(mContext, "正在确认收货...");
                                mGetInfos.confirmReceiptV2(Id);
                            }
                        })
                        .build();
                dialog.show();
            }
        });
        // Asks for the seller's phone by the order's compid; the reply is handled under
        // "suppUserPhone".
        tv_operate0.setOnClickListener(v -> {
            if (payOrderDetail != null) {
                mGetInfos.SuppUserPhone(payOrderDetail.getCompid());
            }
        });
        tv_operate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery notes open only when an order number was passed in.
                if (!TextUtils.isEmpty(orderId)) {
                    DeliveryNoteShowActivity.start(ChaJiaDetailActivity.this, orderId);
                }
            }
        });
    }

    private void initLoadData() {
        // The spinner is shown before the checks below, so if the user is logged out or mGetInfos
        // is null it stays visible and no request is sent.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() == false ||
                mGetInfos == null)
            return;
        mGetInfos.orderDetailMore(orderId);
    }

    private void initHttpData() {
        // The callback and GetNewInfos are each created once and reused, while initlize runs on
        // every call to bind them to this activity.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object data) {
                    // Every successful reply first clears the loading dialog, spinner and hint,
                    // then branches on the action name.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (action.equals("orderDetailMore")) {
                        // Clearing first means a refresh replaces the goods list instead of
                        // appending to it.
                        adapter.clearAllItems();
                        payOrderDetail = (ChaJiaDetailBean) data;
                        if (payOrderDetail == null)
                            return;
                        mTvOrderNo.setText(payOrderDetail.getOrderNo());
                        tv_can_use_bhb.setText(payOrderDetail.getBhbAmount() + "元");
                        mTvOrderPrice.setText(payOrderDetail.getNeedPay() + "元");
                        // Drops the last three characters of createTime, e.g. "12:30:45" becomes
                        // "12:30"; a value shorter than three characters makes substring throw.
                        mTvOrderTime.setText(payOrderDetail.getCreateTime().substring(0, payOrderDetail.getCreateTime().length() - 3));
                        mTvReceipt.setText(payOrderDetail.getRecipient() + "\t\t\t" + payOrderDetail.getPhone());
                        mTvAddress.setText(payOrderDetail.getAddress());
                        // With no sub-order the order is type 0. Under "paylater" the button pays
                        // (way 1) until payStatus is "success", then it confirms (way 3). Other
                        // pay ways go straight to way 3.
                        if (payOrderDetail.getSubOrder() == null) {
                            orderType = 0;
                            txt_chajia.setText("- -");
                            txt_real_money.setText(payOrderDetail.getNeedPay() + "元");
                            txt_chajia_key.setText("应补差价:");
                            if ("paylater".equals(payOrderDetail.getPayway())) {
                                payOrderWay = 1;
                                tv_operate1.setText("付款收货");
                                if ("success".equals(payOrderDetail.getPayStatus())) {
                                    tv_operate1.setText("付款收货");
                                    payOrderWay = 3;
                                }
                            } else {
                                tv_operate1.setText("确认收货");
                                payOrderWay = 3;
                            }
                        } else {
                            // The sub-order total must parse as a float, or parseFloat throws.
                            // Zero or above gives type 1 and below zero gives type 2; e.g. "5.5"
                            // shows "5.5元" as type 1, and "-3" becomes type 2 showing "3.0元"
                            // through Math.abs.
                            if (Float.parseFloat(payOrderDetail.getSubOrder().getTotal()) >= 0) {//有差价的订单
                                orderType = 1;
                                txt_chajia.setText(Math.abs(Float.parseFloat(payOrderDetail.getSubOrder().getTotal())) + "元");
                                txt_chajia_key.setText("应补差价:");
                                KLog.d("-------发货金额" + payOrderDetail.getNeedPay() + " " + payOrderDetail.getSubOrder().getTotal());
                                // The real amount shown is BigDecimalUtil.add of needPay and the
                                // sub-order total, the same value the way 0 cashier visit is
                                // given.
                                txt_real_money.setText(BigDecimalUtil.add(payOrderDetail.getNeedPay(), payOrderDetail.getSubOrder().getTotal()) + "元");

                                if ("paylater".equals(payOrderDetail.getPayway())) {
                                    tv_operate1.setText("付款收货");
                                    // For paylater, one cashier visit pays the main order and the
                                    // difference together. The order numbers are joined with a
                                    // comma. Once both are paid, the button only confirms receipt.
                                    payOrderWay = 0;
                                    if ("success".equals(payOrderDetail.getPayStatus()) && "success".equals(payOrderDetail.getSubOrder().getPayStatus())) {
                                        tv_operate1.setText("确认收货");
                                        payOrderWay = 3;
                                    }
                                } else {
                                    // For other pay ways the button pays only the difference (way
                                    // 2) until both the main and sub-orders report "success", then
                                    // it confirms (way 3).
                                    tv_operate1.setText("补差收货");
                                    payOrderWay = 2;
                                    if ("success".equals(payOrderDetail.getPayStatus())) {
                                        if ("success".equals(payOrderDetail.getSubOrder().getPayStatus())) {
                                            tv_operate1.setText("确认收货");
                                            payOrderWay = 3;
                                        }
                                    }
                                }
                            } else {
                                // payOrderWay keeps its previous value here; the listener opens
                                // the refund dialog for type 2 whatever that value is.
                                orderType = 2;
                                txt_chajia_key.setText("应退金额:");
                                txt_chajia.setText(Math.abs(Float.parseFloat(payOrderDetail.getSubOrder().getTotal())) + "元");
                                KLog.d("-------什么鬼");
                                txt_real_money.setText(BigDecimalUtil.add(payOrderDetail.getNeedPay(), payOrderDetail.getSubOrder().getTotal()) + "元");
                                tv_operate1.setText("确认退款并收货");
                            }
                        }
                        // Only the first express entry feeds the transport rows and the goods
                        // list; with a null or empty list the method returns and those rows stay
                        // as laid out.
                        ArrayList<ChaJiaDetailChild1> expList = (ArrayList<ChaJiaDetailChild1>) payOrderDetail.getExpList();
                        if (expList == null || expList.size() == 0)
                            return;
                        // An empty express name means the seller delivers, so the tracking row is
                        // hidden.
                        if (TextUtils.isEmpty(payOrderDetail.getExpList().get(0).getEname())) {
                            txt_transport_msg.setVisibility(View.GONE);
                            txt_transport_way.setText("卖家配送");
                            lin_transport_no.setVisibility(View.GONE);
                        } else {
                            txt_transport_no.setText(payOrderDetail.getExpList().get(0).getExpno());
                            txt_transport_way.setText(payOrderDetail.getExpList().get(0).getEname());
                        }

                        // The adapter gets only the goods of the first express entry.
                        adapter.addAllItems((ArrayList) expList.get(0).getMerchList());
                    } else if (action.equals("suppUserPhone")) {
                        // A null phone gives a toast; otherwise the dialer opens with the number
                        // prefilled, and this screen closes.
                        if (data == null) {
                            toast("对不起，该商家没有预留电话");
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                            startActivity(intent);
                            finish();
                        }
                    } else if (action.equals("confirmReceiptV2")) {
                        // Reports RESULT_OK to the activity that called start, then closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                    if (action.equals("confirmReceiptV2")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                    if (action.equals("confirmReceiptV2")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Binds the request helper to this activity and the callback, so later requests report
        // their replies through httpRequestCallback.
        mGetInfos.initlize(this, httpRequestCallback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with request code 303 and confirms receipt for the first express
        // entry's id; it needs payOrderDetail loaded with a non-empty express list.
        if (resultCode == Activity.RESULT_OK) {
            if(303 == requestCode){
                SysAlertDialog.showLoadingDialog(this, "正在确认收货...");
                expId = payOrderDetail.getExpList().get(0).getId();
                mGetInfos.confirmReceiptV2(expId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back also reports RESULT_OK, so the caller sees the same result whether or
        // not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public String getSimpleName() {
        // Returns TAG for BaseActivity to identify this screen.
        return TAG;
    }
}
