/*
 * Order confirmation screen that loads a purchase preview for the item ids passed in by start,
 * shows per-shop items with price totals, and submits the order. On creation it binds views,
 * registers one HTTP callback with GetNewInfos, reads the intent extras, adds the recipient header
 * and then requests the preview. The preview reply fills the adapter, adds up the online, offline
 * and total prices and a coin amount, then asks for the address. The address reply fills the
 * header or offers to open AddressActivity. The price fields are shared between that reply and the
 * pay-later checkbox listener, and a successful submit returns to the main screen.
 */
package com.lanrolor.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.adapter.order.GenerateOrderListAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.order.OrderMerchBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认
 */
@SuppressLint("NewApi")
public class OrderActivity extends BaseActivity {
    public static final String TAG = "OrderActivity";

    public static final String CAR_FROM = "carFrom";
    public static final String MAIN_CLASS = "com.activity.MainActivity";
    public static final String MERCH_LIST = "merchIdList";

    /**
     * Stays empty until setAddressInfo runs; onSubmitOrder refuses to submit while it is empty.
     */
    private String address = "";
    private String phone = "";
    private String recipient = "";
    private String merchIdList;
    private String orderDesc;
    TextView mTotalPrice;
    TextView mTvPayOffLine;
    CheckBox mCbPayOffLine;
    TextView mRecipient;
    TextView mPhone;
    TextView mAddress;
    TextView mTvPayOnLine;
    PullToRefreshListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    TextView tv_total_bhb;

    private GenerateOrderListAdapter adapter;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * Sent as "0" or "1" with the order; the checkbox listener sets it to 1 when checked and 0
     * when unchecked.
     */
    private int payLater = 0;
    /**
     * Sum of every item's coin amount in the preview, shown in tv_total_bhb.
     */
    int bhb_Account = 0;
    float totalPrice = 0.0F;
    float payOffLine = 0.0F;
    float payOnLine = 0.0F;
    private String carFrom;
    View mTopView;

