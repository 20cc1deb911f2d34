/*
 * Base for expandable-list screens, with the same title-bar helpers and keyboard hiding as
 * BaseActivity but no fragment handling or activity registration. onCreate inflates getLayoutId()
 * through the overridden setContentView, then sets the window background and, where Utils allows,
 * a translucent status bar.
 */
package com.lanrolor.base.app;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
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
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;

@SuppressLint("InlinedApi")
public abstract class BaseExpandableListActivity extends ExpandableListActivity {

    public String mPageName = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        if (Utils.hasKitkatBean()) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutid) {
        // A layout id of 0 or less skips inflation, but initView still runs with the decor view.
        if (layoutid > 0) {
            super.setContentView(layoutid);
        }
        initView(getWindow().getDecorView());
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    public void setTitle(String title) {
        if (title == null) return;
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);
        // Returns quietly when the layout has no tv_title, leaving the title bar unchanged.
        if (tv_title == null) return;
        tv_title.setDrawable(false);
        tv_title.setBackgroundResource(0);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(0, 0, 0, 0);
        tv_title.setEnabled(false);
        tv_title.setFocusable(false);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Uses the result of getRightTitleFontType directly, so the layout must contain
     * title_bar_right.
     */
    public TextView setRightText(String text) {
        TextView title_bar_right = getRightTitleFontType();
        title_bar_right.setText(text);
        return title_bar_right;
    }

    public TextView getRightTitleFontType() {
        TextView title_bar_right = (TextView) findViewById(R.id.title_bar_right);
        if (title_bar_right != null) {
            title_bar_right.setVisibility(View.VISIBLE);
        }
        return title_bar_right;
    }

    /**
     * Shows the message in an auto-hiding SysAlertDialog with an empty title, passing
     * Toast.LENGTH_SHORT as the duration argument.
     */
    public void toast(String msgStr) {
        SysAlertDialog.showAutoHideDialog(this, "", msgStr, Toast.LENGTH_SHORT);
    }

    public TextView setBackIconHide() {
        TextView title_bar_left = (TextView) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.INVISIBLE);
        return title_bar_left;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on a down-touch outside the focused EditText and still dispatches the
        // touch; other actions go to the window first, then to onTouchEvent.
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
     * Gives true only when the focused view is an EditText and the touch is strictly outside its
     * window bounds. For a field at top 50 and height 40, y=70 keeps the keyboard and y=120 hides
     * it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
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
        super.onDestroy();
    }
}
