/*
 * Shows cost totals for one month of a year, one row per restaurant, with the year and month both
 * taken as strings from the launch Intent. initViews builds the adapter, the month label and two
 * arrow buttons. The arrows step the month field between 1 and 12 and request the data again,
 * while syear stays fixed. getData sends the year and month, and onSuccess replaces the adapter
 * rows with the parsed list and writes four column sums into the footer views. Tapping a row opens
 * the day-level view for that row's restaurant at the year and month shown at that moment.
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
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CostAnalyseByMonthActivity extends BaseListActivity {

    /**
     * Backing list handed to the adapter at construction; onSuccess fills rows through the
     * adapter's own clear and add calls, not through this field.
     */
    private List<CostExpendGryByMonth> list;
    private CostMonthAdapter adapter;
    private TextView txt_year;
    private String syear;
    /**
     * Month as a decimal string from "1" to "12"; it is parsed with Integer.parseInt whenever an
     * arrow steps it, so a non-numeric extra throws on the first tap.
     */
    private String month;
    private ImageView img_year_sub;
    private ImageView img_year_add;
    private TextView txt_all_1;
    private TextView txt_all_2;
    private TextView txt_all_3;
    private TextView txt_all_4;

    /**
     * Both values travel as strings; month is later compared with "1" and "12" by text, so it must
     * carry no leading zero.
     */
    public static void start(Context context,String syear,String month){
        Intent in = new Intent(context,CostAnalyseByMonthActivity.class);
        in.putExtra("syear",syear);
        in.putExtra("month",month);
        context.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_analyse_by_month;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        setTitle("月成本汇总");

        list = new ArrayList<>();
        adapter = new CostMonthAdapter(mContext,list);
        syear = getIntent().getStringExtra("syear");
        month = getIntent().getStringExtra("month");
        img_year_sub = (ImageView)findViewById(R.id.img_year_sub);
        img_year_add = (ImageView)findViewById(R.id.img_year_add);
        txt_year = (TextView)findViewById(R.id.txt_year);
        // Arrow images reflect the month range at launch: at "1" the back arrow gets its off
        // image, and at "12" the forward arrow does. Any other month keeps the backgrounds the
        // layout gives.
        if("1".equals(month)){
            img_year_add.setBackgroundResource(R.drawable.right);
            img_year_sub.setBackgroundResource(R.drawable.leftoff);
        }
        if("12".equals(month)){
            img_year_add.setBackgroundResource(R.drawable.rightoff);
            img_year_sub.setBackgroundResource(R.drawable.left);
        }
        txt_all_1 = (TextView)findViewById(R.id.txt_all_1);
        txt_all_2 = (TextView)findViewById(R.id.txt_all_2);
        txt_all_3 = (TextView)findViewById(R.id.txt_all_3);
        txt_all_4 = (TextView)findViewById(R.id.txt_all_4);
        //添加下滑线
        TextView text = (TextView)findViewById(R.id.danwei);
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线

        txt_year.setText(month+"月");
        // Steps back one month unless already at "1". The field changes before getData so the
        // request carries the new month; for example "3" becomes "2", which is not "1", so both
        // arrows get their active images.
        img_year_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!month.equals("1")){
                    month = String.valueOf(Integer.parseInt(month)-1);
                    SysAlertDialog.showLoadingDialog(mContext,"加载中...");
                    getData();
                    txt_year.setText(month+"月");
                    if(month.equals("1")){
                        img_year_sub.setBackgroundResource(R.drawable.leftoff);
                    }else {
                        img_year_sub.setBackgroundResource(R.drawable.left);
                        img_year_add.setBackgroundResource(R.drawable.right);
                    }
                }
            }
        });
        // Mirror of the back arrow, capped at "12"; from "11" a tap moves to "12" and switches
        // only the forward arrow to its off image.
        img_year_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!month.equals("12")){
                    month = String.valueOf(Integer.parseInt(month)+1);
                    SysAlertDialog.showLoadingDialog(mContext,"加载中...");
                    getData();
                    txt_year.setText(month+"月");
                    if(month.equals("12")){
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
                // Subtracting one maps the list position to the adapter index, skipping the row
                // the pull-to-refresh list places ahead of the data. Tapping the first data row
                // therefore reads item 0.
                CostAnalyseByDayActivity.start(mContext,adapter.getItem(position-1).getRestId(),
                        adapter.getItem(position-1).getRestName(),syear,month);
            }
        });
        // Starts the first load through the base list class; later month changes call getData
        // directly and show a loading dialog first.
        loadInfoList(true);
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        // Pull gestures are switched off, so reloads come only from the arrows and the initial
        // load.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);//设置是否上下拉
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // The first argument is left empty; year and month select the period, and the reply
        // reaches onSuccess or onFail through the inherited callback.
        NetListUtil.costExpendOrderSumGrpRest("",syear,month,callback);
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
        // Rows are replaced, not appended, so each month change shows only that month's list.
        adapter.clearAllItems();
        adapter.addAllItems(list);

        // Each total starts at zero with scale 0, and BigDecimal.add keeps the larger scale, so 0
        // + 12.50 + 3.2 gives 15.70 and each footer shows the finest scale found among the rows.
        BigDecimal incomeAmount = new BigDecimal("0");
        BigDecimal orderAmount = new BigDecimal("0");
        BigDecimal otherAmount = new BigDecimal("0");
        BigDecimal profitAmount = new BigDecimal("0");

        // An empty list leaves all four footers showing "0".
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
