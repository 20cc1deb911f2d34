/*
 * Hosts HomePageFragment in R.id.content; start() is the entry point. onCreate registers the
 * activity with MyActivityManager, then initView checks login and adds the fragment under a fixed
 * tag. A result from request 100 that comes back OK with data closes the screen if the user is
 * still logged out.
 */
package com.lanrolor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrolor.base.R;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.fragment.main.HomePageFragment;
import com.lanrolor.base.util.UserUtils;

public class NewShoppingCentreActivity extends FragmentActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, NewShoppingCentreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getMyActivityManager().addActivity(this);

        setContentView(getLayoutId());
        initView();
    }

    protected int getLayoutId() {
        return R.layout.activity_new_shopping_centre;
    }

    protected void initView() {
        UserUtils.getInstance().userIsLogin(this);

        //通过开启事务的方式，将fragment添加到Activity中
        FragmentManager fragmentManager = getSupportFragmentManager();//用于对Fragment执行操作的，如添加，删除，替换，隐藏等
        // On recreation the fragment manager restores the tagged fragment, so returning here
        // avoids stacking a second copy.
        if (fragmentManager.findFragmentByTag("HomePageFragment") != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启了事务
        HomePageFragment homePageFragment = new HomePageFragment();//创建了fragment的对象
        transaction.add(R.id.content, homePageFragment, "HomePageFragment");//添加Fragment给transaction
        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved.
        transaction.commitAllowingStateLoss();//提交事务
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // Logged-out users are sent away from this screen; logged-in users stay.
                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                    }
                }
            }
        }
    }
}
