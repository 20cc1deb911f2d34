/*
 * Hosts two tabs, ordering and management, in one container and switches between them by hiding
 * and showing fragments. Each fragment is created and added only on its first selection and is
 * reused after that. currentFragment tracks the visible fragment, and oldNum blocks reselecting
 * the current tab. The launch intent, and any later intent delivered to the running activity, is
 * checked for an extras string that is passed to SoundService.
 */
package com.lanrolor.base.outfood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.outfood.frament.FoodManageFragment;
import com.lanrolor.base.outfood.frament.FoodOrderFragment;
import com.lanrolor.base.service.SoundService;
import com.lanrolor.ui.MyRadioGroup;
import com.jaeger.library.StatusBarUtil;

public class FoodMianActivity extends BaseActivity {

    /**
     * 下单
     */
    FoodOrderFragment foodOrderFragment;
    /**
     * 管理
     */
    FoodManageFragment foodManageFragment;

    private FragmentManager m_fragmentManager;

    private Fragment currentFragment;

    MyRadioGroup mRgTab;
    /**
     * Starts at -1 so the first setTabSelection(0) from initView is not skipped as a repeat.
     */
    int oldNum = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_mian;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the intent that started the activity; onNewIntent handles the later ones.
        setPushInfo(getIntent());
    }

    /**
     * 推送传递语音
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setPushInfo(intent);
    }

    @Override
    protected void initView(View view) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 50, null);
        mRgTab = (MyRadioGroup) findViewById(R.id.rg_main_tab);
        m_fragmentManager = getSupportFragmentManager();
        findViewById(R.id.main_home_btn).setOnClickListener(v -> {
            setTabSelection(0);
        });
        findViewById(R.id.main_me_btn).setOnClickListener(v -> {
            setTabSelection(1);
        });

        // Opens the order tab by default.
        setTabSelection(0);
    }

    public void setTabSelection(int num) {
        if (num == oldNum) {
            return;
        }
        oldNum = num;
        FragmentTransaction transaction = m_fragmentManager.beginTransaction();
        // The previous tab is hidden, not removed, so its fragment and state are kept.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        switch (num) {
            case 0:
                // For example, selecting 1 and then 0 adds the manage fragment once, then hides it
                // and shows the order fragment already added, instead of creating another.
                if (foodOrderFragment == null) {
                    foodOrderFragment = new FoodOrderFragment();
                    transaction.add(R.id.fl_content, foodOrderFragment, "FoodOrderFragment");
                } else {
                    transaction.show(foodOrderFragment);
                }
                currentFragment = foodOrderFragment;
                break;
            case 1:
                if (foodManageFragment == null) {
                    foodManageFragment = new FoodManageFragment();
                    transaction.add(R.id.fl_content, foodManageFragment, "FoodManageFragment");
                } else {
                    transaction.show(foodManageFragment);
                }
                currentFragment = foodManageFragment;
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // The matching radio button is then checked, so the tab bar stays in step when the
        // selection is changed from code.
        transaction.commitAllowingStateLoss();
        ((RadioButton) mRgTab.getChildAt(num)).setChecked(true);
    }

    private void setPushInfo(Intent intent) {
        String value = intent.getStringExtra("extras");
        // TextUtils.isEmpty covers both a null and an empty extra, and either one skips the sound.
        if (!TextUtils.isEmpty(value)) {
            SoundService.start(this, value);
        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
