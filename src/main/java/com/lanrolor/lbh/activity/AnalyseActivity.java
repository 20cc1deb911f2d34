package com.lanrolor.lbh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrolor.lbh.fragment.main.RestReportFragment;

/**
 * The restaurant report dashboard, started by name from the home tab's 优惠专区 entry.
 */
public class AnalyseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RestReportFragment.newInstance(true)).commit();
        }
    }
}
