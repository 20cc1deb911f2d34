/*
 * Shows one order's details and lets the user copy the order number or dial the buyer or rider.
 * initView binds the views, uses the "title" extra to pick the page title and which sections show,
 * then calls orderDetail and setOnClick. orderDetail requests the order by the orderNo extra and
 * passes the parsed OrderFragmentBean1 to getData, which fills every view and stores phone,
 * phoneName and qishouphone. The click listeners read those fields, and orderNo, at tap time, so
 * they see empty strings until getData has run.
 */
package com.lanrolor.base.outfood.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.outfood.holder.DetailslHolder;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import okhttp3.Call;

//订单详情
public class FoodDetailsActivity extends BaseActivity {

    XRecyclerView food_details_list, recycler_img;

    /**
     * Set from the "orderNo" intent extra. It is the key for the detail request, the number shown
     * in details_orderno and the text the copy button puts on the clipboard; the response does not
     * change it.
     */
    String orderNo = "";

    OrderFragmentBean1 orderFragmentBean1;

    TextView food_details_btn_jiedan,
            details_delivery, details_copy,
            details_address, details_all_price,
            details_phone, details_type, details_time,
            details_qishou_phone,
            details_qishou_btn, details_orderno,
            details_pay_type, details_remark, food_details_state, food_details_time,
            food_details_txt1, details_coupon;

    TextView details_delivery_old;

    LinearLayout food_details_conlat;

    LinearLayout food_details_lin12;

    ConstraintLayout food_details_conlat1;

    LinearLayout food_details_remark;

    TextView food_package;

    /**
     * Holds the receiver phone, or the reserve phone when that is empty, once getData runs. Until
     * then it is "", so a tap on details_phone shows the bad-number toast.
     */
    String phone = "";
    String phoneName = "";
    /**
     * The rider's phone from the response, checked and dialled by details_qishou_btn.
     */
    String qishouphone = "";

