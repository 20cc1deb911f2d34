/*
 * Base activity that inflates the subclass layout, registers itself with MyActivityManager for its
 * lifetime, and offers title-bar, resource and toast helpers. After a state restore it hands the
 * fragments the support manager already holds to onCreateFragment, and setContainerFragment
 * switches which fragment a container shows by hiding the others in one transaction. Touches
 * outside a focused EditText close the soft keyboard. A static isActive flag, shared by every
 * instance, is cleared in onStop when the app's process is no longer foreground and set again in
 * the next onResume.
 */
package com.lanrolor.base.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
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
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.ui.ExtTextView;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;

import java.util.List;

/**
 * Activity 基类
 */
public abstract class BaseOnSaveActivity extends FragmentActivity {

    protected Context mContext;
    private Resources res;

    public String mPageName = "BaseActivity";

    /**
     * Container used by the one-argument setContainerFragment; the subclass layout must contain
     * this id to use it.
     */
    public final static int DEFAULT_FRAGMENT_CONTAINER_ID = R.id.fragment_container;

    /**
     * Last BaseFragment passed to setContainerFragment; other Fragment types leave it unchanged.
     */
    private BaseFragment mCurrentFragment;

    //应用是否处于前台
    public static boolean isActive;

    ///////////////////////////////////////////////////////////////////////////
    // 重写父类
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first; onDestroy calls finishActivity on the same manager for this instance.
        MyActivityManager.getMyActivityManager().addActivity(this);

        mContext = this;
        res = getResources();

        //加载布局
        setContentView(getLayoutId());

        //初始化（注册）控件
        initView(getWindow().getDecorView(), savedInstanceState);

        // The window background and, when Utils.hasKitkatBean() is true, a translucent status bar
        // are applied after initView has run.
        getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

