/*
 * Shows a countdown on a TextView: each tick blocks clicks and shows the whole seconds left, and
 * finishing sets a retry label and allows clicks again.
 */
package com.lanrolor.base.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mButton;

    /**
     * @param button         显示倒计时的控件
     * @param millisInFuture 倒计时总时间（毫秒）
     * @param countDownInterval 倒计时间隔（毫秒）
     */
    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished){
        mButton.setClickable(false);//设置不可点击
        // Integer division drops the fraction, so 59999 ms left shows "59秒".
        mButton.setText(millisUntilFinished / 1000+"秒");//设置倒计时时间
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取");
        mButton.setClickable(true);//重新获得点击
    }
}
