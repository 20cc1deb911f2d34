/*
 * Shopping cart screen listing items grouped by merchant in an expandable list. The initial
 * contents come from one of three GetNewInfos requests, chosen from the Intent extras that the
 * start overloads set, and come back through httpRequestCallback, whose onSuccess fills the
 * adapter and expands every group. The select-all box and the adapter's checked state drive the
 * total price shown by setAllPrice. comfirmOrder serialises the checked items with Gson, lets
 * calculateIsMinAmount stop the order if any merchant's checked total is below its minimum, then
 * opens OrderActivity. onActivityResult reloads the cart and may send a returned status on to the
 * main screen.
 */
package com.lanrolor.base.activity.merch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.OrderActivity;
import com.lanrolor.base.adapter.merch.ShoppingCarListAdapter;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ShoppingCarActivity extends BaseExpandableListActivity {
    public static final String TAG = "ShoppingCarActivity";
    /**
     * carFrom values handed on to OrderActivity; CAR_FROM_MERCH is the default when no value
     * arrives.
     */
    public static final String CAR_FROM_MERCH = "mycar";
    public static final String CAR_FROM_AGAIN = "shoppgingagain";
    /**
     * Extra keys; the carFrom key is written and read as a literal instead.
     */
    public static final String PRIORITY = "priority";
    public static final String DAY = "day";
    public static final String ORDERID = "orderId";


    /**
     * With no extras initLoadData falls through to the plain cart list request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShoppingCarActivity.class));
    }

    private String priority = "";
    private String day = "";
    private String orderId = "";
    String carFrom = CAR_FROM_MERCH;

    /**
     * Non-empty day and priority select the getShoppingIntelligence request.
     */
    public static void start(Context context, String day, String priority, String carFrom) {
        Intent intent = new Intent(context, ShoppingCarActivity.class);
        intent.putExtra(DAY, day);
        intent.putExtra(PRIORITY, priority);
        intent.putExtra("carFrom", carFrom);
        context.startActivity(intent);
    }

    /**
     * A non-empty orderId, with day or priority empty, selects the getShoppingAgainByOrder
     * request.
     */
    public static void start(Context context, String orderId, String carFrom) {
        Intent intent = new Intent(context, ShoppingCarActivity.class);
        intent.putExtra(ORDERID, orderId);
        intent.putExtra("carFrom", carFrom);
        context.startActivity(intent);
    }

    private OnHttpRequestCallback httpRequestCallback;
    ShoppingCarListAdapter adapter;
    PullToRefreshExpandableListView mLvRefreshList;
    private GetNewInfos mGetInfos;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    public CheckBox mCbAll;
    TextView mTotalPrice;

    public CheckBox getmCbAll() {
        return mCbAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected void initView(View decorView) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        initView();
        setTitle(getString(R.string.shopping_car));
        // Must run before initLoadData, which sends nothing while mGetInfos is null.
        initHttpData();
        day = getIntent().getStringExtra(DAY);
        priority = getIntent().getStringExtra(PRIORITY);
        orderId = getIntent().getStringExtra(ORDERID);
        carFrom = getIntent().getStringExtra("carFrom");
        // A missing or empty extra falls back to CAR_FROM_MERCH.
        if (TextUtils.isEmpty(carFrom) || "".equals(carFrom)) {
            carFrom = CAR_FROM_MERCH;
        }
        adapter = new ShoppingCarListAdapter(this);
        adapter.setFlag(1);
        setListAdapter(adapter);
        adapter.setmLvRefreshList(mLvRefreshList);
        // Pull is disabled, so the list is reloaded only by tapping the hint or through
        // onActivityResult.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    /**
     * Request choice: day and priority both non-empty wins, then orderId, then the plain cart
     * list; for example day "1" with an empty priority and an orderId gives the reorder request.
     * When logged out it returns with the loading panel still showing.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (!UserUtils.getInstance().userIsLogin()) {
            return;
        }
        if (mGetInfos != null) {
            if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(priority)) {
                mGetInfos.getShoppingIntelligence(day, priority);
            } else if (!TextUtils.isEmpty(orderId)) {
                mGetInfos.getShoppingAgainByOrder(orderId);
            } else {
                KLog.d("-------------shoopingCarList");

                mGetInfos.shoopingCarList();
            }
        }
    }

    private void initView() {
        mLvRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.elv_shopping_car_list);
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        mCbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAll();
            }
        });
        mTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        // The hint doubles as a retry button after a failure or an empty result.
        mTvListInfoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLoadData();
            }
        });
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The three request names share one handling path; any other name only hides
                    // the panels.
                    if (TextUtils.equals("shoppingAgainByOrder", requestName) || TextUtils.equals("shoppingIntelligence", requestName) || (requestName.equals("shoopingCarList"))) {
                        ArrayList<ShoppingCarInfoBean> list = (ArrayList<ShoppingCarInfoBean>) result;
                        adapter.addAllItems(list);
                        int groupCount = adapter.getGroupCount();
                        // Expands every group so every item is visible without tapping a merchant
                        // header.
                        for (int i = 0; i < groupCount; i++) {
                            mLvRefreshList.getRefreshableView().expandGroup(i);
                        }
                        // An empty result shows the hint text in place of the list.
                        if (adapter.getGroupCount() <= 0) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("\u8d2d\u7269\u8f66\u8fd8\u6ca1\u6709\u5b9d\u8d1d\uff0c\u5feb\u53bb\u8f6c\u8f6c");
                        }
                    }
                }

                @Override
                public void onFailure(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }

                @Override
                public void onError(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);

    }

    /**
     * 购物车全选
     */
    public void checkAll() {
        // Sets every item to the checkbox's new state, then recomputes the displayed total from
        // the adapter.
        adapter.toggleCheckAll(mCbAll.isChecked());
        setAllPrice(adapter.getCheckedMerchPrice());
    }

    /**
     * Returns early with a toast when nothing is checked or when getOrders reports 0; only then
     * are the checked items serialised and checked against the minimums.
     */
    public void comfirmOrder(View v) {

        ArrayList<ShoppingCarListAdapter.CheckedMerch> checkedMerchIds = adapter.getCheckedMerchList();
        if (checkedMerchIds == null || checkedMerchIds.size() == 0) {
            toast("你还没有选择商品");

            return;
        } else if (AppConfig.getInstance().getOrders() == 0) {
            toast("你没有该权限，请联系管理员");
            return;
        }
        Gson gson = new Gson();
        // The checked list goes to OrderActivity as a JSON string.
        String recommendBeen = gson.toJson(checkedMerchIds);
        // Navigation happens only when no merchant falls short; otherwise calculateIsMinAmount has
        // already shown its dialog.
        if (!calculateIsMinAmount(adapter.getList())) {
            OrderActivity.start(this, recommendBeen, carFrom);
        }

    }

    /*
* 判断是否达到了商户的订单最低配送金额
* */
    private boolean calculateIsMinAmount(ArrayList<ShoppingCarInfoBean> list) {
        boolean isMin = false;
        //计算出每个订单的订单配送金额
        for (int i = 0; i < list.size(); i++) {
            float fAllPrice = 0;
            list.get(i).setTotal("0");
            for (int j = 0; j < list.get(i).getMerchInfoList().size(); j++) {
                if (list.get(i).getMerchInfoList().get(j).isChecked()) {
                    RecommendInfo merch = list.get(i).getMerchInfoList().get(j);
                    BigDecimal price = new BigDecimal(merch.getPrice());
                    BigDecimal num = new BigDecimal(merch.getNum());
                    float merchTotal = price.multiply(num).floatValue();
                    // Each running sum goes through Float.toString so it is added as its decimal
                    // string form.
                    BigDecimal tatol = new BigDecimal(Float.toString(fAllPrice));
                    BigDecimal b = new BigDecimal(Float.toString(merchTotal));
                    fAllPrice = tatol.add(b).floatValue();
                }
            }
            list.get(i).setTotal(fAllPrice + "");
        }
        for (int i = 0; i < list.size(); i++) {
            // A zero total means no item of that merchant is checked, so that merchant never
            // triggers the dialog.
            if (Float.parseFloat(list.get(i).getTotal()) == 0) {
                continue;
            }
            if (Float.parseFloat(list.get(i).getTotal()) < Float.parseFloat(list.get(i).getOrderMinAmount())) {
                BigDecimal total = new BigDecimal(list.get(i).getTotal());
                BigDecimal min = new BigDecimal(list.get(i).getOrderMinAmount());
                float shortfallPrice = min.subtract(total).floatValue();
                // The loop variable changes, so the listener captures this copy.
                final int finalI = i;
                SysAlertDialog.showAlertDialog(this, "温馨提示",
                        "您在" + "  " + list.get(i).getCompNM() + "  " + "购买的商品，未达到最低配送金额" + list.get(i).getOrderMinAmount() + "元，" + "还差" + (shortfallPrice + ""+ "元"),
                        "去凑单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                KLog.d(finalI);
                                KLog.d(list.get(finalI));
                                KLog.d(list.get(finalI).getCompNM().toString());
                                KLog.d(list.get(finalI).getCompId());

                                // The dialog's positive button opens that merchant's page with
                                // mode 3 and its id and name.
                                MerchantActivity.startMerchant(ShoppingCarActivity.this, 3, list.get(finalI).getCompId().toString(), list.get(finalI).getCompNM().toString());
                            }
                        }, "取消", null);
                isMin = true;
                // Only the first short merchant is reported.
                break;
            } else {
                isMin = false;
            }
        }
        return isMin;
    }

    public void setAllPrice(String price) {
        // Fills the total_price_txt format with the price and renders the result as HTML.
        mTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.total_price_txt), price)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK reloads the cart; codes 128 and 100 get extra handling.
        if (resultCode == RESULT_OK) {
            initLoadData();
            if (requestCode == 128) {
                Log.i("result", "data：" + data);
                if (data != null) {
                    String result = data.getStringExtra("status");
                    Log.i("result", "resultStatus：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        // A non-empty status goes on to the main screen; an empty one closes this
                        // screen; null data leaves it open.
                        gotoMain(result);
                    } else {
                        finish();
                    }

                }
            } else if (requestCode == 100 && data != null) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    initLoadData();
                }
            }
        }
    }

    //跳转到首页
    private void gotoMain(String result) {
        // Targets the main activity by class name; with CLEAR_TOP and SINGLE_TOP an instance
        // already in the task receives the status through onNewIntent after the activities above
        // it are cleared, and this screen then finishes.
        Intent i = new Intent();
        i.putExtra("status", result);
        i.setClassName(this, "com.activity.MainActivity");
        i.setAction("OrderActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }
}