    /**
     * Shared by both phone buttons: each valid tap builds a new dialog into this field, and its
     * button dismisses whatever dialog the field holds at that moment.
     */
    NormalAlertDialog phoneDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_details;
    }

    @Override
    protected void initView(View headerView) {

        setTitle("订单详情");
        orderNo = getIntent().getStringExtra("orderNo");

        food_details_list = findViewById(R.id.food_details_list);
        recycler_img = findViewById(R.id.recycler_img);

        food_details_btn_jiedan = findViewById(R.id.food_details_btn_jiedan);

        food_details_state = findViewById(R.id.food_details_state);
        food_details_time = findViewById(R.id.food_details_time);

        food_details_txt1 = findViewById(R.id.food_details_txt1);

        details_delivery_old = findViewById(R.id.details_delivery_old);


        food_details_conlat = findViewById(R.id.food_details_conlat);
        food_details_lin12 = findViewById(R.id.food_details_lin12);
        food_details_conlat1 = findViewById(R.id.food_details_conlat1);
        details_delivery = findViewById(R.id.details_delivery);
        details_address = findViewById(R.id.details_address);
        details_all_price = findViewById(R.id.details_all_price);
        details_phone = findViewById(R.id.details_phone);
        details_type = findViewById(R.id.details_type);
        details_time = findViewById(R.id.details_time);
        details_pay_type = findViewById(R.id.details_pay_type);
        details_qishou_phone = findViewById(R.id.details_qishou_phone);
        details_qishou_btn = findViewById(R.id.details_qishou_btn);
        details_copy = findViewById(R.id.details_copy);
        details_orderno = findViewById(R.id.details_orderno);
        details_coupon = findViewById(R.id.details_coupon);
        food_details_remark = findViewById(R.id.food_details_remark);
        details_remark = findViewById(R.id.details_remark);

        food_package = findViewById(R.id.food_package);

        String tag = getIntent().getStringExtra("title");

        // Hidden by default; only getData shows it, for status "5". The "接单" branch below sets the
        // button text but leaves it hidden.
        food_details_btn_jiedan.setVisibility(View.GONE);

        // The caller's "title" extra picks the layout. "接单" and "配送" leave the sections as laid
        // out. "完成" hides food_details_conlat1. Any other value also shows food_details_conlat and
        // uses the after-sales title.
        if (tag.equals("接单")) {
            setTitle("订单详情");
            food_details_btn_jiedan.setText("接单");

        } else if (tag.equals("配送")) {
            setTitle("订单详情");

        } else if (tag.equals("完成")) {
            setTitle("订单详情");
            food_details_conlat1.setVisibility(View.GONE);

        } else {
            setTitle("售后申请详情");
            food_details_conlat1.setVisibility(View.GONE);
            food_details_conlat.setVisibility(View.VISIBLE);
        }

        // orderDetail fills the views, and setOnClick attaches listeners that read the fields
        // filled there.
        orderDetail();
        setOnClick();

    }


    //订单详情
    private void orderDetail() {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        // Every outcome (response, error or failure) cancels the loading dialog before anything
        // else.
        NetUtil.orderDetail(orderNo, new NetCallback() {
            @Override
            public void onResponse(String result, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // A response that fails to parse is printed and reported with a toast, and the views
                // keep their layout defaults.
                try {
                    BaseResponse<OrderFragmentBean1> response = GsonUtil.Json2JavaType(result, new TypeToken<BaseResponse<OrderFragmentBean1>>() {
                    }.getType());
                    // getData runs inside the try. An exception thrown while filling the views
                    // also lands in the catch and shows the load-failed toast, with the views
                    // filled only up to that point.
                    orderFragmentBean1 = response.getData();

                    getData(orderFragmentBean1);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "订单详情加载失败", 1000);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Shows the exception's message as the toast text.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);

            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);

            }
        });
    }

    /**
     * Copies the bean into the views in one pass and sets the phone fields used by the dial
     * buttons. Status maps as follows: "5" is awaiting acceptance and shows the accept button; "1"
     * is shipping; "2" is awaiting pickup when deliveryType is "2", otherwise out for delivery;
     * "3" is delivered; "0" is awaiting payment; any other value reads as cancelled. Pay type
     * "wechat" or "alipay" gets its own label, and anything else shows the generic online-payment
     * label.
     */
    private void getData(OrderFragmentBean1 bean) {

        // The wait time is shown as received, in minutes. For example, a wait time of 12 gives
        // "已等待12分钟".
        food_details_time.setText("已等待" + bean.getWaitTime() + "分钟");
        // The header counts the detail rows, so three items give "商品信息(3)".
        food_details_txt1.setText("商品信息(" + bean.getOrderDetails().size() + ")");

        if (bean.getStatus().equals("5")) {
            food_details_state.setText("待接单");
            food_details_btn_jiedan.setVisibility(View.VISIBLE);

        } else if (bean.getStatus().equals("1")) {
            food_details_state.setText("出货中");
            food_details_btn_jiedan.setVisibility(View.GONE);

        } else if (bean.getStatus().equals("2")) {
            food_details_btn_jiedan.setVisibility(View.GONE);

            if ("2".equals(bean.getDeliveryType())) {
                food_details_state.setText("待取中");
            } else {
                food_details_state.setText("配送中");

            }

        } else if (bean.getStatus().equals("3")) {
            // Statuses "3" and cancelled leave the accept button alone, so it stays hidden from
            // initView.
            food_details_state.setText("配送完成");

        } else if (bean.getStatus().equals("0")) {
            food_details_state.setText("待支付");
            food_details_btn_jiedan.setVisibility(View.GONE);

        } else {
            food_details_state.setText("已取消");

        }

        // A null coupon hides the coupon row. A "full_reduction" coupon shows its benefit as a
        // deduction, so benefit 5 gives "-5". Any other type prefixes "赠" (gift), giving "赠5".
        if (bean.getCouponBean() == null) {
            food_details_lin12.setVisibility(View.GONE);
        } else {
            food_details_lin12.setVisibility(View.VISIBLE);
            if (bean.getCouponBean().getType().equals("full_reduction")) {
                details_coupon.setText("-" + bean.getCouponBean().getBenefit());
            } else {
                details_coupon.setText("赠" + bean.getCouponBean().getBenefit());
            }

        }

        // A delivery benefit of "0" shows only the fee charged. Otherwise the original fee is
        // shown struck through beside it. For example, origin 8 and fee 5 give a struck "¥8" and
        // "¥5".
        if (bean.getDeliveryBenefit().equals("0")) {
            details_delivery_old.setVisibility(View.GONE);
            details_delivery.setText("¥" + bean.getDeliveryFee());
        } else {
            details_delivery_old.setVisibility(View.VISIBLE);
            details_delivery_old.setText("¥" + bean.getOriginDeliveryFee());
            details_delivery.setText("¥" + bean.getDeliveryFee());

            // OR-ing keeps the paint's existing flags and adds strike-through.
            details_delivery_old.getPaint().setFlags(details_delivery_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        }

        // The package fee is shown bare, without the "¥" prefix the delivery fields get.
        food_package.setText(bean.getPackageFee());

        details_all_price.setText("实付：¥" + bean.getActualPrice());

        details_address.setText(bean.getDetailRcvAddress());

        details_time.setText(bean.getOrderTime());

        // An empty remark hides its row, but the text is still set on the next step either way.
        if (TextUtil.isEmpty(bean.getRemark())) {
            food_details_remark.setVisibility(View.GONE);
        } else {
            food_details_remark.setVisibility(View.VISIBLE);

        }

        details_remark.setText(bean.getRemark());

        // The receiver phone wins; the reserve phone is the fallback only when it is empty.
        phone = bean.getReceiverPhone();
        if (TextUtil.isEmpty(phone)) {
            phone = bean.getReservePhone();
        }

        phoneName = bean.getReceiverName();
        qishouphone = bean.getRiderPhone();

        //配送方式
        details_type.setText("配送方式");
        // The placeholder label is replaced by the raw deliveryType value whenever that value is
        // non-null.
        if (bean.getDeliveryType() != null) {
            details_type.setText(bean.getDeliveryType());
        }

        //支付方式
        if (bean.getPayType().equals("wechat")) {
            details_pay_type.setText("微信支付");

        } else if (bean.getPayType().equals("alipay")) {
            details_pay_type.setText("支付宝支付");

        } else {
            details_pay_type.setText("线上支付");

        }

        details_qishou_phone.setText(qishouphone);
        details_orderno.setText(orderNo);

        // Nested scrolling is turned off for the list, and the layout manager is set before the
        // adapter is attached and given the rows.
        food_details_list.getRecyclerView().setNestedScrollingEnabled(false);
        food_details_list.getRecyclerView().setHasFixedSize(true);
        // Each order-detail row is rendered through DetailslHolder.
        food_details_list.getAdapter().bindHolder(new DetailslHolder());
        food_details_list.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        food_details_list.getAdapter().onAttachedToRecyclerView(food_details_list.getRecyclerView());
        food_details_list.getAdapter().setData(0, bean.getOrderDetails());

    }

    private void setOnClick() {

        details_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies orderNo from the intent under the clip label "OrderId".
                cm.setPrimaryClip(ClipData.newPlainText("OrderId", orderNo));
                ToastUtil.showToast(mContext, "复制订单号成功", 1000);
            }
        });

        //待接单 接单
        food_details_btn_jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        details_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an 11-character number opens the dialog. A 10-character or empty value gets
                // the "买家电话有误！" toast instead.
                if (TextUtil.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showToast(mContext, "买家电话有误！", 1000);

                } else {
                    // The dialog shows the buyer name and number separated by two spaces. It can
                    // be closed by tapping outside it.
                    phoneDialog = new NormalAlertDialog.Builder(mContext)
                            .setHeight(0.23f)  //屏幕高度*0.23
                            .setWidth(0.65f)  //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("买家电话")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText(phoneName + "  " + phone)
                            .setSingleMode(true)
                            .setSingleButtonText("拨打电话")
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {

                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still has to place the call.
                                    phoneDialog.dismiss();
                                    Uri uri = Uri.parse("tel:" + phone);
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                }
                            }).build();

                    phoneDialog.show();
                }

            }
        });

        //骑手电话
        details_qishou_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same 11-character rule as the buyer's phone. A rider number missing from the
                // response fails here.
                if (TextUtil.isEmpty(qishouphone) || qishouphone.length() != 11) {
                    ToastUtil.showToast(mContext, "骑手电话有误！", 1000);

                } else {
                    phoneDialog = new NormalAlertDialog.Builder(mContext)
                            .setHeight(0.23f)  //屏幕高度*0.23
                            .setWidth(0.65f)  //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("骑手电话")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText(qishouphone)
                            .setSingleMode(true)
                            .setSingleButtonText("拨打电话")
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {

                                    phoneDialog.dismiss();
                                    Uri uri = Uri.parse("tel:" + qishouphone);
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                }
                            }).build();

                    phoneDialog.show();
                }

            }
        });

    }

    @Override
    public String getSimpleName() {
        return null;
    }


}
