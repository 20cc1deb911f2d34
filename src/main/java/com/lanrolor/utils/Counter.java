/*
 * A countdown that writes the time left into a TextView, which may be set or changed at any time
 * and is skipped while it is null.
 */
package com.lanrolor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时，把剩余时间写到 tvCountDown
 */
public class Counter extends CountDownTimer {

    private TextView tvCountDown;

    public Counter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTvCountDown(TextView tvCountDown) {
        this.tvCountDown = tvCountDown;
    }

    /**
     * Shown at once, before the first tick.
     */
    public void setTimeDownText(String text) {
        if (tvCountDown != null) {
            tvCountDown.setText(text);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tvCountDown != null) {
            // Whole seconds left, cut down: 90061999 ms gives 90061, shown as "1天01:01:01".
            tvCountDown.setText(DateTimeUtils.secToTime(String.valueOf(millisUntilFinished / 1000)));
        }
    }

    @Override
    public void onFinish() {
        if (tvCountDown != null) {
            tvCountDown.setText("已结束");
        }
    }
}
