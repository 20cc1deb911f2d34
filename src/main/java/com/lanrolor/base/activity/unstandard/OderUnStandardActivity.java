/*
 * Lets the user pick one supplier for a non-standard order and submit the order to it. Startup
 * first requests the delivery address. The address reply fills the header and then requests
 * supplier recommendations for the JSON passed in, so recommendations are only fetched after an
 * address reply. The adapter reports the running totals and the chosen supplier index back here.
 * Submitting checks the supplier's minimum amount and sends its items; every server reply comes
 * through one shared callback and is told apart by action name.
 */
package com.lanrolor.base.activity.unstandard;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.activity.personal.ModifyAddressActivity;
import com.lanrolor.base.adapter.unstandard.OderUnStandardAdapter;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.bean.unstandard.MemberOrderMerchBean;
import com.lanrolor.base.bean.unstandard.OrderUnstandardMerchBean;
import com.lanrolor.base.bean.unstandard.PayOrderBean2;
import com.lanrolor.base.bean.unstandard.RecommendListBean;
import com.lanrolor.base.bean.unstandard.RestOrderRecommendBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.CbClickListener;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's expand callback and its selection listener, so the adapter drives group
 * expansion and the totals bar.
 */
@Deprecated
public class OderUnStandardActivity extends BaseExpandableListActivity implements CbClickListener, OderUnStandardAdapter.ChooseListener {
    public static final String TAG = "OderUnStandardActivity";
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Request body for the recommendation call, taken from the launch intent; when it is null or
     * empty no recommendation request is sent.
     */
    private String jsonData;
    private String mubanId;
    OderUnStandardAdapter adapter;
    TextView txt_have;
    TextView txt_no;
    TextView txt_allmoney;
    Button bt_submit;
    NormalAlertDialog chooseDialog;
    TextView mRecipient;
    TextView mPhone;
    TextView mAddress;
    View mTopView;
    /**
     * Records which dialog button started the submission; the order reply handler reads it to
     * decide what happens next.
     */
    private boolean isNowPay = false;
    /**
     * Filled only by setAddressInfo; while it stays empty, order() refuses to submit.
     */
    private String address = "";
    private String phone = "";
    private String recipient = "";
    PullToRefreshExpandableListView mLvRefreshList;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oder_un_standard;
    }

    /**
     * The extra keys must match the ones initView reads back.
     */
    public static void start(Context context, String mubanId, String jsonData) {
        Intent intent = new Intent(context, OderUnStandardActivity.class);
        intent.putExtra("mubanId", mubanId);
        intent.putExtra("jsonData", jsonData);
        context.startActivity(intent);
    }

    private void findView() {
        mLvRefreshList = findViewById(R.id.elv_shopping_car_list);
        mLlListLoading = findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = findViewById(R.id.tv_list_info_hint);
    }

    @Override
    protected void initView(View view) {
        setTitle("选择供应商下单");
        findView();
        mubanId = getIntent().getStringExtra("mubanId");
        jsonData = getIntent().getStringExtra("jsonData");
        mTopView = LayoutInflater.from(this).inflate(R.layout.order_recipient_header, null);
        mRecipient = mTopView.findViewById(R.id.tv_recipient);
        mPhone = mTopView.findViewById(R.id.tv_phone);
        mAddress = mTopView.findViewById(R.id.tv_address);
        txt_have = (TextView) findViewById(R.id.txt_have);
        txt_no = (TextView) findViewById(R.id.txt_no);
        txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
        // The whole header row opens the address editor; the edited address arrives through
        // onActivityResult.
        mTopView.setOnClickListener(v -> ModifyAddressActivity.start(OderUnStandardActivity.this));

        adapter = new OderUnStandardAdapter(this);
        mLvRefreshList.getRefreshableView().addHeaderView(mTopView);
        setListAdapter(adapter);
        adapter.setmLvRefreshList(mLvRefreshList);
        // Pull-to-refresh is off, so the list only changes through the address-then-recommendation
        // request chain.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initHttpData();
        // This is the first request; its reply calls getData(), which starts the recommendation
        // request.
        mGetInfos.addressOptionGet();

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured when submit is tapped, before the dialog opens. It is an index into
                // adapter.getList(), and that list also holds the divider entries. An empty value
                // means no supplier is selected.
                final String flagPosition = adapter.getCheckFlag();
                chooseDialog = new NormalAlertDialog.Builder(OderUnStandardActivity.this)
                        .setHeight(0.23f)
                        .setWidth(0.65f)
                        .setTitleVisible(true)
                        .setTitleText("温馨提示")
                        .setTitleTextColor(R.color.black_light)
                        .setContentTextSize(16)
                        .setContentText("是否立即支付订单？")
                        .setContentTextColor(R.color.black_light)
                        .setLeftButtonText("暂不支付")
                        .setLeftButtonTextColor(R.color.red)
                        .setRightButtonText("立即支付")
                        .setRightButtonTextColor(R.color.black)
                        .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                            // Both buttons run the same checks and differ only in the isNowPay
                            // flag they set.
                            @Override
                            public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                chooseDialog.dismiss();
                                isNowPay = false;
                                if (!TextUtils.isEmpty(flagPosition)) {
                                    ArrayList<RestOrderRecommendBean> list = adapter.getList();
                                    // Both amounts are parsed as floats. For example, a minimum of
                                    // "50" with a total of 42.5 shows the toast with 50元, while a
                                    // total of exactly 50 passes and the order goes ahead.
                                    if (Float.parseFloat(list.get(Integer.parseInt(flagPosition)).getOrderMinAmount()) > Float.parseFloat(list.get(Integer.parseInt(flagPosition)).getTotal().toString())) {
                                        toast("总价不足供应商的起送价格" + list.get(Integer.parseInt(flagPosition)).getOrderMinAmount() + "元");
                                    } else {
                                        order(flagPosition);
                                    }
                                } else {
                                    toast("请选择供应商!");
                                }
                            }

                            @Override
                            public void clickRightButton(NormalAlertDialog dialog, View view) {
                                chooseDialog.dismiss();
                                isNowPay = true;
                                if (!TextUtils.isEmpty(flagPosition)) {
                                    ArrayList<RestOrderRecommendBean> list = adapter.getList();
                                    if (Float.parseFloat(list.get(Integer.parseInt(flagPosition)).getOrderMinAmount()) > Float.parseFloat(list.get(Integer.parseInt(flagPosition)).getTotal().toString())) {
                                        toast("总价不足供应商的起送价格" + list.get(Integer.parseInt(flagPosition)).getOrderMinAmount() + "元");
                                    } else {
                                        order(flagPosition);
                                    }
                                } else {
                                    toast("请选择供应商!");
                                }
                            }
                        }).build();
                chooseDialog.show();
            }
        });
    }

    /**
     * Called only from the address reply branch, so each address reply also reloads the
     * recommendations.
     */
    private void getData() {
        KLog.d("----jsonData-" + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            mGetInfos.getRestOrderRecommend(mubanId, jsonData);
        }
    }

    private void order(String position) {
        if (TextUtils.isEmpty(address)) {
            toast("请先设置地址");
            return;
        }
        ArrayList<RestOrderRecommendBean> list = adapter.getList();
        List<OrderUnstandardMerchBean> orderMerchList = new ArrayList<>();
        //遍历所选供应商的商品，只提交数量和价格都不为0的商品
        for (int k = 0; k < list.get(Integer.parseInt(position)).getMerchList().size(); k++) {
            // Both checks compare against the exact string "0", so a value such as "0.00" still
            // passes. For example, an item with num "3" and price "12.5" is sent as (id, "3"),
            // while an item with num "2" and price "0" is dropped.
            if (!"0".equals(list.get(Integer.parseInt(position)).getMerchList().get(k).getNum())
                    && !list.get(Integer.parseInt(position)).getMerchList().get(k).getPrice().equals("0")) {
                orderMerchList.add(new OrderUnstandardMerchBean(list.get(Integer.parseInt(position)).getMerchList().get(k).getId() + "", list.get(Integer.parseInt(position)).getMerchList().get(k).getNum() + ""));
            }
        }
        Gson gson = new Gson();
        // An empty selection stops here, before the loading dialog is shown, so no dialog is left
        // open.
        if (orderMerchList.size() == 0) {
            toast("请设置有货商品购买数量！");
            return;
        }
        String goods = gson.toJson(orderMerchList);
        // Every callback path cancels this dialog, whether the submission succeeds, fails or
        // errors.
        SysAlertDialog.showLoadingDialog(this, "提交订单...");
        mGetInfos.unStand2MemberOrder(goods, "0", address, phone, recipient);
    }

    private void initHttpData() {
        // The callback and the client are created lazily and then reused, so repeated calls rebind
        // the same objects instead of stacking new ones.
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object responses) {
                    // These visibility resets run for every successful action, including address
                    // replies.
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.setVisibility(View.VISIBLE);
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The list reply is a list of RecommendListBean, as V2 reads it. The adapter
                    // shows groups 0 and 2 as dividers: the first entry's supplier follows 推荐,
                    // the other entries' suppliers follow 其它.
                    if (TextUtils.equals("restOrderRecommendV5", action)) {
                        ArrayList<RestOrderRecommendBean> list = new ArrayList<>();
                        ArrayList<RecommendListBean> recommends = (ArrayList<RecommendListBean>) responses;
                        for (int i = 0; i < recommends.size(); i++) {
                            // Only the first two recommendation entries get a divider; any entries
                            // after them have their suppliers appended under the second divider.
                            if (i < 2) {
                                list.add(new RestOrderRecommendBean(i == 0 ? "推荐" : "其它"));
                            }
                            list.addAll(recommends.get(i).getRecommendList());
                        }
                        adapter.addAllItems(list);
                        // A group count of one or less is treated as no supplier matched. This
                        // happens, for example, when the only recommendation entry has an empty
                        // supplier list, leaving just the 推荐 divider.
                        if (adapter.getGroupCount() <= 1) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有匹配到商家");
                        }
                    } else if (TextUtils.equals("unStand2MemberOrderV2", action)) {
                        if (isNowPay) {
                            PayOrderBean2 payOrderBean = (PayOrderBean2) responses;
                        } else {
                            Intent intent = new Intent();
                            // MainActivity is addressed by class name. The action string marks
                            // where the intent came from. CLEAR_TOP with SINGLE_TOP brings an
                            // existing instance forward and delivers the intent to it instead of
                            // creating a new one.
                            intent.setClassName(OderUnStandardActivity.this, "com.activity.MainActivity");
                            intent.setAction("OderUnStandardActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Any action other than the two named above is handled as the address
                        // reply.
                        AddressBean addressBean = (AddressBean) responses;
                        if (addressBean != null) {
                            setAddressInfo(addressBean);
                        } else {
                            // With no address the user is offered the address list, but the
                            // recommendations below still load; submitting stays blocked until an
                            // address is set.
                            SysAlertDialog.showAlertDialog(OderUnStandardActivity.this, "温馨提示", "还没有收货地址，是否现在去设置?", "稍后再去", null, "现在去", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    AddressActivity.start(OderUnStandardActivity.this);
                                }
                            });
                        }
                        getData();
                    }
                }

                @Override
                public void onFailure(String action, Object responses) {
                    // Failure and error are handled the same way: a failed order submission keeps
                    // the list, otherwise the list is hidden and a retry hint is shown.
                    SysAlertDialog.cancelLoadingDialog();
                    if (TextUtils.equals("unStand2MemberOrderV2", action)) {
                        toast("提交订单失败，请重试");
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mLvRefreshList.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请重试");
                }

                @Override
                public void onError(String action, Object responses) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (TextUtils.equals("unStand2MemberOrderV2", action)) {
                        toast("提交订单失败，请重试");
                        return;
                    }
                    mLlListLoading.setVisibility(View.GONE);
                    mLvRefreshList.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请重试");
                }
            };
        }
        if (null == mGetInfos) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    private void setAddressInfo(AddressBean addInfo) {
        if (addInfo != null) {
            recipient = addInfo.getRecipient();
            phone = addInfo.getPhone();
            // The three parts are joined without separators. For example, "Zhejiang", "Hangzhou"
            // and "X Road" become "ZhejiangHangzhouX Road", and that joined string is also written
            // back into the bean.
            address = addInfo.getProvinceName() + addInfo.getCityName() + addInfo.getAddress();
            addInfo.setAddInfo(address);
            mRecipient.setText(recipient);
            mPhone.setText(phone);
            mAddress.setText(address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 123 the address is fetched again, which also reloads the
        // recommendations, and the totals bar is reset to "--" until the adapter reports new
        // values.
        if (123 == requestCode && resultCode == RESULT_OK) {
            mGetInfos.addressOptionGet();
            onChooseListener("--", "--", "--");
        }
        // On request code 303 this screen closes and UnStandardListActivity is brought up with
        // CLEAR_TOP, which removes any activities above an existing instance of it.
        if (303 == requestCode && resultCode == RESULT_OK) {
            this.finish();
            Intent intent = new Intent(this, UnStandardListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickCallBack(int groupPosition) {
        // Called by the adapter; only expands the group, and never collapses one.
        mLvRefreshList.getRefreshableView().expandGroup(groupPosition);
    }

    @Override
    public void onChooseListener(String haveCount, String noCount, String allMoney) {
        // Each value is padded with a space on either side and placed into its string resource,
        // and the result is rendered as HTML so markup in the resource takes effect.
        txt_have.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_have), " " + haveCount.toString() + " ")));
        txt_no.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_no), " " + noCount.toString() + " ")));
        txt_allmoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_all_money), " " + allMoney.toString() + " ")));
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
