/*
 * Manages the gesture lock through two SharedPreferences keys: "Open_status", which holds "true"
 * or "false" for whether the lock is on, and "gestureKey", which is non-empty once a pattern
 * exists. The set row opens SetGestureLockActivity in "first" mode only when no key is stored. The
 * change row opens it in "zero" mode only when a key is stored. The status row flips
 * "Open_status". txt_status shows the action that the status row will perform and is recomputed in
 * onResume.
 */
package com.lanrolor.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.socks.library.KLog;

/**
 * 类描述：手势密码
 */
public class ManagerGestureActivity extends BaseActivity {

    LinearLayout ll_change_status;
    TextView txt_status;


    public static void start(Context context) {
        Intent intent = new Intent(context, ManagerGestureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_gesture;
    }

    @Override
    protected void initView(View view) {
        setTitle("手势密码管理");
        ll_change_status= (LinearLayout) this.findViewById(R.id.ll_change_status);
        txt_status= (TextView) this.findViewById(R.id.txt_status);
        // Any stored value other than exactly "true", including a missing one, counts as off.
        if ("true".equals(SharedPreferencesUtil.getInstance(this).getString("Open_status"))){
            txt_status.setText("取消手势密码");
        }else {
            txt_status.setText("开启手势密码");
        }
        // Existence of a pattern is judged only by the stored key being non-empty.
        findViewById(R.id.ll_set_gesturelock).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getString("gestureKey"))) {
                toast("已经设置过手势密码");
                KLog.d("+++++++++");
            } else {
                SetGestureLockActivity.start(ManagerGestureActivity.this, "first");
                KLog.d("+++++++++11111111");

            }

        });

        findViewById(R.id.ll_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(ManagerGestureActivity.this).getString("gestureKey"))) {
                    toast("您还没有设置手势密码");

                } else {
                    SetGestureLockActivity.start(ManagerGestureActivity.this, "zero");
                }
            }
        });


        // The label and the stored flag are updated together here, so they stay in step without
        // waiting for onResume.
        ll_change_status.setOnClickListener(v -> {
           //是否开启手势密码
            if ("true".equals(SharedPreferencesUtil.getInstance(this).getString
                    ("Open_status"))){
                SharedPreferencesUtil.getInstance(this).put("Open_status","false");
                txt_status.setText("开启手势密码");
            }else {
                // Turning the lock on with no pattern stored saves "true" before the setup screen
                // opens, so the flag is already on when setup starts.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getString("gestureKey"))) {
                   //还没有设置的话
                    SharedPreferencesUtil.getInstance(this).put("Open_status","true");
                    txt_status.setText("取消手势密码");
                    SetGestureLockActivity.start(this, "first");
                } else {
                    txt_status.setText("取消手势密码");
                    SharedPreferencesUtil.getInstance(this).put("Open_status","true");
                }

            }
        });


    }


    @Override
    protected void onResume() {
        // The view is looked up again and null-checked. The preference is re-read each time the
        // screen becomes visible, so changes made while the setup screen was open show up on
        // return.
        txt_status= (TextView) this.findViewById(R.id.txt_status);
        if ("true".equals(SharedPreferencesUtil.getInstance(this).getString("Open_status"))){
            if (txt_status!=null)
            txt_status.setText("取消手势密码");
        }else {
            if (txt_status!=null)
            txt_status.setText("开启手势密码");
        }
        super.onResume();
    }

    @Override
    public String getSimpleName() {
        return null;
    }

}
