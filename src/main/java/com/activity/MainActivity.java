/*
 * Hosts the four main tabs as fragments in one container, showing one and hiding the others, and
 * routes push, link and result intents to a tab or to an order or merchant screen. onCreate sets
 * res first, then setContentView runs initView, which binds views, sets m_fragmentManager and the
 * tab listeners before onCreateFragment uses that manager. Each tab change goes through
 * setTabSelection, which shares oldNum, currentFragment and MyApplication.lastIndex with
 * onBackPressed. onResume refreshes the customer phone, the EventBus registration made in initView
 * is undone in onDestroy, and a guide overlay appears when the stored first-run flag is true.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.MyActivityManager;
import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.CustomerBean;
import com.lanrolor.base.bean.eventbus.MessageEvent;
import com.lanrolor.base.fragment.main.AllMerchFragment;
import com.lanrolor.base.fragment.main.AllMerchNewFragment;
import com.lanrolor.base.fragment.main.NewHomeFragment5;
import com.lanrolor.base.fragment.main.NewMeFragment;
import com.lanrolor.base.fragment.main.OftenBuyFragment;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.ui.MyRadioGroup;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * description:  定位切换首页四个 fragment
 */
@SuppressLint("InlinedApi")
public class MainActivity extends FragmentActivity {
    public static final String TAG = "MainActivity";
    protected Resources res;
    public String curFragmentTag = "";
    @Bind(R.id.rg_main_tab)
    MyRadioGroup mRgTab;

    NewHomeFragment5 mNewHomeFragment;

    AllMerchFragment mAllMerchFragment;

    AllMerchNewFragment mAllMerchNewFragment;

    OftenBuyFragment mOftenBuyFragment;

    NewMeFragment mMeFragment;


    /**
     * Set in initView; onCreateFragment and setTabSelection need it, so initView must run before
     * them.
     */
    private FragmentManager m_fragmentManager;
    private Fragment currentFragment;
    /**
     * uptimeMillis of the last back press that did not exit; starts at 0.
     */
    private long m_nLastExitTimeStamp;
    /**
     * Only assigned in showGuideView; guideVIewClickKnown and remove expect it to be set.
     */
    private HighLight mHightLight;
    /**
     * Index of the tab last selected; -1 means the first setTabSelection call, for any index, is
     * never skipped.
     */
    int oldNum = -1;

    @Override
    public void setContentView(int layoutResID) {
        // Each call also applies the status bar style and runs initView on the decor view, so
        // onCreate's single call wires the whole screen.
        super.setContentView(layoutResID);
        // 设置顶部状态栏
        setStatusBar();
        initView(getWindow().getDecorView());
    }

    private void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 50, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches customer data on each return to the screen, not only at creation.
        getCustomer();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getMyActivityManager().addActivity(this);//将当前页面添加到栈
        // 获取资源
        res = getResources();
        // Must come before onCreateFragment, because initView, reached from here, sets
        // m_fragmentManager.
        setContentView(getLayoutId());
        // 获取所有fragment

        List<Fragment> list = savedInstanceState == null ? null : getSupportFragmentManager().getFragments();
        // Fragments are only read when state is being restored; a fresh start or an empty list
        // passes null, so nothing is removed.
        if (list != null && list.size() > 0) {
            onCreateFragment(list);
        } else {
            onCreateFragment(null);
        }

