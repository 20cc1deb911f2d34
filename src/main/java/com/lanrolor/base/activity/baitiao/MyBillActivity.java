/*
 * Shows two bill tabs, each backed by its own fragment built from the "bill", "noBill" and
 * "backtime" extras passed to start. initView finds the views, reads the extras into fields and
 * the amount labels, then creates both fragments and opens tab 0. changStatus restyles the tabs
 * and switches fragments inside R.id.view_fragment by hiding and showing them. It adds each
 * fragment only the first time it is shown and tracks the visible one in CurrentFragment. Results
 * for request codes 300 and 301 are forwarded to the fragments.
 */
package com.lanrolor.base.activity.baitiao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.fragment.baitiao.BillFragment;
import com.lanrolor.base.fragment.baitiao.NoBillFragment;
import com.lanrolor.base.util.UserUtils;

import java.util.List;

public class MyBillActivity extends BaseActivity {

    String billMoney;

    String noBillMoney;

    String backtime;

    TextView txt_bill;
    TextView txt_bill_money;

    RelativeLayout rel_bill;

    RelativeLayout rel_no_bill;

    TextView txt_no_bill;

    TextView txt_nobill_money;

    View view_bill;

    View view_no_bill;

    BillFragment mBillFragment;

    NoBillFragment mNoBillFragment;

    private Fragment CurrentFragment;
    FragmentManager fragmentManager;
    int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    /**
     * The amounts and backtime travel as strings. A missing extra reaches the labels and fragments
     * as null.
     */
    public static void start(Context context, String bill, String noBill, String backtime) {
        Intent intent = new Intent(context, MyBillActivity.class);
        intent.putExtra("bill", bill);
        intent.putExtra("noBill", noBill);
        intent.putExtra("backtime", backtime);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View root) {
        UserUtils.getInstance().userIsLogin(this);
        fragmentManager = getSupportFragmentManager();
        findView();
        // initData must run before the newInstance calls below, because they read the fields it
        // fills.
        initData();
        mNoBillFragment = NoBillFragment.newInstance(noBillMoney);
        mBillFragment = BillFragment.newInstance(billMoney, backtime);
        // Opens the first tab. CurrentFragment is still null here, so this only adds
        // mBillFragment.
        changStatus(0);
    }

    private void findView() {
        setTitle("我的账单");
        rel_bill = findViewById(R.id.rel_bill);
        txt_bill = findViewById(R.id.txt_bill);
        view_bill = findViewById(R.id.view_bill);
        rel_no_bill = findViewById(R.id.rel_no_bill);
        txt_no_bill = findViewById(R.id.txt_no_bill);
        view_no_bill = findViewById(R.id.view_no_bill);
        txt_nobill_money = findViewById(R.id.txt_nobill_money);
        txt_bill_money = findViewById(R.id.txt_bill_money);
        rel_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 0;
                changStatus(0);
            }
        });
        rel_no_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 1;
                changStatus(1);
            }
        });
    }

    private void initData() {
        noBillMoney = getIntent().getStringExtra("noBill");
        billMoney = getIntent().getStringExtra("bill");
        backtime = getIntent().getStringExtra("backtime");
        txt_nobill_money.setText(noBillMoney);
        txt_bill_money.setText(billMoney);
    }


    // 统一管理Fragment
    private void changStatus(int index) {
        // One transaction per call. Trace: start adds BillFragment; tapping tab 1 hides it and
        // adds NoBillFragment; tapping tab 0 hides NoBillFragment and shows BillFragment again.
        // Tapping the tab that is already showing commits an empty transaction, because
        // CurrentFragment already equals the target.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // BillFragment
        if (index == 0) {
            view_bill.setVisibility(View.VISIBLE);
            txt_bill.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_bill.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txt_bill_money.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_no_bill.setTextColor(getResources().getColor(R.color.black));
            view_no_bill.setVisibility(View.GONE);
            txt_nobill_money.setTextColor(getResources().getColor(R.color.black));
            if (mBillFragment.isAdded()) {
                // 此处判断是否为null、 若为null则不隐藏
                if (CurrentFragment != null && CurrentFragment != mBillFragment) {
                    transaction.hide(CurrentFragment);
                    transaction.show(mBillFragment);
                }
            } else {
                // CurrentFragment 这里需进行非空判断
                if (CurrentFragment != null) {
                    transaction.hide(CurrentFragment);
                }
                transaction.add(R.id.view_fragment, mBillFragment, "BillFragment");
            }
            // 记得 一定要把mBillFragment值给CurrentFragment
            CurrentFragment = mBillFragment;
        }
        // NoBillFragment
        else {

            // Tab 1 hides the tab 0 indicator, shows its own indicator and swaps the label and
            // amount colors.
            view_bill.setVisibility(View.GONE);
            txt_bill.setTextColor(getResources().getColor(R.color.black));
            view_bill.setBackgroundColor(getResources().getColor(R.color.black));
            txt_no_bill.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_no_bill.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            view_no_bill.setVisibility(View.VISIBLE);
            txt_bill_money.setTextColor(getResources().getColor(R.color.black));
            txt_nobill_money.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (mNoBillFragment.isAdded()) {
                // 此处判断是否为null、 若为null则不隐藏
                if (CurrentFragment != null && CurrentFragment != mNoBillFragment) {
                    transaction.hide(CurrentFragment);
                    transaction.show(mNoBillFragment);
                }
            } else {
                // CurrentFragment 这里需进行非空判断
                if (CurrentFragment != null) {
                    transaction.hide(CurrentFragment);
                }
                transaction.add(R.id.view_fragment, mNoBillFragment, "mNoBillFragment");
            }
            // 记得 一定要把mNoBillFragment值给CurrentFragment
            CurrentFragment = mNoBillFragment;
        }

        //使用commitAllowingStateLoss
        transaction.commitAllowingStateLoss();

    }


    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 300 and 301 are forwarded. They go to every fragment the manager
        // holds, hidden ones included.
        if (requestCode == 300 || requestCode == 301) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            List<Fragment> fragments = fragmentManager.getFragments();
            // If the manager returns null, nothing is forwarded. An empty list likewise forwards
            // nothing.
            if (fragments == null) {
                return;
            }

            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
