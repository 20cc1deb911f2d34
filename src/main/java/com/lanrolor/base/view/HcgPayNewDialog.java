/*
 * Shows a bottom-sheet payment dialog that pays one or more orders with account balance, WeChat
 * pay, Alipay, credit ("lous") or cash on delivery. A caller gets the instance from newInstance
 * and fills it with one of the two setData overloads. The first overload passes existing order
 * ids. The second passes cart and delivery details, and onCreateView then asks getPayOrder to
 * create the orders and fill mPayOrderBean3List. The chosen method lives in CurrentPayWay.
 * choosePayWay and calculateMoney redraw the amounts for it, and confirming sends orderIds to the
 * server through getSecretkeyAndPay or doPayLater. Every close path runs through the overridden
 * dismiss, which animates the view out and then notifies the close listener.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.alipay.AliPayCallBack;
import com.lanrolor.base.alipay.AlipayUtil;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.OrderSignBean;
import com.lanrolor.base.bean.SignstrBean;
import com.lanrolor.base.bean.confirmorder.PayOrderBean3;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.util.MyAnimationUtils;
import com.lanrolor.base.weixin.PayUitl;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.lanrolor.views.TextOneButtonDialog;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Also serves as the Alipay result callback; AliCallback receives the SDK outcome after
 * alipayUtil.pay runs.
 */
public class HcgPayNewDialog extends DialogFragment implements AliPayCallBack {
    /**
     * Static, so the latest newInstance call sets it for every instance; the WeChat pay helper and
     * the loading dialog in CheckIsPay use it instead of getContext().
     */
    private static Context mContext;
    private View mRootView;
    private String needMoney;
    private String orderMoney;
    private String vipMoney;
    private String oldMoney;
    /**
     * Holds one of the PAY_* constants, or null until either the balance fully covers the order or
     * the user taps a method; the confirm button refuses to pay while it is empty.
     */
    private String CurrentPayWay;
    private String balance;
    /**
     * Credit is offered only when this is "1" and restIsSupportLous is "pass"; getPayOrder
     * overwrites both from the first returned order.
     */
    private String IsSupplierSupportLous;
    private boolean IsSupportLous;
    private boolean IsSupportPayLater;
    private String restIsSupportLous;
    private String orderIds;
    /**
     * "2" marks a member order: the discount row then shows the member discount and calculateMoney
     * never overwrites it.
     */
    private String type = "0";
    private String isDelete = "1"; //1 清除购物车标志；2 不清除购物车标志
    private String isGift = "2";  //1 赠品；2 非赠品
    /**
     * Channel discounts in hundredths: "100" means full price and "95" means 95 percent;
     * initViewAndData replaces both with the server values.
     */
    private String wxDiscount = "100";
    private String aliDiscount = "100";

    private String deliveryDate;
    private String orderNum;
    private String deliveryGap;

    private CircleProgressBar View_Loading;

    private LinearLayout linear_cancel;
    private LinearLayout linear_pay_choice;
    private LinearLayout linear_white_bar;
    private RelativeLayout relative_weichat;
    private RelativeLayout relative_alipay;
    private TextView tv_pay_money;
    private TextView tv_order_amount;
    private TextView tv_vip_discounts;
    private TextView tv_discounts;
    private TextView tv_balance;
    private TextView tv_affirm_pay;
    private TextView tv_weichat_discount;
    private TextView tv_alipay_discount;
    private ImageView iv_white_bar;
    private ImageView iv_weichat;
    private ImageView iv_alipay;
    private TextView tv_white_bar;
    private TextView tv_weichat;
    private TextView tv_alipay;

    private TextOneButtonDialog paySuccessDialog = null;
    private PayOrderListener listener;

    public final static String PAY_WX = "weixin";
    public final static String PAY_ALI = "alipay";
    public final static String PAY_BAITIAO = "lous";
    public final static String PAY_BALANCE = "pay_balance";// 余额支付

    private LinearLayout hcgdialog_lin;
    private TextView hcgdialog_txt;

    /**
     * Orders returned by getPayOrder; getOrderIds rebuilds orderIds from it and getSecretkeyAndPay
     * takes the group id from its first entry.
     */
    private List<PayOrderBean3> mPayOrderBean3List = new ArrayList<>();

    private String merchId;

    private String address;

    private String phone;

    private String recipient;

    /**
     * Opaque payload handed unchanged to NetUtil.getPayOrderData when orders are created.
     */
    private String getPayOrderData;
    private LinearLayout linear_pay_later;
    private ImageView iv_pay_on_delivery;
    private TextView tv_pay_on_delivery;

