/*
 * Shows the detail of a supplement-or-refund order identified by an order id passed in the
 * launching intent. initView reads the intent extras, binds the views and sets the bottom bar by
 * type. initLoadData then fetches the order, and setData renders its amounts and merchandise list.
 * The type extra sets which bottom bar appears and whether the adjustment amount is masked.
 * Results flow back to the caller through RESULT_OK on back press and on a finished 303 child.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.merch.ShoppingCarActivity;
import com.lanrolor.base.activity.unstandard.UnStandardListActivity;
import com.lanrolor.base.adapter.unstandard.MerchDetailAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.smart.MemberPayOrderBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.List;

import okhttp3.Call;

//补退差订单详情
public class ChaOrTuiDetailActivity extends BaseActivity {

    public static final String TAG = "ChaOrTuiDetailActivity";

    private String orderId;

    @Override
    public String getSimpleName() {
        return TAG;
    }


    LinearLayout mLlListLoading;
    RelativeLayout data_content;
    TextView mTvListInfoHint;
    TextView tv_operate2;
    TextView tv_operate3;
    TextView tv_operate0;
    TextView tv_operate1;
    TextView mTvOrderNo;
    TextView tv_order_price;
    TextView txt_bhb_key;
    TextView tv_can_use_bhb;

    TextView txt_chajia;
    ListView mListview;
    LinearLayout lin_bottom;
    LinearLayout lin_bottom0;
    MemberPayOrderBean data;
    MemberPayOrderBean info;
    private int type;
    TextView mTvOrderTime;
    TextView txt_real_money;
    TextView mTvReceipt, mTvAddress;
    MerchDetailAdapter adapter;
    TextView txt_chatui_real_key;
    NormalAlertDialog dialog;
    TextView buy_again;
    public static final String ORDER_ID = "orderId";
    public static final String STEP = "step";
    private String mStep;
    public static final String HASPAYORDER = "hasPayOrder";
    TextView txt_chatui_real_money;
    TextView txt_chajia_key;


    /**
     * Launches this screen with request code 301. The caller receives RESULT_OK when the user
     * presses back, as set in onBackPressed.
     */
    public static void start(Activity activity, int type, String orderId, MemberPayOrderBean bean) {
        Intent intent = new Intent(activity, ChaOrTuiDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra("type", type);
        intent.putExtra("expinfo", bean);
        activity.startActivityForResult(intent, 301);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cha_or_tui_detail;
    }

    @Override
    protected void initView(View view) {
        // Fields are assigned by hand in initView() below, so this bind call is not relied on to
        // set any of them.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra(ORDER_ID);
        // Defaults to 0 when the extra is missing, which selects the case 0 layout and the only
        // type that buy_again acts on.
        type = getIntent().getIntExtra("type", 0);
        info = (MemberPayOrderBean) getIntent().getSerializableExtra("expinfo");
        setTitle(getString(R.string.order_detail));

        // This runs before the adapter is created and before loading starts, because initLoadData
        // and setData depend on the views bound here.
        initView();
        adapter = new MerchDetailAdapter(this);
        mListview.setAdapter(adapter);
        initLoadData();


    }

    private void initView() {
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        data_content = (RelativeLayout) findViewById(R.id.data_content);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // Tapping the error hint retries the load.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadData();
            }
        });
        tv_operate2 = (TextView) findViewById(R.id.tv_operate2);
        tv_operate3 = (TextView) findViewById(R.id.tv_operate3);
        buy_again = (TextView) findViewById(R.id.buy_again);

        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        txt_chajia = (TextView) findViewById(R.id.txt_chajia);
        txt_chajia_key = (TextView) findViewById(R.id.txt_chajia_key);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        txt_chatui_real_money = (TextView) findViewById(R.id.txt_chatui_real_money);
        txt_chatui_real_key = (TextView) findViewById(R.id.txt_chatui_real_key);
        txt_real_money = (TextView) findViewById(R.id.txt_real_money);
        tv_operate0 = (TextView) findViewById(R.id.tv_operate0);
        tv_can_use_bhb = (TextView) findViewById(R.id.tv_can_use_bhb);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        txt_bhb_key = (TextView) findViewById(R.id.txt_bhb_key);
        mTvReceipt = (TextView) findViewById(R.id.tv_receipt);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        tv_operate1 = (TextView) findViewById(R.id.tv_operate1);
        mListview = (ListView) findViewById(R.id.listview);
        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
        lin_bottom0 = (LinearLayout) findViewById(R.id.lin_bottom0);

        // Both operate buttons open the delivery note for this order, and only when an order id
        // was supplied.
        tv_operate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(orderId)) {
                    DeliveryNoteShowActivity.start(ChaOrTuiDetailActivity.this, orderId);

                }
            }
        });
        tv_operate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(orderId)) {
                    DeliveryNoteShowActivity.start(ChaOrTuiDetailActivity.this, orderId);

                }
            }
        });
        // Type 1 hides both bottom bars. Type 2 shows lin_bottom0 with payment wording on the
        // button and coin label. Type 0 shows lin_bottom0 unchanged. Any other value leaves the
        // layout's own visibility.
        switch (type) {
            case 1:
                lin_bottom0.setVisibility(View.GONE);
                lin_bottom.setVisibility(View.GONE);
                break;
            case 2:
                lin_bottom0.setVisibility(View.VISIBLE);
                lin_bottom.setVisibility(View.GONE);
                buy_again.setText("去支付");
                txt_bhb_key.setText("使用百合币:");
                break;
            case 0:
                lin_bottom0.setVisibility(View.VISIBLE);
                lin_bottom.setVisibility(View.GONE);
                break;
        }
        buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An orders permission of 0 blocks the button with an auto-hiding notice.
                if (AppConfig.getInstance().getOrders() == 0) {
                    SysAlertDialog.showAutoHideDialog(mContext, "", "你还没有该的权限，请联系管理员", 0);
                    return;
                }
                if (type == 0 && data != null) {//现在只有type=0的buy_again是什么的
                    // When the loaded order's isStand is "0", the non-standard list opens.
                    // Otherwise the shopping cart opens again from the order's pay number. Before
                    // data has loaded, the tap does nothing.
                    if ("0".equals(data.getIsStand())) {
                        UnStandardListActivity.start(mContext);
                    } else {
                        ShoppingCarActivity.start(mContext, data.getPayNo(), "shoppgingagain");
                    }
                }

            }
        });
        tv_operate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_operate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initLoadData() {
        // The content area is shown before loading. When the user is not logged in or the id is
        // empty, no request is made and the content stays visible with empty fields.
        mTvListInfoHint.setVisibility(View.GONE);
        data_content.setVisibility(View.VISIBLE);
        if (UserUtils.getInstance().userIsLogin() && !TextUtils.isEmpty(orderId)) {
            SysAlertDialog.showLoadingDialog(this, "加载中...");
            NetUtil.getOrderDetailAI(orderId, new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    data_content.setVisibility(View.GONE);
                    SysAlertDialog.cancelLoadingDialog();
                    // Transport errors show a fixed retry message, while server failures show the
                    // server's own message.
                    ToastUtil.showToast(mContext, "位置错误，请重试！", 1000);
                }

                @Override
                public void onFailed(String message) {
                    SysAlertDialog.cancelLoadingDialog();
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    data_content.setVisibility(View.GONE);
                    ToastUtil.showToast(mContext, message, 1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    BaseResponse<List<MemberPayOrderBean>> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<MemberPayOrderBean>>>() {
                    }.getType());
                    // Only the first order in the returned list is displayed.
                    data = bean.getData().get(0);
                    setData();

                }
            });


        }
    }

    private void setData() {
        mTvOrderNo.setText(data.getOrderNo());
        // Drops the last three characters of the creation time. A value ending in "hh:mm:ss" is
        // shown as ending in "hh:mm".
        mTvOrderTime.setText(data.getCreateTime().substring(0, data.getCreateTime().length() - 3));
        tv_order_price.setText(data.getTotal().toString());
        mTvReceipt.setText(data.getRecipient());
        mTvAddress.setText(data.getAddress());
        tv_can_use_bhb.setText(data.getBhbAmount());
        // The sub-amount is shown as an absolute value, so a negative difference appears without
        // its sign. For example, "-12.5" becomes "12.5".
        txt_chajia.setText((Math.abs(Float.parseFloat(data.getSubAmount().toString()))) + "");
        adapter.addAllItems(data.getMerchList());
        // Overwrites the plain total set a few lines above, so the displayed price carries the 元
        // suffix.
        tv_order_price.setText(data.getTotal() + "元");//总金额

        if (data.getSubOrder() == null) {
            txt_real_money.setText(data.getTotal() + "元");//总金额
        } else {
            // The sub-order's total is added to the order total only after it is paid ("success").
            // An unpaid or missing sub-order leaves the plain total.
            if ("success".equals(data.getSubOrder().getPayStatus())) {
                txt_real_money.setText(BigDecimalUtil.add(data.getTotal().toString(), data.getSubOrder().getTotal()) + "元");//总金额
            } else {
                txt_real_money.setText(data.getTotal() + "元");//总金额
            }
        }
        if (data.getSubOrder() == null) {
            txt_chajia.setVisibility(View.GONE);
            txt_chajia_key.setVisibility(View.GONE);
            txt_chatui_real_key.setVisibility(View.GONE);
            txt_chatui_real_money.setVisibility(View.GONE);
        } else {
            // The amount is shown unsigned, and the label below carries the direction. A
            // non-negative sub-order total is a supplement and a negative one is a refund. Each
            // label has a paid and an owed wording chosen by payStatus "success".
            txt_chatui_real_money.setText((Math.abs(Float.parseFloat(data.getSubOrder().getTotal()))) + "元");
            if (Float.parseFloat(data.getSubOrder().getTotal()) >= 0) {
                if ("success".equals(data.getSubOrder().getPayStatus())) {
                    txt_chatui_real_key.setText("已补差价:");
                } else {
                    txt_chatui_real_key.setText("应补差价:");
                }

            } else {
                if ("success".equals(data.getSubOrder().getPayStatus())) {
                    txt_chatui_real_key.setText("已退金额:");
                } else {
                    txt_chatui_real_key.setText("应退金额:");
                }
            }
        }
        // For type 2 the adjustment amount is masked with "--", after the value computed above.
        if (type == 2) {
            txt_chatui_real_money.setText("--");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful return from request 303 closes this screen too.
            if (303 == requestCode) {
                finish();

            }

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller that used request
        // 301 sees RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
