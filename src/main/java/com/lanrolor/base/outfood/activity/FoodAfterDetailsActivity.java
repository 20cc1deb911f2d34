/*
 * Shows one after-sale refund request for a food order, found by the "orderNo" intent extra, and
 * lets the user accept or refuse it. initView binds the views and then starts orderDetail, which
 * fetches the request through NetUtil.afterSaleDetail and hands the parsed bean to getData to fill
 * the labels and both lists. setOnClick wires the copy, call, agree and refuse buttons. Agree and
 * refuse go through afterSaleAgree, which on a response reloads the details with orderDetail and
 * posts an EventBus event. orderNo, phone and qishouphone are shared between the loader and the
 * click handlers, so the call buttons see empty numbers until the first response arrives.
 */
package com.lanrolor.base.outfood.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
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
import com.lanrolor.base.outfood.bean.AfterDetailsBean;
import com.lanrolor.base.outfood.holder.AfterDetailslHolder;
import com.lanrolor.base.outfood.holder.DetailslImgHolder;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that overrides getLayoutId and initView from BaseActivity to build a read-and-act
 * screen for a single after-sale request.
 */
public class FoodAfterDetailsActivity extends BaseActivity {

    /**
     * food_details_list shows the order items through AfterDetailslHolder, and recycler_img shows
     * the comma-separated image entries in a horizontal row.
     */
    XRecyclerView food_details_list, recycler_img;

    LinearLayout after_details_lin;

    TextView food_details_state, details_state, details_case, details_remark;

    LinearLayout food_details_conlat, food_details_lin12, food_details_remark;

    ConstraintLayout food_details_conlat1;

    TextView details_type, details_time, details_address, details_all_price,
            details_delivery, details_phone,
            details_pay_type, details_qishou_phone, details_qishou_btn,
            details_copy, details_orderno, food_details_btn_xieshang, food_details_btn_agree, details_coupon, food_package, details_delivery_old;

    LinearLayout food_details_lin_btn;

    TextView food_details_txt1;

    TextView food_details_shouhou;

    /**
     * Read from the intent in initView and used by both network calls and the copy button.
     * getStringExtra gives null when the extra is absent, replacing this "" default.
     */
    String orderNo = "";

    /**
     * Buyer number: the receiver phone, or the reserve phone when that is empty. The call button
     * accepts it only at exactly 11 characters.
     */
    String phone = "";

    /**
     * Rider number, set to "" when the response carries no rider info. It passes the same
     * 11-character check as the buyer number.
     */
    String qishouphone = "";

    /**
     * Shared by both call buttons. Each click builds a new dialog into this field, and the
     * dialog's button dismisses whatever the field holds at that moment.
     */
    NormalAlertDialog phoneDialog;

    @Override
    protected int getLayoutId() {
        // The layout holds two header blocks, food_details_conlat and food_details_conlat1, and
        // initView decides which one is visible.
        return R.layout.activity_food_details;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View inflate) {
        // The order number must be read before orderDetail runs, because the request and the copy
        // button both use this field.
        orderNo = getIntent().getStringExtra("orderNo");
        food_details_list = findViewById(R.id.food_details_list);
        recycler_img = findViewById(R.id.recycler_img);
        details_case = findViewById(R.id.details_case);
        food_details_btn_agree = findViewById(R.id.food_details_btn_agree);
        food_details_shouhou = findViewById(R.id.food_details_shouhou);
        details_state = findViewById(R.id.details_state);
        food_details_list = findViewById(R.id.food_details_list);
        recycler_img = findViewById(R.id.recycler_img);
        details_delivery_old = findViewById(R.id.details_delivery_old);
        food_details_state = findViewById(R.id.food_details_state);
        food_details_txt1 = findViewById(R.id.food_details_txt1);
        food_details_conlat = findViewById(R.id.food_details_conlat);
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
        food_details_btn_xieshang = findViewById(R.id.food_details_btn_xieshang);
        details_coupon = findViewById(R.id.details_coupon);
        food_details_lin12 = findViewById(R.id.food_details_lin12);
        food_details_lin_btn = findViewById(R.id.food_details_lin_btn);
        food_details_remark = findViewById(R.id.food_details_remark);
        food_package = findViewById(R.id.food_package);
        after_details_lin = findViewById(R.id.after_details_lin);
        details_remark = findViewById(R.id.details_remark);

        setTitle("售后申请详情");
        // Only one header block stays visible: conlat1 is hidden and conlat is shown for this
        // screen.
        food_details_conlat1.setVisibility(View.GONE);
        food_details_conlat.setVisibility(View.VISIBLE);

        // The request is started before the listeners are set, so a tap before the response
        // arrives sees phone and qishouphone as "" and gets the invalid-number toast.
        orderDetail();
        setOnClick();
    }

