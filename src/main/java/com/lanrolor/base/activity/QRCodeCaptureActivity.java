/*
 * Scans a QR code and returns the decoded text to the calling screen as the "vibStr" extra with
 * RESULT_OK when the launching intent's "activity" extra is "vipShop" or "vipOrder"; for any other
 * value the screen stays open and no result is set.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.socks.library.KLog;

import io.github.xudaojie.qrcodelib.CaptureActivity;

/**
 * 描述：二维码扫描的活动
 */
public class QRCodeCaptureActivity extends CaptureActivity {
    protected Activity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleResult(String resultString) {
        KLog.d("-------resultString-" + resultString);
        String acti = getIntent().getStringExtra("activity");
        // Callers must supply the "activity" extra, because equals is called on the value
        // directly.
        if (acti.equals("vipShop")) {
            Intent intent = new Intent();
            intent.putExtra("vibStr", resultString);
            setResult(RESULT_OK, intent);
            finish();
        } else if (acti.equals("vipOrder")) {
            Intent intent = new Intent();
            intent.putExtra("vibStr", resultString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
