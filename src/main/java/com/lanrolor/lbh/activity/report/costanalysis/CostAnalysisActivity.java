/*
 * Serves as the cost analysis menu, where the restaurant id passed in decides which block of
 * entries shows and where the supply and other-cost entries lead. With an id, those entries open
 * SupplyAnalyseActivity and AddOtherCostActivity directly. Without one they open RestListActivity,
 * whose type extra says which of the two screens to open once a restaurant is picked. The yearly
 * and per-restaurant entries lead to their own screens whatever the id.
 */
package com.lanrolor.lbh.activity.report.costanalysis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.lbh.R;

public class CostAnalysisActivity extends BaseActivity {
    private TextView txt_report_year;
    private TextView txt_report_other;
    private TextView txt_report_supply;
    private TextView txt_report_rest;

    /**
     * Overwritten in initView by the intent extra, which is null when the screen was not opened
     * through start; TextUtils.isEmpty treats null and "" alike, so both count as no restaurant.
     */
    private String restId = "";
    private String restName;

    /**
     * restName is only passed on to the yearly analysis.
     */
    public static void start(Context context, String restId, String restName) {
        Intent starter = new Intent(context, CostAnalysisActivity.class);
        starter.putExtra("restId", restId);
        starter.putExtra("restName", restName);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_analysis;
    }

    @Override
    protected void initView(View rootView) {
        setTitle("成本分析");
        restId = getIntent().getStringExtra("restId");
        restName = getIntent().getStringExtra("restName");
        txt_report_year = (TextView) findViewById(R.id.txt_report_year);
        txt_report_supply = (TextView) findViewById(R.id.txt_report_supply);
        txt_report_other = (TextView) findViewById(R.id.txt_report_other);
        txt_report_rest = (TextView) findViewById(R.id.txt_report_rest);
        txt_report_year.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CostAnalyseByYearActivity.start(mContext, "", restName);
            }
        });
        // The year1, supply1 and other1 views repeat the actions of their counterparts without the
        // 1.
        findViewById(R.id.txt_report_year1).setOnClickListener(v -> CostAnalyseByYearActivity.start(mContext, "", restName));

        // A non-empty id shows lin_3 and hides lin_4, and an empty or null id does the reverse, so
        // exactly one of the two blocks is visible.
        if (!TextUtils.isEmpty(restId)) {
            findViewById(R.id.lin_4).setVisibility(View.GONE);
            findViewById(R.id.lin_3).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lin_3).setVisibility(View.GONE);
            findViewById(R.id.lin_4).setVisibility(View.VISIBLE);
        }
        txt_report_rest.setOnClickListener(v -> CostAnalyseByRestActivity.start(mContext, "", ""));

        txt_report_supply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(restId)) {
                    RestListActivity.start(mContext, "");
                } else SupplyAnalyseActivity.start(mContext, "");
            }
        });
        findViewById(R.id.txt_report_supply1).setOnClickListener(v -> {
            if (TextUtils.isEmpty(restId)) {
                RestListActivity.start(mContext, "");
            } else SupplyAnalyseActivity.start(mContext, "");
        });
        txt_report_other.setOnClickListener(v -> {
            if (TextUtils.isEmpty(restId)) {
                // "toadd" makes the restaurant list open AddOtherCostActivity instead of
                // SupplyAnalyseActivity for the chosen row.
                RestListActivity.start(mContext, "toadd");
            } else AddOtherCostActivity.start(mContext, "");
        });
        findViewById(R.id.txt_report_other1).setOnClickListener(v -> {
            if (TextUtils.isEmpty(restId)) {
                RestListActivity.start(mContext, "toadd");
            } else AddOtherCostActivity.start(mContext, "");
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
