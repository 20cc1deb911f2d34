/*
 * Shows the funds-management menu: each of four rows opens its own screen through GOTO.execute,
 * namely the withdrawal record list, the withdrawal screen, the settlement screen and the bank
 * details screen. The screen keeps no state and loads no data itself, so all work happens in the
 * screens it opens.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.util.GOTO;

public class FoodPriceActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_price;
    }

    @Override
    protected void initView(View view) {
        setTitle("资金管理");
        findViewById(R.id.fl_cash_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, FoodPriceRecordActivity.class);
            }
        });

        findViewById(R.id.fl_to_be_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, FoodCashActivity.class);
            }
        });

        findViewById(R.id.fl_transaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, FoodJieSuanActivity.class);
            }
        });

        findViewById(R.id.fl_bank_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext, BankInfoActivity.class);
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
