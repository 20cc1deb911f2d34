/*
 * Shows yearly cost totals per restaurant, starting at the current year and letting two arrows
 * move the year between 2010 and the current year. The year string is the only state the arrows
 * change. Each step reloads through getData, which makes the same grouped request as the month
 * view but leaves the month empty. onSuccess replaces the rows and sums four amount columns into
 * the footer views. Tapping a row opens the yearly view for that restaurant.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lanrolor.lbh.adapter.report.costanalysis.CostMonthAdapter;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByMonth;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CostAnalyseByRestActivity extends BaseListActivity {

    private List<CostExpendGryByMonth> dataList;
    private CostMonthAdapter adapter;
    private TextView txt_year;
    private String syear;
    private String month;
    private ImageView img_year_sub;
    private ImageView img_year_add;
    private TextView txt_all_1;
    private TextView txt_all_2;
    private TextView txt_all_3;
    private TextView txt_all_4;

    public static void start(Context context, String syear, String month){
        Intent in = new Intent(context,CostAnalyseByRestActivity.class);
        in.putExtra("syear",syear);
        in.putExtra("month",month);
        context.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_analyse_by_rest;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        setTitle("餐厅年成本汇总");

        // Starting at the current year means forward steps are impossible at launch, which is why
        // the forward arrow gets its off image below without a check.
        syear = DateTimeUtils.getCurrentYear();
        dataList = new ArrayList<>();
        adapter = new CostMonthAdapter(this,dataList);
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
        // Steps back a year, stopping at "2010". The field is set before getData so the request
        // uses the new year; for example from "2011" a tap gives "2010", sets the back arrow's off
        // image and leaves the forward arrow unchanged.
        img_year_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The upper bound is the current year, read again on every tap, so the limit follows the
        // device clock; reaching it sets the forward arrow's off image.
        img_year_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mLvRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one skips the row the pull-to-refresh list places before the data.
                // The year view receives only the restaurant id and name, not the year selected
                // here, and sets its own starting year.
                CostAnalyseByYearActivity.start(mContext,
                        adapter.getItem(position-1).getRestId(),
                        adapter.getItem(position-1).getRestName());
            }
        });
        // Starts the first load through the base list class; arrow taps later call getData
        // directly behind a loading dialog.
        loadInfoList(true);
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        // Pull gestures are disabled, so the arrows are the only way to reload after the first
        // load.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);//设置是否上下拉
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // The empty third argument leaves the month unset, so the request covers the whole year;
        // syear is read at call time, which is why the arrows update it first.
        NetListUtil.costExpendOrderSumGrpRest("",syear,"",callback);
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
        // Clearing before adding makes each year's list replace the previous one instead of
        // growing it.
        adapter.clearAllItems();
        adapter.addAllItems(list);

        // Sums start at scale 0 and take the largest scale met, so 0 + 8.5 + 1.25 shows as 9.75.
        BigDecimal incomeAmount = new BigDecimal("0");
        BigDecimal orderAmount = new BigDecimal("0");
        BigDecimal otherAmount = new BigDecimal("0");
        BigDecimal profitAmount = new BigDecimal("0");

        // With no rows, the loop never runs and every footer reads "0".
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
