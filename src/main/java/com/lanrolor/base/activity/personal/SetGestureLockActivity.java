/*
 * Sets a gesture password in steps, with the step picked by the "indexFlag" extra. In the "zero"
 * step the stored gesture is checked, and a match clears gestureKey_temp and reopens the screen as
 * "first". In the "first" step the drawing is saved to gestureKey_temp and the screen reopens as
 * "second". Any other flag is the confirming step: a drawing equal to the temporary one is written
 * to gestureKey. Each step closes its own instance after starting the next, so only one stays
 * open.
 */
package com.lanrolor.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.view.GestureLockViewGroup;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.socks.library.KLog;

/**
 * 设置手势界面
 */

public class SetGestureLockActivity extends BaseActivity {


    GestureLockViewGroup gv;
    TextView tip;
    /**
     * Copy of the stored gesture read once in initView; only the "zero" step compares against it.
     */
    String key;

    SharedPreferences mSetting;
    private String indexFlag;

    //手势密码存储key
    public static final String gestureKey = "gestureKey";
    public static final String gestureKey_temp = "gestureKey_temp";
    public static final String Open_status = "Open_status";



    public static void start(Context context, String index) {
        Intent intent = new Intent(context, SetGestureLockActivity.class);
        intent.putExtra("indexFlag",index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_set_gesture_lock;
    }

    @Override
    protected void initView(View view) {

        setTitle("设置手势密码");
        indexFlag = getIntent().getStringExtra("indexFlag");



        // Read before the listener is attached, so a "zero" check uses the value stored when this
        // instance opened.
        key = SharedPreferencesUtil.getInstance(this).getString(gestureKey);
        tip = (TextView) findViewById(R.id.tip);
        // A null or unknown flag falls to the last branch and is treated as the confirming step.
        if ("first".equals(indexFlag) ) {
            tip.setText("请输入手势密码");

        } else  if ("zero".equals(indexFlag) ){
            tip.setText("输入原始密码");

        }else{
            tip.setText("再次输入手势密码");
        }


        gv = (GestureLockViewGroup) findViewById(R.id.gesturelock);

        gv.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onBlockSelected(int cId) {
            }

            @Override
            public void onGestureEvent(String matchId) {
                KLog.d("++++++++++++" + matchId);

                if ("zero".equals(indexFlag)) {
                    // Verification compares against the stored gestureKey and clears
                    // gestureKey_temp on success before the new drawing is recorded.
                    if (matchId.equals(key)) {
                        SharedPreferencesUtil.getInstance(SetGestureLockActivity.this).put(gestureKey_temp,"");
                        start(SetGestureLockActivity.this,"first");
                        finish();
                    } else {

                        tip.setText("密码输入错误");
                    }

                } else if ("first".equals(indexFlag)) {
                    // The first drawing is saved without any check; it is validated only by
                    // matching it in the next step.
                    SharedPreferencesUtil.getInstance(SetGestureLockActivity.this).put(gestureKey_temp,matchId);
                    start(SetGestureLockActivity.this,"second");
                    finish();

                } else {
                    // Example: if "first" stored drawing A, then drawing A here saves it as
                    // gestureKey and closes the screen. Drawing B shows the red retry message,
                    // keeps the screen open and leaves the temporary value in place.
                    if (matchId.equals(SharedPreferencesUtil.getInstance(SetGestureLockActivity.this).getString(gestureKey_temp))) {
                        tip.setText("设置成功");
                        tip.setTextColor(Color.BLACK);
                        SharedPreferencesUtil.getInstance(SetGestureLockActivity.this).put(gestureKey,matchId);
                        finish();
                    } else {

                        tip.setText("与上次绘制不一致，重新绘制");
                        tip.setTextColor(Color.RED);
                    }

                }

            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }
        });

    }


    @Override
    public String getSimpleName()
    {
        return null;
    }
}
