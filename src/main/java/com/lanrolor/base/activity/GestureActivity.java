/*
 * Locks the app behind a saved gesture. onCreate reads "gestureKey" from SharedPreferences and
 * finishes at once when it is empty. Otherwise the drawn gesture string is compared with the key:
 * a match finishes the screen, and a mismatch shows a red error. The login link opens
 * LoginActivity and closes this screen. Back closes every tracked activity and clears
 * BaseActivity.isActive. MyHandler maps message codes to setText through a weak reference, and
 * onDestroy drains its queue.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.account.LoginActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.view.GestureLockViewGroup;
import com.lanrolor.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

public class GestureActivity extends Activity {

    GestureLockViewGroup gv;
    TextView tip;
    /**
     * The handler keeps only a weak reference, so queued messages cannot keep a destroyed activity
     * alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);

        key = SharedPreferencesUtil.getInstance(this).getString("gestureKey");
        // Returning here skips all view binding, so no listeners are attached when there is no
        // saved key.
        if (TextUtils.isEmpty(key)){
            finish();
            return;
        }

        tip = (TextView) findViewById(R.id.tip);
        tip.setText("请输入手势密码解锁");
        gv = (GestureLockViewGroup) findViewById(R.id.gesturelock);
        gv.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {

            }

            @Override
            public void onGestureEvent(String matchedVector) {
                if(key.equals("")){
                    tip.setText("解锁成功");
                    tip.setTextColor(Color.WHITE);
                    finish();
                    return;
                }

                // Exact string comparison: the gesture must produce the same vector text that was
                // saved.
                if(matchedVector.equals(key)){
                    tip.setText("解锁成功");
                    tip.setTextColor(Color.WHITE);
                    finish();
                }else {
                    tip.setText("输入错误");
                    tip.setTextColor(Color.RED);
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }
        });

        findViewById(R.id.txt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(GestureActivity.this,false);
                finish();
            }
        });
    }


    private static class MyHandler extends Handler {
        private final WeakReference<GestureActivity> mActivity;

        public MyHandler(GestureActivity activity) {
            mActivity = new WeakReference<GestureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GestureActivity activity = mActivity.get();
            if (activity != null) {
                // Code 0 shows the error and code 1 unlocks; any other code is ignored, as are
                // messages that arrive after the activity has been collected.
                if (msg.what == 0) {
                    activity.setText(0);
                } else if (msg.what == 1) {
                    activity.setText(1);
                }
            }
        }
    }

    private void setText(int check) {
        if (check == 0) {
            tip.setText("输入错误");
            tip.setTextColor(Color.RED);
        } else {
            tip.setText("解锁成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback for this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every activity tracked by MyActivityManager is closed as well as this one. Returning
        // false for all keys leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyActivityManager.getMyActivityManager();
            MyActivityManager.finishAllActivity();
            this.finish();
            BaseActivity.isActive = false;
        }
        return false;
    }
}
