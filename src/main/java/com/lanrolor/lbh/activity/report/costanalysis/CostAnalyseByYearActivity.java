/*
 * Shows cost amounts for one year through a year-specific adapter. The restaurant id and name come
 * from the launch Intent and may be absent. Two arrows move the year between 2010 and the current
 * year, and each step calls getData with the year and the restaurant id. onSuccess replaces the
 * rows and sums four amount columns into footer views. A row tap opens either the day view or the
 * month view for that row's month, choosing first by the Intent id and then by a restaurant id
 * stored in shared preferences.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.costanalysis.CostYearAdapter;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByMonth;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CostAnalyseByYearActivity extends BaseListActivity {

    private List<CostExpendGryByMonth> list;
    private CostYearAdapter adapter;
    private TextView txt_year;
    private String syear = "";
    private ImageView img_year_sub;
    private ImageView img_year_add;
    private TextView txt_all_1;
    private TextView txt_all_2;
    private TextView txt_all_3;
    private TextView txt_all_4;
    /**
     * These empty defaults are overwritten in initViews, where getStringExtra yields null for an
     * absent extra; TextUtils.isEmpty treats null and empty alike.
     */
    private String restId = "";
    private String restName = "";

    public static void start(Context context, String restId, String restName){
        Intent in = new Intent(context,CostAnalyseByYearActivity.class);
        in.putExtra("restId",restId);
        in.putExtra("restName",restName);
        context.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_analyse_by_year;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {

        restId = getIntent().getStringExtra("restId");
        restName = getIntent().getStringExtra("restName");
        // With a restaurant id, the title is prefixed with the restaurant name; otherwise a
        // generic yearly title is used.
        if(!TextUtils.isEmpty(restId)){
            setTitle(restName+"年成本汇总");
        }else {
            setTitle("年成本汇总");
        }

        list = new ArrayList<>();
        adapter = new CostYearAdapter(mContext,list);
        // Beginning at the current year is why the forward arrow starts with its off image.
        syear = DateTimeUtils.getCurrentYear();
        img_year_sub = (ImageView)findViewById(R.id.img_year_sub);
        img_year_add = (ImageView)findViewById(R.id.img_year_add);
        txt_year = (TextView)findViewById(R.id.txt_year);
        img_year_add.setBackgroundResource(R.drawable.rightoff);
        txt_all_1 = (TextView)findViewById(R.id.txt_all_1);
        txt_all_2 = (TextView)findViewById(R.id.txt_all_2);
        txt_all_3 = (TextView)findViewById(R.id.txt_all_3);
        txt_all_4 = (TextView)findViewById(R.id.txt_all_4);
        //添加下滑线
        TextView text = (TextView)findViewById(R.id.danwei);
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线

        txt_year.setText(syear+"年");
        img_year_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back a year, stopping at "2010". syear changes before getData so the
                // request uses it; for example from "2012" a tap gives "2011", not the floor, so
                // both arrows turn active.
                if(!syear.equals("2010")){
                    syear = String.valueOf(Integer.parseInt(syear)-1);
                    SysAlertDialog.showLoadingDialog(mContext,"加载中...");
                    getData();
                    txt_year.setText(syear+"年");
                    if(syear.equals("2010")){
                        img_year_sub.setBackgroundResource(R.drawable.leftoff);
                    }else {
                        img_year_sub.setBackgroundResource(R.drawable.left);
                        img_year_add.setBackgroundResource(R.drawable.right);
                    }
                }
            }
        });
        img_year_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ceiling is the current year, read on each tap; from the year before it, a
                // tap reaches it and turns the forward arrow off.
                if(!syear.equals(DateTimeUtils.getCurrentYear())){
                    syear = String.valueOf(Integer.parseInt(syear)+1);
                    SysAlertDialog.showLoadingDialog(mContext,"加载中...");
                    getData();
                    txt_year.setText(syear+"年");
                    if(syear.equals(DateTimeUtils.getCurrentYear())){
                        img_year_add.setBackgroundResource(R.drawable.rightoff);
                    }else {
                        img_year_add.setBackgroundResource(R.drawable.right);
                        img_year_sub.setBackgroundResource(R.drawable.left);
                    }
                }
            }
        });
        // Starts the first load for the current year; later year changes call getData directly.
        loadInfoList(true);
        mLvRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a restId, a row opens the day view at the tapped row's month.
                if (!TextUtils.isEmpty(restId)) {
                    // position is passed unchanged as the month. Under the one-row offset the
                    // other lists subtract, the first data row gives "1", so row n maps to month n
                    // only while rows come back in month order.
                    CostAnalyseByDayActivity.start(mContext, restId, restName, syear, String.valueOf(position));
                } else {
                    // Without an Intent id, a stored "restid" decides the target. If none is
                    // stored, the month view opens, with one row per restaurant; otherwise the day
                    // view opens for the stored restaurant, with restName as read from the Intent.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(mContext).getString("restid"))) {
                        CostAnalyseByMonthActivity.start(mContext, syear, String.valueOf(position));
                    } else {
                        CostAnalyseByDayActivity.start(mContext, SharedPreferencesUtil.getInstance(mContext).getString("restid"), restName, syear, String.valueOf(position));
                    }
                }
            }
        });
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);//设置是否上下拉
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // restId may be empty or null here; syear is read at call time, so the arrows set it
        // before calling.
        NetListUtil.costExpendOrderSum(syear,restId,callback);
    }

    @Override
    public void onFail(String result){
        toast(result);
    }

    @Override
    public void onSuccess(String result) {
        BaseResponse<List<CostExpendGryByMonth>> response = GsonUtil.Json2JavaType(result, new TypeToken<BaseResponse<List<CostExpendGryByMonth>>>() {
        }.getType());
        List<CostExpendGryByMonth> list = response.getData();
        adapter.clearAllItems();
        // Rows are replaced rather than appended, so switching years never mixes lists.
        adapter.addAllItems(list);

        // Totals start at zero with scale 0; BigDecimal.add keeps the larger scale, so 0 + 4.10 +
        // 2 shows as 6.10.
        BigDecimal incomeAmount = new BigDecimal("0");
        BigDecimal orderAmount = new BigDecimal("0");
        BigDecimal otherAmount = new BigDecimal("0");
        BigDecimal profitAmount = new BigDecimal("0");

        // An empty list skips the loop, and all four footers show "0".
        for (int i=0; i<list.size(); i++){
            incomeAmount = incomeAmount.add(list.get(i).getIncomeAmount());
            orderAmount = orderAmount.add(list.get(i).getOrderAmount());
            otherAmount = otherAmount.add(list.get(i).getOtherAmount());
            profitAmount = profitAmount.add(list.get(i).getProfitAmount());
        }
        txt_all_1.setText(String.valueOf(incomeAmount));
        txt_all_2.setText(String.valueOf(orderAmount));
        txt_all_3.setText(String.valueOf(otherAmount));
        txt_all_4.setText(String.valueOf(profitAmount));

    }
}
