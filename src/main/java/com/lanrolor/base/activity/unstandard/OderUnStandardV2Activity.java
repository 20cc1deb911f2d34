/*
 * Drives the non-standard order flow for a template: it loads the delivery address, then supplier
 * recommendations, then places the order and either opens the cashier or returns to the main
 * screen. Every request goes through one GetNewInfos instance bound to one OnHttpRequestCallback,
 * and onSuccess branches on the action string. Only the address response triggers getData, so
 * recommendations are requested only after an address result arrives. RecommendDataPosition
 * selects which entry of recommendDataList is shown and ordered. Submitting chains three steps:
 * the order-list dialog, then the discount request with the pay-way dialog, then order().
 */
package com.lanrolor.base.activity.unstandard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.CashierActivity;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.activity.personal.ModifyAddressActivity;
import com.lanrolor.base.adapter.unstandard.OderUnStandardAdapterV2;
import com.lanrolor.base.app.BaseExpandableListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.unstandard.MemberOrderMerchBean;
import com.lanrolor.base.bean.unstandard.PayOrderBean2;
import com.lanrolor.base.bean.unstandard.RecommendListBean;
import com.lanrolor.base.bean.unstandard.RestOrderRecommendBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.interfaces.CbClickListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.MerchCarCache;
import com.lanrolor.base.view.CheckUnstandardOrderListDialog;
import com.lanrolor.base.view.ChoosePayWayDialog;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//订单和模板关联
public class OderUnStandardV2Activity extends BaseExpandableListActivity implements CbClickListener, CheckUnstandardOrderListDialog.CheckUnstandardorderListener, ChoosePayWayDialog.ChoosePayWayListner {
    public static final String TAG = "OderUnStandardActivity";
    private Button bt_submit;
    private CharSequence submitText;
    /**
     * Pull-to-refresh list whose refreshable view holds the address header and the grouped
     * recommendation rows; refresh is disabled in initView.
     */
    PullToRefreshExpandableListView mLvRefreshList;
    OderUnStandardAdapterV2 adapter;
    LinearLayout mLlListLoading;
    TextView mTvListInfoHint;
    NormalAlertDialog chooseDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oder_un_standard;
    }

    TextView txt_have, des, txt_no, txt_allmoney;
    TextView mRecipient, mPhone, mAddress, key_gongyingshnag;
    View mTopView;
    LinearLayout lin_change_next;
    private String mubanId;
    private String jsonData;

    /**
     * Both extras are read back in initView; getData sends no request when jsonData is empty.
     */
    public static void start(Context context, String mubanId, String jsonData) {
        Intent intent = new Intent(context, OderUnStandardV2Activity.class);
        intent.putExtra("mubanId", mubanId);
        intent.putExtra("jsonData", jsonData);
        context.startActivity(intent);
    }

    private void findView() {
        mLvRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.elv_shopping_car_list);
        mLlListLoading = (LinearLayout) findViewById(R.id.ll_list_Loading);
        mTvListInfoHint = (TextView) findViewById(R.id.tv_list_info_hint);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        // The original button label is kept so it can be restored after an empty recommendation
        // result blanks it.
        submitText = bt_submit.getText();
    }

    @Override
    protected void initView(View view) {
        setTitle("选择供应商下单");
        // The returned dialog is shown here; onSuccess, onFailure and onError each cancel it.
        SysAlertDialog.showLoadingDialog(this, "加载中...").show();
        findView();
        mubanId = getIntent().getStringExtra("mubanId");
        jsonData = getIntent().getStringExtra("jsonData");
        // Header is inflated without a parent and added with addHeaderView; tapping anywhere on it
        // opens ModifyAddressActivity for a result, handled in onActivityResult.
        mTopView = LayoutInflater.from(this).inflate(R.layout.order_recipient_header, null);
        mRecipient = (TextView) mTopView.findViewById((R.id.tv_recipient));
        lin_change_next = (LinearLayout) mTopView.findViewById(R.id.lin_change_next);
        mPhone = (TextView) mTopView.findViewById((R.id.tv_phone));
        key_gongyingshnag = (TextView) mTopView.findViewById(R.id.key_gongyingshnag);
        mAddress = (TextView) mTopView.findViewById((R.id.tv_address));
        key_gongyingshnag.setVisibility(View.VISIBLE);
        txt_have = (TextView) findViewById(R.id.txt_have);
        des = (TextView) findViewById(R.id.des);
        txt_no = (TextView) findViewById(R.id.txt_no);
        txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAddressActivity.startForResult(OderUnStandardV2Activity.this);
            }
        });


        adapter = new OderUnStandardAdapterV2(this);
        mLvRefreshList.getRefreshableView().addHeaderView(mTopView);
        setListAdapter(adapter);
        adapter.setmLvRefreshList(mLvRefreshList);
        // Refresh is disabled because data is loaded once, and again only after an address change.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        // The callback and mGetInfos must exist before the first request, so initHttpData runs
        // before addressOptionGet.
        initHttpData();
        mGetInfos.addressOptionGet();
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrderList();
            }

        });
        lin_change_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between entries 0 and 1; the control is visible only when there are
                // exactly two recommendations.
                if (RecommendDataPosition == 0) {
                    setRecommendData(1);
                } else {
                    setRecommendData(0);
                }
            }
        });
    }

    private void getData() {
        // An empty or missing jsonData means no recommendation request, so the list stays on its
        // loading state.
        if (!TextUtils.isEmpty(jsonData)) {
            SysAlertDialog.showLoadingDialog(this, "加载中。。。");
            mGetInfos.getRestOrderRecommend(mubanId, jsonData);
        }
    }

    private Gson gson = new Gson();

    /**
     * Index into recommendDataList of the recommendation being displayed and ordered; each
     * successful recommendation load resets it to 0.
     */
    private int RecommendDataPosition = 0;


    //是否立即支付,true,立即支付，false,货到付款账期
    private boolean isNowPay = false;
    /**
     * Rebuilt from scratch on every order() call, so earlier attempts leave no items behind.
     */
    List<AddMubanBean> upLoadList = new ArrayList<>();

    /**
     * Stays empty until an address response arrives; order() refuses to submit while it is empty.
     */
    private String address = "";
    private String phone = "";
    private String recipient = "";

    private void order() {
        // Clearing first keeps items from a previous attempt out of this upload.
        upLoadList.clear();
        if (TextUtils.isEmpty(address)) {
            toast("请先设置地址");
            return;
        }

        // Flattens every merch item from every group of the selected recommendation into one
        // upload list; a null compid is sent as an empty string.
        for (int i = 0; i < recommendDataList.get(RecommendDataPosition).getRecommendList().size(); i++) {
            for (int j = 0; j < recommendDataList.get(RecommendDataPosition).getRecommendList().get(i).getMerchList().size(); j++) {
                MemberOrderMerchBean bean = recommendDataList.get(RecommendDataPosition).getRecommendList().get(i).getMerchList().get(j);
                upLoadList.add(new AddMubanBean(bean.getId(), bean.getName(), bean.getNum(), bean.getMemo(), bean.getUnitName(), bean.getCompid() == null ? "" : bean.getCompid()));
            }
        }
        if (upLoadList != null && upLoadList.size() != 0) {
            String json = gson.toJson(upLoadList);
            // The flag is passed inverted: isNowPay false sends "true" and isNowPay true sends
            // "false".
            if (!isNowPay) {
                mGetInfos.unStand2MemberOrder(json, "true", address, phone, recipient);
            } else {
                mGetInfos.unStand2MemberOrder(json, "false", address, phone, recipient);
            }


        } else {
            toast("未知错误，请重新下单");
        }
    }

    /**
     * Null until the first recommendation response; showOrderList returns early while it is null
     * or empty.
     */
    ArrayList<RecommendListBean> recommendDataList;

    private void initHttpData() {
        // Created lazily, so repeated calls reuse the same callback instance.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object result) {
                    // These visibility changes run for every successful action, not just the list
                    // load.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    mLvRefreshList.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("restOrderRecommendV5", action)) {
                        SysAlertDialog.cancelLoadingDialog();
                        recommendDataList = (ArrayList<RecommendListBean>) result;
                        // With no recommendation the submit button is blanked and made
                        // unclickable, and the method returns before setRecommendData touches
                        // index 0.
                        if (recommendDataList.size() < 1) {
                            mLlListLoading.setVisibility(View.GONE);
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有匹配到商家");
                            lin_change_next.setVisibility(View.GONE);
                            bt_submit.setText("");
                            bt_submit.setClickable(false);
                            return;
                        }
                        setRecommendData(0);
                        bt_submit.setText(submitText);
                        bt_submit.setClickable(true);
                        // Switching is offered only for exactly two entries, matching the 0/1
                        // toggle on lin_change_next.
                        if (recommendDataList.size() != 2) {
                            lin_change_next.setVisibility(View.GONE);
                        } else {
                            lin_change_next.setVisibility(View.VISIBLE);
                        }
                    } else if (TextUtils.equals("unStand2MemberOrderV2", action)) {
                        SysAlertDialog.cancelLoadingDialog();
                        // isNowPay is read when the response arrives; it was set in
                        // onChoosePayWayListner just before order().
                        if (isNowPay) {
                            List<PayOrderBean2> beanlist = (List<PayOrderBean2>) result;
                            getPayData(beanlist);
                            // Starts at "1" and becomes "0" if any order reports "0"; for example
                            // flags "1", "0", "1" give "0".
                            String isSupportLous = "1";
                            for (int i = 0; i < beanlist.size(); i++) {
                                if ("0".equals(beanlist.get(i).getIsSupportLous())) {
                                    isSupportLous = "0";
                                }
                            }
                            // Restriction and pay-later flags come only from the first order in
                            // the list, while payMoney and payOrderNum cover all of them.
                            CashierActivity.start(OderUnStandardV2Activity.this, payMoney, "0", payOrderNum, isSupportLous, beanlist.get(0).getRestLousStatus(), beanlist.get(0).getIsSupportPayLater(), discount);
                        } else {
                            // For deferred payment the cart cache is deleted, and MainActivity is
                            // started by class name with CLEAR_TOP and SINGLE_TOP. Android then
                            // removes the activities above an existing instance and reuses it.
                            MerchCarCache.delete(OderUnStandardV2Activity.this, MerchCarCache.MerchCarCacheName);
                            Intent intent = new Intent();
                            intent.setClassName(OderUnStandardV2Activity.this,
                                    "com.activity.MainActivity");
                            intent.setAction("OderUnStandardActivity2");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        SysAlertDialog.cancelLoadingDialog();
                        // Any action other than the two above is treated as the address response.
                        // A null bean offers to open AddressActivity, and getData runs in both
                        // cases.
                        AddressBean addressBean = (AddressBean) result;
                        if (addressBean != null) {
                            setAddressInfo(addressBean);
                        } else {
                            SysAlertDialog.showAlertDialog(OderUnStandardV2Activity.this,

                                    "温馨提示",
                                    "还没有收货地址，是否现在去设置?",
                                    "稍后再去",
                                    null,
                                    "现在去",

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AddressActivity.start(OderUnStandardV2Activity.this);
                                        }
                                    });

                        }
                        getData();
                    }
                }

                @Override
                public void onFailure(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请重试");
                    mLvRefreshList.setVisibility(View.GONE);
                }

                @Override
                public void onError(String action, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请重试");
                }
            };
        }

        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Binds this activity and the shared callback to the request helper; every later mGetInfos
        // call reports through httpRequestCallback.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    private GetNewInfos mGetInfos;

    private OnHttpRequestCallback httpRequestCallback;
    /**
     * Total of the selected recommendation, captured in getPayData and passed to CashierActivity.
     */
    private String payMoney;
    /**
     * Filled by the discount response in onCheckUnstandardorderListener and forwarded unchanged to
     * CashierActivity.
     */
    private String discount;

    //获取订单的总价及订单的编号
    private void getPayData(List<PayOrderBean2> beanlist) {
        // Joins order ids with commas, with no trailing comma: ids 11, 12, 13 give "11,12,13". It
        // appends to the current payOrderNum, so that value must be empty on entry; onResume
        // clears it.
        for (int i = 0; i < beanlist.size() - 1; i++) {
            payOrderNum = payOrderNum + beanlist.get(i).getId() + ",";
        }
        payOrderNum += beanlist.get(beanlist.size() - 1).getId();
        payMoney = recommendDataList.get(RecommendDataPosition).getTotal();

    }

    /**
     * Comma-joined order ids built by getPayData.
     */
    private String payOrderNum = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the ids so that returning from the cashier and paying again starts from an empty
        // string.
        payOrderNum = "";
    }

    private void setRecommendData(int position) {
        RecommendDataPosition = position;
        // Each string resource is a format with one placeholder; the value is padded with spaces
        // and the result is parsed as HTML.
        des.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_des)
                , " " + recommendDataList.get(position).getOrderNum() + " ")));
        txt_have.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_have)
                , " " + recommendDataList.get(position).getOkMerchNum() + " ")));
        txt_no.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_no)
                , " " + recommendDataList.get(position).getNoMerchNum() + " ")));
        txt_allmoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_all_money)
                , " " + recommendDataList.get(position).getTotal() + " ")));
        // The cast assumes getRecommendList returns an ArrayList; ungrouped items go to the
        // adapter separately via getNoMerchList.
        adapter.addAllItems((ArrayList<RestOrderRecommendBean>) recommendDataList.get(position).getRecommendList(), recommendDataList.get(position).getNoMerchList());
    }

    private void setAddressInfo(AddressBean addressBean) {
        if (addressBean != null) {
            recipient = addressBean.getRecipient();
            phone = addressBean.getPhone();
            // The full address is province name, city name and street address joined with no
            // separator. It is also written back into the bean through setAddInfo.
            address = addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAddress();
            addressBean.setAddInfo(address);
            mRecipient.setText(recipient);
            mPhone.setText(phone);
            mAddress.setText(address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After request 123 the address is reloaded and the summary counts are reset to "--". They
        // are refilled when the reloaded address triggers getData and then setRecommendData.
        if (123 == requestCode && resultCode == RESULT_OK) {
            mGetInfos.addressOptionGet();
            onChooseListener("--", "--", "--");
        }
        if (303 == requestCode && resultCode == RESULT_OK) {
            finish();
        }
        // This branch runs whatever the result code, so cancelling the address edit still reloads
        // the address, and with it the recommendations.
        if (ModifyAddressActivity.REQUEST_CODE == requestCode) {
            SysAlertDialog.showLoadingDialog(this, "加载中。。。");
            mGetInfos.addressOptionGet();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getSimpleName() {
        return null;
    }


    @Override
    public void clickCallBack(int groupPosition) {
        // Callback from the adapter asking to expand a group.
        mLvRefreshList.getRefreshableView().expandGroup(groupPosition);
    }

    /**
     * Rewrites the three summary lines with caller-supplied text, using the same formats as
     * setRecommendData; onActivityResult passes "--" for each.
     */
    public void onChooseListener(String haveNum, String noNum, String allMoney) {
        txt_have.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_have)
                , " " + haveNum.toString() + " ")));
        txt_no.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_no)
                , " " + noNum.toString() + " ")));
        txt_allmoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_all_money)
                , " " + allMoney.toString() + " ")));
    }

    @Override
    public void onCheckUnstandardorderListener(int choice) {
        // Choice 0 closes the screen; any other value fetches the discount and then shows the
        // pay-way dialog.
        if (choice == 0) {
            finish();
        } else {
            SysAlertDialog.showLoadingDialog(this, "加载中...");
            NetUtil.getRestDiscount(new NetCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(OderUnStandardV2Activity.this, "未知错误，请重试！", 1000);
                }

                @Override
                public void onFailed(String message) {
                    SysAlertDialog.cancelLoadingDialog();
                    ToastUtil.showToast(OderUnStandardV2Activity.this, message, 1000);
                }

                @Override
                public void onResponse(String response, int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    // The discount is kept as the response data string; it is both shown in the
                    // dialog and stored for the cashier.
                    BaseResponse<String> discountResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    discount = discountResponse.getData();
                    showPayWay(discountResponse.getData());
                }
            });

        }
    }

    private void showPayWay(String money) {
        ChoosePayWayDialog dialog = new ChoosePayWayDialog(this, "支付方式选择", money);
        dialog.setDialogCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onChoosePayWayListner(String number, String text) {
        // Only the exact text "货到付款" selects deferred payment; any other choice counts as paying
        // now.
        if ("货到付款".equals(text)) {
            isNowPay = false;
            order();
        } else {
            isNowPay = true;
            order();
        }

    }

    private void showOrderList() {
        if (recommendDataList == null || recommendDataList.isEmpty()) {
            return;
        }
        RecommendListBean recommend = recommendDataList.get(RecommendDataPosition);
        // A JSON round trip converts the recommendation's merch list into AllMerchBean objects for
        // the dialog.
        List<AllMerchBean> merchList = gson.fromJson(gson.toJson(recommend.getAllMerchList()), new TypeToken<List<AllMerchBean>>() {
        }.getType());
        new CheckUnstandardOrderListDialog(this, merchList, recommend.getTotal(), "0", "0").show();
    }
}
