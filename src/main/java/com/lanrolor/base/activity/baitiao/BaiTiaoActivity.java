/*
 * Hosts one of two fragments in R.id.content, chosen by the "type" extra. "none" shows
 * ApplyBaitiaoFragment under the tag "apply"; any other value, null included, shows
 * BaiTiaoFragment under the tag "baitiao". Results are passed on to the "apply" fragment.
 */
package com.lanrolor.base.activity.baitiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.fragment.baitiao.ApplyBaitiaoFragment;
import com.lanrolor.base.fragment.baitiao.BaiTiaoFragment;
import com.lanrolor.base.util.UserUtils;

public class BaiTiaoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bai_tiao;
    }

    String type;

    public static void start(Context context, String type) {
        // Launched for a result with request code 302, which needs context to be an Activity; any
        // other Context fails the cast.
        Intent intent = new Intent(context, BaiTiaoActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, 302);
    }


    @Override
    protected void initView(View root) {
        UserUtils.getInstance().userIsLogin(this);
        type = getIntent().getStringExtra("type");
        if ("none".equals(type)) {
            setTitle("申请开通赊账服务");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, new ApplyBaitiaoFragment(), "apply");
            transaction.commit();
        } else {
            setTitle("赊账");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, new BaiTiaoFragment(), "baitiao");
            transaction.commit();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with request code 100 and non-null data closes the screen on both branches,
        // whatever the login state.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            if (!UserUtils.getInstance().userIsLogin()) {
                                finish();
                            } else {
                                finish();
                            }
                        }
                        break;
                }
                break;
        }
        // Every result, including one handled above, is then passed to the "apply" fragment if it
        // was added. The "baitiao" fragment gets no results from here.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("apply");
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
