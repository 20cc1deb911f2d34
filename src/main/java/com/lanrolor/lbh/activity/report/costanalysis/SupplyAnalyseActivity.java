/*
 * Shows the purchase totals of one store grouped by supplier, with a filter popup that sets a date
 * range and can limit results to offline settlement. start hands the store id to the screen as an
 * intent extra. initViews builds the adapter and the filter button, then calls loadInfoList(true).
 * getData sends restId, fromDate, toDate and platform to NetListUtil, and onSuccess parses the
 * JSON reply, labels the adapter with the range and sums the order amounts into txt_allmoney. The
 * filter fields persist between calls, so each later fetch reuses the last chosen filter.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.costanalysis.SupplyAnalyseAdapter;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByRest;
import com.lanrolor.lbh.bean.report.costanalysis.SupplyFilterBean;
import com.lanrolor.utils.GsonUtil;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 供应商采购
 */
public class SupplyAnalyseActivity extends BaseListActivity {
    private SupplyAnalyseAdapter adapter;
    private List<CostExpendGryByRest> list;
    private String restId = "";
    /**
     * Empty until a filter is applied; onSuccess shows the label "最近一周" instead of a range while
     * fromDate is empty.
     */
    private String fromDate = "";
    private String toDate = "";
    private TextView txt_allmoney;
    private String platform = "";       //只看线下结账
    /**
     * Holds the last filter choices and is handed back to the popup, so it reopens with them.
     */
    SupplyFilterBean mSupplyFilterBean;

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supply_analyse;
    }

    public static void start(Context context, String restId) {
        Intent intent = new Intent(context, SupplyAnalyseActivity.class);
        intent.putExtra("restId", restId);
        context.startActivity(intent);
    }


    @Override
    protected void initViews(View view) {
        restId = getIntent().getStringExtra("restId");
        mSupplyFilterBean = new SupplyFilterBean();
        txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
        setTitle("供应商采购统计");
        list = new ArrayList<>();
        // fromDate and toDate are both still empty here, so the adapter starts with an empty time
        // label until onSuccess calls setTime.
        adapter = new SupplyAnalyseAdapter(mContext, list, fromDate + toDate);
        setRightText("筛选").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputFilterPopup.createAccountPopup(mContext, mSupplyFilterBean,new InputFilterPopup.OnSupplyCompleteClickListener() {
                    @Override
                    public void onComplete(SupplyFilterBean bean) {
                        // The popup's result replaces the stored filter: a checked box maps to
                        // platform "offline", otherwise platform is empty, and the dates are
                        // copied before getData refetches.
                        mSupplyFilterBean = bean;
                        if(mSupplyFilterBean.isCheck()){
                            platform ="offline";
                        }else {
                            platform ="";
                        }
                        fromDate = mSupplyFilterBean.getFromDate();
                        toDate = mSupplyFilterBean.getToDate();
                        KLog.d("------"+fromDate+" "+toDate+" |"+platform+"|");
                        getData();
                    }
                }).showAsDropDown(getRightTitleFontType());
            }
        });
        loadInfoList(true);

    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // Unset filter values are sent as empty strings, never null.
        NetListUtil.costExpendOrderSumGrpSupp(restId, fromDate, toDate, platform, callback);
    }

    @Override
    public void onFail(String info) {
        toast(info);
    }

    @Override
    public void onSuccess(String info) {

        // A TypeToken is needed because the generic list type is erased at runtime and Gson would
        // not know the element type.
        BaseResponse<List<CostExpendGryByRest>> baseResponse = GsonUtil.Json2JavaType(info, new TypeToken<BaseResponse<List<CostExpendGryByRest>>>() {
        }.getType());
        List<CostExpendGryByRest> list = baseResponse.getData();

        // Old rows and the old total are replaced by the new result, or cleared when it is empty.
        if (list != null && list.size() != 0) {
            adapter.clearAllItems();

            // With fromDate "A" and toDate "B" the label reads "A到B"; with no fromDate it reads
            // "最近一周".
            if (TextUtils.isEmpty(fromDate)) {
                adapter.setTime("最近一周");
            } else {
                adapter.setTime(fromDate + "到" + toDate);
            }
            adapter.addAllItems(list);

            // BigDecimal keeps cents exact, e.g. 12.50 + 3.25 gives 15.75, shown as "15.75元".
            BigDecimal allmoney = new BigDecimal("0");
            for (int i = 0; i < list.size(); i++) {
                allmoney = allmoney.add(list.get(i).getOrderAmount());
            }
            txt_allmoney.setText(allmoney + "元");
        } else {
            adapter.clearAllItems();
            txt_allmoney.setText("0元");
            // The empty-data hint is only made visible here; the non-empty branch leaves its
            // visibility unchanged.
            mTvListInfoHint.setVisibility(View.VISIBLE);
            mTvListInfoHint.setText("数据为空");
        }
    }
}
