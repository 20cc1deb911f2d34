/*
 * Shows the detail of one order, reloads it from the network on every resume, and lets the user
 * pay for it or confirm receipt. onResume calls getData, which parses the response, keeps the
 * first order in mOrderDetailbean and passes it to setData. setData fills every view and also sets
 * payOrderWay, orderMoney, needMoney, orderIds and vipMoney. The bottom button then acts on
 * payOrderWay: codes 0 to 2 fetch the balance and open the pay dialog with those stored amounts,
 * and code 3 submits receipt. The pay dialog's callback also submits receipt, and the button does
 * nothing until a load has filled mOrderDetailbean.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.DeliveryNoteShowActivity;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.activity.after.AfterOpenActivity;
import com.lanrolor.base.adapter.order.Order4DetailMerchAdapter;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.app.NewBaseActivity;
import com.lanrolor.base.bean.BalanceBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.bean.order.OrderDetailbean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.CallUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.view.HcgPayNewDialog;
import com.lanrolor.ui.MyListView;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextOneButtonDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Order4DetailActivity extends NewBaseActivity implements HcgPayNewDialog.PayOrderListener {
    TextView mTxtOrderNo;
    HcgPayNewDialog dialog;
    TextView mTxtTime, order_money6_status;
    LinearLayout order_after_lin, lin_bottom, order_money8, order_money_vip, order_money_yingfu;
    TextView txt_money8, txt_after, txt_money_vip, txt_money_yingfu;
    TextView mTxtAddressName, mTxtAddressDetail, mTxtAddressPhone, mTxtLeaveMsg, mTxtCompanyName;
    RelativeLayout mRelAddress;
    LinearLayout mOrderMoney4, mLinOrderMoney1, mLinOrderMoney3, mLinOrderMoney4, mLinOrderMoney5, mLinOrderMoney6, mLinOrderMoney7;
    LinearLayout mLinPhone;
    TextView txt_money1, txt_money3, txt_money4, txt_money5, txt_money6, txt_money7, order_vip_after;
    MyListView mListview;
    Order4DetailMerchAdapter mOrder4DetailMerchAdapter;
    private String orderId;
    /**
     * Amount given to the pay dialog as the payable sum. It stays "0" unless a cash-on-delivery or
     * pay-the-difference branch of setData sets it.
     */
    private String orderMoney = "0";
    /**
     * Second amount handed to the pay dialog. Depending on the branch in setData it is the order
     * total, total plus difference, or the sub order's total.
     */
    private String needMoney = "0";
    boolean isHistory = false;
    /**
     * vipMoney holds the member saving passed to the pay dialog. setData only overwrites it in
     * some branches, so otherwise it keeps its previous value. balanceMoney is filled from the
     * balance response just before the dialog opens.
     */
    String vipMoney = "0.00", balanceMoney = "0";
    /**
     * Same list instance the adapter was built with, so setData refills it in place rather than
     * replacing it.
     */
    ArrayList<AllMerchBean> listData = new ArrayList<>();
    private OrderDetailbean mOrderDetailbean;
    private TextView tv_operate2;
    /**
     * Order numbers to pay: either a single number, or the main and sub order numbers joined with
     * a comma, for example "A,B".
     */
    private String orderIds;
    /**
     * Action code for the bottom button, chosen by setData. It is -1 until a load succeeds: 0 is
     * cash on delivery with a difference bill, 1 is cash on delivery without one, 2 is paying a
     * positive difference, and 3 is confirming receipt. The click handler ignores -1 and any other
     * value.
     */
    private int payOrderWay = -1;
    TextOneButtonDialog paySuccessDialog = null;

    /**
     * Opens the screen for an order with isHistory left at its default of false, so the bottom bar
     * and the after-sales entry stay available.
     */
    public static void start(Activity mActivty, String orderId) {
        Intent intent = new Intent(mActivty, Order4DetailActivity.class);
        intent.putExtra("orderId", orderId);
        mActivty.startActivity(intent);
    }

    /**
     * Variant that passes isHistory; true hides the bottom action bar, so no pay or receipt action
     * is offered.
     */
    public static void start(Activity mActivty, String orderId, boolean isHistory) {
        Intent intent = new Intent(mActivty, Order4DetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isHistory", isHistory);
        mActivty.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_4;
    }

    @Override
    protected void initView(View view) {
        // Sets the app-wide PAY_PAGE value to "wait" each time this screen is created.
        MyApplication.PAY_PAGE = "wait";
        setTitle(getString(R.string.order_detail));
        orderId = getIntent().getStringExtra("orderId");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        findView();
        // A history order gets no bottom bar. Any other order gets the right-hand title text
        // "start after-sales", which setData later hides or shows depending on whether after-sales
        // already exists.
        if (isHistory) {
            lin_bottom.setVisibility(View.GONE);
        } else {
            setRightText("发起售后");
        }
        // Must run after findView, because it attaches the adapter to mListview, which findView
        // assigns.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView means the first load and every return from the
        // payment, after-sales or delivery-note screens refresh the amounts and the button state.
        getData();
    }

    private void findView() {
        mTxtOrderNo = findViewById(R.id.txt_order_no);
        mTxtTime = findViewById(R.id.txt_time);
        order_money6_status = findViewById(R.id.order_money6_status);
        mLinOrderMoney1 = findViewById(R.id.order_money1);
        mLinOrderMoney3 = findViewById(R.id.order_money3);

        order_money_vip = findViewById(R.id.order_money_vip);
        mLinOrderMoney4 = findViewById(R.id.order_money4);
        mLinOrderMoney5 = findViewById(R.id.order_money5);
        mLinOrderMoney6 = findViewById(R.id.order_money6);
        mLinOrderMoney7 = findViewById(R.id.order_money7);
        order_money8 = findViewById(R.id.order_money8);
        txt_money8 = findViewById(R.id.txt_money8);
        order_money_yingfu = findViewById(R.id.order_money_yingfu);

        order_after_lin = findViewById(R.id.order_after_lin);
        lin_bottom = findViewById(R.id.lin_bottom);
        txt_after = findViewById(R.id.txt_after);
        // mOrderMoney4 and mLinOrderMoney4 are bound to the same view id, so they refer to the
        // same row.
        mOrderMoney4 = findViewById(R.id.order_money4);
        mTxtAddressName = findViewById(R.id.txt_address_name);
        mTxtAddressPhone = findViewById(R.id.txt_address_phone);
        mTxtAddressDetail = findViewById(R.id.txt_address_detail);
        mRelAddress = findViewById(R.id.rel_address);
        mTxtLeaveMsg = findViewById(R.id.txt_leave_msg);
        txt_money1 = findViewById(R.id.txt_money1);
        txt_money3 = findViewById(R.id.txt_money3);

        txt_money_vip = findViewById(R.id.txt_money_vip);

        txt_money4 = findViewById(R.id.txt_money4);
        txt_money5 = findViewById(R.id.txt_money5);
        txt_money6 = findViewById(R.id.txt_money6);
        txt_money7 = findViewById(R.id.txt_money7);
        order_vip_after = findViewById(R.id.order_vip_after);
        txt_money_yingfu = findViewById(R.id.txt_money_yingfu);
        mTxtCompanyName = findViewById(R.id.txt_company_name);
        mLinPhone = findViewById(R.id.lin_phone);
        mListview = findViewById(R.id.listview);
        tv_operate2 = (TextView) findViewById(R.id.tv_operate2);
        // Opens the delivery note for the current order id. This does not need the detail to be
        // loaded first.
        findViewById(R.id.tv_operate0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryNoteShowActivity.start(Order4DetailActivity.this, orderId);
            }
        });
        tv_operate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is ignored until getData has stored a parsed order, because the
                // actions below read its fields and the amounts setData derived from it.
                if (mOrderDetailbean == null) {
                    return;
                }
                // Codes 0, 1 and 2 all open the pay dialog, and its stored amounts already differ
                // per case. Code 3 submits receipt directly.
                if (payOrderWay > -1) {
                    switch (payOrderWay) {
                        case 0:
                            showPayDialog();
                            break;
                        case 1:
                            showPayDialog();
                            break;
                        case 2:
                            showPayDialog();
                            break;
                        case 3:
                            shouhuo();
                            break;
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot open immediately, because it needs the current balance. The dialog is
     * built inside getBalance's success callback.
     */
    private void showPayDialog() {
        getBalance();
    }

    private void initView() {
        mOrder4DetailMerchAdapter = new Order4DetailMerchAdapter(Order4DetailActivity.this, listData, "4");
        mListview.setAdapter(mOrder4DetailMerchAdapter);
    }

    //获取余额
    private void getBalance() {
        // Requests the account balance and only then builds and shows the pay dialog. On error or
        // failure the user just sees a toast and no dialog appears.
        NetUtil.getBalance(new NetCallback() {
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
                try {
                    // If parsing fails or the data is missing, the catch below only logs the
                    // exception, so the dialog silently does not open.
                    BaseResponse<BalanceBean> balanceBase = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<BalanceBean>>() {
                    }.getType());
                    balanceMoney = balanceBase.getData().getBalance();
                    dialog = HcgPayNewDialog.newInstance(Order4DetailActivity.this, getSupportFragmentManager());
                    // Every amount and id passed here comes from the last setData run. A reload
                    // that changes the branch also changes what the dialog receives.
                    dialog.setData(false, mOrderDetailbean.getIsSupportLous(), mOrderDetailbean.getRestLousStatus(), orderMoney, orderMoney, orderIds, vipMoney, needMoney, "2", balanceMoney, "2");
                    dialog.show(getSupportFragmentManager(), HcgPayNewDialog.class.getName());
                    // Registering this activity as listener routes the dialog's pay callback to
                    // onPayOrderClickListener, which submits receipt.
                    dialog.setListenr(Order4DetailActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getData() {
        // The loading dialog is cancelled in every callback path. In onResponse this happens
        // before parsing, so a parse error still clears it.
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.getOrder4Detail(orderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order4DetailActivity.this, "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order4DetailActivity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SysAlertDialog.cancelLoadingDialog();
                    BaseResponse<List<OrderDetailbean>> base = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<OrderDetailbean>>>() {
                    }.getType());
                    // Only the first element of the response list is used. An empty or missing
                    // list throws and the catch below shows a toast, leaving the screen
                    // unfilled.
                    mOrderDetailbean = base.getData().get(0);
                    // mOrderDetailbean is assigned before setData runs because setData reads
                    // vipMoney values from that field, not only from its parameter. Any exception
                    // inside setData, such as a null status or a non-numeric amount, lands in the
                    // catch below and leaves the screen partly filled.
                    setData(base.getData().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(Order4DetailActivity.this, "未知错误，请重试！", 1000);
                }
            }
        });
    }

    /**
     * Fills the screen from one order and derives the payment state. Listeners are re-created on
     * each load so they capture the newest data object.
     */
    private void setData(OrderDetailbean data) {
        mLinPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.callPhone(Order4DetailActivity.this, data.getSuppPhone());
            }
        });
        // Flag "1" means an after-sales case exists. The start-after-sales text is hidden and a
        // status row that opens the existing case is shown instead.
        if (data.getIsAftermarket().equals("1")) {
            txtBaseRight.setVisibility(View.GONE);
            order_after_lin.setVisibility(View.VISIBLE);
            // Status strings map to "submitted", "under review" and "agreed". Any other value
            // leaves the label empty.
            if (data.getAftermarketStatus().equals("save")) {
                txt_after.setText("提交申请");
            } else if (data.getAftermarketStatus().equals("examine")) {
                txt_after.setText("审核中");
            } else if (data.getAftermarketStatus().equals("agree")) {
                txt_after.setText("同意");
            } else {
                txt_after.setText("");
            }
        } else {
            txtBaseRight.setVisibility(View.VISIBLE);
            order_after_lin.setVisibility(View.GONE);
        }
        // Both navigations pass only the order number; the detail screen and the new-request
        // screen look the order up themselves.
        order_after_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, AfterDetailActivity.class, new Intent().putExtra("orderNo", data.getOrderNo()));
            }
        });
        txtBaseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, AfterOpenActivity.class, new Intent().putExtra("orderNo", data.getOrderNo()));
            }
        });
        mTxtOrderNo.setText("订单：" + data.getOrderNo());//订单号
        mTxtTime.setText(data.getCreateTime());//下单时间
        txt_money1.setText(data.getNeedPay() + "元");
        // Amount rows are hidden when their value parses to zero, so "0" and "0.00" both hide the
        // row, while any non-zero value is shown with a leading minus.
        if (Float.parseFloat(data.getReduceMoney()) == 0) {
            mLinOrderMoney3.setVisibility(View.GONE);
        } else {
            txt_money3.setText("-" + data.getReduceMoney() + "元");
        }

        // The member saving also switches the adapter into VIP mode, so the item list display
        // follows this amount.
        if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
            order_money_vip.setVisibility(View.GONE);
            mOrder4DetailMerchAdapter.setVip(false);
        } else {
            txt_money_vip.setText("-" + data.getEconomizeAmount() + "元");
            mOrder4DetailMerchAdapter.setVip(true);
        }
        if (Float.parseFloat(data.getSubsidy()) == 0) {
            mLinOrderMoney4.setVisibility(View.GONE);
        } else {
            txt_money4.setText("-" + data.getSubsidy() + "元");
        }
        mTxtAddressName.setText("收件人：" + data.getRecipient());//姓名
        mTxtAddressPhone.setText(data.getPhone());//电话
        mTxtAddressDetail.setText("收货地址：" + data.getAddress());//地址
        if (!TextUtils.isEmpty(data.getOrderDesc())) {
            mTxtLeaveMsg.setText("留言：" + data.getOrderDesc());
        } else {
            mTxtLeaveMsg.setVisibility(View.GONE);
        }
        // Company name followed by the item count in full-width brackets, for example "Name（3）"
        // for three items.
        mTxtCompanyName.setText(data.getCompNM() + "（" + data.getMerchList().size() + "）");

        // Clearing and refilling the adapter's own list, then notifying, avoids duplicating items
        // when onResume reloads.
        listData.clear();
        listData.addAll(data.getMerchList());
        mOrder4DetailMerchAdapter.notifyDataSetChanged();
        // A non-zero after-sales amount shows the row labelled "complaint refund receivable on
        // receipt".
        if (Float.parseFloat(data.getAftermarketAmount()) == 0) {
            mLinOrderMoney7.setVisibility(View.GONE);
        } else {
            mLinOrderMoney7.setVisibility(View.VISIBLE);
            txt_money7.setText(data.getAftermarketAmount() + "元");
            order_vip_after.setText("收货可收到客诉退款：");
        }
        // Row 8 appears only when subAmount contains a minus sign and the order is not cash on
        // delivery. The minus sign is stripped for display, so "-10" shows as "10元" when there is
        // no member saving.
        if ((data.getSubAmount().indexOf("-") == -1) || "paylater".equals(data.getPayway())) {
            order_money8.setVisibility(View.GONE);
        } else {
            order_money8.setVisibility(View.VISIBLE);
            if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                txt_money8.setText(data.getSubAmount().replace("-", "") + "元");
            } else {
                txt_money8.setText(BigDecimalUtil.get2Point2(BigDecimalUtil.sub(data.getSubAmount(), data.getSubVipDiscount())).replace("-", "") + "元");
            }
        }

        // Two main cases follow: no sub order, or a sub order holding the price difference.
        // Without a sub order, subAmount is compared as text, so only exactly "0" takes the first
        // branch, and a value such as "0.00" falls into the bill branch.
        if (data.getSubOrder() == null) {
            if (data.getSubAmount().equals("0")) {
                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    txt_money_vip.setText("-" + data.getEconomizeAmount() + "元");
                }
                txt_money6.setText(BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()) + "元");
                // mOrderDetailbean is the same object as data here, since getData assigns both
                // from the same list element.
                vipMoney = mOrderDetailbean.getEconomizeAmount();
                mLinOrderMoney5.setVisibility(View.GONE);
                txt_money_yingfu.setText(data.getNeedPay() + "元");
                // Cash on delivery starts as "pay and receive" with code 1, which opens the pay
                // dialog. Once payStatus is "success" the button becomes "confirm receipt" with
                // code 3. Already-paid orders go straight to code 3.
                if ("paylater".equals(data.getPayway())) {//货到付款
                    payOrderWay = 1;
                    tv_operate2.setText("付款收货");
                    order_money6_status.setText("实付金额:");
                    orderMoney = BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount());
                    needMoney = data.getTotal();
                    orderIds = data.getOrderNo();
                    if ("success".equals(data.getPayStatus())) {
                        tv_operate2.setText("确认收货");
                        payOrderWay = 3;
                    }
                } else {
                    tv_operate2.setText("确认收货");
                    order_money6_status.setText("已付金额:");
                    payOrderWay = 3;
                }
            } else {
                //有单据
                String vipDis = "";
                // vipDis is "0" without a member saving. Otherwise it is derived from subAmount
                // and subVipDiscount, and it is then used in row 5, the row 6 total and the
                // cash-on-delivery payable sum.
                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                    vipDis = "0";
                } else {
                    vipDis = BigDecimalUtil.get2Point2(BigDecimalUtil.sub(data.getSubAmount(), data.getSubVipDiscount()));
                    txt_money_vip.setText("-" + BigDecimalUtil.get2Point2(BigDecimalUtil.add(data.getEconomizeAmount(), data.getSubVipDiscount())) + "元");
                }
                txt_money5.setText(vipDis + "元");
                txt_money6.setText(BigDecimalUtil.sub(BigDecimalUtil.add(data.getTotal(), vipDis), data.getEconomizeAmount()) + "元");
                // vipMoney only changes when a member saving exists. Otherwise it keeps its
                // earlier value.
                if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                    vipMoney = BigDecimalUtil.add(mOrderDetailbean.getEconomizeAmount(), data.getSubVipDiscount());
                }
                txt_money_yingfu.setText(data.getNeedPay() + "元");

                if ("paylater".equals(data.getPayway())) {//货到付款
                    payOrderWay = 0;
                    tv_operate2.setText("付款收货");
                    order_money6_status.setText("实付金额:");
                    // Payable sum for this case: the total reduced by the member saving, then
                    // adjusted by vipDis.
                    orderMoney = BigDecimalUtil.add(BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()), vipDis);
                    needMoney = BigDecimalUtil.add(data.getTotal(), data.getSubAmount());
                    orderIds = data.getOrderNo();
                    if ("success".equals(data.getPayStatus())) {
                        tv_operate2.setText("确认收货");
                        payOrderWay = 3;
                    }
                } else {
                    tv_operate2.setText("确认收货");
                    order_money6_status.setText("已付金额:");
                    payOrderWay = 3;
                }

            }
        } else {
            // A minus sign in subAmount means the sub order lowers the price. The payable amount
            // shown is needPay combined with subAmount.
            if (data.getSubAmount().indexOf("-") != -1) {
                txt_money_yingfu.setText(BigDecimalUtil.add(data.getNeedPay(), data.getSubAmount()) + "元");

                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    String vipSaving = "0";
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        vipSaving = BigDecimalUtil.get2Point2(BigDecimalUtil.add(data.getEconomizeAmount(), data.getSubVipDiscount()));
                    }
                    txt_money_vip.setText("-" + vipSaving + "元");
                }
                // The amount is parsed as a float and made positive, then a minus sign is added
                // back. For example, "-12.5" shows as "-12.5元" and "-3" shows as "-3.0元", because
                // Float formatting adds ".0".
                txt_money5.setText("-" + Math.abs(Float.parseFloat(data.getSubAmount())) + "元");
                // Cash on delivery pays both orders together, so orderIds joins both numbers. The
                // button only turns into "confirm receipt" when both the main order and the sub
                // order report payStatus "success".
                if ("paylater".equals(data.getPayway())) {//货到付款
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        vipMoney = BigDecimalUtil.add(mOrderDetailbean.getEconomizeAmount(), mOrderDetailbean.getSubVipDiscount());
                    }
                    String total = BigDecimalUtil.add(data.getTotal(), data.getSubAmount());
                    txt_money6.setText(BigDecimalUtil.sub(total, vipMoney) + "元");

                    tv_operate2.setText("付款收货");
                    payOrderWay = 0;
                    orderMoney = BigDecimalUtil.sub(total, vipMoney);
                    needMoney = BigDecimalUtil.add(data.getTotal(), data.getSubAmount());
                    orderIds = data.getOrderNo() + "," + data.getSubOrder().getOrderNo();
                    order_money6_status.setText("实付金额:");
                    if ("success".equals(data.getPayStatus()) && "success".equals(data.getSubOrder().getPayStatus())) {
                        tv_operate2.setText("确认收货");
                        order_money6_status.setText("已付金额:");
                        payOrderWay = 3;
                    }

                } else {
                    // When the order is not cash on delivery and the difference is negative, the
                    // button reads "refund and receive" and uses code 3, so it submits receipt
                    // without opening the pay dialog. needMoney and orderIds are set to the sub
                    // order only.
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        vipMoney = mOrderDetailbean.getSubVipDiscount();
                    }
                    tv_operate2.setText("退款收货");
                    payOrderWay = 3;
                    order_money6_status.setText("已付金额:");
                    String total = BigDecimalUtil.add(data.getTotal(), data.getSubAmount());
                    String vipSaving = "0.00";
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        vipSaving = BigDecimalUtil.add(data.getEconomizeAmount(), data.getSubVipDiscount());
                    }
                    needMoney = data.getSubOrder().getTotal();
                    orderIds = data.getSubOrder().getOrderNo();
                    // Row 6 shows the adjusted amount, followed in brackets by the amount already
                    // paid on the main order.
                    txt_money6.setText("实付" + BigDecimalUtil.sub(total, vipSaving) + "元" + "(已付" + BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()) + "元)");
                }
            } else {
                // A positive difference: the payable amount shown adds the sub order's needPay to
                // the main order's.
                txt_money_yingfu.setText(BigDecimalUtil.add(data.getNeedPay(), data.getSubOrder().getNeedPay()) + "元");

                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    txt_money_vip.setText("-" + BigDecimalUtil.add(data.getEconomizeAmount(), data.getSubVipDiscount()) + "元");
                }
                // For example, a sub order needPay of "8" shows as "+8.0元", because the value goes
                // through Float formatting.
                txt_money5.setText("+" + Math.abs(Float.parseFloat(data.getSubOrder().getNeedPay())) + "元");
                if ("paylater".equals(data.getPayway())) {//货到付款
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        // Cash on delivery with a positive difference pays both orders at once, so
                        // this branch mirrors the negative-difference one but uses the sub order's
                        // needPay and total.
                        vipMoney = BigDecimalUtil.add(mOrderDetailbean.getEconomizeAmount(), mOrderDetailbean.getSubVipDiscount());
                    }
                    String total = BigDecimalUtil.add(data.getTotal(), data.getSubOrder().getNeedPay());
                    txt_money6.setText(BigDecimalUtil.sub(total, vipMoney) + "元");

                    tv_operate2.setText("付款收货");
                    payOrderWay = 0;
                    orderMoney = BigDecimalUtil.sub(total, vipMoney);
                    needMoney = BigDecimalUtil.add(data.getTotal(), data.getSubOrder().getTotal());
                    orderIds = data.getOrderNo() + "," + data.getSubOrder().getOrderNo();
                    order_money6_status.setText("实付金额:");
                    if ("success".equals(data.getPayStatus()) && "success".equals(data.getSubOrder().getPayStatus())) {
                        tv_operate2.setText("确认收货");
                        order_money6_status.setText("已付金额:");
                        payOrderWay = 3;
                    }
                } else {

                    //付订单用会员优惠
                    vipMoney = mOrderDetailbean.getSubOrder().getEconomizeAmount();

                    // A prepaid order with a positive difference gets "pay difference and receive"
                    // with code 2. The pay dialog then charges only the sub order, whose number
                    // goes into orderIds.
                    tv_operate2.setText("补差收货");
                    payOrderWay = 2;

                    needMoney = data.getSubOrder().getTotal();
                    orderIds = data.getSubOrder().getOrderNo();
                    order_money6_status.setText("实付金额:");
                    String total = BigDecimalUtil.add(data.getTotal(), data.getSubOrder().getTotal());
                    String vipSaving = "0.00";
                    // With a member saving, the charge is the sub order total minus
                    // subVipDiscount. Without one, it is the sub order total as is.
                    if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                        vipSaving = BigDecimalUtil.add(data.getEconomizeAmount(), data.getSubVipDiscount());
                        orderMoney = BigDecimalUtil.sub(data.getSubOrder().getTotal(), data.getSubVipDiscount());
                    } else {
                        orderMoney = data.getSubOrder().getTotal();
                    }
                    txt_money6.setText(BigDecimalUtil.sub(total, vipSaving) + "元" + "(含已付" + BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()) + ")元");
                    // Once both orders are paid, the button falls back to confirming receipt, and
                    // row 6 drops the bracketed "including already paid" part.
                    if ("success".equals(data.getPayStatus()) && "success".equals(data.getSubOrder().getPayStatus())) {
                        tv_operate2.setText("确认收货");
                        txt_money6.setText(BigDecimalUtil.sub(total, vipSaving) + "元");
                        order_money6_status.setText("已付金额:");
                        payOrderWay = 3;
                    }


                }
            }
        }
    }

    /**
     * Confirms receipt using the id of the first delivery record. The screen closes only when the
     * response code is exactly "SUCCESS"; any other code leaves it open without a message.
     */
    private void shouhuo() {
        if (mOrderDetailbean == null) {
            return;
        }
        NetUtil.submitConsignee(mOrderDetailbean.getExpList().get(0).getId(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order4DetailActivity.this, "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order4DetailActivity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();

                try {
                    if ("SUCCESS".equals(GsonUtil.getString(response, "code"))) {
                        ToastUtil.showToast(Order4DetailActivity.this, "收货成功", 1000);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK for request code 303 closes this screen as well.
        if (resultCode == Activity.RESULT_OK && 303 == requestCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * Called by the pay dialog when the user completes payment, so paying is always followed by a
     * receipt submission.
     */
    @Override
    public void onPayOrderClickListener() {
        shouhuo();
    }
}
