/*
 * Base activity that records the screen size in pixels, owns a BaseUiDialog helper, and attaches
 * itself to the global exit-all subject in onCreate. In onDestroy it detaches and closes its
 * dialogs. When ExitAllUpdate is called, it finishes itself.
 */
package com.renvaren.base.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.renvaren.base.context.YContext;
import com.renvaren.base.ui.activity.exitall.ExitAllObserver;
import com.renvaren.base.ui.activity.exitall.ExitAllSubject;
import com.renvaren.base.ui.dialog.BaseUiDialog;

/**
 * 基类
 */
public abstract class YBaseActivity extends AppCompatActivity implements ExitAllObserver {

    protected BaseUiDialog baseUiDialog;

    //屏幕信息
    protected int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        baseUiDialog = new BaseUiDialog(this);

        YContext.exitAllSubject.attach(this);
    }

    @Override
    protected void onDestroy() {
        YContext.exitAllSubject.detach(this);
        // Any open choice or loading dialog is closed before super.onDestroy, so none stays
        // attached to the finishing activity's window.
        baseUiDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void ExitAllUpdate(ExitAllSubject exitAllSubject) {
        finish();
    }
}