    public final static String PAY_LATER = "pay_later";

    /**
     * Reuses the fragment already registered under the class-name tag, so repeated calls return
     * the one shown instance instead of stacking dialogs; otherwise creates a new one through
     * Fragment.instantiate.
     */
    public static HcgPayNewDialog newInstance(Context context, FragmentManager fm) {
        mContext = context;
        String name = HcgPayNewDialog.class.getName();
        HcgPayNewDialog dialog = (HcgPayNewDialog) fm.findFragmentByTag(name);
        if (dialog == null) {
            dialog = (HcgPayNewDialog) Fragment.instantiate(context, name);
        }
        return dialog;
    }

    /**
     * Setup for orders that already exist: orderIds is filled, so onCreateView skips order
     * creation and hides cash on delivery.
     */
    public void setData(boolean isPayLater, String IsSupplierSupportLous_Code, String restIsSupportLous, String orderMoney, String needMoney, String orderIds, String vipMoney, String oldMoney, String type, String balance, String isDelete) {
        this.IsSupportPayLater = isPayLater;
        this.IsSupplierSupportLous = IsSupplierSupportLous_Code;
        this.restIsSupportLous = restIsSupportLous;
        this.orderMoney = orderMoney;
        this.needMoney = needMoney;
        this.orderIds = orderIds;
        this.vipMoney = vipMoney;
        this.oldMoney = oldMoney;
        this.type = type;
        this.balance = balance;
        this.isDelete = isDelete;
    }

