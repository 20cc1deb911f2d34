/*
 * Shows one order's detail. initView reads orderId and isShowDeliveryNote from the intent and,
 * when the flag is set, adds a right-side text that opens DeliveryNoteShowActivity. It then finds
 * views, attaches Order3DetailMerchAdapter to listData and calls getData. getData shows a loading
 * dialog, requests NetUtil.getOrder3Detail, parses the JSON into a BaseResponse of an
 * OrderDetailbean list and passes the first element to setData, which fills the header, money
 * rows, address, message and item list. A RESULT_OK result for request 303 closes the screen.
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
import com.lanrolor.base.adapter.order.Order3DetailMerchAdapter;
import com.lanrolor.base.app.NewBaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.bean.order.OrderDetailbean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.CallUtil;
import com.lanrolor.ui.MyListView;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * description ：订单详情
 */
public class Order3DetailActivity extends NewBaseActivity {
    LinearLayout mLinOrderMoney1;
    LinearLayout mLinOrderMoney3;
    LinearLayout mLinOrderMoney5;
    LinearLayout mLinOrderMoney4;
    TextView mTxtLeaveMsg;
    TextView mTxtAddressDetail;
    TextView mTxtAddressPhone;
    TextView mTxtAddressName;
    RelativeLayout mRelAddress;
    LinearLayout mOrderMoney4;
    LinearLayout order_money_yingfu;
    TextView mTxtTime;
    TextView mTxtOrderNo;
    TextView mTxtCompanyName;
    LinearLayout mLinPhone;
    MyListView mListview;
    /**
     * Both fields come from the extras written by start; a missing flag defaults to false, so no
     * delivery-note button is shown.
     */
    private boolean isShowDeliveryNote;
    private String orderId;
    Order3DetailMerchAdapter mOrder3DetailMerchAdapter;
    LinearLayout mLinOrderMoney6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_3;
    }

    @Override
    protected void initView(View view) {
        setTitle(getString(R.string.order_detail));
        isShowDeliveryNote=getIntent().getBooleanExtra("isShowDeliveryNote",false);
        orderId=getIntent().getStringExtra("orderId");

        if (isShowDeliveryNote){
            setRightText("送货单");
            // The click listener goes on txtBaseRight after setRightText has put the text in
            // place, and it passes the same orderId used to load this screen.
            txtBaseRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryNoteShowActivity.start(Order3DetailActivity.this,orderId);
                }
            });
        }
        // findView must come before initView(), because initView() sets the adapter on mListview,
        // which findView looks up.
        findView();
        initView();
        getData();

    }

    private void findView() {
        mTxtOrderNo = (TextView) findViewById(R.id.txt_order_no);
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mLinOrderMoney1 = (LinearLayout) findViewById(R.id.order_money1);
        mLinOrderMoney3 = (LinearLayout) findViewById(R.id.order_money3);
        mLinOrderMoney4 = (LinearLayout) findViewById(R.id.order_money4);
        mLinOrderMoney5 = (LinearLayout) findViewById(R.id.order_money5);
        mLinOrderMoney6 = (LinearLayout) findViewById(R.id.order_money6);
        order_money_yingfu = findViewById(R.id.order_money_yingfu);
        mOrderMoney4 = findViewById(R.id.order_money4);
        mTxtAddressName = findViewById(R.id.txt_address_name);
        mTxtAddressPhone = findViewById(R.id.txt_address_phone);
        mTxtAddressDetail = findViewById(R.id.txt_address_detail);
        mRelAddress = findViewById(R.id.rel_address);
        mTxtLeaveMsg = findViewById(R.id.txt_leave_msg);
        txt_money1 = findViewById(R.id.txt_money1);
        txt_money3 = findViewById(R.id.txt_money3);
        txt_money4 = findViewById(R.id.txt_money4);
        txt_money5 = findViewById(R.id.txt_money5);
        txt_money6 = findViewById(R.id.txt_money6);
        txt_money_vip = findViewById(R.id.txt_money_vip);
        order_money_vip = findViewById(R.id.order_money_vip);
        txt_money_yingfu = findViewById(R.id.txt_money_yingfu);
        mTxtCompanyName = (TextView) findViewById(R.id.txt_company_name);
        mLinPhone = findViewById(R.id.lin_phone);
        mListview = findViewById(R.id.listview);

    }
    private void initView(){
        // The adapter holds listData itself, and setData refills that same list in place, so the
        // adapter never has to be replaced.
        mOrder3DetailMerchAdapter = new Order3DetailMerchAdapter(this, listData, "3");
        mListview.setAdapter(mOrder3DetailMerchAdapter);
    }
    /**
     * Initialized at declaration, so the list already exists when initView() builds the adapter
     * during initView(View).
     */
    ArrayList<AllMerchBean>listData=new ArrayList<>();

    private void getData(){
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.getOrder3Detail(orderId, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order3DetailActivity.this, "未知错误，请重试！", 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(Order3DetailActivity.this, message, 1000);
            }

            @Override
            public void onResponse(String json, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<List<OrderDetailbean>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<OrderDetailbean>>>() {
                    }.getType());
                    // Only the first order in the response is shown. An empty or null list throws,
                    // and the catch leaves the screen unfilled and shows a toast; the loading
                    // dialog is already closed at that point.
                    setData(response.getData().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(Order3DetailActivity.this, "未知错误，请重试！", 1000);
                }
            }
        });
    }
    TextView txt_money1, txt_money3, txt_money4, txt_money5, txt_money6, txt_money_vip,
            txt_money_yingfu;
    LinearLayout order_money_vip;

    /**
     * Every step runs inside the try in onResponse, so an exception here shows the error toast and
     * leaves the rest of the screen unfilled. Such an exception can come from Float.parseFloat on
     * a null or non-numeric amount, or from a null merchandise list.
     */
    private void setData(final OrderDetailbean data) {
        mLinPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.callPhone(Order3DetailActivity.this, data.getSuppPhone());
            }
        });
        mTxtOrderNo.setText("订单：" + data.getOrderNo());
        mTxtTime.setText(data.getCreateTime());
        txt_money1.setText(data.getNeedPay() + "元");
        // Each discount row is hidden when its amount parses to zero and otherwise shows the
        // amount with a leading minus; for example "0.00" hides the row, while "5" shows "-5元".
        if (Float.parseFloat(data.getReduceMoney()) == 0) {
            mLinOrderMoney3.setVisibility(View.GONE);
        } else {
            txt_money3.setText("-" + data.getReduceMoney() + "元");
        }
        // economizeAmount decides both whether the VIP row shows and the adapter's vip flag, and
        // it is checked again below to choose how the total line is computed.
        if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
            order_money_vip.setVisibility(View.GONE);
            mOrder3DetailMerchAdapter.setVip(false);
        } else {
            txt_money_vip.setText("-" + data.getEconomizeAmount() + "元");
            mOrder3DetailMerchAdapter.setVip(true);
        }
        if (Float.parseFloat(data.getSubsidy()) == 0) {
            mLinOrderMoney4.setVisibility(View.GONE);
        } else {
            txt_money4.setText("-" + data.getSubsidy() + "元");
        }
        txt_money_yingfu.setText(data.getNeedPay() + "元");
        // This row is hidden for every order, whatever the data holds.
        mLinOrderMoney5.setVisibility(View.GONE);
        // With no saving the total is shown as given; otherwise the total line shows the value
        // returned by BigDecimalUtil.sub applied to the total and the saving.
        if (Float.parseFloat(data.getEconomizeAmount()) == 0) {
            txt_money6.setText(data.getTotal() + "元");
        } else {
            txt_money6.setText(BigDecimalUtil.sub(data.getTotal(), data.getEconomizeAmount()) + "元");
        }
        mTxtAddressName.setText("收件人：" + data.getRecipient());
        mTxtAddressPhone.setText(data.getPhone());
        mTxtAddressDetail.setText("收货地址：" + data.getAddress());
        // A null or empty message hides the row instead of showing the label with no text.
        if (!TextUtils.isEmpty(data.getOrderDesc())) {
            mTxtLeaveMsg.setText("留言：" + data.getOrderDesc());
        } else {
            mTxtLeaveMsg.setVisibility(View.GONE);
        }
        // The company name is followed by the item count in full-width parentheses, taken from the
        // same list loaded into the adapter below.
        mTxtCompanyName.setText(data.getCompNM() + "（" + data.getMerchList().size() + "）");
        // The list is cleared and refilled in place, and then notifyDataSetChanged redraws the
        // adapter that holds this list.
        listData.clear();
        listData.addAll(data.getMerchList());
        mOrder3DetailMerchAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request 303 returning RESULT_OK finishes this screen; any other result leaves
            // it open.
            if (303 == requestCode) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both extras are read in initView: orderId drives the detail request and the delivery-note
     * link, and isShowDeliveryNote controls the right-side text.
     */
    public static void start(Activity activity, String orderId,boolean isShowDeliveryNote) {
        Intent intent = new Intent(activity, Order3DetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isShowDeliveryNote", isShowDeliveryNote);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