        // The flag is stored as false right after, so the guide shows at most once while that
        // stored value stays false.
        if (SharedPreferencesUtil.getInstance(this).getBoolean("ISFIRSTAPP")) {
            showGuideView();
        }
        SharedPreferencesUtil.getInstance(this).put("ISFIRSTAPP", false);

    }

    protected void initView(View mainView) {
        // 绑定注解控件
        ButterKnife.bind(this);
        // A new timestamp per call is used as the Glide signature, which is part of the cache key,
        // so the image is fetched again instead of matching an earlier entry; simpleTarget stores
        // this value on success.
        timeStr = String.valueOf(System.currentTimeMillis());

        Glide.with(MyApplication.getContext())
                .load(Uri.parse("http://www.lbh360.com/resource/img/appImg.jpg"))
                .signature(new StringSignature(timeStr))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(simpleTarget);

        //判断用户是否登陆
        if (!UserUtils.getInstance().userIsLogin(this)) {
            // finish() only schedules closing; the rest of initView still runs.
            finish();
        }

        // The push alias is the company ID with its hyphens removed.
        JPushInterface.setAlias(this, 1,  AppConfig.getInstance().getCompID().replace("-","") );

        m_fragmentManager = getSupportFragmentManager();


        // The four buttons map to indexes 0 to 3, the same order as mRgTab's children, which
        // setTabSelection checks by index.
        findViewById(R.id.main_home_btn).setOnClickListener(view -> {
            setTabSelection(0);
        });

        findViewById(R.id.main_manager_btn).setOnClickListener(view -> {
            setTabSelection(1);
        });

        findViewById(R.id.main_service_btn).setOnClickListener(view -> {
            setTabSelection(2);
        });

        findViewById(R.id.main_me_btn).setOnClickListener(view -> {
            setTabSelection(3);
        });

        // Paired with the unregister in onDestroy; XXX is the subscriber method.
        EventBus.getDefault().register(this);
    }

    public void getCustomer() {
        // Only a response whose data is present updates the stored phone; errors and failures
        // change nothing.
        NetUtil.getCustomer(new NetCallback() {
            @Override
            public void onResponse(String responseStr, int id) {
                // TypeToken keeps the generic BaseResponse<CustomerBean> type so Gson can build a
                // CustomerBean for getData.
                Type type = new TypeToken<BaseResponse<CustomerBean>>() {
                }.getType();
                BaseResponse<CustomerBean> baseResponse = GsonUtil.Json2JavaType(responseStr, type);

                CustomerBean bean = baseResponse.getData();
                if (bean != null) {
                    AppConfig.getInstance().setCustomerPhone(TextUtil.getText(bean.getPhone()));
                }
            }

            @Override
            public void onError(Call call, Exception error, int id) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Delivered on the main thread, so it can switch fragments directly; only the message
     * turnfragment3 acts, selecting index 2, the third tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(MessageEvent msg) {
        if ("turnfragment3".equals(msg.getMessage())) {
            setTabSelection(2);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newer intent from now on.
        setIntent(intent);

        // Set again here because a reused instance receives the intent without passing through
        // initView.
        JPushInterface.setAlias(this, 1,  AppConfig.getInstance().getCompID().replace("-","") );

        // The action string picks the destination. Example: OderUnStandardActivity3 opens
        // MyOrderActivity at index 1 and returns; Order3Fragment opens index 0 and then reaches
        // the second chain, which matches none of these four.
        String tag = intent.getAction();

        if ("OderUnStandardActivity2".equals(tag)) {
            MyOrderActivity.start(this, 0);
            return;
        } else if ("OderUnStandardActivity3".equals(tag)) {
            MyOrderActivity.start(this, 1);
            return;
        } else if ("Order3Fragment".equals(tag)) {
            MyOrderActivity.start(this, 0);
        } else if ("WaitConsigneeFragment".equals(tag)) {
            MyOrderActivity.start(this, 1);
        }


        // OrderActivity and OderUnStandardActivity go through jumpToActivity with the intent's
        // status extra; the WebsiteActivity tag returns to the home tab before opening
        // MerchantActivity with the code and page extras.
        if ("OrderActivity".equals(tag) || "OderUnStandardActivity".equals(tag)) {
            jumpToActivity(intent, tag);
        } else if (WebsiteActivity.TAG.equals(tag)) {//跳转商家
            setTabSelection(0);
            MerchantActivity.start(this, 1, intent.getStringExtra("code"), intent.getStringExtra("page"));
        }
    }

    /**
     * Always switches to tab 3 first, then picks an order list index from status and tag. Example:
     * empty status with tag OrderActivity opens index 2; status 9000 opens 1 for
     * MyCollectActivity, 0 for OderUnStandardActivity and nothing for OrderActivity; 9001 and
     * other values open nothing.
     */
    private void jumpToActivity(Intent intent, String tag) {

        String status = intent.getStringExtra("status");

        setTabSelection(3);

        if (TextUtils.isEmpty(status)) {
            if(!"OderUnStandardActivity".equals(tag)) {
                MyOrderActivity.start(this, 2);
            }
        } else if (TextUtils.equals(status, "9000")) {
            if (!"OrderActivity".equals(tag)) {
                if ("MyCollectActivity".equals(tag)) {
                    MyOrderActivity.start(this, 1);
                } else if ("OderUnStandardActivity".equals(tag)) {
                    MyOrderActivity.start(this, 0);
                }
            }

        } else if (TextUtils.equals(status, "9001")) {

        }
    }

    public static void start(Context caller) {
        Intent intent = new Intent(caller, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task, so this screen starts as a new
        // instance at the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        caller.startActivity(intent);
    }

    /**
     * Restored tab fragments are removed before their views are made, so each tab adds one fresh
     * fragment; the first tab is always shown.
     */
    protected void onCreateFragment(List<Fragment> flist) {
        // The list only signals a restore; fragments are looked up by the same tags
        // setTabSelection uses when adding them.
        if (flist != null) {
            FragmentTransaction transaction = m_fragmentManager.beginTransaction();
            for (String tag : new String[]{"NewHomeFragment", "AllMerchNewFragment", "OftenBuyFragment", "MeFragment"}) {
                Fragment f = m_fragmentManager.findFragmentByTag(tag);
                if (f != null) {
                    transaction.remove(f);
                }
            }
            // commitNow completes the removal before setTabSelection(0) adds new fragments in a
            // separate transaction, so the restored copies are gone from fl_content by then.
            transaction.commitNowAllowingStateLoss();
        }
        setTabSelection(0);
    }

    /**
     * Timestamp from the latest initView, shared with simpleTarget.
     */
    String timeStr;
    public void setTabSelection(int intFragment) {
        // Selecting the current index again returns at once, so tapping the active tab neither
        // refreshes nor re-checks it.
        if(intFragment==oldNum){
            return;
        }else{
            oldNum = intFragment;

        }

        // Before leaving, the page at lastIndex 0, 1 or 2 gets pageChange; a cast that does not
        // match currentFragment throws, which is caught and only logged. Example: moving from 1 to
        // 2 calls AllMerchNewFragment.pageChange, then lastIndex becomes 2.
        if(currentFragment!=null&&(MyApplication.lastIndex==1||MyApplication.lastIndex==2||MyApplication.lastIndex==0)){

            try {
                if (MyApplication.lastIndex==1){
                    ((AllMerchNewFragment)currentFragment).pageChange();
                }else if (MyApplication.lastIndex==2){
                    ((OftenBuyFragment)currentFragment).pageChange();
                }
                else if (MyApplication.lastIndex==0){
                    ((NewHomeFragment5)currentFragment).pageChange();
                }
            }catch (Exception e){
                KLog.e("-----异常");
            }


        }
        MyApplication.lastIndex = intFragment;


        // One transaction hides the old fragment and adds or shows the new one; a first visit adds
        // it under its tag, a later visit shows it and calls onRefresh, except for the Me tab,
        // which is only shown.
        FragmentTransaction transaction = m_fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        switch (intFragment) {
            case 0:
                if (mNewHomeFragment == null) {
                    mNewHomeFragment = new NewHomeFragment5();
                    transaction.add(R.id.fl_content, mNewHomeFragment, "NewHomeFragment");
                } else {
                    transaction.show(mNewHomeFragment);
                    mNewHomeFragment.onRefresh();

                }
                currentFragment = mNewHomeFragment;
                break;
            case 1:
                if (mAllMerchNewFragment == null) {
                    mAllMerchNewFragment = new AllMerchNewFragment();
                    transaction.add(R.id.fl_content, mAllMerchNewFragment, "AllMerchNewFragment");
                } else {
                    transaction.show(mAllMerchNewFragment);
                    mAllMerchNewFragment.onRefresh();

                }
                currentFragment = mAllMerchNewFragment;
                break;
            case 2:
                if (mOftenBuyFragment == null) {
                    mOftenBuyFragment = new OftenBuyFragment();
                    transaction.add(R.id.fl_content, mOftenBuyFragment, "OftenBuyFragment");
                } else {
                    transaction.show(mOftenBuyFragment);
                    mOftenBuyFragment.onRefresh();

                }
                currentFragment = mOftenBuyFragment;
                break;
            case 3:
                if (mMeFragment == null) {
                    mMeFragment = new NewMeFragment();
                    transaction.add(R.id.fl_content, mMeFragment, "MeFragment");
                } else {
                    transaction.show(mMeFragment);

                }
                currentFragment = mMeFragment;
                break;

            default:
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved; the
        // radio button at the same index is then checked so the bar matches the content.
        transaction.commitAllowingStateLoss();
        ((RadioButton)mRgTab.getChildAt(intFragment)).setChecked(true);

    }


    @Override
    public void onBackPressed() {

        // Two presses within 2500 ms exit. Example: a press at 10000 stores that time and shows
        // the toast; a press at 11200, 1200 ms later, exits, while one at 13000, 3000 ms later,
        // only stores a new time.
        if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < 2500) {

            // The current page gets pageChange before the exit, as on a tab switch.
            if(currentFragment!=null&&(MyApplication.lastIndex==1||MyApplication.lastIndex==2||MyApplication.lastIndex==0)){

                try {
                    if (MyApplication.lastIndex==1){
                        ((AllMerchNewFragment)currentFragment).pageChange();
                    }else if (MyApplication.lastIndex==2){
                        ((OftenBuyFragment)currentFragment).pageChange();
                    }
                    else if (MyApplication.lastIndex==0){
                        ((NewHomeFragment5)currentFragment).pageChange();
                    }
                }catch (Exception e){
                    KLog.e("-----异常");
                }


            }


            // onBackPressed runs on the UI thread, so runOnUiThread calls exitApp at once, before
            // super.onBackPressed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyApplication.getInstance().
                            exitApp(getApplicationContext(), true);

                }
            });

            super.onBackPressed();
        } else {
            m_nLastExitTimeStamp = SystemClock.uptimeMillis();
            Toast.makeText(this,
                    "再次返回，退出" + getStr(R.string.app_name),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads through res, which onCreate sets before setContentView.
     */
    public String getStr(int id) {
        return res.getString(id);
    }


    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: 100 is passed to every fragment, 128 is routed like a
        // MyCollectActivity intent, and 130 selects tab 3.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 100:
                if (data != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            // Forwarded by hand so each attached fragment sees request 100.
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }

                }
                break;
            case 128:
                if (data != null) {
                    // Example: data with status 9000 lands on tab 3 and opens MyOrderActivity at
                    // index 1; an empty status opens index 2.
                    jumpToActivity(data, "MyCollectActivity");
                }
                break;
            case 130:
                setTabSelection(3);
                break;
        }

    }


    /**
     * 让软键盘 消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, a focused EditText gives up the keyboard when the touch lands outside it;
        // the event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order the
        // base Activity uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the view's window position with the event position using strict bounds, so edges
     * count as outside. Example: an EditText at (100,200) sized 300x80 gives false for a touch at
     * (150,240) and true for (50,240); a null or non-EditText view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    public String getSimpleName() {
        return "MainActivity";
    }


    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    private void showGuideView() {

        // The overlay blocks touches beneath it and is not removed automatically, so remove or
        // guideVIewClickKnown must close it.
        mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.root_view))
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Added only after layout, so main_manager_btn already has a position for
                        // the guide_view_home layout placed on top.
                        mHightLight.addHighLight(R.id.main_manager_btn, R.layout.guide_view_home,
                                new OnTopPosCallback(45), new RectLightShape());
                        mHightLight.show();
                    }
                })
                .setOnRemoveCallback(() -> {
                    KLog.d("--------执行2次");

                });
    }

    /**
     * Closes the guide and moves to tab index 2; does nothing while the overlay is not showing.
     */
    public void guideVIewClickKnown(View view) {
        if (mHightLight.isShowing()) {
            remove(null);
            setTabSelection(2);//跳转至常买界面
        }
    }

    public void remove(View view) {
        mHightLight.remove();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Field initializers run at construction, so this target exists before initView loads the
     * image into it.
     */
    SimpleTarget<GlideDrawable>  simpleTarget=new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

            // Stores the timeStr signature of the image that just finished loading in AppConfig.
            AppConfig.getInstance().setPhoneImg(timeStr);

        }
    };
}
