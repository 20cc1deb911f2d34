/*
 * Shows one restaurant's cost analysis broken down by day for a single year and month, with a
 * totals row. The restaurant id, name, year and month come from the launching intent. The left and
 * right arrows step the month between 1 and 12 within that fixed year. Each step calls getData,
 * whose response refills the adapter in onSuccess. onSuccess also sums four amount columns over
 * all rows into the txt_all_1 to txt_all_4 totals.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrolor.base.adapter.MyBaseAdapter;
import com.lanrolor.base.app.BaseListActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetListUtil;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.costanalysis.CostDayAdapter;
import com.lanrolor.lbh.bean.report.costanalysis.CostExpendGryByMonth;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 经营分析-日
 */
public class CostAnalyseByDayActivity extends BaseListActivity {
    private ImageView img_year_sub;
    private ImageView img_year_add;
    private TextView txt_year;
    private TextView txt_all_1;
    private TextView txt_all_2;
    private TextView txt_all_3;
    private TextView txt_all_4;
    private String restId;
    private String syear;
    private CostDayAdapter adapter;
    private List<CostExpendGryByMonth> list;
    /**
     * Month number as a string, such as "1" to "12", compared and parsed as text.
     */
    private String month;

    /**
     * restName is used only as the screen title. syear never changes on this screen.
     */
    public static void start(Context context, String restId, String restName, String syear, String month) {
        Intent intent = new Intent(context, CostAnalyseByDayActivity.class);
        intent.putExtra("restId", restId);
        intent.putExtra("restName", restName);
        intent.putExtra("syear", syear);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // This screen uses the monthly screen's layout, so the widgets named for years step months
        // here.
        return R.layout.activity_cost_analyse_by_month;
    }

    @Override
    protected void initViews(View convertView) {
        setTitle(getIntent().getStringExtra("restName"));
        list = new ArrayList<>();
        adapter = new CostDayAdapter(mContext, list);

        restId = getIntent().getStringExtra("restId");
        syear = getIntent().getStringExtra("syear");
        month = getIntent().getStringExtra("month");

        img_year_sub = (ImageView) findViewById(R.id.img_year_sub);
        img_year_add = (ImageView) findViewById(R.id.img_year_add);
        txt_year = (TextView) findViewById(R.id.txt_year);
        // Arrow images are only set at the ends of the range. Months 2 to 11 keep the layout's
        // default images until the first arrow click.
        if ("1".equals(month)) {
            img_year_add.setBackgroundResource(R.drawable.right);
            img_year_sub.setBackgroundResource(R.drawable.leftoff);
        }
        if ("12".equals(month)) {
            img_year_add.setBackgroundResource(R.drawable.rightoff);
            img_year_sub.setBackgroundResource(R.drawable.left);
        }

        txt_all_1 = (TextView) findViewById(R.id.txt_all_1);
        txt_all_2 = (TextView) findViewById(R.id.txt_all_2);
        txt_all_3 = (TextView) findViewById(R.id.txt_all_3);
        txt_all_4 = (TextView) findViewById(R.id.txt_all_4);
        TextView danwei = (TextView) findViewById(R.id.danwei);
        // Underlines the unit label by setting the paint's underline flag.
        danwei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_year.setText(syear + "年" + month + "月");

        img_year_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks at month "1" do nothing, so January does not roll back into the previous
                // year.
                if (!month.equals("1")) {
                    // For example, "3" becomes "2", the arrows show left and right, and a further
                    // click to "1" dims the left arrow.
                    month = String.valueOf(Integer.parseInt(month) - 1);
                    SysAlertDialog.showLoadingDialog(mContext, "加载中...");
                    getData();
                    txt_year.setText(syear + "年" + month + "月");
                    if (month.equals("1")) {
                        img_year_sub.setBackgroundResource(R.drawable.leftoff);
                    } else {
                        img_year_sub.setBackgroundResource(R.drawable.left);
                        img_year_add.setBackgroundResource(R.drawable.right);
                    }
                }
            }
        });
        img_year_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // December is the upper bound. The year is never advanced.
                if (!month.equals("12")) {
                    month = String.valueOf(Integer.parseInt(month) + 1);
                    SysAlertDialog.showLoadingDialog(mContext, "加载中...");
                    getData();
                    txt_year.setText(syear + "年" + month + "月");
                    if (month.equals("12")) {
                        img_year_add.setBackgroundResource(R.drawable.rightoff);
                    } else {
                        img_year_add.setBackgroundResource(R.drawable.right);
                        img_year_sub.setBackgroundResource(R.drawable.left);
                    }
                }
            }
        });

        loadInfoList(true);
    }

    @Override
    protected void initRefresh() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mLvRefreshList.setAdapter(getAdapter());
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getData() {
        // Request keyed by restaurant, year and month. Results arrive through the inherited
        // callback.
        NetListUtil.costExpendOrderSumGrpDay(restId, syear, month, callback);
    }

    @Override
    public void onFail(String msg) {
        toast(msg);
    }

    @Override
    public void onSuccess(String json) {
        BaseResponse<List<CostExpendGryByMonth>> response = GsonUtil.Json2JavaType(json, new TypeToken<BaseResponse<List<CostExpendGryByMonth>>>() {
        }.getType());
        List<CostExpendGryByMonth> beans = response.getData();
        // The day rows replace the previous month's rows before the totals are recomputed.
        adapter.clearAllItems();
        adapter.addAllItems(beans);
        // Starting from BigDecimal "0" keeps the sums exact in decimal. For example, incomes
        // 100.50 and 20.25 add to 120.75, with no binary rounding.
        BigDecimal incomeAmount = new BigDecimal("0");
        BigDecimal orderAmount = new BigDecimal("0");
        BigDecimal otherAmount = new BigDecimal("0");
        BigDecimal profitAmount = new BigDecimal("0");
        // Each column is accumulated separately over every day row. An empty list leaves all four
        // totals at 0.
        for (int i = 0; i < beans.size(); i++) {
            incomeAmount = incomeAmount.add(beans.get(i).getIncomeAmount());
            orderAmount = orderAmount.add(beans.get(i).getOrderAmount());
            otherAmount = otherAmount.add(beans.get(i).getOtherAmount());
            profitAmount = profitAmount.add(beans.get(i).getProfitAmount());
        }
        // String.valueOf uses BigDecimal's own text form, so the shown scale follows the largest
        // scale in the data.
        txt_all_1.setText(String.valueOf(incomeAmount));
        txt_all_2.setText(String.valueOf(orderAmount));
        txt_all_3.setText(String.valueOf(otherAmount));
        txt_all_4.setText(String.valueOf(profitAmount));

    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
