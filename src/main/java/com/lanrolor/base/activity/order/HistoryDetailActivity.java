/*
 * Shows the detail of one past order fetched from the server. start() puts the order id and a
 * delivery-note flag into the Intent, and initView reads them back, binds the views, attaches the
 * goods adapter and then calls getData. getData's success callback hands the first order in the
 * response to setData, which fills the amount rows, the after-sales row, the address and the goods
 * list. Because setData writes into the view fields and the adapter, both must exist before the
 * request returns, which is why getData runs last.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.DeliveryNoteShowActivity;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.adapter.order.Order4DetailMerchAdapter;
import com.lanrolor.base.app.NewBaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.bean.order.OrderDetailbean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.CallUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.ui.MyListView;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HistoryDetailActivity extends NewBaseActivity {
    TextView mTxtOrderNo, mTxtTime, txt_money1, txt_money3, txt_money4, txt_money5, txt_money6, txt_money7, txt_money8;
    TextView mTxtAddressName, mTxtAddressPhone, mTxtAddressDetail, mTxtLeaveMsg, order_vip_after;
    RelativeLayout mRelAddress;
    LinearLayout mOrderMoney4;
    LinearLayout mLinOrderMoney1, mLinOrderMoney3, mLinOrderMoney4, mLinOrderMoney5, mLinOrderMoney6, order_money7, order_money8;
    LinearLayout order_money_yingfu, order_money_vip;
    TextView txt_money_yingfu, txt_money_vip;

    TextView mTxtCompanyName;
    LinearLayout mLinPhone;
    MyListView mListview;

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void start(Activity appCompatActivity, String orderId, boolean isShowDeliveryNote) {
        Intent intent = new Intent(appCompatActivity, HistoryDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isShowDeliveryNote", isShowDeliveryNote);
        appCompatActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    private boolean isShowDeliveryNote;
    private String orderId;
    @Override
    protected void initView(View view) {
        setTitle(getString(R.string.order_detail));

        // A missing flag reads as false, so no delivery-note button is added to the title bar.
        isShowDeliveryNote = getIntent().getBooleanExtra("isShowDeliveryNote", false);
        orderId = getIntent().getStringExtra("orderId");


        if (isShowDeliveryNote){
            setRightText("送货单");
            txtBaseRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the orderId field when clicked; the field was set just above, before
                    // the listener can fire.
                    DeliveryNoteShowActivity.start(HistoryDetailActivity.this, orderId);
                }
            });
        }


        // The order matters: findView fills the view fields, the no-argument initView builds the
        // adapter on mListview, and getData comes last because its callback writes into both.
        findView();
        initView();
        getData();
    }

    LinearLayout order_after_lin;
    TextView txt_after;

    private void findView() {
        mTxtOrderNo = (TextView) findViewById(R.id.txt_order_no);
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mLinOrderMoney1 = (LinearLayout) findViewById(R.id.order_money1);
        mLinOrderMoney3 = (LinearLayout) findViewById(R.id.order_money3);
        mLinOrderMoney4 = (LinearLayout) findViewById(R.id.order_money4);
        mLinOrderMoney5 = (LinearLayout) findViewById(R.id.order_money5);
        mLinOrderMoney6 = (LinearLayout) findViewById(R.id.order_money6);
        order_money7 = (LinearLayout) findViewById(R.id.order_money7);
        mOrderMoney4 = (LinearLayout) findViewById(R.id.order_money4);
        mTxtAddressName = (TextView) findViewById(R.id.txt_address_name);
        mTxtAddressPhone = (TextView) findViewById(R.id.txt_address_phone);
        mTxtAddressDetail = (TextView) findViewById(R.id.txt_address_detail);
        order_vip_after = (TextView) findViewById(R.id.order_vip_after);
        mRelAddress = (RelativeLayout) findViewById(R.id.rel_address);
        mTxtLeaveMsg = (TextView) findViewById(R.id.txt_leave_msg);
        txt_money1 = (TextView) findViewById(R.id.txt_money1);
        txt_money3 = (TextView) findViewById(R.id.txt_money3);
        txt_money4 = (TextView) findViewById(R.id.txt_money4);
        txt_money5 = (TextView) findViewById(R.id.txt_money5);
        txt_money6 = (TextView) findViewById(R.id.txt_money6);
        txt_money7 = (TextView) findViewById(R.id.txt_money7);
        txt_money8 = (TextView) findViewById(R.id.txt_money8);
        order_money8 = (LinearLayout) findViewById(R.id.order_money8);
        order_money_yingfu = (LinearLayout) findViewById(R.id.order_money_yingfu);
        txt_money_yingfu = (TextView) findViewById(R.id.txt_money_yingfu);
        txt_money_vip = (TextView) findViewById(R.id.txt_money_vip);
        order_money_vip = (LinearLayout) findViewById(R.id.order_money_vip);
        order_after_lin = (LinearLayout) findViewById(R.id.order_after_lin);
        txt_after = (TextView) findViewById(R.id.txt_after);
        mTxtCompanyName = (TextView) findViewById(R.id.txt_company_name);
        mLinPhone = (LinearLayout) findViewById(R.id.lin_phone);
        mListview = (MyListView) findViewById(R.id.listview);
    }


    /**
     * The adapter keeps the listData instance; setData refills that same list in place rather than
     * replacing it, so the adapter sees the new rows.
     */
    Order4DetailMerchAdapter mOrder4DetailMerchAdapter;
    ArrayList<AllMerchBean> listData = new ArrayList<>();

    private void initView() {
        mOrder4DetailMerchAdapter = new Order4DetailMerchAdapter(this, listData, "4");
        mListview.setAdapter(mOrder4DetailMerchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The loading dialog is dismissed first in every callback. A parse failure in onResponse
     * keeps the screen's empty layout and shows a toast.
     */
    private void getData() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.getOrder3Detail(orderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(HistoryDetailActivity.this, "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String errorMessage) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(HistoryDetailActivity.this, errorMessage, 1000);
            }

            @Override
            public void onResponse(String s, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Only element 0 of the data list is used. An empty list, a null body or a
                    // parse error throws inside this try and ends in the toast.
                    BaseResponse<List<OrderDetailbean>> listBaseResponse = GsonUtil.Json2JavaType(s, new TypeToken<BaseResponse<List<OrderDetailbean>>>() {
                    }.getType());
                    setData(listBaseResponse.getData().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(HistoryDetailActivity.this, "未知错误，请重试！", 1000);
                }
            }
        });
    }

    /**
     * Amount strings go through Float.parseFloat, so a null or non-numeric field throws here. That
     * exception reaches the try in onResponse, leaving any rows already filled above it and
     * showing the toast. A value such as "0.00" parses to 0 and counts as zero in every check
     * below.
     */
    private void setData(final OrderDetailbean data) {
        // The complaint-refund row is hidden when the amount is zero; otherwise it shows the
        // amount and its label.
        if (Float.parseFloat(data.getAftermarketAmount()) == 0) {
            order_money7.setVisibility(View.GONE);
        } else {
            txt_money7.setText(data.getAftermarketAmount() + "元");
            order_vip_after.setText("客诉退款：");
        }
        // Row 8 is hidden in every case.
        order_money8.setVisibility(View.GONE);
        // The click listener is set even when the row ends up hidden. It opens AfterDetailActivity
        // with this order's number.
        order_after_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, AfterDetailActivity.class, new Intent().putExtra("orderNo", data.getOrderNo()));
            }
        });
        // The row shows only when isAftermarket is exactly "1". The statuses save, examine and
        // agree get their own label, and any other status blanks the text. A null field throws
        // NullPointerException, which the caller's try catches.
        if (data.getIsAftermarket().equals("1")) {
            order_after_lin.setVisibility(View.VISIBLE);
            if (data.getAftermarketStatus().equals("save")) {
                txt_after.setText("提交申请");
            } else if(data.getAftermarketStatus().equals("examine")){
                txt_after.setText("审核中");
            }  else if(data.getAftermarketStatus().equals("agree")){
                txt_after.setText("同意");
            } else {
                txt_after.setText("");
            }
        } else {
            order_after_lin.setVisibility(View.GONE);
        }


        mLinPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.callPhone(HistoryDetailActivity.this, data.getSuppPhone());
            }
        });

        mTxtOrderNo.setText("订单：" + data.getOrderNo());
        mTxtTime.setText(data.getCreateTime());
        txt_money1.setText(data.getNeedPay() + "元");
        // The reduction, VIP and subsidy rows each hide when their parsed amount is zero;
        // otherwise they show the amount with a leading minus sign.
        if (Float.parseFloat(data.getReduceMoney()) == 0) {
            mLinOrderMoney3.setVisibility(View.GONE);
        } else {
            txt_money3.setText("-" + data.getReduceMoney() + "元");
        }
        if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
            order_money_vip.setVisibility(View.GONE);
            // Also tells the adapter whether VIP pricing applies to the goods rows.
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
        if (data.getSubOrder() != null) {//有副单
            // A sub-order whose subAmount contains "-" counts as negative. The payable amount
            // becomes add(needPay, subAmount). The deduction money is add(economizeAmount,
            // subVipDiscount) only when economizeAmount is above zero, else "0.00". The paid row
            // becomes sub(add(total, subAmount), money) plus a refunded note with the minus signs
            // stripped.
            if (data.getSubAmount().indexOf("-") != -1) {//为负值
                mLinOrderMoney5.setVisibility(View.VISIBLE);
                txt_money5.setText(data.getSubAmount() + "元");
                txt_money_yingfu.setText(BigDecimalUtil.add(data.getNeedPay(), data.getSubAmount()) + "元");
                String money = "0.00";
                if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                    money = BigDecimalUtil.add(data.getEconomizeAmount(),data.getSubVipDiscount());
                }
                String needPay = BigDecimalUtil.add(data.getTotal(), data.getSubAmount());

                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                    txt_money6.setText(BigDecimalUtil.sub(needPay, money) + "元" + "(已退款" + data.getSubAmount().replace("-", "") + "元)");
                } else {
                    // Overwrites the VIP text set earlier with the amount that includes the
                    // sub-order's VIP discount.
                    txt_money_vip.setText("-" + BigDecimalUtil.add(data.getEconomizeAmount(),data.getSubVipDiscount()) + "元");
                    // The refunded figure here is sub(subAmount, subVipDiscount) rather than
                    // subAmount alone, because a VIP discount applies.
                    txt_money6.setText(BigDecimalUtil.sub(needPay, money) + "元" + "(已退款" + BigDecimalUtil.sub(data.getSubAmount(), data.getSubVipDiscount()).replace("-", "") + "元)");
                }
            } else {//实付金额需要加上副单子
                // For a non-negative sub-order, row 5 shows the sub-order's own needPay instead of
                // subAmount. Both the payable and the paid amounts add that figure: payable is
                // add(needPay, sub-order needPay), and paid is sub(add(total, sub-order needPay),
                // money).
                mLinOrderMoney5.setVisibility(View.VISIBLE);
                txt_money5.setText(data.getSubOrder().getNeedPay() + "元");
                txt_money_yingfu.setText(BigDecimalUtil.add(data.getNeedPay(), data.getSubOrder().getNeedPay()) + "元");
                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    txt_money_vip.setText("-" + BigDecimalUtil.add(data.getEconomizeAmount(),data.getSubVipDiscount()) + "元");
                }
                String money = "0.00";
                if (Float.parseFloat(data.getEconomizeAmount()) > 0) {
                    money = BigDecimalUtil.add(data.getEconomizeAmount(),data.getSubVipDiscount());
                }

                String needPay = BigDecimalUtil.add(data.getTotal(), data.getSubOrder().getNeedPay());
                txt_money6.setText(BigDecimalUtil.sub(needPay, money) + "元");
            }
        } else {//没有副单
            // With no sub-order, subAmount is compared as text with "0". A value such as "0.00"
            // therefore takes the else branch even though it is numerically zero. Row 5 is hidden
            // in both branches.
            if (data.getSubAmount().equals("0")) {
                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    txt_money_vip.setText("-" + data.getEconomizeAmount() + "元");
                }
                mLinOrderMoney5.setVisibility(View.GONE);

                // Paid is sub(total, economizeAmount). The payable row shows needPay unchanged.
                txt_money6.setText(BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()) + "元");
                txt_money_yingfu.setText(data.getNeedPay()+ "元");
            } else {
                // money stays "0" when there is no VIP saving. Otherwise it is
                // add(economizeAmount, subVipDiscount) passed through get2Point2, and that same
                // string is shown on the VIP row. Paid is then add(subAmount, sub(total, money)).
                String money = "0";
                if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
                    order_money_vip.setVisibility(View.GONE);
                } else {
                    money = BigDecimalUtil.get2Point2(BigDecimalUtil.add(data.getEconomizeAmount(),data.getSubVipDiscount()));
                    txt_money_vip.setText("-" + money + "元");
                }
                mLinOrderMoney5.setVisibility(View.GONE);

                txt_money6.setText(BigDecimalUtil.add(data.getSubAmount(),BigDecimalUtil.sub(data.getTotal(), money)) + "元");
                txt_money_yingfu.setText(data.getNeedPay() + "元");
            }
        }


        mTxtAddressName.setText("收件人：" + data.getRecipient());
        mTxtAddressPhone.setText(data.getPhone());
        mTxtAddressDetail.setText("收货地址：" + data.getAddress());
        // The message line is hidden when the description is null or empty.
        if (!TextUtils.isEmpty(data.getOrderDesc())) {
            mTxtLeaveMsg.setText("留言：" + data.getOrderDesc());
        } else {
            mTxtLeaveMsg.setVisibility(View.GONE);
        }
        // The goods count in brackets comes from getMerchList().size(), so a null list throws
        // here.
        mTxtCompanyName.setText(data.getCompNM() + "（" + data.getMerchList().size() + "）");
        // The list is cleared and refilled in place, then the adapter is notified, so repeated
        // calls do not duplicate rows.
        listData.clear();
        listData.addAll(data.getMerchList());
        mOrder4DetailMerchAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when a result comes back as RESULT_OK with request code 303;
        // every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (303 == requestCode) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
