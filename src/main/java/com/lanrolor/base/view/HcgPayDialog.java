/*
 * Shows a bottom payment sheet where the user picks one of four pay ways (PAY_ALI, PAY_WX,
 * PAY_BAITIAO, PAY_LATER), sees the price after that way's discount, and submits the payment
 * through NetUtil. One of the two setData overloads must be called before the dialog is shown.
 * With order ids, the caller supplies the options; without them, onCreateView calls getPayOrder to
 * create the orders and fill mPayOrderBean3List, and getOrderIds later rebuilds orderIds from that
 * list. Submitting either fetches a signed string for AlipayUtil or PayUitl, or finishes the order
 * on the server. Every close goes through the overridden dismiss, which plays a slide-down
 * animation before the dialog actually closes.
 */
package com.lanrolor.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 支付弹框
 */
public class HcgPayDialog extends DialogFragment implements AliPayCallBack {

    /**
     * Pay-way codes kept in CurrentPayWay and switched on by choosePayWay, calculateMoney and the
     * submit button; the first three are also sent as the way argument of createPayOrderSecretkey.
     */
    public static final String PAY_ALI = "alipay";
    public static final String PAY_WX = "weixin";
    public static final String PAY_BAITIAO = "lous";
    public static final String PAY_LATER = "pay_later";

    /**
     * Derived, never passed in: true only when IsSupplierSupportLous is "1" and restIsSupportLous
     * is "pass"; recomputed in onCreateView and again in initViewAndData.
     */
    private boolean IsSupportLous;
    private boolean IsSupportPayLater;
    /**
     * Must equal "pass" (together with IsSupplierSupportLous "1") for the PAY_BAITIAO row to be
     * shown.
     */
    private String restIsSupportLous;

    private View mRootView;

    private TextView submit_pay;
    private TextView txt_orderMoney;
    private TextView txt_real_pay;
    private TextView txt_wx_discount;
    private TextView txt_ali_discount;

    private LinearLayout lin_show;
    private RelativeLayout rel_wx_pay;
    private RelativeLayout rel_ali_pay;
    private RelativeLayout rel_baitiao_pay;
    private RelativeLayout rel_pay_later;

    private ImageView img_wx_choose;
    private ImageView img_ali_choose;
    private ImageView img_baitiao_choose;
    private ImageView img_later_choose;

    /**
     * Decimal string used as the base of the discount math in calculateMoney and shown as the
     * payable amount before a way is picked.
     */
    private String needMoney;
    private String merchId;
    private String address;
    private String phone;
    private String recipient;
    private String orderMoney;
    /**
     * Opaque payload forwarded unchanged to NetUtil.getPayOrderData.
     */
    private String getPayOrderData;
    /**
     * Null until the user taps a pay row; the submit button refuses to continue while it is empty.
     */
    private String CurrentPayWay;
    /**
     * Comma-joined order numbers, either given through setData or rebuilt by getOrderIds;
     * CheckIsPay, getSecretkeyAndPay and isCancelOrder all read this field.
     */
    private String orderIds;
    /**
     * "1" means the orders allow PAY_BAITIAO; any other value, including null, hides that row.
     */
    private String IsSupplierSupportLous;

    /**
     * Static, so it holds the application context from the latest newInstance call; used for the
     * result Intent, the success toast and PayUitl.
     */
    private static Context mContext;
    private CircleProgressBar View_Loading;

    /**
     * Filled only by getPayOrder; stays empty when setData was given order ids, and getOrderIds
     * then leaves orderIds alone.
     */
    private List<PayOrderBean3> mPayOrderBean3List = new ArrayList<>();
    /**
     * Discounts in percent, kept as strings: "100" means no discount and hides the label, while
     * for example "95" is shown as "95折" and cuts 5% in calculateMoney.
     */
    private String wxDiscount = "100";
    private String aliDiscount = "100";

    /**
     * listener fires after the user confirms a success message; mcloseListener fires at the end of
     * the dismiss animation.
     */
    PayOrderListener listener;
    closeListener mcloseListener;