    private void orderDetail() {
        // The loading dialog is closed in every callback path below: error, failure and response.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.afterSaleDetail(orderNo, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }

            @Override
            public void onResponse(String apiResultDo, int id) {
                // The loading dialog is closed before parsing, so a parse or fill error, which is
                // printed and reported to the user, never leaves it showing.
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // The TypeToken subclass keeps the generic argument AfterDetailsBean at
                    // runtime, so Gson builds the bean instead of a map. A null data field makes
                    // getData throw, which ends in the "加载失败" toast.
                    BaseResponse<AfterDetailsBean> result = GsonUtil.Json2JavaType(apiResultDo,
                            new TypeToken<BaseResponse<AfterDetailsBean>>() {
                            }.getType());
                    getData(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    /**
     * Fills every view from one response. status, payType and orderDetailBeans are
     * used without null checks, so a null in any of them throws inside onResponse's try, and the
     * views after that point keep their earlier values.
     */
    private void getData(AfterDetailsBean orderDetailBean) {
        // The header shows the item count, e.g. three order detail beans give "商品信息(3)".
        food_details_txt1.setText("商品信息(" + orderDetailBean.getOrderDetailBeans().size() + ")");
        // Status "0" to "3" each get their own delivery label. Any other value, such as "4", falls
        // through to the cancelled text.
        if (orderDetailBean.getStatus().equals("0")) {
            food_details_state.setText("待接单");
        } else if (orderDetailBean.getStatus().equals("1")) {
            food_details_state.setText("出货中");
        } else if (orderDetailBean.getStatus().equals("2")) {
            food_details_state.setText("配送中");
        } else if (orderDetailBean.getStatus().equals("3")) {
            food_details_state.setText("配送完成");
        } else {
            food_details_state.setText("已取消");
        }
        // The same status field also drives the after-sale block. "1" shows the agree and refuse
        // buttons as pending; "2" shows agreed in green. Everything else, including "0" and "3",
        // hides the buttons and shows refused in red. For example, status "3" gives "配送完成" above
        // and "拒绝退款" here. The afterSaleAgree types "2" and "3" sent by the buttons match the
        // agreed and refused cases.
        if (orderDetailBean.getStatus().equals("1")) {
            food_details_lin_btn.setVisibility(View.VISIBLE);
            details_state.setText("待处理售后");
            details_state.setTextColor(mContext.getResources().getColor(R.color.food_lanse));
        } else if (orderDetailBean.getStatus().equals("2")) {
            food_details_lin_btn.setVisibility(View.GONE);
            details_state.setText("已同意退款");
            details_state.setTextColor(Color.parseColor("#008E11"));
        } else {
            food_details_lin_btn.setVisibility(View.GONE);
            details_state.setText("拒绝退款");
            details_state.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // Only the row's visibility depends on emptiness. The remark text is set either way.
        if (TextUtil.isEmpty(orderDetailBean.getRemark())) {
            food_details_remark.setVisibility(View.GONE);
        } else {
            food_details_remark.setVisibility(View.VISIBLE);
        }
        details_remark.setText(orderDetailBean.getRemark());
        // The delivery fee is written again in the delivery-benefit branch below with the same
        // value, so that later write is the one that counts.
        details_delivery.setText("¥" + orderDetailBean.getDeliveryFee());
        details_all_price.setText("实付：¥" + orderDetailBean.getActualPay());
        details_address.setText(orderDetailBean.getDetailAddress());
        details_time.setText(orderDetailBean.getOrderTime());
        food_details_shouhou.setText("¥" + orderDetailBean.getApplyRefund());
        food_package.setText(orderDetailBean.getPackageFee());
        // The receiver phone takes priority, and the reserve phone is used only when the receiver
        // phone is empty.
        phone = orderDetailBean.getReceiverPhone();
        if (TextUtil.isEmpty(phone)) {
            phone = orderDetailBean.getReservePhone();
        }
        qishouphone = orderDetailBean.getRiderInfoBean() == null ? "" : orderDetailBean.getRiderInfoBean().getPhone();
        details_case.setText(orderDetailBean.getCause());
        // A fixed label is shown unless the response gives a non-null delivery type, which then
        // replaces it.
        details_type.setText("配送方式");
        if (orderDetailBean.getDeliveryType() != null) {
            details_type.setText(orderDetailBean.getDeliveryType());
        }
        // Only "wechat" and "alipay" get their own names. Any other non-null pay type shows the
        // generic online-payment text.
        if (orderDetailBean.getPayType().equals("wechat")) {
            details_pay_type.setText("微信支付");
        } else if (orderDetailBean.getPayType().equals("alipay")) {
            details_pay_type.setText("支付宝支付");
        } else {
            details_pay_type.setText("线上支付");
        }
        // Without a coupon the row is hidden. A "full_reduction" coupon shows its benefit with a
        // minus sign (benefit 5 gives "-5"), and any other type is prefixed with "赠".
        if (orderDetailBean.getCouponBean() == null) {
            food_details_lin12.setVisibility(View.GONE);
        } else {
            food_details_lin12.setVisibility(View.VISIBLE);
            if (orderDetailBean.getCouponBean().getType().equals("full_reduction")) {
                details_coupon.setText("-" + orderDetailBean.getCouponBean().getBenefit());
            } else {
                details_coupon.setText("赠" + orderDetailBean.getCouponBean().getBenefit());
            }
        }
        // When a delivery benefit is present, the original fee is shown struck through beside the
        // charged fee. For example, origin 5 and fee 3 display "¥5" crossed out next to "¥3".
        // Otherwise the old-fee view is hidden.
        if (TextUtil.isEmpty(orderDetailBean.getDeliveryBenefit())) {
            details_delivery_old.setVisibility(View.GONE);
            details_delivery.setText("¥" + orderDetailBean.getDeliveryFee());
        } else {
            details_delivery_old.setVisibility(View.VISIBLE);
            details_delivery_old.setText("¥" + orderDetailBean.getOriginDeliveryFee());
            details_delivery.setText("¥" + orderDetailBean.getDeliveryFee());
            // Strike-through is added to the paint's existing flags, keeping the others.
            details_delivery_old.getPaint().setFlags(details_delivery_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        details_qishou_phone.setText(qishouphone);
        details_orderno.setText(orderNo);

        // Each getData call, including the reload after afterSaleAgree, binds a fresh holder and
        // layout manager before handing the items to setData.
        food_details_list.getRecyclerView().setNestedScrollingEnabled(false);
        food_details_list.getRecyclerView().setHasFixedSize(true);
        food_details_list.getAdapter().bindHolder(new AfterDetailslHolder());
        food_details_list.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        food_details_list.getAdapter().onAttachedToRecyclerView(food_details_list.getRecyclerView());
        food_details_list.getAdapter().setData(0, orderDetailBean.getOrderDetailBeans());
        // With no image string the whole image section is hidden, and the image list is not set up
        // at all.
        if (TextUtil.isEmpty(orderDetailBean.getImage())) {
            after_details_lin.setVisibility(View.GONE);
        } else {
            after_details_lin.setVisibility(View.VISIBLE);
            // split drops trailing empty parts but keeps inner ones, e.g. "a,,b," gives ["a", "",
            // "b"]. Arrays.asList is fixed-size, so the entries are copied into an ArrayList, and
            // the holder and the adapter both receive that one list.
            List<String> list = Arrays.asList(orderDetailBean.getImage().split(","));
            ArrayList<String> allImageList = new ArrayList<>();
            allImageList.addAll(list);
            recycler_img.getRecyclerView().setNestedScrollingEnabled(false);
            recycler_img.getRecyclerView().setHasFixedSize(true);
            DetailslImgHolder detailslImgHolder = new DetailslImgHolder();
            detailslImgHolder.setStringList(allImageList);
            recycler_img.getAdapter().bindHolder(detailslImgHolder);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // The images scroll sideways, unlike the vertical item list above.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_img.getRecyclerView().setLayoutManager(layoutManager);
            recycler_img.getAdapter().onAttachedToRecyclerView(recycler_img.getRecyclerView());
            recycler_img.getAdapter().setData(0, allImageList);
        }
    }

    private void setOnClick() {
        details_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is put on the clipboard as plain text labelled "OrderId".
                ClipboardManager cm = (ClipboardManager) FoodAfterDetailsActivity.this.getSystemService(FoodAfterDetailsActivity.this.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("OrderId", orderNo));
                ToastUtil.showToast(mContext, "复制订单号成功", 1000);
            }
        });
        food_details_btn_xieshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal sends type "3", and only after the user confirms in the TextDialog. The
                // cancel button gets a null listener and just closes the dialog.
                new TextDialog(mContext, "拒绝退款会影响用户二次购买，是否确认拒绝？", "确定", view -> {
                    afterSaleAgree("3");
                }, "取消", null).show();
            }
        });
        details_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断电话是否合法
                if (TextUtil.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showToast(mContext, "买家电话有误！", 1000);
                    return;
                }
                // A new dialog is built on each click with the buyer number as content, and it
                // replaces any earlier one held in phoneDialog.
                phoneDialog = new NormalAlertDialog.Builder(mContext)
                        .setHeight(0.23f).setWidth(0.65f)
                        .setTitleVisible(true)
                        .setTitleText("买家电话")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setContentText(phone)
                        .setSingleMode(true)
                        .setSingleButtonText("拨打电话")
                        .setCanceledOnTouchOutside(true)
                        .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                phoneDialog.dismiss();
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is involved.
                                Uri uri = Uri.parse("tel:" + phone);
                                mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                            }
                        }).build();
                phoneDialog.show();
            }
        });
        details_qishou_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断电话是否合法
                if (TextUtil.isEmpty(qishouphone) || qishouphone.length() != 11) {
                    ToastUtil.showToast(mContext, "骑手电话有误！", 1000);
                    return;
                }
                // Same dialog as the buyer's, titled for the rider and dialing qishouphone.
                phoneDialog = new NormalAlertDialog.Builder(mContext)
                        .setHeight(0.23f).setWidth(0.65f)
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
        });
        food_details_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement sends type "2" after confirmation. It uses the same afterSaleAgree
                // path as refusal.
                new TextDialog(mContext, "确认同意退款？", "确定", view -> {
                    afterSaleAgree("2");
                }, "取消", null).show();
            }
        });
    }

    /**
     * Submits the decision for orderNo. The callers here pass "2" to agree and "3" to refuse.
     */
    final void afterSaleAgree(String type) {
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.afterSaleAgree(orderNo, type, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
            }

            @Override
            public void onResponse(String apiResultDo, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse result = GsonUtil.Json2JavaType(apiResultDo,
                            new TypeToken<BaseResponse>() {
                            }.getType());
                    // On a parsed response the server message is shown, the details are reloaded
                    // with a new loading dialog, and MyEventEntity(124) is posted on the default
                    // EventBus. If parsing throws, the error is only printed: there is no toast,
                    // no reload and no event.
                    ToastUtil.showToast(mContext, result.getMessage(), 1000);
                    orderDetail();
                    EventBus.getDefault().post(new MyEventEntity(124));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