        if (Utils.hasKitkatBean()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 恢复状态时取回已存在的 Fragment
        List<Fragment> fragments = null;

        // Fragments are looked up only on restore; on a fresh start onCreateFragment always gets
        // null.
        if (savedInstanceState != null) {
            fragments = getSupportFragmentManager().getFragments();
        }

        // An empty restored list is also passed as null, so subclasses need test only for null.
        if (fragments != null && fragments.size() > 0) {
            onCreateFragment(fragments);
        } else {
            onCreateFragment(null);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layout) {
        // A layout id of 0 or less skips inflation and leaves the content view unset.
        if (layout > 0) {
            super.setContentView(layout);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Activity 抽象方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 初始化控件
     */
    protected abstract void initView(View parentView, Bundle savedInstanceState);

    /**
     * 获取资源 Id
     */
    protected abstract int getLayoutId();

    /**
     * Activity 标记 id
     * @return
     */
    public abstract String getSimpleName();


    ///////////////////////////////////////////////////////////////////////////
    // 工具方法
    ///////////////////////////////////////////////////////////////////////////

    public int getColors(int id) {
        return res.getColor(id);
    }

    public String getStr(int id) {
        return res.getString(id);
    }

    public Drawable getDraw(int id) {
        return res.getDrawable(id);
    }

    public String getStr(TextView edittext) {
        // Returns the text with leading and trailing whitespace removed; a field of only spaces
        // gives an empty string.
        return edittext.getText().toString().trim();
    }

    // Toast
    public void toast(String info) {
        ToastUtil.showToast(this, info, Toast.LENGTH_SHORT);
    }

    /**
     * 隐藏返回键
     */
    public TextView setBackIconHide() {
        TextView toBack = (TextView) findViewById(R.id.title_bar_left);
        toBack.setVisibility(View.INVISIBLE);
        return toBack;
    }

    /**
     * 设置 Title
     *
     * @param title
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }

        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);

        tv_title.setDrawable(false);

        tv_title.setBackgroundResource(0);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(0, 0, 0, 0);

        tv_title.setEnabled(false);
        // Unlike BaseFragment.setTitle, focus is also turned off here along with enabled.
        tv_title.setFocusable(false);

        tv_title.setTextColor(getColors(R.color.white));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * 设置 Title 为搜索框
     *
     * @return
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
        // Focusable is always true here, whereas BaseFragment.setSearchEdit lets the caller
        // choose.
        tv_title.setFocusable(true);

        tv_title.setTextColor(getColors(R.color.colorContent));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        return tv_title;
    }

    /**
     * 获取右侧字体的控件
     *
     * @return TextView
     */
    public TextView getRightTitleFontType() {
        TextView rightTitle = (TextView) findViewById(R.id.title_bar_right);
        if (rightTitle != null) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        return rightTitle;
    }

    /**
     * 设置右侧文字
     *
     * @param text
     * @return
     */
    public TextView setRightText(String text) {
        TextView rightTitle = getRightTitleFontType();
        // Goes through getRightTitleFontType, so the right view is made visible before its text is
        // set.
        rightTitle.setText(text);
        return rightTitle;
    }

    /**
     * 设置右侧图标
     *
     * @param resid
     */
    public TextView setRightImage(int resid) {
        TextView rightTitle = getRightTitleFontType();
        rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);

        return rightTitle;
    }

    /*
     * 点击屏幕，影藏键盘
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN checks the keyboard; the event is still dispatched normally afterwards,
        // so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for an
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions bypass super.dispatchTouchEvent: the window's view tree gets them first,
        // and onTouchEvent handles any it leaves unconsumed.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: an EditText at (100, 200) sized 300 by 80 spans x 100 to 400 and y 200 to
            // 280; a tap at (150, 250) keeps the keyboard, one at (50, 250) closes it. The checks
            // are strict, so a tap exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    public void onBack(View view) {
        // Takes a View so a layout can name it in an android:onClick attribute.
        onBackPressed();
    }

    /**
     * Hook with an empty default; receives restored fragments, or null on a fresh start or when
     * none were restored.
     */
    protected void onCreateFragment(List<Fragment> curFragments) {

    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled and the manager entry removed before super.onDestroy runs.
        SysAlertDialog.cancelLoadingDialog();
        MyActivityManager.getMyActivityManager().finishActivity(this);
        super.onDestroy();
    }

    public BaseFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    @SuppressLint("CommitTransaction")
    public void setContainerFragment(Fragment fragment) {
        // Shows the fragment in the default container without detaching the fragments it hides.
        setContainerFragment(fragment, DEFAULT_FRAGMENT_CONTAINER_ID, false);
    }

    @SuppressLint("CommitTransaction")
    public void setContainerFragment(Fragment fragment, int containerID) {
        setContainerFragment(fragment, containerID, false);
    }

    /**
     * 设置当前的Fragment
     *
     * @param fragment     要显示的 Fragment
     * @param containerId  切换的Container Id
     * @param detachHidden 不活动的 Fragment 是否需要detach
     */
    @SuppressLint("CommitTransaction")
    public void setContainerFragment(Fragment fragment, int containerId, boolean detachHidden) {
        // Passing null or the current fragment does nothing, unless that fragment has since been
        // hidden. Only BaseFragment instances are recorded as current.
        if (fragment == null) {
            return;
        }

        if (fragment == mCurrentFragment && !fragment.isHidden()) {
            return;
        }

        boolean isBaseFragment = fragment instanceof BaseFragment;
        if (isBaseFragment) {
            mCurrentFragment = (BaseFragment) fragment;
        }

        // Tag order: the fragment's existing tag, else getSimpleName for a BaseFragment, else the
        // class name.
        String tag = fragment.getTag();

        if (TextUtils.isEmpty(tag)) {
            if (isBaseFragment) {
                tag = ((BaseFragment) fragment).getSimpleName();
            } else {
                tag = fragment.getClass().getName();
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f == null) {
                    continue;
                }

                // Another instance under the same tag is removed, so one tag maps to one fragment;
                // the new one is then added under that tag.
                if (tag.equals(f.getTag()) && fragment != f) {
                    ft.hide(f);
                    ft.remove(f);
                    ft.detach(f);
                } else if (f.isVisible()) {
                    ft.hide(f);
                    f.setUserVisibleHint(false);
                    if (detachHidden) {
                        ft.detach(f);
                    }
                }
            }

            // The fade is set only when some fragment already exists, so the first fragment
            // appears without a transition.
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        // The fragment is added only the first time; later calls show it again, attaching it
        // first if it was detached.
        if (fragment.isDetached()) {
            ft.attach(fragment);
        } else if (!fragment.isAdded()) {
            ft.add(containerId, fragment, tag);
        }

        ft.show(fragment);
        // commitAllowingStateLoss lets this run after onSaveInstanceState, at the cost that the
        // change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();

        // The visibility hint is set right away, while the commit itself runs later on the main
        // thread.
        fragment.setUserVisibleHint(true);
    }

    /**
     * 设置 Title
     *
     * @param title
     */
    public TextView setTitle2(String title) {
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);
        // tv_title2 replaces tv_title, which is set GONE; a null title still shows tv_title2 with
        // its old text.
        tv_title.setVisibility(View.GONE);

        ExtTextView tv_title2 = (ExtTextView) findViewById(R.id.tv_title2);

        tv_title2.setVisibility(View.VISIBLE);

        if (title == null) {
            return tv_title2;
        }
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
        // isActive is cleared only when the whole app process has left the foreground, not on
        // every stop.
        if (!isAppOnFreground()) {
            isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after isActive was cleared changes it, and it stays false when the
        // Open_status preference is the string true and this activity's local class name contains
        // LauncherActivity.
        if (!isActive) {
            isActive = true;
            if ("true".equals(SharedPreferencesUtil.getInstance(BaseOnSaveActivity.this).getString("Open_status")) && this.getLocalClassName().contains("LauncherActivity")) {
                isActive = false;
            }
        }
    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public boolean isAppOnFreground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Matches this app's own process by package name and requires foreground
                // importance.
                return true;
            }
        }
        return false;
    }
}