    /**
     * Reuses a dialog already registered under the class-name tag, otherwise builds one with
     * Fragment.instantiate, which needs the public no-argument constructor. It also overwrites the
     * static mContext on each call.
     */
    public static HcgPayDialog newInstance(Context context, FragmentManager fragmentManager) {
        mContext = context.getApplicationContext();
        String tag = HcgPayDialog.class.getName();
        HcgPayDialog mdialog = (HcgPayDialog) fragmentManager.findFragmentByTag(tag);
        if (mdialog == null) {
            return (HcgPayDialog) Fragment.instantiate(context, tag);
        } else {
            return mdialog;
        }
    }

    /**
     * 已有订单号时使用
     */
    public void setData(boolean IsSupportPayLater, String IsSupplierSupportLous, String restIsSupportLous, String orderMoney, String needMoney, String orderIds) {
        // Pay-later is shown only through this flag, yet onCreateView hides that row whenever
        // orderIds is non-empty, so on this path the row stays hidden.
        this.IsSupportPayLater = IsSupportPayLater;
        this.IsSupplierSupportLous = IsSupplierSupportLous;
        this.restIsSupportLous = restIsSupportLous;
        this.orderMoney = orderMoney;
        this.needMoney = needMoney;
        this.orderIds = orderIds;
    }

