/*
 * Drives the order confirmation screen: it takes a JSON array of items from the launching intent,
 * asks the server to split them into suppliers, and shows them in an expandable list under an
 * address header. Loading is chained: onResume fetches membership status, and that response
 * triggers the supplier fetch, whose result feeds the total calculation, so isVip and payRate are
 * set before totals are drawn. Coupon choice, batch (presale) delivery settings and the address
 * screen all change shared money and state fields and then rebuild the list. The submit button
 * leads to a pay dialog filled from those fields.
 */
package com.lanrolor.base.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.personal.ModifyAddressActivity;
import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.adapter.coupon.DialogCouponAdapter;
import com.lanrolor.base.adapter.other.ConfirmOrderExpandableItemAdapter;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.app.NewBaseActivity;
import com.lanrolor.base.bean.BalanceBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.VipOperationBean;
import com.lanrolor.base.bean.confirmorder.AllMerchBean;
import com.lanrolor.base.bean.confirmorder.ConfirmOrderLevel1;
import com.lanrolor.base.bean.confirmorder.ConfirmOrderLevel2;
import com.lanrolor.base.bean.confirmorder.ConfirmOrderSupplierBean;
import com.lanrolor.base.bean.confirmorder.OrderDescBean;
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;
import com.lanrolor.base.bean.confirmorder.SupplierBean;
import com.lanrolor.base.bean.unstandard.AddMubanBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.CheckUnstandardOrderDialog;
import com.lanrolor.base.view.CheckUnstandardOrderListDialog;
import com.lanrolor.base.view.CouponListDialog;
import com.lanrolor.base.view.CustomDatePickerDiaglog;
import com.lanrolor.base.view.HcgPayNewDialog;
import com.lanrolor.ui.CircleProgressBar;
import com.lanrolor.utils.BigDecimalUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the listener for four callbacks: coupon-list requests from the list adapter, a coupon
 * picked in the coupon dialog, the choice made in the order-list dialog, and completion in the pay
 * dialog.
 */
public class ConfirmOrderActivity extends NewBaseActivity implements ConfirmOrderExpandableItemAdapter.showCouponListDialogListener, DialogCouponAdapter.ChooseCouponListener, CheckUnstandardOrderListDialog.CheckUnstandardorderListener, HcgPayNewDialog.PayOrderListener {

    /**
     * Returned by getSimpleName for the base activity.
     */
    public static final String TAG="ConfirmOrderActivity";
    @Override
    public String getSimpleName() {
        return TAG;
    }
    ConfirmOrderExpandableItemAdapter adapter;
    private View addressView;
    private LinearLayout lin_address;
    TextView addre_time;
    LinearLayout addre_time_lin;
    private TextView empty_view;
    private CircleProgressBar View_Loading;
    private TextView txt_total_vip_money;
    TextView txt_total_vip_money1;
    private TextView txt_total_money;
    TextView txt_total_money1;
    private TextView txt_youhuo;
    TextView txt_youhuo1;
    private TextView txt_quehuo;
    private TextView TxtAddressName;
    private TextView TxtAddressPhone;
    private TextView TxtAddress;
    private RecyclerView my_RecyclerView;
    LinearLayout confirm_order_lin ,confirm_order_lin2;
    TextView confirm_order_txt_time, cancel_presale, presale_txt_time, presale_txt_diest,presale_txt_money;
    LinearLayout confirm_order_presale;
    CouponListDialog mCouponListDialog;
    private RestReduceCouponBean chooseCouponCouponInfo;
    private String chooseCouponSupplierName;
    ConstraintLayout conlayout_presale ;
    ConstraintLayout conlayout_presale1 ;
    /**
     * Stays "0" unless the server's all-merchandise list has exactly one entry, in which case it
     * holds that entry's average price; the batch delivery dialog and its cost calculation use it.
     */
    String price = "0";
    private HcgPayNewDialog dialog;
    private Gson gson = new Gson();
    /**
     * Count taken from the membership status response; while it is 1 or more, the submit button
     * shows a prompt to go receive goods instead of ordering.
     */
    int numDaiShou = 0;
    private String jsonData;
    /**
     * Defaults to "2" when the intent gives none through the two-argument start; only the value
     * "1" marks uploaded items as gifts in getMerchIdList2Json.
     */
    String isGift = "2";
    /**
     * First element of the supplier response; totals, the order list dialog and the upload JSON
     * all read from it, so it must be set before setSupplierData runs.
     */
    ConfirmOrderSupplierBean mConfirmOrderSupplierBean;     //返回的List
    TextView submit_pay;
    /**
     * The same instance is handed to the adapter, so setSupplierData refills it in place rather
     * than replacing it.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();

    /**
     * Delivery date as "year-MM-dd" text from either date picker; empty until the user picks one,
     * and passed to the batch dialog and the pay dialog.
     */
    String time = "";
    /**
     * Empty string means a normal single order; any other value is the batch delivery count, which
     * turns off coupons, keeps money fixed at the batch cost and skips the order list dialog on
     * submit.
     */
    String all_order_num = "";// 总数
    String time_gap = "";// 时间
    /**
     * The intent's jsonData parsed as a list of AddMubanBean; the batch delivery feature reads
     * only its first element.
     */
    List<AddMubanBean> upLoadPresaleList;
    /**
     * Launches the screen with the item JSON and an explicit gift flag.
     */
    public static void start(Context context, String jsonData, String isGift) {
        Intent i = new Intent(context, ConfirmOrderActivity.class);
        i.putExtra("jsonData", jsonData);
        i.putExtra("isGift", isGift);
        context.startActivity(i);
    }

