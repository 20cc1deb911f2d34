/*
 * Base for the app's fragment-hosting activities. onCreate registers the activity with
 * MyActivityManager and inflates getLayoutId() through the overridden setContentView, which passes
 * the decor view to initView. It then calls onCreateFragment with the restored fragments, or with
 * null. The class holds font scale at its default through getResources and hides the soft keyboard
 * when a touch lands outside the focused EditText. It adds title-bar helpers for the shared
 * tv_title, tv_title2 and title_bar views, and setContainerFragment switches the shown fragment
 * and tracks the current BaseFragment. A static isActive flag is cleared in onStop when the app
 * leaves the foreground and set again in onResume.
 */
package com.lanrolor.base.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolor.base.R;
import com.lanrolor.base.selectimage.SelectImageView;
import com.lanrolor.base.selectimage.X;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.ui.ExtTextView;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Container used by the setContainerFragment overloads that take no container id.
     */
    public static final int DEFAULT_FRAGMENT_CONTAINER_ID = R.id.fragment_container;
    /**
     * Null on a fresh start and non-null when the activity is recreated from saved state.
     */
    public Bundle savedInstanceState;
    public String mPageName = "BaseActivity";
    public Context mContext;
    protected Resources res;

    // 用于判断程序是否当前处于active状态
    public static boolean isActive = false;

    /**
     * Updated only when setContainerFragment shows a BaseFragment; showing any other Fragment
     * leaves it unchanged.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Registered here and removed again in onDestroy.
        MyActivityManager.getMyActivityManager().addActivity(this);
        this.mContext = this;
        res = getResources();
        // Because of the setContentView override, initView runs here, so subclass views are bound
        // before onCreateFragment is called.
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        if (Utils.hasKitkatBean()) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The fragment manager is read only on recreation; a fresh start, or a restore with an
        // empty list, passes null to onCreateFragment.
        List<Fragment> fragments = savedInstanceState == null ? null : getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            onCreateFragment(fragments);
        } else {
            onCreateFragment(null);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Calling getResources here lets its override reset a non-default font scale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If the system font scale is anything but 1 (for example 1.3), the configuration is
        // replaced by setToDefaults, which puts fontScale back to 1. Text sizes therefore ignore
        // the user's font setting. This runs on every resource lookup.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Hook that does nothing by default; it gets the fragments restored by the fragment manager,
     * or null on a fresh start.
     */
    protected void onCreateFragment(List<Fragment> fragments) {
    }

    @Override
    public void setContentView(int layoutid) {
        super.setContentView(layoutid);
        initView(getWindow().getDecorView());
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    /**
     * These helpers use res, which is assigned in onCreate, so they cannot be called before
     * onCreate.
     */
    public int getColors(int resId) {
        return res.getColor(resId);
    }

    public String getStr(int strId) {
        return res.getString(strId);
    }

    public Drawable getDraw(int drawId) {
        return res.getDrawable(drawId);
    }

    /**
     * Gives the view's text with leading and trailing whitespace trimmed.
     */
    public String getStr(TextView text) {
        return text.getText().toString().trim();
    }

    public void toast(String msgStr) {
        ToastUtil.showToast(this, msgStr, Toast.LENGTH_SHORT);
    }

    public TextView setBackIconHide() {
        TextView title_bar_left = (TextView) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.INVISIBLE);
        return title_bar_left;
    }

    /**
     * Turns the shared tv_title edit view into a fixed, centred, non-editable title. A null title
     * returns before anything changes.
     */
    public void setTitle(String title) {
        if (title == null) return;
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);
        tv_title.setDrawable(false);
        tv_title.setBackgroundResource(0);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(0, 0, 0, 0);
        tv_title.setEnabled(false);
        tv_title.setFocusable(false);
        tv_title.setTextColor(getColors(R.color.white));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Turns the same tv_title view into an editable search box with an icon and hint; setTitle
     * switches it back.
     */
    public EditText setSearchEdit() {
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);
        tv_title.setDrawable(true);
        tv_title.setBackgroundResource(R.drawable.search_top_bg);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
        tv_title.setHint(getStr(R.string.search_hint));
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_title.setPadding(20, 0, 15, 0);
        tv_title.setEnabled(true);
        tv_title.setFocusable(true);
        tv_title.setTextColor(getColors(R.color.colorContent));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return tv_title;
    }

    /**
     * Makes the right title-bar view visible and returns it, or null if the layout has no such
     * view. setRightText and setRightImage use that result directly.
     */
    public TextView getRightTitleFontType() {
        TextView title_bar_right = (TextView) findViewById(R.id.title_bar_right);
        if (title_bar_right != null) {
            title_bar_right.setVisibility(View.VISIBLE);
        }
        return title_bar_right;
    }

    public TextView setRightText(String text) {
        TextView title_bar_right = getRightTitleFontType();
        title_bar_right.setText(text);
        return title_bar_right;
    }

    public TextView setRightImage(int image) {
        TextView title_bar_right = getRightTitleFontType();
        title_bar_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
        return title_bar_right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it; the event is still dispatched normally either way. Other actions
        // go to the window first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the view's bounds in window coordinates, using strict inequalities,
     * so a touch on the edge counts as outside. For an EditText at left 100 and width 200, x=150
     * gives false and x=350 gives true. A null or non-EditText focus gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void onBack(View v) {
        onBackPressed();
    }

    public abstract String getSimpleName();

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog and unregisters from MyActivityManager before the
        // superclass tears the activity down.
        SysAlertDialog.cancelLoadingDialog();
        MyActivityManager.getMyActivityManager().finishActivity(this);
        super.onDestroy();
    }

    public BaseFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    public void setContainerFragment(Fragment fragment) {
        setContainerFragment(fragment, DEFAULT_FRAGMENT_CONTAINER_ID, false);
    }

    public void setContainerFragment(Fragment fragment, int containerId) {
        setContainerFragment(fragment, containerId, false);
    }

    public void setContainerFragment(Fragment fragment, int containerId, boolean isdotach) {
        // Passing the fragment that is already current does nothing, unless it has since been
        // hidden.
        if (fragment == null || (fragment == mCurrentFragment && !fragment.isHidden())) {
            return;
        }

        // Only BaseFragment instances become mCurrentFragment.
        boolean isBaseFragment = fragment instanceof BaseFragment;

        if (isBaseFragment) {
            mCurrentFragment = (BaseFragment) fragment;
        }

        // Without a tag, the fragment gets the BaseFragment's getSimpleName or its class name. It
        // is added under that tag, so a later instance with the same tag pushes out the earlier
        // one.
        String tag = fragment.getTag();
        if (TextUtils.isEmpty(tag)) {
            if (isBaseFragment) {
                tag = ((BaseFragment) fragment).getSimpleName();
            } else {
                tag = fragment.getClass().getName();
            }
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {

            for (Fragment frag : fragments) {

                if (frag == null) {
                    continue;
                }

                // A different fragment with the same tag is hidden, removed and detached in this
                // transaction.
                if (tag.equals(frag.getTag()) && fragment != frag) {
                    //如果有相同tag的Fragment 且不是当前Fragment ,移除
                    fragmentTransaction.hide(frag);
                    fragmentTransaction.remove(frag);
                    fragmentTransaction.detach(frag);
                } else {
                    // Every other visible fragment is hidden and marked not visible to the user,
                    // and is detached as well when isdotach is true.
                    if (frag.isVisible()) {
                        fragmentTransaction.hide(frag);
                        frag.setUserVisibleHint(false);
                        if (isdotach) {
                            fragmentTransaction.detach(frag);
                        }
                    }
                }
            }
            // The fade transition is set only when the manager already holds fragments.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        // A detached fragment is reattached, a new one is added with the tag, and one that is
        // already added is only shown.
        if (fragment.isDetached()) {
            fragmentTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            fragmentTransaction.add(containerId, fragment, tag);
        }

        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets this run even after the state has been saved, but such a
        // change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();

        // Set right after commit, which runs the transaction asynchronously, so the hint can
        // change before the fragment is actually shown.
        fragment.setUserVisibleHint(true);
    }

    /**
     * Always hides tv_title and shows tv_title2, even for a null title; in that case tv_title2 is
     * returned without its text or style being changed.
     */
    public TextView setTitle2(String title) {
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        ExtTextView tv_title2 = (ExtTextView) findViewById(R.id.tv_title2);
        tv_title2.setVisibility(View.VISIBLE);
        if (title == null) return tv_title2;
        tv_title2.setTextColor(getColors(R.color.white));
        tv_title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (tv_title2 != null) {
            tv_title2.setText(title);
        }
        return tv_title2;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isActive is cleared only when no process of this package is in the foreground, so moving
        // between the app's own activities keeps it true.
        if (!isAppOnFreground()) {
            isActive = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on the first resume after the app went to the background. It is set back to false
        // when the "Open_status" preference is "true" and this is an activity whose name contains
        // LauncherActivity, so the next resumed activity sees it as unset again.
        if (!isActive) {
            isActive = true;
            if ("true".equals(SharedPreferencesUtil.getInstance(this).getString("Open_status"))) {
                if (getLocalClassName().contains("LauncherActivity")) {
                    isActive = false;
                }
            }
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnFreground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // A null process list is treated as "not in foreground".
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes first to SelectImageView and X.rx(), then to the superclass, which
        // passes it on to fragments.
        SelectImageView.handleActivityResult(requestCode,resultCode,data);
        X.rx().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