    /**
     * 尚无订单号时使用，弹框打开后再获取支付订单
     */
    public void setData(String orderMoney, String needMoney, String merchId, String address, String recipient, String phone, String getPayOrderData) {
        // merchId must be non-empty, or getPayOrder dismisses the dialog as soon as the view is
        // built.
        this.needMoney = needMoney;
        this.orderMoney = orderMoney;
        this.merchId = merchId;
        this.address = address;
        this.phone = phone;
        this.recipient = recipient;
        this.getPayOrderData = getPayOrderData;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom edge at full width, with a fully transparent background
        // (color 0), so only the inflated layout is visible.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;// 设置在下方
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the Dialog is created, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PublicInputBoxDialogStyleBottom);
    }

    @Override
    public void onResume() {
        // Every resume rebuilds orderIds from mPayOrderBean3List; when the list is empty,
        // getOrderIds returns early and the current orderIds is kept.
        super.onResume();
        KLog.e("------ 支付痰喘");
        getOrderIds();
    }

    /**
     * Asks the server whether orderIds is already paid, always sending the "weixin" way. If
     * orderIds is empty, nothing is requested and the dialog stays open. A failure whose message
     * is exactly "订单已经支付！" shows the success message. A normal response means the order is still
     * unpaid, and with isFinish true the user is then offered to cancel it. Any other failure
     * message is ignored.
     */
    private void CheckIsPay(boolean isFinish) {
        if (TextUtils.isEmpty(orderIds)) return;
        NetUtil.CheckIsPay("weixin", orderIds, "", new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.d("-------onError-");
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                if ("订单已经支付！".equals(errorMsg)) {
                    showPaySuccessDialog(true, "订单已经支付");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (isFinish) {
                    isCancelOrder();
                }
            }
        });
    }

    /**
     * Creates the pay orders on the server for the fields from the second setData overload. Every
     * error path shows a toast and dismisses the dialog. An empty data list makes get(0) throw,
     * which is caught here and also ends in dismiss.
     */
    private void getPayOrder() {
        if (TextUtils.isEmpty(merchId)) {
            dismiss();
            return;
        }
        NetUtil.getPayOrderData(merchId, address, phone, recipient, getPayOrderData, "", "","", new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                dismiss();
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), errorMsg, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("TAGG", response);
                SysAlertDialog.cancelLoadingDialog();
                // The spinner is swapped for the content before parsing, so the content is briefly
                // visible even when parsing fails and the dialog then closes.
                View_Loading.setVisibility(View.GONE);
                lin_show.setVisibility(View.VISIBLE);
                try {
                    BaseResponse<List<PayOrderBean3>> result = (BaseResponse<List<PayOrderBean3>>) GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<PayOrderBean3>>>() {
                    }.getType());
                    mPayOrderBean3List.clear();
                    mPayOrderBean3List.addAll(result.getData());
                    // Only the first order decides the PAY_BAITIAO flags, the discounts and
                    // pay-later, even when several orders come back.
                    IsSupplierSupportLous = mPayOrderBean3List.get(0).getIsSupportLous();
                    restIsSupportLous = mPayOrderBean3List.get(0).getRestLousStatus();
                    initViewAndData(mPayOrderBean3List.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                    dismiss();
                }
            }
        });
    }


    /**
     * Applies the server's per-order settings to views that onCreateView already built: a COD
     * status of "0" shows pay-later, the PAY_BAITIAO rule matches onCreateView, and each discount
     * label appears only when its value is not exactly the string "100".
     */
    private void initViewAndData(PayOrderBean3 payOrderBean3) {
        wxDiscount = payOrderBean3.getWeChatDiscount();
        aliDiscount = payOrderBean3.getAlipayDiscount();

        // 货到付款
        if ("0".equals(payOrderBean3.getRestCODStatus())) {
            rel_pay_later.setVisibility(View.VISIBLE);
            IsSupportPayLater=true;
        } else {
            rel_pay_later.setVisibility(View.GONE);
            IsSupportPayLater=false;
        }

        // 白条
        if("1".equals(IsSupplierSupportLous)){
            if("pass".equals(restIsSupportLous)){
                IsSupportLous=true;
                rel_baitiao_pay.setVisibility(View.VISIBLE);
            }else {
                IsSupportLous=false;
                rel_baitiao_pay.setVisibility(View.GONE);
            }
        }else{
            rel_baitiao_pay.setVisibility(View.GONE);
            IsSupportLous=false;
        }

        if ("100".equals(payOrderBean3.getWeChatDiscount())) {
            txt_wx_discount.setVisibility(View.GONE);
        } else {
            txt_wx_discount.setVisibility(View.VISIBLE);
            txt_wx_discount.setText(payOrderBean3.getWeChatDiscount() + "折");
        }

        if ("100".equals(payOrderBean3.getAlipayDiscount())) {
            txt_ali_discount.setVisibility(View.GONE);
        } else {
            txt_ali_discount.setVisibility(View.VISIBLE);
            txt_ali_discount.setText(payOrderBean3.getAlipayDiscount() + "折");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KLog.d("-------orderMoney" + orderMoney + " needMoney" + needMoney + " orderIds" + orderIds);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // With the dialog neither cancelable nor closable by an outside touch, back and menu close
        // it only through the key listener below.
        getDialog().setCancelable(false); //设置为false

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On the "order" page, back refreshes orderIds and checks payment state, which may
                // lead to the cancel prompt; elsewhere it just dismisses. The key-up of back falls
                // through to return false, but the non-cancelable dialog still does not close on
                // it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KLog.d("----haha ");
                    if ("order".equals(MyApplication.PAY_PAGE)) {
                        getOrderIds();
                        CheckIsPay(true);
                    } else {
                        dismiss();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Both key-down and key-up of menu are consumed, but only key-down acts.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    if ("order".equals(MyApplication.PAY_PAGE)) {
                        getOrderIds();
                        CheckIsPay(true);
                    } else {
                        dismiss();
                    }
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        mRootView = inflater.inflate(R.layout.dialog_hcg_pay, container, false);
        // Slide-in animation; dismiss plays the matching slide-down.
        MyAnimationUtils.slideToUp(mRootView);

        View_Loading = mRootView.findViewById(R.id.View_Loading);
        lin_show = mRootView.findViewById(R.id.lin_show);
        txt_orderMoney = mRootView.findViewById(R.id.txt_orderMoney);
        txt_real_pay = mRootView.findViewById(R.id.txt_real_pay);
        submit_pay = mRootView.findViewById(R.id.submit_pay);
        img_wx_choose = mRootView.findViewById(R.id.img_wx_choose);
        img_ali_choose = mRootView.findViewById(R.id.img_ali_choose);
        img_baitiao_choose = mRootView.findViewById(R.id.img_baitiao_choose);
        img_later_choose = mRootView.findViewById(R.id.img_later_choose);
        rel_wx_pay = mRootView.findViewById(R.id.rel_wx_pay);
        rel_ali_pay = mRootView.findViewById(R.id.rel_ali_pay);
        rel_baitiao_pay = mRootView.findViewById(R.id.rel_baitiao_pay);
        rel_pay_later = mRootView.findViewById(R.id.rel_pay_later);
        txt_wx_discount = mRootView.findViewById(R.id.txt_wx_discount);
        txt_ali_discount = mRootView.findViewById(R.id.txt_ali_discount);
        // Discount labels start hidden and are only shown by initViewAndData once the discounts
        // are known.
        txt_wx_discount.setVisibility(View.GONE);
        txt_ali_discount.setVisibility(View.GONE);
        if(!IsSupportPayLater){
            rel_pay_later.setVisibility(View.GONE);
        }
        // 白条
        if("1".equals(IsSupplierSupportLous)){
            if("pass".equals(restIsSupportLous)){
                IsSupportLous=true;
                rel_baitiao_pay.setVisibility(View.VISIBLE);
            }else {
                IsSupportLous=false;
                rel_baitiao_pay.setVisibility(View.GONE);
            }
        }else{
            rel_baitiao_pay.setVisibility(View.GONE);
            IsSupportLous=false;
        }
        rel_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay(PAY_WX);
            }
        });
        rel_ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay(PAY_ALI);
            }
        });
        rel_baitiao_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay(PAY_BAITIAO);
            }
        });
        rel_pay_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay(PAY_LATER);
            }
        });

        // The close icon follows the same rule as the back key.
        mRootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("order".equals(MyApplication.PAY_PAGE)) {
                    getOrderIds();
                    CheckIsPay(true);
                } else {
                    dismiss();
                }
            }
        });

        submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(CurrentPayWay)) {
                    ToastUtil.showToast(getContext(), "请选择支付方式", 1000);
                    return;
                }
                // For the first three ways, getOrderIds refreshes the orderIds field that
                // getSecretkeyAndPay reads; PAY_LATER instead passes the returned value on
                // directly.
                switch (CurrentPayWay) {
                    case PAY_ALI:
                    case PAY_WX:
                    case PAY_BAITIAO:
                        String oderIds = getOrderIds();
                        getSecretkeyAndPay();
                        break;
                    case PAY_LATER:
                        oderIds = getOrderIds();
                        doPayLater(oderIds);
                        break;
                }
            }
        });

        // ORing in the strike-through flag keeps the paint's existing flags while crossing out the
        // original price.
        txt_orderMoney.getPaint().setFlags(txt_orderMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        txt_orderMoney.setText("¥" + orderMoney);
        txt_real_pay.setText("¥" + needMoney);

        // Without order ids, the orders are fetched and a spinner covers the content until
        // getPayOrder answers; with ids, the content shows at once and pay-later is hidden.
        if (TextUtils.isEmpty(orderIds)) {
            getPayOrder();
            View_Loading.setVisibility(View.VISIBLE);
            lin_show.setVisibility(View.INVISIBLE);
        } else {
            rel_pay_later.setVisibility(View.GONE);
            View_Loading.setVisibility(View.GONE);
            lin_show.setVisibility(View.VISIBLE);
        }
        return mRootView;
    }

    /**
     * Joins every order number with commas, adding none after the last; orders A, B and C give
     * "A,B,C", and a single order A gives "A". An empty list returns null without touching
     * orderIds.
     */
    private String getOrderIds() {
        if (mPayOrderBean3List == null || mPayOrderBean3List.size() == 0) return null;
        String ids = "";
        for (int i = 0; i < mPayOrderBean3List.size() - 1; i++) {
            ids += (mPayOrderBean3List.get(i).getOrderNo() + ",");
        }
        ids += mPayOrderBean3List.get(mPayOrderBean3List.size() - 1).getOrderNo();
        KLog.d("------订单号 " + ids);
        orderIds = ids;
        return ids;
    }

    private void choosePayWay(String way) {
        // All four indicators are reset before the chosen one is marked, so exactly one row looks
        // selected; the shown price is then recomputed for that way.
        CurrentPayWay = way;
        img_wx_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_no_selected));
        img_ali_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_no_selected));
        img_baitiao_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_no_selected));
        img_later_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_no_selected));
        switch (way) {
            case PAY_ALI:
                img_ali_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case PAY_WX:
                img_wx_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case PAY_BAITIAO:
                img_baitiao_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case PAY_LATER:
                img_later_choose.setBackground(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
        }
        calculateMoney(way);
    }

    /**
     * For PAY_ALI and PAY_WX: rate = discount / 100, then reduction = needMoney × (1 − rate),
     * rounded with get2Point, and the reduction is subtracted from needMoney. Example: needMoney
     * "100.00" with discount "95" gives a rate of 0.95, a reduction of 5.00 and a price of ¥95.00.
     * PAY_BAITIAO and PAY_LATER show needMoney unchanged. The result is only displayed; no amount
     * is sent in the pay calls.
     */
    private void calculateMoney(String way) {
        switch (way) {
            case PAY_ALI:
                String aliRate = BigDecimalUtil.divide(aliDiscount, "100");
                String aliReduction = BigDecimalUtil.multiply(needMoney, BigDecimalUtil.sub("1", aliRate));
                String ali_real_pay = BigDecimalUtil.sub(needMoney, BigDecimalUtil.get2Point(aliReduction));
                txt_real_pay.setText("¥" + BigDecimalUtil.get2Point(ali_real_pay));
                break;
            case PAY_WX:
                String wxRate = BigDecimalUtil.divide(wxDiscount, "100");
                String wxReduction = BigDecimalUtil.multiply(needMoney, BigDecimalUtil.sub("1", wxRate));
                String wx_real_pay = BigDecimalUtil.sub(needMoney, BigDecimalUtil.get2Point(wxReduction));
                txt_real_pay.setText("¥" + BigDecimalUtil.get2Point(wx_real_pay));
                break;
            case PAY_BAITIAO:
                txt_real_pay.setText("¥" + needMoney);
                break;
            case PAY_LATER:
                txt_real_pay.setText("¥" + needMoney);
                break;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void dismiss() {
        MyAnimationUtils.slideToDown(mRootView, new MyAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                if (mcloseListener != null) {
                    mcloseListener.hcgPayDialogClickListener();
                }

                HcgPayDialog.super.dismiss();
            }
        });
    }

    /**
     * Called when the user confirms a success message produced by showPaySuccessDialog(true, ...).
     */
    public interface PayOrderListener {
        void onPayOrderClickListener();
    }

    /**
     * Called at the end of the dismiss animation, just before the dialog really closes.
     */
    public interface closeListener {
        void hcgPayDialogClickListener();
    }

    public void setListenr(PayOrderListener listener) {
        this.listener = listener;
    }

    public void setCloseListener(closeListener closeListener) {
        this.mcloseListener = closeListener;
    }


    /**
     * Moves the comma-joined orders id to pay-later. onError keeps the dialog open so the user can
     * retry, while onFailed closes it. Only a code of "SUCCESS" shows the success message and
     * deletes the MerchCarCacheName cache entry; any other code just hides the loading dialog.
     */
    private void doPayLater(String id) {
        SysAlertDialog.showLoadingDialog(getContext(), "正在支付...");
        NetUtil.aLLOrder2PayLater(id, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), errorMsg, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    KLog.json(response.toString());
                    if ("SUCCESS".equals(GsonUtil.getString(response, "code"))) {
                        showPaySuccessDialog(true, "货到付款操作成功");
                        MerchCarCache.delete(getContext(), MerchCarCache.MerchCarCacheName);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                }
            }
        });
    }


    @Override
    public void AliCallback(boolean isPaySuccess) {
        if (isPaySuccess) {
            Intent intent = new Intent();
            intent.setClassName(mContext, "com.activity.MainActivity");
            intent.setAction("WaitConsigneeFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果栈中已经有该Activity的实例，就会把它移到栈顶，中间的Activity 都会被移除出栈
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果要开启的Activity在栈顶，则不开启新的Activity,直接使用

            startActivity(intent);
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            showPaySuccessDialog(isPaySuccess, "支付失败");
        }
    }

    /**
     * Gets a signed pay string from the server for the chosen way and the current orderIds, then
     * hands it to the matching pay helper.
     */
    private void getSecretkeyAndPay() {
        // Needs both a chosen way and order ids. The group order id is taken from the first
        // fetched order; orders given by setData have none.
        if (TextUtils.isEmpty(CurrentPayWay) || TextUtils.isEmpty(orderIds)) return;
        KLog.d("-----CurrentPayWay" + CurrentPayWay + "  " + orderIds);
        SysAlertDialog.showLoadingDialog(getContext(), "正在支付...");
        NetUtil.createPayOrderSecretkey(CurrentPayWay, orderIds, mPayOrderBean3List.isEmpty() ? "" : mPayOrderBean3List.get(0).getGroupOrderId(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), errorMsg, 1000);
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<OrderSignBean> paySuccessResult = (BaseResponse<OrderSignBean>) GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<OrderSignBean>>() {
                    }.getType());
                    // A code of "fail" (case-insensitive) only shows the server message and keeps
                    // the dialog open. Any other code clears the MerchCarCacheName cache entry
                    // first, before the pay helper runs.
                    if ("fail".equalsIgnoreCase(paySuccessResult.getCode())) {
                        ToastUtil.showToast(getContext(), paySuccessResult.getMessage(), 1000);
                    } else {
                        MerchCarCache.delete(getContext(), MerchCarCache.MerchCarCacheName);
                        switch (CurrentPayWay) {
                            case PAY_ALI:
                                AlipayUtil alipayUtil = AlipayUtil.getInstance();
                                // The AlipayUtil singleton is re-initialised on each payment with
                                // the current activity and this dialog, so AliCallback reaches
                                // this instance.
                                alipayUtil.initlize(getActivity(), HcgPayDialog.this);
                                alipayUtil.pay(paySuccessResult.getData().getSingStr());
                                break;
                            case PAY_WX:
                                // Built with the application context; no callback into this class
                                // is registered here, so its result does not come back through
                                // AliCallback.
                                PayUitl payUitl = new PayUitl(mContext, new SignstrBean(paySuccessResult.getData().getSingStr()));
                                payUitl.WechePay();
                                break;
                            // PAY_BAITIAO is settled by the server call itself, so the success
                            // message follows at once. PAY_LATER never reaches this switch,
                            // because submit sends it to doPayLater.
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
     * Asks for confirmation before cancelling, and only does anything when orderIds is non-empty.
     * A "SUCCESS" code shows a toast and closes; onFailed closes; onError keeps the dialog open.
     * The "取消" button has a null listener, so it only closes the prompt.
     */
    private void isCancelOrder() {
        TextDialog textDialog = new TextDialog(getContext(), "确定返回？确定返回将取消该订单！", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("------orde111rIds" + orderIds);
                if (!TextUtils.isEmpty(orderIds)) {
                    KLog.d("------orderIds" + orderIds);
                    SysAlertDialog.showLoadingDialog(getContext(), "正在取消...");
                    NetUtil.cancelPayOrder(orderIds, new NetCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            SysAlertDialog.cancelLoadingDialog();
                            ToastUtil.showToast(getContext(), "未知错误，请重试！", 1000);
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            SysAlertDialog.cancelLoadingDialog();
                            ToastUtil.showToast(getContext(), errorMsg, 1000);
                            dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SysAlertDialog.cancelLoadingDialog();
                            try {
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
            }
        }, "取消", null);
        textDialog.show();
    }

    /**
     * Kept as a field so the button's listener can close the exact message it belongs to; each
     * showPaySuccessDialog call replaces it.
     */
    TextOneButtonDialog paySuccessDialog = null;

    /**
     * Shows a one-button message and is used for failures too. With isPaySuccess true, confirming
     * dismisses the pay dialog and then notifies listener; with false, only the message closes.
     * The message can't be cancelled by back or an outside touch, so the button is the only way
     * out.
     */
    private void showPaySuccessDialog(final boolean isPaySuccess, String desc) {
        paySuccessDialog = new TextOneButtonDialog(getContext(), desc, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaySuccess) {
                    dismiss();
                    if (listener != null) {
                        listener.onPayOrderClickListener();
                    }
                }
                paySuccessDialog.dismiss();
            }
        });
        paySuccessDialog.show();
        paySuccessDialog.setCanceledOnTouchOutside(false);
        paySuccessDialog.setCancelable(false);
    }
}