    /**
     * Setup for checking out a cart: orderIds stays empty, so onCreateView calls getPayOrder with
     * these delivery details to create the orders first.
     */
    public void setData(String orderMoney, String needMoney, String merchId, String address, String recipient, String phone, String getPayOrderData, String vipMoney, String oldMoney, String type, String balance, String isGift, String deliveryDate, String orderNum, String deliveryGap) {
        this.needMoney = needMoney;
        this.orderMoney = orderMoney;
        this.merchId = merchId;
        this.address = address;
        this.phone = phone;
        this.recipient = recipient;
        this.getPayOrderData = getPayOrderData;
        this.vipMoney = vipMoney;
        this.oldMoney = oldMoney;
        this.type = type;
        this.balance = balance;
        this.isGift = isGift;

        this.deliveryDate = deliveryDate;
        this.orderNum = orderNum;
        this.deliveryGap = deliveryGap;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom style supplies the bottom-sheet look that onStart then positions at the
        // bottom of the screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PublicInputBoxDialogStyleBottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog cannot be dismissed by an outside touch or by the default back handling; the
        // key listener below takes over back and menu.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // Back and menu behave like the cancel row. On the "order" pay page they refresh orderIds
        // and ask the server whether the order is paid, which leads to the cancel-order prompt.
        // Elsewhere they just dismiss. Returning true consumes the key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    KLog.d("----haha ");
                    // getOrderIds must run before CheckIsPay so that the status check uses ids
                    // built from the freshly created orders.
                    if ("order".equals(MyApplication.PAY_PAGE)) {
                        getOrderIds();
                        CheckIsPay(true);
                    } else {
                        dismiss();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ("order".equals(MyApplication.PAY_PAGE)) {
                        getOrderIds();
                        CheckIsPay(true);
                    } else {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // The root view is kept in a field because dismiss needs it to play the slide-down
        // animation.
        mRootView = inflater.inflate(R.layout.dialog_hcg_pay_new, container, false);

        MyAnimationUtils.slideToUp(mRootView);

        linear_cancel = (LinearLayout) mRootView.findViewById(R.id.linear_cancel);
        linear_pay_choice = (LinearLayout) mRootView.findViewById(R.id.linear_pay_choice);
        linear_white_bar = (LinearLayout) mRootView.findViewById(R.id.linear_white_bar);
        linear_pay_later = (LinearLayout) mRootView.findViewById(R.id.linear_pay_later);
        relative_weichat = (RelativeLayout) mRootView.findViewById(R.id.relative_weichat);
        relative_alipay = (RelativeLayout) mRootView.findViewById(R.id.relative_alipay);
        tv_pay_money = (TextView) mRootView.findViewById(R.id.tv_pay_money);
        tv_order_amount = (TextView) mRootView.findViewById(R.id.tv_order_amount);
        tv_vip_discounts = (TextView) mRootView.findViewById(R.id.tv_vip_discounts);
        tv_discounts = (TextView) mRootView.findViewById(R.id.tv_discounts);
        tv_balance = (TextView) mRootView.findViewById(R.id.tv_balance);
        tv_affirm_pay = (TextView) mRootView.findViewById(R.id.tv_affirm_pay);
        tv_weichat_discount = (TextView) mRootView.findViewById(R.id.tv_weichat_discount);
        tv_alipay_discount = (TextView) mRootView.findViewById(R.id.tv_alipay_discount);
        iv_white_bar = (ImageView) mRootView.findViewById(R.id.iv_white_bar);
        iv_pay_on_delivery = (ImageView) mRootView.findViewById(R.id.iv_pay_on_delivery);
        iv_weichat = (ImageView) mRootView.findViewById(R.id.iv_weichat);
        iv_alipay = (ImageView) mRootView.findViewById(R.id.iv_alipay);
        tv_white_bar = (TextView) mRootView.findViewById(R.id.tv_white_bar);
        tv_pay_on_delivery = (TextView) mRootView.findViewById(R.id.tv_pay_on_delivery);
        tv_weichat = (TextView) mRootView.findViewById(R.id.tv_weichat);
        tv_alipay = (TextView) mRootView.findViewById(R.id.tv_alipay);

        View_Loading = (CircleProgressBar) mRootView.findViewById(R.id.View_Loading);

        hcgdialog_txt = (TextView) mRootView.findViewById(R.id.hcgdialog_txt);
        hcgdialog_lin = (LinearLayout) mRootView.findViewById(R.id.hcgdialog_lin);

        //货到付款
        if (!IsSupportPayLater) {
            // Hides cash on delivery when the caller did not allow it; initViewAndData can show it
            // again after orders are created.
            linear_pay_later.setVisibility(View.GONE);
        }


        //设置白条支付可不可用
        if ("1".equals(IsSupplierSupportLous)) {
            // Same credit visibility rule as in initViewAndData, applied here to the values passed
            // in setData.
            if ("pass".equals(restIsSupportLous)) {
                IsSupportLous = true;
                linear_white_bar.setVisibility(View.VISIBLE);
            } else {
                IsSupportLous = false;
                linear_white_bar.setVisibility(View.GONE);
            }
        } else {
            linear_white_bar.setVisibility(View.GONE);
            IsSupportLous = false;
        }

        // Members see the original price and the member discount; everyone else sees needMoney and
        // a zero discount until a channel discount is chosen.
        if (type.equals("2")) {
            tv_order_amount.setText("¥ " + BigDecimalUtil.getFormatting(oldMoney, 2));
            tv_vip_discounts.setText("会员折扣：");
            tv_discounts.setText("-¥ " + vipMoney);
        } else {
            tv_order_amount.setText("¥ " + BigDecimalUtil.getFormatting(needMoney, 2));
            tv_vip_discounts.setText("优         惠：");
            tv_discounts.setText("-¥ 0.00");
        }

        // The amount is rounded to two decimals before the comparison so the balance check uses
        // the same figure that is displayed.
        String amount = BigDecimalUtil.getFormatting(needMoney, 2);
        tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));

        // Balance minus amount due, e.g. balance 50.00 and due 30.00 gives 20.00, so the balance
        // covers everything.
        float result = Float.parseFloat(BigDecimalUtil.sub(balance, amount));//结果为正：可用余额足够支付。

        //默认余额支付的情况
        if (result >= 0) {
            // When the balance covers the order, the extra-payment section is hidden and the
            // balance becomes the preselected method. Otherwise, e.g. balance 10.00 and due 30.00,
            // it shows 20.00 still to pay and leaves CurrentPayWay empty until the user picks a
            // method.
            hcgdialog_txt.setVisibility(View.GONE);
            hcgdialog_lin.setVisibility(View.GONE);
            tv_pay_money.setText("¥ 0");
            tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(amount, 2));
            CurrentPayWay = PAY_BALANCE;
        } else {
            hcgdialog_txt.setVisibility(View.VISIBLE);
            hcgdialog_lin.setVisibility(View.VISIBLE);
            tv_pay_money.setText("¥ " + BigDecimalUtil.sub(needMoney, balance));
            tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));
        }


        //选择支付方式
        relative_weichat.setOnClickListener(view -> {
            // Each row only selects a method and recalculates the amounts; nothing is paid until
            // the confirm button is tapped.
            choosePayWay(PAY_WX);
        });
        relative_alipay.setOnClickListener(view -> {
            choosePayWay(PAY_ALI);
        });
        linear_white_bar.setOnClickListener(view -> {
            choosePayWay(PAY_BAITIAO);
        });
        linear_pay_later.setOnClickListener(view -> {
            choosePayWay(PAY_LATER);
        });

        // Same close logic as the back key: on the "order" pay page, closing goes through the
        // paid-status check and a cancel confirmation.
        linear_cancel.setOnClickListener(view -> {
            if ("order".equals(MyApplication.PAY_PAGE)) {
                getOrderIds();
                CheckIsPay(true);
            } else {
                dismiss();
            }

        });
        // Balance, WeChat, Alipay and credit all use the signed-order request; cash on delivery
        // has its own endpoint.
        tv_affirm_pay.setOnClickListener(view -> {
            if (TextUtils.isEmpty(CurrentPayWay)) {
                ToastUtil.showToast(getContext(), "请选择支付方式", 1000);
            } else {
                switch (CurrentPayWay) {
                    case PAY_WX:
                    case PAY_ALI:
                    case PAY_BAITIAO:
                    case PAY_BALANCE:
                        // Rebuilds orderIds from the created orders first. If the list is empty,
                        // orderIds keeps the value passed to setData.
                        getOrderIds();
                        getSecretkeyAndPay();
                        break;
                    case PAY_LATER:
                        // Uses the returned string, which is null when no orders were fetched.
                        String ids = getOrderIds();
                        doPayLater(ids);
                        break;
                    default:
                        break;
                }
            }
        });

        // Without order ids, the orders must be created first: a spinner shows while the method
        // list is made INVISIBLE, so it keeps its space.
        if (TextUtils.isEmpty(orderIds)) {
            getPayOrder();
            View_Loading.setVisibility(View.VISIBLE);
            linear_pay_choice.setVisibility(View.INVISIBLE);
        } else {
            // Existing orders never offer cash on delivery, and their method list is usable at
            // once.
            linear_pay_later.setVisibility(View.GONE);
            View_Loading.setVisibility(View.GONE);
            linear_pay_choice.setVisibility(View.VISIBLE);
        }

        return mRootView;
    }


    /**
     * Requests server-side payment data for the chosen method and orders. It then either hands the
     * signed string to the WeChat or Alipay SDK, or reports success at once for balance and
     * credit, where the server call itself settles the order.
     */
    private void getSecretkeyAndPay() {
        if (TextUtils.isEmpty(CurrentPayWay) || TextUtils.isEmpty(orderIds)) {
            return;
        }
        SysAlertDialog.showLoadingDialog(getContext(), "正在支付...");
        // The group order id comes from the first created order; for orders passed in through
        // setData the list is empty and an empty id is sent.
        String groupId = mPayOrderBean3List.size() > 0 ? mPayOrderBean3List.get(0).getGroupOrderId() : "";
        // A network error only shows a toast, so the dialog stays open for a retry; a server-side
        // failure also closes the dialog.
        NetUtil.createPayOrderSecretkey(CurrentPayWay, orderIds, groupId, new NetCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    Type responseType = new TypeToken<BaseResponse<OrderSignBean>>() {
                    }.getType();
                    BaseResponse<OrderSignBean> baseResponse = (BaseResponse<OrderSignBean>) GsonUtil.Json2JavaType(response, responseType);

                    // The code is compared case-insensitively, and any code other than "fail" is
                    // treated as success.
                    if ("fail".equalsIgnoreCase(baseResponse.getCode())) {
                        ToastUtil.showToast(getContext(), baseResponse.getMessage(), 1000);
                    } else {
                        // The cart is cleared only when the caller asked for it ("1") and the
                        // order is not a gift order.
                        if (isDelete.equals("1") && isGift.equals("2")) {
                            MerchCarCache.delete(getContext(), MerchCarCache.MerchCarCacheName);
                        }

                        switch (CurrentPayWay) {
                            case PAY_WX:
                                // The WeChat result does not come back here; onResume shows the
                                // success dialog once MyApplication.isWeiXinPay has been set.
                                PayUitl payUitl = new PayUitl(mContext, new SignstrBean(baseResponse.getData().getSingStr()));
                                payUitl.WechePay();
                                break;
                            case PAY_BALANCE:
                                // For balance and credit there is no third-party step, so a
                                // successful response means the order is paid.
                                showPaySuccessDialog(true, "余额支付成功");
                                break;
                            case PAY_ALI:
                                // Registers this dialog as the callback so the SDK result arrives
                                // in AliCallback.
                                AlipayUtil alipayUtil = AlipayUtil.getInstance();
                                alipayUtil.initlize(getActivity(), HcgPayNewDialog.this);
                                alipayUtil.pay(baseResponse.getData().getSingStr());
                                break;
                            case PAY_BAITIAO:
                                showPaySuccessDialog(true, "白条支付成功");
                                break;
                        }

                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                }
            }
        });
    }

    /**
     * Switches all given orders to cash on delivery. Only a "SUCCESS" code confirms it; any other
     * code silently closes the loading dialog.
     */
    private void doPayLater(String ids) {
        SysAlertDialog.showLoadingDialog(getContext(), "正在支付...");
        NetUtil.aLLOrder2PayLater(ids, new NetCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    KLog.json(response.toString());
                    if ("SUCCESS".equals(GsonUtil.getString(response, "code"))) {
                        showPaySuccessDialog(true, "货到付款操作成功");
                        // Unlike online payment, this clears the cart for every non-gift order,
                        // whatever isDelete says.
                        if (isGift.equals("2")) {
                            MerchCarCache.delete(getContext(), MerchCarCache.MerchCarCacheName);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // Anchors the window to the bottom at full width and content height.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部
        params.gravity = Gravity.BOTTOM;

        //下面是两个常用属性
        //width :设置宽度
        //height:设置高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//setLayout里的-1代表的是MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes orderIds whenever the dialog becomes visible again, for example after
        // returning from an external payment app.
        getOrderIds();
        // The flag is cleared before the dialog is shown, so a single WeChat success produces a
        // single success dialog.
        if (MyApplication.isWeiXinPay) {
            MyApplication.isWeiXinPay = false;
            showPaySuccessDialog(true, "支付成功");
        }
    }


    //选择支付方式
    private void choosePayWay(String payway) {

        // Resets all four method rows to the grey unselected look first, so exactly one row is
        // highlighted afterwards; the balance-only state has no row.
        CurrentPayWay = payway;
        iv_white_bar.setImageResource(R.drawable.ic_white_bar_nomal);
        tv_white_bar.setTextColor(Color.parseColor("#848484"));
        iv_pay_on_delivery.setImageResource(R.drawable.ic_pay_on_delivery_nomal);
        tv_pay_on_delivery.setTextColor(Color.parseColor("#848484"));
        iv_weichat.setImageResource(R.drawable.ic_weichat_nomal);
        tv_weichat.setTextColor(Color.parseColor("#848484"));
        iv_alipay.setImageResource(R.drawable.ic_alipay_nomal);
        tv_alipay.setTextColor(Color.parseColor("#848484"));

        // An unknown value falls to default and leaves every row unselected, but CurrentPayWay
        // keeps that value.
        switch (payway) {
            case PAY_WX:
                iv_weichat.setImageResource(R.drawable.ic_weichat_selector);
                tv_weichat.setTextColor(Color.parseColor("#000000"));
                break;
            case PAY_ALI:
                iv_alipay.setImageResource(R.drawable.ic_alipay_selector);
                tv_alipay.setTextColor(Color.parseColor("#000000"));
                break;
            case PAY_BAITIAO:
                iv_white_bar.setImageResource(R.drawable.ic_white_bar_selector);
                tv_white_bar.setTextColor(Color.parseColor("#000000"));
                break;
            case PAY_LATER:
                iv_pay_on_delivery.setImageResource(R.drawable.ic_pay_on_delivery_selector);
                tv_pay_on_delivery.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                break;
        }

        // The amounts are recomputed on every tap, because WeChat and Alipay may carry different
        // discounts.
        calculateMoney(payway);
    }

    //按支付方式的折扣计算应付金额、余额抵扣和优惠
    private void calculateMoney(String payway) {
        // For each method it works out the discounted amount due, splits it into the balance
        // deduction and the remainder still to pay, and, for non-members, writes the discount
        // amount. Credit and cash on delivery carry no discount.
        switch (payway) {
            case PAY_WX:
                // Converts the stored hundredths into a multiplier, e.g. "95" becomes 0.95 and
                // "100" becomes 1.
                String rate = BigDecimalUtil.divideNew(wxDiscount, "100");
                // The discounted total is rounded down, e.g. 200.00 at 0.95 gives 190.00, so the
                // discount youhui is 10.00.
                String mul2 = BigDecimalUtil.multiplyRoundDown(needMoney, rate);
                String youhui = BigDecimalUtil.sub(needMoney, mul2);
                // With balance 150.00 and a discounted total of 190.00 the difference is -40.00,
                // so 40.00 is left to pay by WeChat and the full 150.00 of balance is shown as
                // deducted.
                float result2 = Float.parseFloat(BigDecimalUtil.sub(balance, BigDecimalUtil.getFormatting(mul2, 2)));//结果为正：可用余额足够支付。
                if (result2 >= 0) {
                    //余额够
                    hcgdialog_txt.setVisibility(View.GONE);
                    hcgdialog_lin.setVisibility(View.GONE);
                    tv_pay_money.setText("¥ 0");
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(mul2, 2));
                } else {
                    //需调用微信支付
                    hcgdialog_txt.setVisibility(View.VISIBLE);
                    hcgdialog_lin.setVisibility(View.VISIBLE);
                    tv_pay_money.setText("¥ " + BigDecimalUtil.sub(BigDecimalUtil.getFormatting(mul2, 2), balance));
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));
                }
                //不是会员
                if (!type.equals("2")) {
                    // Members keep the member discount line written in onCreateView, so the
                    // channel discount replaces it only for non-members.
                    tv_vip_discounts.setText("优         惠：");
                    tv_discounts.setText("-¥ " + BigDecimalUtil.getFormatting(youhui, 2));
                }

                break;
            case PAY_ALI:
                // Same computation as the WeChat case, using the Alipay discount rate.
                String rate1 = BigDecimalUtil.divideNew(aliDiscount, "100");
                String mul3 = BigDecimalUtil.multiplyRoundDown(needMoney, rate1);
                String youhui3 = BigDecimalUtil.sub(needMoney, mul3);
                float result3 = Float.parseFloat(BigDecimalUtil.sub(balance, BigDecimalUtil.getFormatting(mul3, 2)));//结果为正：可用余额足够支付。
                if (result3 >= 0) {
                    //余额够
                    hcgdialog_txt.setVisibility(View.GONE);
                    hcgdialog_lin.setVisibility(View.GONE);
                    tv_pay_money.setText("¥ 0");
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(mul3, 2));
                } else {
                    hcgdialog_txt.setVisibility(View.VISIBLE);
                    hcgdialog_lin.setVisibility(View.VISIBLE);
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));
                    tv_pay_money.setText("¥ " + BigDecimalUtil.sub(BigDecimalUtil.getFormatting(mul3, 2), balance));
                }

                //不是会员
                if (!type.equals("2")) {
                    tv_vip_discounts.setText("优         惠：");
                    tv_discounts.setText("-¥ " + BigDecimalUtil.getFormatting(youhui3, 2));
                }

                break;
            case PAY_BAITIAO:
                // Credit gets no channel discount, so the balance is compared against the full
                // needMoney.
                float result = Float.parseFloat(BigDecimalUtil.sub(balance, BigDecimalUtil.getFormatting(needMoney, 2)));//结果为正：可用余额足够支付。
                if (result >= 0) {
                    //余额够
                    hcgdialog_txt.setVisibility(View.GONE);
                    hcgdialog_lin.setVisibility(View.GONE);
                    tv_pay_money.setText("¥ 0");
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(needMoney, 2));
                } else {
                    hcgdialog_txt.setVisibility(View.VISIBLE);
                    hcgdialog_lin.setVisibility(View.VISIBLE);
                    tv_pay_money.setText("¥ " + BigDecimalUtil.sub(BigDecimalUtil.getFormatting(needMoney, 2), balance));
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));
                }

                //不是会员
                if (!type.equals("2")) {
                    tv_vip_discounts.setText("优         惠：");
                    tv_discounts.setText("-¥ 0.00");
                }
                break;
            case PAY_LATER:
                // Cash on delivery also uses the undiscounted total, exactly like the credit case.
                float result1 = Float.parseFloat(BigDecimalUtil.sub(balance, BigDecimalUtil.getFormatting(needMoney, 2)));//结果为正：可用余额足够支付。
                if (result1 >= 0) {
                    //余额够
                    hcgdialog_txt.setVisibility(View.GONE);
                    hcgdialog_lin.setVisibility(View.GONE);
                    tv_pay_money.setText("¥ 0");
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(needMoney, 2));
                } else {
                    hcgdialog_txt.setVisibility(View.VISIBLE);
                    hcgdialog_lin.setVisibility(View.VISIBLE);
                    tv_pay_money.setText("¥ " + BigDecimalUtil.sub(BigDecimalUtil.getFormatting(needMoney, 2), balance));
                    tv_balance.setText("-¥ " + BigDecimalUtil.getFormatting(balance, 2));
                }
                //不是会员
                if (!type.equals("2")) {
                    tv_vip_discounts.setText("优         惠：");
                    tv_discounts.setText("-¥ 0.00");
                }
                break;
            default:
                break;
        }

    }


    /**
     * On failure the dialog receives false, so confirming the message leaves the payment dialog
     * open for another attempt.
     */
    @Override
    public void AliCallback(boolean isSuccess) {
        if (isSuccess) {
            showPaySuccessDialog(isSuccess, "支付成功");
        } else {
            showPaySuccessDialog(isSuccess, "支付失败");
        }
    }

    /**
     * 获取订单号
     */
    private String getOrderIds() {

        // With no created orders, returns null and leaves orderIds unchanged.
        if (mPayOrderBean3List == null || mPayOrderBean3List.size() == 0) {
            return null;
        }
        String result = "";
        // Joins the order numbers with commas without a trailing comma, e.g. A, B, C gives "A,B,C"
        // and a single order gives "A".
        for (int i = 0; i < mPayOrderBean3List.size() - 1; i++) {
            PayOrderBean3 bean = mPayOrderBean3List.get(i);
            result = result + bean.getOrderNo() + ",";
        }
        PayOrderBean3 bean = mPayOrderBean3List.get(mPayOrderBean3List.size() - 1);
        result = result + bean.getOrderNo();
        KLog.d("------订单号 " + result);
        // Also stores the joined ids in orderIds, which both payment requests and the cancel flow
        // read.
        orderIds = result;
        return result;
    }

    /**
     * 判断是否已经支付
     */
    private void CheckIsPay(boolean isback) {
        // Asks the server about the orders before leaving. If they turn out to be paid, it shows
        // the success dialog; otherwise, when isback is true, it offers to cancel them. Without
        // ids it does nothing, so the dialog stays open.
        if (TextUtils.isEmpty(orderIds)) {
            return;
        }
        // Uses the static context stored by newInstance, not the fragment's own context.
        SysAlertDialog.showLoadingDialog(mContext, "");
        NetUtil.CheckIsPay("cancel", orderIds, "", new NetCallback() {
            @Override
            public void onError(Call request, Exception e, int type) {
                KLog.d("-------onError-");
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                // The paid case is recognised only by this exact server message; any other failure
                // message just closes the loading dialog.
                if ("订单已经支付！".equals(message)) {
                    showPaySuccessDialog(true, "订单已经支付");
                }
            }

            @Override
            public void onResponse(String response, int type) {
                SysAlertDialog.cancelLoadingDialog();
                // A normal response means the order is still unpaid, so leaving requires
                // confirming its cancellation.
                if (isback) {
                    isCancelOrder();
                }
            }
        });
    }


    //去结算逻辑---只包含获取orderId
    private void getPayOrder() {
        // Order creation needs the merchant id; without it the dialog closes at once.
        if (TextUtils.isEmpty(merchId)) {
            dismiss();
            return;
        }

        // Creates the orders from the cart data; any error or failure closes the dialog, because
        // there is nothing to pay without orders.
        NetUtil.getPayOrderData(merchId, address, phone, recipient, getPayOrderData, deliveryDate, orderNum, deliveryGap, new NetCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                dismiss();
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), message, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                View_Loading.setVisibility(View.GONE);
                linear_pay_choice.setVisibility(View.VISIBLE);
                try {
                    Type responseType = new TypeToken<BaseResponse<List<PayOrderBean3>>>() {
                    }.getType();
                    BaseResponse<List<PayOrderBean3>> baseResponse = (BaseResponse<List<PayOrderBean3>>) GsonUtil.Json2JavaType(response, responseType);

                    // Replaces any previous list so that getOrderIds builds ids only from this
                    // response.
                    mPayOrderBean3List.clear();
                    mPayOrderBean3List.addAll(baseResponse.getData());
                    //外面无法设置是否支持白条，需要从返回的数据中确认
                    IsSupplierSupportLous = mPayOrderBean3List.get(0).getIsSupportLous();
                    restIsSupportLous = mPayOrderBean3List.get(0).getRestLousStatus();
                    // Discounts and method visibility come from the first order as well.
                    initViewAndData(mPayOrderBean3List.get(0));

                } catch (Exception e) {
                    // A parse failure or an empty data list (get(0) throws) ends here and closes
                    // the dialog.
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                    dismiss();
                }
            }
        });

    }

    /**
     * 前端处理，重置页面数据
     *
     * @param data 第一条待支付订单
     */
    private void initViewAndData(PayOrderBean3 data) {

        // Stores the server discounts that calculateMoney reads the next time a method is chosen.
        wxDiscount = data.getWeChatDiscount();
        aliDiscount = data.getAlipayDiscount();

        //设置货到付款可不可用
        if ("0".equals(data.getRestCODStatus()) && orderNum.equals("")) {
            // Cash on delivery is offered only when the first order's status is "0" and orderNum
            // is an empty string.
            linear_pay_later.setVisibility(View.VISIBLE);
            IsSupportPayLater = true;
        } else {
            linear_pay_later.setVisibility(View.GONE);
            IsSupportPayLater = false;
        }


        //设置白条支付可不可用
        if ("1".equals(IsSupplierSupportLous)) {
            if ("pass".equals(restIsSupportLous)) {
                IsSupportLous = true;
                linear_white_bar.setVisibility(View.VISIBLE);
            } else {
                IsSupportLous = false;
                linear_white_bar.setVisibility(View.GONE);
            }
        } else {
            linear_white_bar.setVisibility(View.GONE);
            IsSupportLous = false;
        }


        // "100" means no discount, so the badge is hidden; any other value is shown as given,
        // followed by the 折 suffix.
        if ("100".equals(data.getWeChatDiscount())) {
            tv_weichat_discount.setVisibility(View.GONE);
        } else {
            tv_weichat_discount.setVisibility(View.VISIBLE);
            tv_weichat_discount.setText(data.getWeChatDiscount() + "折");
        }

        if ("100".equals(data.getAlipayDiscount())) {
            tv_alipay_discount.setVisibility(View.GONE);
        } else {
            tv_alipay_discount.setVisibility(View.VISIBLE);
            tv_alipay_discount.setText(data.getAlipayDiscount() + "折");
        }
    }


    /**
     * Asks the user to confirm leaving, which cancels the orders. "取消" only closes the prompt and
     * leaves the payment dialog open.
     */
    private void isCancelOrder() {
        TextDialog mTextDialog = new TextDialog(getContext(), "确定返回？确定返回将取消该订单！", "确定", v -> {
            KLog.d("------orde111rIds" + orderIds);
            // Confirming with no order ids only closes the prompt, and the payment dialog stays
            // open.
            if (!TextUtils.isEmpty(orderIds)) {
                KLog.d("------orderIds" + orderIds);
                SysAlertDialog.showLoadingDialog(getContext(), "正在取消...");
                // isGift and merchId are sent along, so the server knows which kind of order and
                // which merchant it is undoing.
                NetUtil.canceldNewPayOrder(orderIds, isGift, merchId, new NetCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                    }

                    @Override
                    public void onFailed(String message) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(getContext(), message, 1000);
                        dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        try {
                            // The dialog closes only on an explicit "SUCCESS" code; any other code
                            // leaves it open without a message.
                            if ("SUCCESS".equals(GsonUtil.getString(response, "code"))) {
                                ToastUtil.showToast(getContext(), "订单已取消", 1000);
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }, "取消", null);
        mTextDialog.show();
    }


    /**
     * Reports a payment outcome. With isDelete "2" no message is shown: a success notifies the
     * listener and closes at once, and a failure does nothing. Otherwise a one-button message
     * appears, and confirming a success closes this dialog and then notifies the listener.
     */
    private void showPaySuccessDialog(boolean isSuccess, String text) {
        //中台清除购物车传2 的情况
        if (isDelete.equals("2")) {
            if (isSuccess) {
                if (listener != null) {
                    listener.onPayOrderClickListener();
                }
                dismiss();
            }
        } else {
            // The message is closed on confirm in both cases, but the payment dialog is closed
            // only on success.
            paySuccessDialog = new TextOneButtonDialog(getContext(), text, "确定", v -> {
                if (isSuccess) {
                    dismiss();
                    if (listener != null) {
                        listener.onPayOrderClickListener();
                    }
                }
                paySuccessDialog.dismiss();
            });
            paySuccessDialog.show();
            // Both flags make the button the only way to close the message, so the success path
            // always runs.
            paySuccessDialog.setCanceledOnTouchOutside(false);//点击碎片外不弹出 直接返回
            paySuccessDialog.setCancelable(false);//点击手机回退键不弹出
        }

    }


    /**
     * Called after a successful payment, so the host can refresh or move on.
     */
    public interface PayOrderListener {
        void onPayOrderClickListener();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListenr(PayOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the slide-down animation has finished, whatever caused the dialog to close.
     */
    public interface closeListener {
        void hcgPayDialogClickListener();
    }

    private closeListener mcloseListener;

    public void setCloseListener(HcgPayNewDialog.closeListener closeListener) {
        this.mcloseListener = closeListener;
    }

    /**
     * Every close path in this class goes through here, so the close listener fires for cancel,
     * failure and success alike.
     */
    @Override
    public void dismiss() {
        // super.dismiss runs only inside the animation callback, so the fragment is removed after
        // the view has slid out.
        MyAnimationUtils.slideToDown(mRootView, () -> {
            if (mcloseListener != null) {

                mcloseListener.hcgPayDialogClickListener();
            }
            super.dismiss();
        });
    }
}