    /**
     * Same as the three-argument start, with the gift flag fixed to "2".
     */
    public static void start(Context context, String jsonData) {
        Intent i = new Intent(context, ConfirmOrderActivity.class);
        i.putExtra("jsonData", jsonData);
        i.putExtra("isGift", "2");
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView(View v) {
        // findview must run after jsonData is read because it parses it, and before initData
        // because initData attaches the header view that findview inflates. Supplier data is not
        // loaded here; onResume starts that chain.
        MyApplication.PAY_PAGE = "order";
        UserUtils.getInstance().userIsLogin(this);
        setTitle("确认订单");
        jsonData = getIntent().getStringExtra("jsonData");
        isGift = getIntent().getStringExtra("isGift");
        findview();
        initData();
        getaddress();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen refetches membership status, and that response reloads the
        // supplier list, so totals follow any membership change made on the VIP screens.
        getVipState();
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with the empty batch count; later changes reach it through
        // setOrderNum.
        adapter = new ConfirmOrderExpandableItemAdapter(ConfirmOrderActivity.this, list, isGift,all_order_num);
        my_RecyclerView.setAdapter(adapter);
        my_RecyclerView.setLayoutManager(linearLayoutManager);
        // The address block is the list's header, so it scrolls with the supplier groups.
        adapter.addHeaderView(addressView);
    }

    private void findview() {
        conlayout_presale = (ConstraintLayout) findViewById(R.id.conlayout_presale);
        conlayout_presale1 = (ConstraintLayout) findViewById(R.id.conlayout_presale1);
        addressView = LayoutInflater.from(this).inflate(R.layout.new_view_address, null);
        lin_address = (LinearLayout) addressView.findViewById(R.id.lin_address);
        addre_time_lin = (LinearLayout) addressView.findViewById(R.id.addre_time_lin);
        addre_time = (TextView) addressView.findViewById(R.id.addre_time);
        TxtAddressName = (TextView) addressView.findViewById(R.id.txt_Consignee);
        TxtAddressPhone = (TextView) addressView.findViewById(R.id.txt_phone);
        TxtAddress = (TextView) addressView.findViewById(R.id.txt_address);
        confirm_order_lin = (LinearLayout) addressView.findViewById(R.id.confirm_order_lin);
        confirm_order_lin2 = (LinearLayout) addressView.findViewById(R.id.confirm_order_lin2);

        confirm_order_txt_time = (TextView) addressView.findViewById(R.id.confirm_order_txt_time);
        confirm_order_presale = (LinearLayout) addressView.findViewById(R.id.confirm_order_presale);
        cancel_presale=(TextView) addressView.findViewById(R.id.cancel_presale);
        presale_txt_time = (TextView) addressView.findViewById(R.id.presale_txt_time);
        presale_txt_diest = (TextView) addressView.findViewById(R.id.presale_txt_diest);
        presale_txt_money = (TextView) addressView.findViewById(R.id.presale_txt_money);
        TextView view_address_txt = (TextView) addressView.findViewById(R.id.view_address_txt);
        view_address_txt.setText(Html.fromHtml("<font color=\"#FF0000\"><b>注意：</b></font>由于冻货，干货类商品的特殊性，该类商品将在下午配送，如有特别要求，可备注或直接咨询供货商。"));

        my_RecyclerView = (RecyclerView) findViewById(R.id.my_RecyclerView);
        empty_view = (TextView) findViewById(R.id.empty_view);
        View_Loading = (CircleProgressBar) findViewById(R.id.View_Loading);

        txt_total_vip_money1 = (TextView) findViewById(R.id.txt_total_vip_money1);
        txt_total_money1 = (TextView) findViewById(R.id.txt_total_money1);
        txt_youhuo1 = (TextView) findViewById(R.id.txt_youhuo1);


        txt_total_money = (TextView) findViewById(R.id.txt_total_money);
        txt_youhuo = (TextView) findViewById(R.id.txt_youhuo);
        txt_quehuo = (TextView) findViewById(R.id.txt_quehuo);
        txt_total_vip_money = (TextView) findViewById(R.id.txt_total_vip_money);
        submit_pay = (TextView) findViewById(R.id.submit_pay);
        // Expects jsonData to be a JSON array of AddMubanBean objects.
        upLoadPresaleList= new Gson().fromJson(jsonData,new TypeToken<ArrayList<AddMubanBean>>(){}.getType());

        // The batch delivery entry appears only when exactly one item was passed in and that item
        // is flagged as VIP.
        if (upLoadPresaleList.size()==1&&upLoadPresaleList.get(0).getIsVip()){
            confirm_order_lin2.setVisibility(View.VISIBLE);
        }else{
            confirm_order_lin2.setVisibility(View.GONE);
        }
        // Leaving batch mode clears the count and gap, restores the normal totals layout and
        // reloads supplier data; with all_order_num empty again, theLastCalculate recomputes money
        // and coupons apply as usual.
        cancel_presale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_presale.setVisibility(View.GONE);
                confirm_order_presale.setVisibility(View.GONE);
                conlayout_presale.setVisibility(View.VISIBLE);
                conlayout_presale1.setVisibility(View.GONE);
                all_order_num="";
                time_gap="";
                adapter.setOrderNum("");
                getSupplierData();
            }
        });
        confirm_order_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderPresale();
            }
        });
        confirm_order_presale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderPresale();
            }
        });
        submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ordering is allowed only when no unreceived orders are pending. A normal order
                // first shows the order list dialog, whose choice comes back through
                // onCheckUnstandardorderListener; a batch order goes straight to the balance fetch
                // and pay dialog.
                if (numDaiShou < 1) {
                    if (all_order_num.equals("")){
                        showOrderList();
                    }else{
                        getBalance();
                    }
                } else {
                    // The first button opens the order list at index 1; the second button's
                    // listener does nothing.
                    new TextDialog(mContext, "您当前有订单未收货,需要先收货才能再次下单,是否去收货?", "去收货", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyOrderActivity.start((Activity) mContext,1);
                        }
                    },"取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });

        confirm_order_lin.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View view) {
                // Earliest selectable date: today up to 04:59, otherwise the same clock time
                // tomorrow, since one day in milliseconds is added when the hour of day is above
                // 4. Example: at 04:30 the hour is 4 and today is allowed; at 05:10 the hour is 5
                // and the minimum moves to tomorrow. The local named time hides the field, which
                // is why onDateSet writes through ConfirmOrderActivity.this.
                Calendar calendar = Calendar.getInstance();
                long time = calendar.getTimeInMillis();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour > 4){
                    time += 24 * 60 * 60 * 1000;
                }
                calendar.setTimeInMillis(time);
                final int mYear = calendar.get(Calendar.YEAR);
                final int mMonth = calendar.get(Calendar.MONTH);
                final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                CustomDatePickerDiaglog dialog = new CustomDatePickerDiaglog(mContext
                        , new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        // monthOfYear is zero-based, so a pick of month 0, day 5 becomes
                        // "…-01-05".
                        sb.append(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                        // Both the normal and batch labels get the date, keeping the two views in
                        // agreement, and the field carries it to the pay dialog.
                        confirm_order_txt_time.setText(sb.toString());
                        presale_txt_time.setText(sb.toString());
                        ConfirmOrderActivity.this.time=sb.toString();
                    }
                }
                        , mYear, mMonth, mDay,"");
                DatePicker dp = dialog.getDatePicker();
                dp.setMinDate(time);
                // The upper bound is counted from the current time, not from the minimum date, so
                // after 05:00 the window is one day shorter.
                dp.setMaxDate(new Date().getTime() + 7776000000L);  // 90*24*3600*1000L
                dialog.show();
            }
        });
        lin_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen address is not read from the result; onActivityResult simply
                // refetches the address.
                ModifyAddressActivity.startForResult(ConfirmOrderActivity.this);
            }
        });
        // Until the supplier response arrives, only the loading indicator is visible.
        empty_view.setVisibility(View.INVISIBLE);
        my_RecyclerView.setVisibility(View.INVISIBLE);
        View_Loading.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when jsonData is empty. Posts the item JSON, and on success uses only the first
     * supplier bean in the response; an empty or missing list shows the empty view instead.
     * Parsing errors are printed and leave the screen in its loading state.
     */
    final void getSupplierData() {
        if (!TextUtils.isEmpty(jsonData)) {
            SysAlertDialog.showLoadingDialog(ConfirmOrderActivity.this, "加载中。。。");
            NetUtil.getSupplierData(jsonData, new NetCallback() {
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
                public void onResponse(String response,int id) {
                    SysAlertDialog.cancelLoadingDialog();
                    try {
                        com.lanrolor.base.bean.BaseResponse<List<ConfirmOrderSupplierBean>> info = GsonUtil.Json2JavaType(response, new TypeToken<com.lanrolor.base.bean.BaseResponse<List<ConfirmOrderSupplierBean>>>() {
                        }.getType());
                        if (info.getData() == null || info.getData().size() == 0) {  //no data
                            empty_view.setVisibility(View.VISIBLE);
                            View_Loading.setVisibility(View.GONE);
                            my_RecyclerView.setVisibility(View.GONE);
                        } else {
                            View_Loading.setVisibility(View.GONE);
                            empty_view.setVisibility(View.GONE);
                            my_RecyclerView.setVisibility(View.VISIBLE);
                            oldMoney = "0";
                            mConfirmOrderSupplierBean = info.getData().get(0);
                            setSupplierData(info.getData().get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Flattens the supplier bean into the adapter list: an optional out-of-stock group (type 0)
     * first, then for each recommended supplier a type 1 group holding its items followed by a
     * type 2 item carrying its company id. Coupon data per supplier comes from the user's chosen
     * coupon when the company name matches, else from the server's suggested coupon, else stays
     * empty. The list is then swapped in, totals recomputed, and a copy kept in publicesData for
     * getOrderDesc.
     */
    private void setSupplierData(ConfirmOrderSupplierBean supplierBean) {
        // With more than one item the previous price is kept, starting at "0".
        if (supplierBean.getAllMerchList().size() == 1) {
            price = supplierBean.getAllMerchList().get(0).getAvgPrice();
        }
        ArrayList<MultiItemEntity> data = new ArrayList<>();
        if (supplierBean.getNoMerchList() != null && supplierBean.getNoMerchList().size() != 0) {    //缺货商品
            ConfirmOrderLevel1 level1Item = new ConfirmOrderLevel1();     //一级列表Item

            int noMerchSize = supplierBean.getNoMerchList().size();

            level1Item.setType(0);
            level1Item.setSupplierName("缺货商品");
            level1Item.setSupplierid("没有");
            level1Item.setMerchNum(noMerchSize +"");

            for (int m = 0; m < noMerchSize; m++) {                   //缺货商品二级列表Item
                ConfirmOrderLevel2 noMerchLevelData = new ConfirmOrderLevel2();
                noMerchLevelData.setMerchUrl(supplierBean.getNoMerchList().get(m).getHeadURL());
                noMerchLevelData.setMerchName(supplierBean.getNoMerchList().get(m).getName());
                noMerchLevelData.setMerchNum(supplierBean.getNoMerchList().get(m).getNum());
                noMerchLevelData.setUnit(supplierBean.getNoMerchList().get(m).getUnitName());
                level1Item.addSubItem(noMerchLevelData);
            }
            data.add(level1Item);
        }
        int level1Size = supplierBean.getRecommendList().size();
        for (int i = 0; i < level1Size; i++) {
            ConfirmOrderLevel1 level1Item = new ConfirmOrderLevel1();     //一级列表Item
            level1Item.setType(1);
            level1Item.setMerchNum(supplierBean.getRecommendList().get(i).getMerchList().size() +"");
            level1Item.setSupplierName(supplierBean.getRecommendList().get(i).getCompanyName());
            level1Item.setOrderMoney(supplierBean.getRecommendList().get(i).getTotal());
            level1Item.setSupplierid(supplierBean.getRecommendList().get(i).getCompId());
            level1Item.setAfterSalePhone(supplierBean.getRecommendList().get(i).getAfterSalePhone());
            // The match is by company name, so every supplier whose name equals the recorded one
            // receives the chosen coupon.
            if (chooseCouponSupplierName!= null && chooseCouponCouponInfo != null && chooseCouponSupplierName.equals(supplierBean.getRecommendList().get(i).getCompanyName())) {  //选择完优惠券后的反馈
                level1Item.setCouponId(chooseCouponCouponInfo.getId());
                level1Item.setCouponMoney(chooseCouponCouponInfo.getReduceCouponBean().getOrderMoney());
                level1Item.setCouponReduce(chooseCouponCouponInfo.getReduceCouponBean().getReduceMoney());
            } else {
                if (supplierBean.getRecommendList().get(i).getRestReduceCouponBean() != null) {       //首次加载赠送优惠券也要显示
                    level1Item.setCouponId(supplierBean.getRecommendList().get(i).getRestReduceCouponBean().getId());
                    level1Item.setCouponMoney(supplierBean.getRecommendList().get(i).getRestReduceCouponBean().getReduceCouponBean().getOrderMoney());
                    level1Item.setCouponReduce(supplierBean.getRecommendList().get(i).getRestReduceCouponBean().getReduceCouponBean().getReduceMoney());
                }
            }
            // Clearing after assignment means theLastCalculate sees empty coupon money and counts
            // each supplier's full order money.
            if (!all_order_num.equals("")){ //分批配送时不使用优惠券
                level1Item.setCouponId("");
                level1Item.setCouponMoney("");
                level1Item.setCouponReduce("");
            }
            int level2Size = supplierBean.getRecommendList().get(i).getMerchList().size();
            for (int j = 0; j < level2Size; j++) {                   //二级列表Item
                ConfirmOrderLevel2 level2Item = new ConfirmOrderLevel2();
                level2Item.setMerchName(supplierBean.getRecommendList().get(i).getMerchList().get(j).getName());
                KLog.d("-------传入" + supplierBean.getRecommendList().get(i).getMerchList().get(j).getHeadUrl());
                level2Item.setMerchUrl(supplierBean.getRecommendList().get(i).getMerchList().get(j).getHeadURL());
                level2Item.setMerchmoney(supplierBean.getRecommendList().get(i).getMerchList().get(j).getPrice());
                level2Item.setMerchNum(supplierBean.getRecommendList().get(i).getMerchList().get(j).getNum());
                level2Item.setUnit(supplierBean.getRecommendList().get(i).getMerchList().get(j).getUnitName());
                level2Item.setBargainPrice(supplierBean.getRecommendList().get(i).getMerchList().get(j).getBargainPrice());
                level2Item.setPackSize(supplierBean.getRecommendList().get(i).getMerchList().get(j).getPackSize());
                level1Item.addSubItem(level2Item);
            }
            data.add(level1Item);
            // This type 2 entry is skipped by both theLastCalculate and getOrderDesc, which only
            // read type 1 items.
            data.add(new ConfirmOrderLevel1(2, supplierBean.getRecommendList().get(i).getCompId()));
        }
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        // Totals are computed from the new data before publicesData is refreshed; both hold the
        // same items afterwards.
        theLastCalculate(data);
        publicesData.clear();
        publicesData.addAll(data);
    }


    /**
     * Fills the header's name, phone and address from the server; when the response has no
     * delivery time window, the time row is hidden. Parsing errors are printed and leave the
     * previous text.
     */
    private void getaddress() {
        SysAlertDialog.showLoadingDialog(ConfirmOrderActivity.this, "加载中。。。");
        NetUtil.getAddress(new NetCallback() {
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
            public void onResponse(String response,int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    com.lanrolor.base.bean.BaseResponse<AddressBean> info = GsonUtil.Json2JavaType(response, new TypeToken<com.lanrolor.base.bean.BaseResponse<AddressBean>>() {
                    }.getType());
                    TxtAddressName.setText(info.getData().getRecipient());   //收货人名称
                    TxtAddressPhone.setText(info.getData().getPhone());      //电话
                    // Province, city and street are joined with no separator.
                    TxtAddress.setText(info.getData().getProvinceName() + info.getData().getCityName() + info.getData().getAddress()); //地址
                    if (info.getData().getDeliveryTimeBean() != null){
                        addre_time.setText(info.getData().getDeliveryTimeBean().getStartTime()+"-"+ info.getData().getDeliveryTimeBean().getEndTime());
                    }else{
                        addre_time_lin.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the order summary dialog with all items and the totals from the last theLastCalculate
     * run; any exception leaves the dialog unshown.
     */
    final void showOrderList() {
        try {
            CheckUnstandardOrderListDialog dialog = new CheckUnstandardOrderListDialog(this, mConfirmOrderSupplierBean.getAllMerchList(), reduceCouponOrderTotalMoney, reduceCouponTotalMoney, vipMoney);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /*非标品预售清单*/
    private void showOrderPresale() {
        try {
            // The dialog is prefilled with the first item's name and quantity, the single-item
            // price, and the current date, count and gap, so reopening it shows the last choice.
            CheckUnstandardOrderDialog dialog = new CheckUnstandardOrderDialog(this, upLoadPresaleList.get(0).getName(),upLoadPresaleList.get(0).getNum(), price,new CheckUnstandardOrderDialog.CheckTime() {
                @Override
                public void onCheckLinTime(final TextView textView) {
                    // Same minimum and maximum date rules as the header date picker, but the pick
                    // also fills the dialog's own text view.
                    Calendar calendar = Calendar.getInstance();
                    long time = calendar.getTimeInMillis();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    if (hour > 4){
                        time += 24 * 60 * 60 * 1000;
                    }
                    calendar.setTimeInMillis(time);
                    final int mYear = calendar.get(Calendar.YEAR);
                    final int mMonth = calendar.get(Calendar.MONTH);
                    final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    CustomDatePickerDiaglog dialog = new CustomDatePickerDiaglog(mContext
                            , new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            textView.setText(sb.toString());
                            presale_txt_time.setText(sb.toString());
                            confirm_order_txt_time.setText(sb.toString());
                            ConfirmOrderActivity.this.time=sb.toString();
                        }
                    }
                            , mYear, mMonth, mDay,"");
                    DatePicker dp = dialog.getDatePicker();
                    dp.setMinDate(time);
                    dp.setMaxDate(new Date().getTime() + 7776000000L);  // 90*24*3600*1000L

                    dialog.show();
                }
            },time,all_order_num,time_gap,new CheckUnstandardOrderDialog.CheckUnstandardorderListener() {
                @Override
                public void onCheckUnstandardorderListener(String timedate, String num , String spacenum ,String total) {
                    Log.e(">>>>>>>>>>>>>>","配送时间: "+timedate+",配送订单数量: "+num+",配送间隔"+spacenum);
                    // Without a loaded payRate the confirmation is dropped and membership status
                    // is requested again; the user has to confirm once more.
                    if (TextUtils.isEmpty(payRate)) {
                        getVipState();
                        return;
                    }

                    all_order_num=num;
                    time_gap=spacenum;
                    cancel_presale.setVisibility(View.VISIBLE);
                    confirm_order_presale.setVisibility(View.VISIBLE);
                    presale_txt_time.setText(timedate);
                    presale_txt_diest.setText("一共配送"+all_order_num+"次，每"+time_gap+"天配送一次，一次配送"+upLoadPresaleList.get(0).getNum()+upLoadPresaleList.get(0).getUnitName());
                    // The truncated product of delivery count and payRate is taken off the count
                    // before charging. Example: count 10, payRate 0.25 gives 2.5, truncated to 2;
                    // with quantity 3 and price 5, a is 15 and b is (10 − 2) × 15 = 120.
                    int order_price=(int)((Integer.valueOf(all_order_num))*(Float.valueOf(payRate)));
                    String a=BigDecimalUtil.multiply(upLoadPresaleList.get(0).getNum(),price);
                    String b=BigDecimalUtil.multiply((Integer.valueOf(all_order_num)-order_price)+"",a);
                    adapter.setOrderNum(all_order_num);
                    conlayout_presale.setVisibility(View.GONE);
                    conlayout_presale1.setVisibility(View.VISIBLE);
                    // The dialog's total is shown next to the charged amount b.
                    txt_total_money1.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_confirm_presale), total + "", b + "")));
                    txt_youhuo1.setText("合计商品数量：" +BigDecimalUtil.multiply(all_order_num,upLoadPresaleList.get(0).getNum()));
                    presale_txt_money.setText(b+"元");
                    // Both money and the payable total become the batch cost; getSupplierData then
                    // rebuilds the list, and because all_order_num is now non-empty,
                    // theLastCalculate leaves these two values untouched.
                    money=b;
                    reduceCouponOrderTotalMoney=b;
                    getSupplierData();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact screen's request code with RESULT_OK reloads the address.
        if ((ModifyAddressActivity.REQUEST_CODE == requestCode) && (resultCode == Activity.RESULT_OK)) {
            getaddress();
        }
    }

    @Override
    public void onshowCouponListDialogClickListener(ConfirmOrderLevel1 item) {
        chooseCouponSupplierName = item.getSupplierName();
        mCouponListDialog = new CouponListDialog(ConfirmOrderActivity.this, item.getSupplierid(), item.getOrderMoney());
        mCouponListDialog.show();
    }

    @Override
    public void adapterChooseListener(RestReduceCouponBean couponInfoBean, int position) {
        chooseCouponCouponInfo = couponInfoBean;
        setSupplierData(mConfirmOrderSupplierBean);
        if (mCouponListDialog != null) {
            mCouponListDialog.dismiss();
        }
    }

    /**
     * Payable total after coupons and member discount for a normal order, or the batch cost b in
     * batch mode; the pay dialog receives it as both of its first two amounts.
     */
    private String reduceCouponOrderTotalMoney = "0";
    /**
     * Sum of coupon reductions from the last calculation.
     */
    private String reduceCouponTotalMoney = "0";
    private String vipMoney = "0";
    /**
     * Sum of the suppliers' order money before any coupon or member discount.
     */
    private String oldMoney = "0";
    /**
     * Coupon-reduced total without the member discount for a normal order, or the batch cost in
     * batch mode.
     */
    String money ="0";
    /**
     * Account balance from the last getBalance response.
     */
    String balanceMoney="0";

    @SuppressLint("SetTextI18n")
    private void theLastCalculate(ArrayList<MultiItemEntity> lastList) {
        String couponReduceAll = "0";  //优惠券减免总额
        vipMoney = "0";   //置零,防止重复加
        oldMoney = "0";   //置零,防止重复加
        if (all_order_num.equals("")){
            money="0";
        }
        String price_all = "0";    //计算适用优惠券后的商品总价
        for (int i = 0; i < lastList.size(); i++) {
            ConfirmOrderLevel1 item = (ConfirmOrderLevel1) lastList.get(i);
            String price="0";
            if (1 == item.getType()) {
                if (TextUtils.isEmpty(item.getCouponMoney())) {
                    price=item.getOrderMoney();
                } else {
                    price=BigDecimalUtil.sub(item.getOrderMoney(),item.getCouponReduce());
                    couponReduceAll=BigDecimalUtil.add(couponReduceAll,item.getCouponReduce());
                }
                oldMoney=BigDecimalUtil.add(item.getOrderMoney(),oldMoney);
                if (all_order_num.equals("")){
                    money=BigDecimalUtil.add(price_all,price);
                }
                price_all=BigDecimalUtil.add(price_all,price);
            }
        }
        int youhuocount;   //计算有货量
        String queh="0";
        // Items in stock are all items minus out-of-stock ones; the out-of-stock count is shown
        // separately.
        if (mConfirmOrderSupplierBean.getNoMerchList() == null || mConfirmOrderSupplierBean.getNoMerchList().size() == 0) {
            youhuocount = mConfirmOrderSupplierBean.getAllMerchList().size();
            queh="0";
        } else {
            youhuocount = mConfirmOrderSupplierBean.getAllMerchList().size() - mConfirmOrderSupplierBean.getNoMerchList().size();
            queh= String.valueOf(mConfirmOrderSupplierBean.getNoMerchList().size());
        }
        // The member discount is always shown, but subtracted from the total only for active
        // members (isVip 1); non-members see it through the alternative text.
        vipMoney=BigDecimalUtil.get2Point(mConfirmOrderSupplierBean.getVipSub());
        if (isVip==1){
           price_all=BigDecimalUtil.sub(price_all,vipMoney);
        }
        if (isVip==1){
            txt_total_vip_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_vip_total), vipMoney + "")));//超级会员显示一共节省
            txt_total_vip_money1.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_vip_total), vipMoney + "")));//超级会员显示一共节省
        }else{
            txt_total_vip_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_vip_total2), vipMoney + "")));
            txt_total_vip_money1.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_vip_total2), vipMoney + "")));
        }
        // A non-zero gap between the original and final totals shows both numbers; with no coupon
        // and no member discount only the original total is shown.
        float price_jishou=Float.valueOf(BigDecimalUtil.sub(oldMoney,price_all)).floatValue();
        if (price_jishou!=0){
            txt_total_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_confirm_total), oldMoney + "", price_all + "")));
        }else{
            txt_total_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_confirm_total2), oldMoney + "")));
        }
        txt_youhuo.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_confirm_youhuo), youhuocount + "")));
        txt_quehuo.setText(Html.fromHtml(String.format(getResources().getString(R.string.new_confirm_quehuo), queh + "")));

        reduceCouponTotalMoney=couponReduceAll;
        if (all_order_num.equals("")){
            reduceCouponOrderTotalMoney= price_all;
        }

        // Listeners are rebound on each calculation; isVip 0 opens the membership page, 2 opens
        // the renewal detail, and 1 does nothing.
        txt_total_vip_money.setOnClickListener(new View.OnClickListener() {           //超级会员节省的钱
            @Override
            public void onClick(View view) {
                if (isVip == 0) {
                    GOTO.execute((Activity) mContext, VipWebActivity.class);   //开通超级会员
                } else if (isVip == 2) {
                    GOTO.execute((Activity) mContext, VipDetailActivity.class); //续费
                }
            }
        });
        txt_total_vip_money1.setOnClickListener(new View.OnClickListener() {           //超级会员节省的钱
            @Override
            public void onClick(View view) {
                if (isVip == 0) {
                    GOTO.execute((Activity) mContext, VipWebActivity.class);   //开通超级会员
                } else if (isVip == 2) {
                    GOTO.execute((Activity) mContext, VipDetailActivity.class); //续费
                }
            }
        });
        // Runs after the text is set, so non-members still see the possible discount while the pay
        // dialog receives zero.
        if (isVip!=1){
            vipMoney="0.00";
        }

    }

    @Override
    public void onCheckUnstandardorderListener(int choice) {
        if (choice == 0) {
            finish();
        } else {
            getBalance();
        }
    }
    /**
     * Fetches the balance, then creates and shows the pay dialog and fills it with the payable
     * total, the item and note JSON, the address text currently shown in the header, the member
     * discount, money, the balance, the gift flag and the batch date, count and gap. The activity
     * registers as the dialog's listener so onPayOrderClickListener runs when payment completes.
     * Parse errors are printed and no dialog appears.
     */
    final void getBalance() {
        NetUtil.getBalance(new NetCallback() {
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
            public void onResponse(String response,int id) {
                try {
                    com.lanrolor.base.bean.BaseResponse<BalanceBean> infoBean = GsonUtil.Json2JavaType(response, new TypeToken<com.lanrolor.base.bean.BaseResponse<BalanceBean>>() {
                    }.getType());
                    balanceMoney=infoBean.getData().getBalance();
                    dialog = HcgPayNewDialog.newInstance(ConfirmOrderActivity.this, getSupportFragmentManager());
                    dialog.show(getSupportFragmentManager(), HcgPayNewDialog.class.getName());
                    dialog.setData(reduceCouponOrderTotalMoney, reduceCouponOrderTotalMoney, getMerchIdList2Json()
                            , TxtAddress.getText().toString().trim(), TxtAddressName.getText().toString().trim(), TxtAddressPhone.getText().toString().trim(), getOrderDesc(), vipMoney,money,"2",balanceMoney,isGift,time,all_order_num,time_gap);
                    dialog.setListenr(ConfirmOrderActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    List<AddMubanBean> upLoadList = new ArrayList<>();

    /**
     * Builds the upload list from the recommended suppliers' items only, so out-of-stock items are
     * never sent; a null company id becomes "" and the gift flag is "1" only when isGift is "1".
     * Returns "" when there are no items.
     */
    private String getMerchIdList2Json() {
        upLoadList.clear();
        String json = "";
        for (int i = 0; i < mConfirmOrderSupplierBean.getRecommendList().size(); i++) {
            for (int j = 0; j < mConfirmOrderSupplierBean.getRecommendList().get(i).getMerchList().size(); j++) {
                AllMerchBean detialBean = mConfirmOrderSupplierBean.getRecommendList().get(i).getMerchList().get(j);
                upLoadList.add(new AddMubanBean(detialBean.getMerchId(), detialBean.getName(), detialBean.getNum(), detialBean.getMemo(),detialBean.getUnitName(),
                        detialBean.getCompid()==null?"":detialBean.getCompid(),
                        isGift.equals("1")?"1":"0","",detialBean.isVip()));
            }
        }
        if (upLoadList != null && upLoadList.size() != 0) {
            json = gson.toJson(upLoadList);
        }
        KLog.d("------上传的merchId" + json);
        return json;
    }

    List<OrderDescBean> orderDecsList = new ArrayList<>();
    ArrayList<MultiItemEntity> publicesData = new ArrayList<>();
    /**
     * Produces one entry per type 1 supplier in publicesData with its company id, coupon id and
     * reduction (both "" when no reduction is set, as in batch mode), and the note typed for that
     * supplier in the adapter, keyed by supplier id; a missing note becomes "". Returns "" when no
     * supplier qualifies.
     */
    private String getOrderDesc() {
        String json = "";
        orderDecsList.clear();
        for (int i = 0; i < publicesData.size(); i++) {
            ConfirmOrderLevel1 item = (ConfirmOrderLevel1) publicesData.get(i);
            OrderDescBean orderDescBean = new OrderDescBean();
            if (1 == item.getType()) {
                orderDescBean.setCompId(item.getSupplierid());
                if (TextUtils.isEmpty(item.getCouponReduce())) {
                    orderDescBean.setReduceMoney("");
                    orderDescBean.setId("");
                } else {
                    orderDescBean.setReduceMoney(item.getCouponReduce());
                    orderDescBean.setId(item.getCouponId());
                }
                HashMap<String, String> orderDesMap= (HashMap<String, String>) adapter.getDescMap();
                if (TextUtils.isEmpty(orderDesMap.get(item.getSupplierid()))){
                    orderDescBean.setOrderDesc("");
                }else{
                    orderDescBean.setOrderDesc(orderDesMap.get(item.getSupplierid()));
                }
                orderDecsList.add(orderDescBean);
            }
        }
        if (orderDecsList != null && orderDecsList.size() != 0) {
            json = gson.toJson(orderDecsList);
        }
        KLog.d("----订单的信息--" + json);
        return json;
    }

    @Override
    public void onPayOrderClickListener() {
        MyActivityManager.getMyActivityManager()
                .currentActivity();
        Intent intent = new Intent();
        // MainActivity is addressed by class name with the action "Order3Fragment". CLEAR_TOP with
        // SINGLE_TOP finishes the activities above an existing MainActivity, this screen included,
        // and hands the intent to that instance instead of creating a new one.
        intent.setClassName(this, "com.activity.MainActivity");
        intent.setAction("Order3Fragment");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 0 for status "save", 1 for "open", 2 for any other status; stays 0 until the first
     * membership response.
     */
    int isVip = 0;

    /**
     * Updates membership level, payRate and the pending-order count, recolors the submit button to
     * match that count, and then reloads supplier data so totals use the new level. Because
     * onResume calls this, every resume also refetches the supplier list.
     */
    private void getVipState() {
        NetUtil.memberCardStatus(new NetCallback() {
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
            public void onResponse(String response,int id) {
                try {
                    com.lanrolor.base.bean.BaseResponse<VipOperationBean> vipOperationBean = GsonUtil
                            .Json2JavaType(response, new TypeToken<com.lanrolor.base.bean.BaseResponse<VipOperationBean>>() {
                            }.getType());
                    if ("save".equals(vipOperationBean.getData().getStatus())) {    //未开通超级会员
                        isVip=0;
                    } else if ("open".equals(vipOperationBean.getData().getStatus())) {   //开通了
                        isVip=1;
                    } else {
                        isVip=2;
                    }
                    payRate = vipOperationBean.getData().getPayRate();
                    numDaiShou = vipOperationBean.getData().getNum();
                    if (numDaiShou < 1) {
                        submit_pay.setBackgroundResource(R.color.newcolorPrimary);
                    } else {
                        submit_pay.setBackgroundResource(R.color.colorCommonHint);
                    }
                    getSupplierData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty until the membership response arrives; batch confirmation is refused while it is
     * empty.
     */
    String payRate = "";
}
