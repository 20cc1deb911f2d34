/*
 * Shows one delivery order's details, loaded by the order number passed in the intent, and lets
 * the merchant print a receipt on a Bluetooth printer and accept the order. initView binds the
 * views, adjusts the title and sections from the "title" extra, starts the details request and
 * wires the click handlers. The parsed response is kept in orderFragmentBean1, which getData
 * renders and which the print path reads. onResume sets the text of the title bar's right view to
 * either print or connect-printer, and both print handlers branch on that text, so it works as
 * shared state. Printing uses the stored "printType" width, asking once if it is unset, and
 * accepting posts an event and reloads the details.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.lanrolor.views.TextThreeDialog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;
import com.vellarex.rn.printet.BluetoothController;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.bt.BtInterface;
import com.vellarex.rn.printet.bt.BtUtil;
import com.vellarex.rn.printet.entity.BlueToothPrint;
import com.vellarex.rn.printet.entity.GoodsEntity;
import com.vellarex.rn.printet.print.PrintUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements BtInterface so mBtReceiver can forward Bluetooth broadcasts to it, and
 * PrinterInterface so bluetoothController can report back to it; of those callbacks, only
 * btStatusChanged does any work.
 */
public class FoodJieDanDetailsActivity extends BaseActivity implements BtInterface, BluetoothController.PrinterInterface {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_details;
    }

    /**
     * Created in setOnClick, which initView calls. onStart and btStatusChanged re-run its init,
     * and setRightTextviewClick reads its adapter state.
     */
    BluetoothController bluetoothController;

    /**
     * Taken from the intent. It is used for the details request, for accepting, for the clipboard
     * copy and for the order-number text; the printed receipt uses the bean's own order number
     * instead.
     */
    String orderNo = "";
    /**
     * Buyer phone from the loaded details, falling back to the reserve phone when the receiver
     * phone is empty. It is used by the dial dialog and printed on the receipt.
     */
    String phone = "";
    String phoneName = "";
    /**
     * Rider phone from the loaded details. When it is empty, the rider text shows the
     * not-yet-accepted placeholder and the rider button only shows an error toast.
     */
    String qishouphone = "";
    /**
     * Right-hand title text created in initView. onResume sets it to "打印" or "连接打印机", and both
     * click handlers read that text to decide whether to print or open the printer search screen.
     */
    TextView right;

    @Override
    protected void initView(View rootView) {
        setTitle("订单详情");
        orderNo = getIntent().getStringExtra("orderNo");
        food_details_lin12 = (LinearLayout) findViewById(R.id.food_details_lin12);
        details_coupon = (TextView) findViewById(R.id.details_coupon);
        food_details_list = (XRecyclerView) findViewById(R.id.food_details_list);
        recycler_img = (XRecyclerView) findViewById(R.id.recycler_img);
        details_delivery_old = (TextView) findViewById(R.id.details_delivery_old);
        food_details_btn_jiedan = (TextView) findViewById(R.id.food_details_btn_jiedan);
        food_details_state = (TextView) findViewById(R.id.food_details_state);
        food_details_time = (TextView) findViewById(R.id.food_details_time);
        food_details_txt1 = (TextView) findViewById(R.id.food_details_txt1);
        food_details_conlat = (LinearLayout) findViewById(R.id.food_details_conlat);
        food_details_conlat1 = (ConstraintLayout) findViewById(R.id.food_details_conlat1);
        details_delivery = (TextView) findViewById(R.id.details_delivery);
        details_address = (TextView) findViewById(R.id.details_address);
        details_all_price = (TextView) findViewById(R.id.details_all_price);
        details_phone = (TextView) findViewById(R.id.details_phone);
        details_type = (TextView) findViewById(R.id.details_type);
        details_time = (TextView) findViewById(R.id.details_time);
        details_pay_type = (TextView) findViewById(R.id.details_pay_type);
        details_qishou_phone = (TextView) findViewById(R.id.details_qishou_phone);
        details_qishou_btn = (TextView) findViewById(R.id.details_qishou_btn);
        details_copy = (TextView) findViewById(R.id.details_copy);
        details_orderno = (TextView) findViewById(R.id.details_orderno);
        food_details_remark = (LinearLayout) findViewById(R.id.food_details_remark);
        food_package = (TextView) findViewById(R.id.food_package);
        details_remark = (TextView) findViewById(R.id.details_remark);
        // Starts with empty text, and onResume fills it in. The onResume code and the click
        // handlers compare against this text, so its value has to stay one of the two labels.
        right = setRightText("");
        String title = getIntent().getStringExtra("title");
        // The accept button stays hidden until getData finds status "5".
        food_details_btn_jiedan.setVisibility(View.GONE);
        // "接单" (accept) sets the button label, "完成" (done) hides the conlat1 section, and any
        // other title switches to the after-sales layout: it shows conlat, hides conlat1 and
        // changes the title.
        if (title.equals("接单")) {
            setTitle("订单详情");
            food_details_btn_jiedan.setText("接单");
        } else if (title.equals("配送")) {
            setTitle("订单详情");
        } else if (title.equals("完成")) {
            setTitle("订单详情");
            food_details_conlat1.setVisibility(View.GONE);
        } else {
            setTitle("售后申请详情");
            food_details_conlat.setVisibility(View.VISIBLE);
            food_details_conlat1.setVisibility(View.GONE);
        }
        // The details load asynchronously, so setOnClick still runs first and creates
        // bluetoothController before any response or lifecycle callback needs it.
        orderDetail();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the label from the printer state. If the adapter is off, or it is on but no
        // printer is bonded, both views offer to connect; otherwise the right view says print and
        // the button says print-and-accept. The label is recomputed each time the activity
        // resumes, including on return from SearchBluetoothActivity.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BtUtil.isOpen(bluetoothAdapter)) {
            right.setText("连接打印机");
            food_details_btn_jiedan.setText("连接打印机");
        } else if (!PrintUtil.isBondPrinter(this, bluetoothAdapter)) {
            right.setText("连接打印机");
            food_details_btn_jiedan.setText("连接打印机");
        } else {
            right.setText("打印");
            food_details_btn_jiedan.setText("打印接单");
        }
        // When the "dayin" extra is "1" and a printer is ready, the accept prompt runs on resume
        // unless loaded details show a status other than "5". The extra must be present, because
        // equals on a missing extra throws.
        if (getIntent().getStringExtra("dayin").equals("1")) {
            // The prompt needs a ready printer and either no details yet or status "5". On the
            // first resume the request started in initView usually has not returned, so the bean
            // is still null and the prompt appears.
            if (right.getText().toString().equals("打印") && (orderFragmentBean1 == null || "5".equals(orderFragmentBean1.getStatus()))) {
                // Any stored width other than "80mm" or "58mm", including an empty value, falls
                // through to the three-button chooser below.
                String printType = SharedPreferencesUtil.getInstance(mContext).getString("printType");
                if (printType.equals("80mm")) {
                    new TextDialog(mContext, "确定接单？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Printing is requested before the accept call. acceptOrder still runs
                            // when setRightTextviewClick returns early because there is no
                            // address, the adapter is off or no details have loaded.
                            setRightTextviewClick(80);
                            acceptOrder(orderNo);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else if (printType.equals("58mm")) {
                    new TextDialog(mContext, "确定接单？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRightTextviewClick(58);
                            acceptOrder(orderNo);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    // The chosen width is saved under "printType", so later prints and accepts use
                    // it without asking again. The cancel button has no listener and does nothing
                    // beyond what the dialog itself does.
                    new TextThreeDialog(mContext, "请选择打印机类型", "80mm打印", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.getInstance(mContext).put("printType", "80mm");
                            setRightTextviewClick(80);
                            acceptOrder(orderNo);
                        }
                    }, "58mm打印", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.getInstance(mContext).put("printType", "58mm");
                            setRightTextviewClick(58);
                            acceptOrder(orderNo);
                        }
                    }, "取消", null).show();
                }
            }
        }
    }

    /**
     * Last parsed order details. It stays null until a response parses, and it is read by
     * onResume, setRightTextviewClick and print1.
     */
    OrderFragmentBean1 orderFragmentBean1;

    TextView food_details_state;
    TextView food_details_time;
    XRecyclerView food_details_list;
    XRecyclerView recycler_img;
    TextView food_details_txt1;
    TextView details_delivery;

    TextView details_delivery_old;//原配送费
    LinearLayout food_details_conlat;
    ConstraintLayout food_details_conlat1;
    TextView details_address;//地址
    TextView details_all_price;//实付
    TextView details_coupon;//优惠券
    TextView details_phone;//买家电话
    TextView details_type;//配送方式
    TextView details_time;//下单时间
    TextView details_pay_type;//支付方式
    TextView details_qishou_phone;//骑手电话
    TextView details_qishou_btn;//联系骑手
    TextView details_copy;//复制
    TextView details_orderno;//订单号
    LinearLayout food_details_remark;
    TextView food_package;
    TextView details_remark;
    LinearLayout food_details_lin12;

    /**
     * 订单
     */
    private void orderDetail() {
        // The loading dialog is cancelled first in each of the three callbacks, so it closes on
        // network error, on server failure and on success.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        NetUtil.orderDetail(orderNo, new NetCallback() {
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
                // Any exception from parsing or from getData is caught, logged and reported with a
                // toast. When that happens the screen keeps whatever it showed before, and orderFragmentBean1 may
                // already hold the new, partly shown data.
                try {
                    // The anonymous TypeToken subclass keeps the generic
                    // BaseResponse<OrderFragmentBean1> type, so Gson builds the nested bean
                    // instead of a map.
                    BaseResponse<OrderFragmentBean1> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<OrderFragmentBean1>>() {}.getType());
                    orderFragmentBean1 = baseResponse.getData();
                    // getData reads many fields and compares strings such as status and pay type
                    // with equals, so a missing field throws here and ends in the catch below.
                    getData(orderFragmentBean1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "数据异常...", 1000);
                }
            }
        });
    }

    private void getData(OrderFragmentBean1 orderFragmentBean1) {
        // Wait time is shown as given, for example "12" becomes 已等待12分钟.
        food_details_time.setText("已等待" + orderFragmentBean1.getWaitTime() + "分钟");
        // The count is the number of detail lines, not the sum of their quantities.
        food_details_txt1.setText("商品信息(" + orderFragmentBean1.getOrderDetails().size() + ")");
        // Maps the status codes to labels: "5" awaiting acceptance shows the accept button, and
        // "1", "2" and "0" hide it. "3" and every other code leave the button's visibility as it
        // was.
        if (orderFragmentBean1.getStatus().equals("5")) {
            food_details_state.setText("待接单");
            food_details_btn_jiedan.setVisibility(View.VISIBLE);
        } else if (orderFragmentBean1.getStatus().equals("1")) {
            food_details_state.setText("出货中");
            food_details_btn_jiedan.setVisibility(View.GONE);
        } else if (orderFragmentBean1.getStatus().equals("2")) {
            food_details_btn_jiedan.setVisibility(View.GONE);
            food_details_state.setText("配送中");
        } else if (orderFragmentBean1.getStatus().equals("3")) {
            food_details_state.setText("配送完成");
        } else if (orderFragmentBean1.getStatus().equals("0")) {
            food_details_state.setText("待支付");
            food_details_btn_jiedan.setVisibility(View.GONE);
        } else{
            food_details_state.setText("已取消");
        }
        if (TextUtil.isEmpty(orderFragmentBean1.getRemark())) {
            food_details_remark.setVisibility(View.GONE);
        } else {
            food_details_remark.setVisibility(View.VISIBLE);
        }
        // A full_reduction coupon shows its benefit with a minus sign, and any other coupon type
        // shows it with the 赠 (gift) prefix.
        if (orderFragmentBean1.getCouponBean() == null) {
            food_details_lin12.setVisibility(View.GONE);
        } else {
            food_details_lin12.setVisibility(View.VISIBLE);
            if (orderFragmentBean1.getCouponBean().getType().equals("full_reduction")) {
                details_coupon.setText("-" + orderFragmentBean1.getCouponBean().getBenefit());
            } else {
                details_coupon.setText("赠" + orderFragmentBean1.getCouponBean().getBenefit());
            }
        }
        // The comparison is on the text, so only the exact string "0" counts as no subsidy. Any
        // other value shows the original fee struck through beside the charged fee.
        if (orderFragmentBean1.getDeliveryBenefit().equals("0")) {
            details_delivery_old.setVisibility(View.GONE);
            details_delivery.setText("¥" + orderFragmentBean1.getDeliveryFee());
        } else {
            details_delivery_old.setVisibility(View.VISIBLE);
            details_delivery_old.setText("¥" + orderFragmentBean1.getOriginDeliveryFee());
            details_delivery.setText("¥" + orderFragmentBean1.getDeliveryFee());
            // The flags are ORed with the current paint flags, so existing flags are kept and only
            // strike-through is added.
            details_delivery_old.getPaint().setFlags(details_delivery_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }
        food_package.setText(orderFragmentBean1.getPackageFee());
        details_remark.setText(orderFragmentBean1.getRemark());
        details_all_price.setText("实付：¥" + orderFragmentBean1.getActualPrice());
        details_address.setText(orderFragmentBean1.getDetailRcvAddress());
        details_time.setText(orderFragmentBean1.getOrderTime());
        // The dialer and the receipt use this phone. The reserve phone is the fallback when the
        // receiver phone is empty.
        phone = orderFragmentBean1.getReceiverPhone();
        if (TextUtil.isEmpty(phone)) {
            phone = orderFragmentBean1.getReservePhone();
        }
        phoneName = orderFragmentBean1.getReceiverName();
        qishouphone = orderFragmentBean1.getRiderPhone();
        // Shows the placeholder first and replaces it only when a delivery type is present.
        details_type.setText("暂未接单");
        if (orderFragmentBean1.getDeliveryType() != null)
            details_type.setText(orderFragmentBean1.getDeliveryType());
        // wechat and alipay get their own labels, and every other pay type is shown as generic
        // online payment.
        if (orderFragmentBean1.getPayType().equals("wechat")) {
            details_pay_type.setText("微信支付");
        } else if (orderFragmentBean1.getPayType().equals("alipay")) {
            details_pay_type.setText("支付宝支付");
        } else {
            details_pay_type.setText("线上支付");
        }
        if (TextUtil.isEmpty(qishouphone)) {
            details_qishou_phone.setText("暂未接单");
        } else {
            details_qishou_phone.setText(qishouphone);
        }

        // Shows the order number from the intent, not the one inside the bean.
        details_orderno.setText(orderNo);
        food_details_list.getRecyclerView().setNestedScrollingEnabled(false);//禁止滑动
        food_details_list.getRecyclerView().setHasFixedSize(true);
        // The list is configured and filled on every load, including the reload after accepting,
        // so it always shows the latest detail lines.
        food_details_list.getAdapter().bindHolder(new DetailslHolder());
        food_details_list.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        food_details_list.getAdapter().onAttachedToRecyclerView(food_details_list.getRecyclerView());
        food_details_list.getAdapter().setData(0, orderFragmentBean1.getOrderDetails());
    }


    @Override
    public String getSimpleName() {
        return null;
    }

    TextView food_details_btn_jiedan;
    /**
     * Kept as a field so the single-button listener can dismiss it; the buyer and rider dialogs
     * share and overwrite it.
     */
    NormalAlertDialog phoneDialog;

    private void setOnClick() {
        // Created here rather than in onStart. onStart relies on it already existing when it calls
        // init.
        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);

        /**
         * 订单复制
         */
        details_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the intent's order number as plain text labelled "OrderId".
                clipboardManager.setPrimaryClip(ClipData.newPlainText("OrderId", orderNo));
                ToastUtil.showToast(mContext, "复制订单号成功", 1000);

            }
        });

        /**
         * 打印，或跳转连接打印机
         */
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the label set in onResume. Any other text, such as the initial empty
                // string, does nothing.
                String rightTxt = right.getText().toString();
                if (rightTxt.equals("打印")) {
                    String printType = SharedPreferencesUtil.getInstance(mContext).getString("printType");
                    if (printType.equals("80mm")) {
                        setRightTextviewClick(80);
                    } else if (printType.equals("58mm")) {
                        setRightTextviewClick(58);
                    } else {
                        new TextThreeDialog(mContext, "请选择打印机类型？", "80mm打印", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtil.getInstance(mContext).put("printType", "80mm");
                                setRightTextviewClick(80);
                            }
                        }, "58mm打印", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtil.getInstance(mContext).put("printType", "58mm");
                                setRightTextviewClick(58);
                            }
                        }, "取消", null).show();
                    }
                } else if (rightTxt.equals("连接打印机")) {
                    // Opens the printer search screen. When the user comes back, onResume
                    // recomputes the label.
                    GOTO.execute((Activity) mContext, SearchBluetoothActivity.class);
                }
            }
        });

        /**
         * 打印并接单，或跳转连接打印机
         */
        food_details_btn_jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the right view's label rather than this button's own text. Both views are
                // set together in onResume, so they agree.
                String rightTxt = right.getText().toString();
                if (rightTxt.equals("打印")) {
                    String printType = SharedPreferencesUtil.getInstance(mContext).getString("printType");
                    if (printType.equals("80mm")) {
                        setRightTextviewClick(80);
                        // Prints first, then accepts. acceptOrder runs even if the print guards
                        // stop early.
                        acceptOrder(orderNo);
                    } else if (printType.equals("58mm")) {
                        setRightTextviewClick(58);
                        acceptOrder(orderNo);
                    } else {
                        // The chosen width is saved, and then printing and accepting run in the
                        // same order as the stored-width cases.
                        new TextThreeDialog(mContext, "确定接单？请选择打印机类型", "80mm打印", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtil.getInstance(mContext).put("printType", "80mm");
                                setRightTextviewClick(80);
                                acceptOrder(orderNo);
                            }
                        }, "58mm打印", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtil.getInstance(mContext).put("printType", "58mm");
                                setRightTextviewClick(58);
                                acceptOrder(orderNo);
                            }
                        }, "取消", null).show();
                    }
                } else if (rightTxt.equals("连接打印机")) {
                    GOTO.execute((Activity) mContext, SearchBluetoothActivity.class);
                }
            }
        });

        details_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-empty number of exactly 11 characters. A 10-character number, for
                // example, only shows the error toast.
                if (!TextUtil.isEmpty(phone) && phone.length() == 11) {
                    phoneDialog = new NormalAlertDialog.Builder(mContext)
                            .setHeight(0.23f) //屏幕高度*0.23
                            .setWidth(0.65f) //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("买家电话")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText(phoneName + "  " + phone)
                            .setSingleMode(true)
                            .setSingleButtonText("拨打电话")
                                    //是否点击空白处消失
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    phoneDialog.dismiss();
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call.
                                    Uri uri = Uri.parse("tel:" + phone);
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                }
                            })
                            .build();
                    phoneDialog.show();
                } else {
                    ToastUtil.showToast(mContext, "买家电话有误！", 1000);
                }
            }
        });
        details_qishou_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 11-character rule as the buyer phone, applied to the rider number
                // from the last load.
                if (!TextUtil.isEmpty(qishouphone) && qishouphone.length() == 11) {
                    phoneDialog = new NormalAlertDialog.Builder(mContext)
                            .setHeight(0.23f) //屏幕高度*0.23
                            .setWidth(0.65f) //屏幕宽度*0.65
                            .setTitleVisible(true)
                            .setTitleText("骑手电话")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setContentText(qishouphone)
                            .setSingleMode(true)
                            .setSingleButtonText("拨打电话")
                                    //是否点击空白处消失
                            .setCanceledOnTouchOutside(true)
                            .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickSingleButton(NormalAlertDialog dialog, View view) {
                                    phoneDialog.dismiss();
                                    Uri uri = Uri.parse("tel:" + qishouphone);
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                                }
                            })
                            .build();
                    phoneDialog.show();
                } else {
                    ToastUtil.showToast(mContext, "骑手电话有误！", 1000);
                }
            }
        });
    }


    /**
     * 接单
     *
     * @param orderNo
     */
    final void acceptOrder(String orderNo) {
        // Shows a loading dialog that each callback cancels.
        SysAlertDialog.showLoadingDialog(mContext, "接单中。。。");
        NetUtil.acceptOrder(orderNo,
                new NetCallback() {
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
                        try {
                            // Parsed as a raw BaseResponse with no data type, and only its message
                            // is used.
                            BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {}.getType());
                            ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                            // Posts event code 115 on the default EventBus for subscribers
                            // elsewhere, then reloads the details so the status text and button
                            // visibility change.
                            EventBus.getDefault().post(new MyEventEntity(115));
                            orderDetail();
                        } catch (Exception e) {
                            // A parse failure here is only logged: there is no toast, no event and
                            // no reload.
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * 打印代码分离
     *
     * @param printType
     */
    final void setRightTextviewClick(int printType) {
        // The guards run in order: a missing printer address, then a switched-off adapter, then no
        // loaded details. The start toast appears before the last two checks, so it can show even
        // when nothing is printed.
        if (TextUtils.isEmpty(AppInfo.btAddress)) {
            ToastUtil.showToast(mContext, "请连接蓝牙...", 1000);
            return;
        } else {
            ToastUtil.showToast(FoodJieDanDetailsActivity.this, "打印开始...", 1000);
            if (bluetoothController.getmAdapter().getState() == BluetoothAdapter.STATE_OFF) {
                // Asks the adapter to turn on and returns without printing, so the user has to tap
                // print again once Bluetooth is up.
                bluetoothController.getmAdapter().enable();
                ToastUtil.showToast(FoodJieDanDetailsActivity.this, "蓝牙被关闭请打开...", 1000);
                return;
            }
            if (orderFragmentBean1 == null) {
                ToastUtil.showToast(FoodJieDanDetailsActivity.this, "数据异常...", 1000);
                return;
            }
            // Passes 80 or 58 straight through to print1, which puts it in the receipt's type.
            print1(printType);

        }
    }


    /**
     * 通过蓝牙打印订单
     *
     * @param printType
     */
    private void print1(int printType) {
        // Builds one receipt entity from orderFragmentBean1 and hands it to BtService. Nothing
        // comes back here, so print results are not reported by this screen.
        BlueToothPrint blueToothPrint = new BlueToothPrint();
        ArrayList<GoodsEntity> dataList = new ArrayList<GoodsEntity>();
        for (int i = 0; i < orderFragmentBean1.getOrderDetails().size(); i++) {
            GoodsEntity entity = new GoodsEntity();
            entity.setName(orderFragmentBean1.getOrderDetails().get(i).getMealName());
            entity.setCount(orderFragmentBean1.getOrderDetails().get(i).getNum());
            // The unit price is the line total divided by the count. A line priced 30 with count 3
            // prints 30 ÷ 3 as formatted by BigDecimalUtil, followed by 元/份, and the line total
            // prints as 共30元.
            entity.setRealmoney(BigDecimalUtil.divide(orderFragmentBean1.getOrderDetails().get(i).getPrice(), orderFragmentBean1.getOrderDetails().get(i).getNum()) + "元/份");
            entity.setPrice("共" + orderFragmentBean1.getOrderDetails().get(i).getPrice() + "元");
            dataList.add(entity);
        }
        blueToothPrint.setDataList(dataList);
        blueToothPrint.setRestName(orderFragmentBean1.getRestName());
        blueToothPrint.setDabaofei(orderFragmentBean1.getPackageFee());//打包费
        // The receipt prints the original delivery fee. A separate subsidy line equals the
        // original fee minus the charged fee, with a minus sign: an original fee of 5 and a
        // charged fee of 2 print "-" followed by 5 − 2.
        blueToothPrint.setPeisongfei(orderFragmentBean1.getOriginDeliveryFee());//配送费
        if (!orderFragmentBean1.getDeliveryBenefit().equals("0")) {//配送费补贴
            blueToothPrint.setPeisongbutie("-" + BigDecimalUtil.sub(orderFragmentBean1.getOriginDeliveryFee(), orderFragmentBean1.getDeliveryFee()));
        }
        if (orderFragmentBean1.getCouponBean() != null) {//优惠券
            if (orderFragmentBean1.getCouponBean().getType().equals("full_reduction")) {
                // Strips any ¥ from the benefit before appending 元, so a benefit of ¥3 prints as
                // -3元.
                blueToothPrint.setYouhuiquan("-" + orderFragmentBean1.getCouponBean().getBenefit().replace("¥", "") + "元");
            } else {
                blueToothPrint.setYouhuiquan("赠" + orderFragmentBean1.getCouponBean().getBenefit());
            }
        }
        // Prints the total before discounts and the amount actually paid on one line.
        blueToothPrint.setPriceshow("合计" + orderFragmentBean1.getTotalPrice() + "元 " + "实际支付" + orderFragmentBean1.getActualPrice() + "元");
        blueToothPrint.setPhone(orderFragmentBean1.getReceiverName() + " " + phone);
        blueToothPrint.setSupPhone(orderFragmentBean1.getRestPhone());//门店电话
        // Counts detail lines, not the sum of their quantities, the same count as the on-screen
        // header.
        blueToothPrint.setTishi("共计" + orderFragmentBean1.getOrderDetails().size() + "份套餐");
        blueToothPrint.setOrderNo(orderFragmentBean1.getOrderNo());
        blueToothPrint.setOrderTime(orderFragmentBean1.getOrderTime());
        blueToothPrint.setRestAddress(orderFragmentBean1.getDetailRcvAddress());
        // Width code 80 or 58, which BtService receives with the entity.
        blueToothPrint.setType(printType);
        Intent intent = new Intent(getApplicationContext(), BtService.class);
        // BtService reads the action "action_print_food" and the "action_print_entity" extra, so
        // these strings must match what the service expects.
        intent.setAction("action_print_food");
        intent.putExtra("action_print_entity", blueToothPrint);
        startService(intent);
    }

    /**
     * =================================
     * ========================蓝牙连接========
     * =================================
     */

    BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                btPairingRequest(intent);
            }
        }
    };

    @Override
    public void btStatusChanged(Intent intent) {
        bluetoothController.init();
    }

    @Override
    public void btBondStatusChange(Intent intent) {

    }

    @Override
    public void btStartDiscovery(Intent intent) {

    }

    @Override
    public void btFinishDiscovery(Intent intent) {

    }

    @Override
    public void btFoundDevice(Intent intent) {

    }

    /**
     * The PrinterInterface callbacks are empty, so bind or no-bind reports from the controller do
     * not change the screen.
     */
    @Override
    public void BT_Bind(String name, String address) {

    }

    @Override
    public void BT_NoBind() {

    }

    @Override
    public void BT_NoOpen() {

    }

    @Override
    public void NoBT() {

    }

    @Override
    public void btPairingRequest(Intent intent) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        BtUtil.registerBluetoothReceiver(mBtReceiver, this);
        bluetoothController.init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onStart, so broadcasts stop while the activity is not
        // visible.
        BtUtil.unregisterBluetoothReceiver(mBtReceiver, this);
    }
}