    public static void start(Activity activity, String merchIdList, String carFrom) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra(MERCH_LIST, merchIdList);
        intent.putExtra(CAR_FROM, carFrom);
        // Opened for a result with request code 128; onActivityResult here only acts on request
        // code 123.
        activity.startActivityForResult(intent, 128);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this);
        initView();
        setTitle(this.getString(R.string.confirm_order));
        initHttpData();
        // The extras are read before initLoadData, which sends merchIdList and carFrom in the
        // preview request.
        merchIdList = getIntent().getStringExtra(MERCH_LIST);
        carFrom = getIntent().getStringExtra(CAR_FROM);
        mTopView = LayoutInflater.from(this).inflate(R.layout.order_recipient_header, null);

        mRecipient = (TextView) mTopView.findViewById(R.id.tv_recipient);
        mPhone = (TextView) mTopView.findViewById(R.id.tv_phone);
        mAddress = (TextView) mTopView.findViewById(R.id.tv_address);
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.start(OrderActivity.this);
            }
        });
        // The header is added before the adapter is set, which older ListView versions require;
        // tapping it opens AddressActivity.
        mLvRefreshList.getRefreshableView().addHeaderView(mTopView);
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new GenerateOrderListAdapter(this);
        mLvRefreshList.setAdapter(adapter);

        initLoadData();
    }

    private void initView() {
        mTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tv_total_bhb = (TextView) findViewById(R.id.tv_total_bhb);
        mTvPayOffLine = (TextView) findViewById(R.id.tv_payOffLine);
        mCbPayOffLine = (CheckBox) findViewById(R.id.cb_payOffLine);
        // Checked makes the online amount the total minus the offline part, and unchecked adds the
        // offline part back. For example, with a total of 100 and 30 offline, checking shows 70
        // online and unchecking shows 100. setPrice then redraws all three figures.
        mCbPayOffLine.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                payOnLine = totalPrice - payOffLine;
                payLater = 1;
            } else {
                payOnLine += payOffLine;
                payLater = 0;
            }
            setPrice();
        });
        mTvPayOnLine = (TextView) findViewById(R.id.tv_payOnLine);
        mLvRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // Tapping the hint retries the preview request; onError makes the hint visible.
        mTvListInfoHint.setOnClickListener(view -> {
            initLoadData();
        });
    }

    public void onSubmitOrder(View view) {
        if (TextUtils.isEmpty(address)) {
            toast("请先设置地址");
            return;
        }
        SysAlertDialog.showLoadingDialog(this, "正在提交");
        orderDesc = changeArray2Json(adapter.getList());
        // payLater + "" turns the int flag into the string "0" or "1". The reply arrives as
        // "shoopingCar2MemberOrder" in the callback.
        mGetInfos.shoopingCar2MemberOrder(merchIdList, orderDesc, address, phone, recipient, payLater + "",carFrom);
    }

    /**
     * 加载下单信息
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        // Nothing is requested when the user is not logged in or GetNewInfos is missing, so the
        // loading view stays visible.
        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null) {
                mGetInfos.shoopingCar2PurchaseOrderV2(merchIdList,carFrom);
            }
        }
    }

    /**
     * Builds one object per shop, holding compId and the buyer message as orderDesc. An entry
     * whose put throws is skipped, and an empty list yields "[]".
     */
    public String changeArray2Json(ArrayList<ShoppingCarInfoBean> list) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("compId", list.get(i).getCompId());
                mJsonObject.put("orderDesc", list.get(i).getBuyerMessage());
                mJsonArray.put(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJsonArray.toString();
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The preview is accepted under either function name.
                    if (TextUtils.equals("shoopingCar2PurchaseOrderV2", enFuncName) || enFuncName.equals
                            ("shoopingCar2PurchaseOrder")) {
                        ArrayList<ShoppingCarInfoBean> list = (ArrayList<ShoppingCarInfoBean>) responseObject;
                        adapter.addAllItems(list);
                        for (ShoppingCarInfoBean bean : list) {
                            // Each shop's total goes to the offline sum when getPaylater() is 1
                            // and to the online sum otherwise.
                            if (bean.getPaylater() == 1) {
                                payOffLine += Float.valueOf(bean.getTotal());
                            } else {
                                payOnLine += Float.valueOf(bean.getTotal());
                            }
                            for (OrderMerchBean orderMerchBean : bean.getMerchOrderList()) {
                                // The grand total is rebuilt from num times price for each item
                                // rather than from the shop totals. Non-numeric strings here throw
                                // NumberFormatException.
                                totalPrice += Float.valueOf(orderMerchBean.getNum()) * Float.valueOf(orderMerchBean
                                    .getPrice());
                                bhb_Account += Integer.parseInt(orderMerchBean.getBhbAmount());
                            }
                        }
                        // After the loop the online figure also includes the offline sum, so with
                        // the box unchecked it shows the full amount.
                        payOnLine += payOffLine;
                        setPrice();
                        tv_total_bhb.setText(Html.fromHtml(String.format(getResources().getString(R.string
                            .order_bhb_amount), bhb_Account)));
                        // The address is fetched only after the preview has loaded, so the header
                        // fills in second.
                        mGetInfos.addressOptionGet();
                    } else if ("addressOptionGetV5".equals(enFuncName)) {
                        AddressBean addressBean = (AddressBean) responseObject;
                        if (addressBean != null) {
                            setAddressInfo(addressBean);
                        } else {
                            SysAlertDialog.showAlertDialog(OrderActivity.this, "温馨提示",
                                "还没有收货地址，是否现在去设置?", "稍后再去", null, "现在去", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AddressActivity.start(OrderActivity.this);
                                    }
                                });
                        }
                    } else if (TextUtils.equals("shoopingCar2MemberOrder", enFuncName)) {
                        toast("下单成功!");
                        gotoMain();
                    }
                }

                @Override
                public void onFailure(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Only the name "shoopingCar2PurchaseOrder" shows the message and closes the
                    // screen; other failures just hide the indicators.
                    if (enFuncName.equals("shoopingCar2PurchaseOrder")) {
                        toast(responseObject.toString());
                        finish();
                    }
                }

                @Override
                public void onError(String enFuncName, Object responseObject) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // For this name the retry hint is shown, and tapping it calls initLoadData
                    // again.
                    if (enFuncName.equals("shoopingCar2PurchaseOrder")) {
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("获取信息失败，请点击重试");
                    }
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Binds this activity and the shared callback on each call; GetNewInfos and the callback
        // are created only once.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    private void setPrice() {
        // Each amount is formatted by DataUtils.getDecimal, wrapped as "￥…元", inserted into an
        // HTML string resource and rendered with Html.fromHtml.
        mTvPayOnLine.setText(Html.fromHtml(String.format(getResources().getString(R.string.payOnLine), "￥" +
            DataUtils.getDecimal(payOnLine) + "元")));
        mTvPayOffLine.setText(Html.fromHtml(String.format(getResources().getString(R.string.payOffLine), "￥" +
            DataUtils.getDecimal(payOffLine) + "元")));
        mTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.total_price_txt),
            "￥" + DataUtils.getDecimal(totalPrice) + "元")));
    }

    /**
     * 跳转到首页
     */
    private void gotoMain() {
        Intent intent = new Intent();
        intent.setClassName(this, MAIN_CLASS);
        intent.setAction(TAG);
        // With both flags set, an existing MainActivity is brought forward and the activities
        // above it are cleared, and this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void setAddressInfo(AddressBean addressBean) {
        if (addressBean != null) {
            recipient = addressBean.getRecipient();
            phone = addressBean.getPhone();
            // Province, city and street are joined with no separator. Setting the address is what
            // allows onSubmitOrder to proceed.
            address = addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAddress();
            mRecipient.setText(recipient);
            mPhone.setText(phone);
            mAddress.setText(address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 123 and a non-null Intent updates the address, read
        // from its "address" serializable extra.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 123:
                        if (data != null) {
                            setAddressInfo((AddressBean) data.getSerializableExtra("address"));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
