package com.lanrolor.lbh.activity;

import android.content.Intent;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The report period setting (request 126) returns the new start hour for the grid.
        if (requestCode == 126 && resultCode == RESULT_OK) {
            ((RestReportFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).updatePeriod(data.getStringExtra("startHour"));
        }
    }
}
