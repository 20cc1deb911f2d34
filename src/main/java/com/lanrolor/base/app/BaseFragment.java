/*
 * Base for fragments that inflate a layout chosen by the subclass, bind it with ButterKnife, and
 * then let the subclass set up its views. The lifecycle fills the shared fields in order: onAttach
 * stores the activity, onCreate caches the activity, resources and fragment manager, and
 * onCreateView inflates and keeps the root view. The title-bar helpers all look views up through
 * that root, so they work only after onCreateView has run and only if the layout contains the ids
 * they ask for. setTitle and setSearchEdit restyle the same tv_title view, so whichever runs last
 * decides its look.
 */
package com.lanrolor.base.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.ui.ExtEditText;
import com.lanrolor.utils.SysAlertDialog;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment{

    /**
     * Root view from onCreateView; findViewById and every title-bar helper read from it, so it is
     * null until the view is created.
     */
    public View view;
    public FragmentManager m_fragmentManager;
    public FragmentActivity mContext;
    public Activity context;
    private Resources res;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set at attach time, which is before onCreate fills mContext.
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        res = getResources();
        // Uses the hosting activity's support fragment manager, not this fragment's child manager.
        m_fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initView so annotated fields are ready when the subclass sets up its
        // views.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    //加载并返回不同的布局Id
    @LayoutRes
    protected abstract int getLayoutId();

     /**
     * Fragment 标记 id
     *
     * @return
     */
    public abstract String getSimpleName();

    /**
     * findViewById 实现
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public String getStr(int resId) {
        // res is cached in onCreate, so this and getColor must not be called before that.
        return res.getString(resId);
    }

    public int getColor(int resId) {
        return res.getColor(resId);
    }

    /**
     * 设置 Title
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null title leaves the title view as it was, including any search-box styling.
        if (title == null) {
            return;
        }

        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);

        // Turns tv_title into a disabled, centred plain title with no background, no padding and
        // white 18dp text.
        tv_title.setDrawable(false);

        tv_title.setBackgroundResource(0);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(0, 0, 0, 0);

        tv_title.setEnabled(false);
        tv_title.setTextColor(getColor(R.color.white));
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
    public EditText setSearchEdit(boolean isFocusable) {
        ExtEditText tv_title = (ExtEditText) findViewById(R.id.tv_title);

        // Reverses setTitle: search background and leading icon, hint text, 20px left and 15px
        // right padding, and an enabled, clickable view whose focusability the caller chooses.
        tv_title.setDrawable(true);

        tv_title.setBackgroundResource(R.drawable.search_top_bg);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
        tv_title.setHint(getStr(R.string.search_hint));
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_title.setPadding(20, 0, 15, 0);

        tv_title.setEnabled(true);
        tv_title.setClickable(true);
        tv_title.setFocusable(isFocusable);

        tv_title.setTextColor(getColor(R.color.colorContent));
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
        // Returns null when the layout lacks title_bar_right; only visibility is changed, text and
        // icons are left to the caller.
        if (rightTitle != null) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        return rightTitle;
    }

    /**
     * 购物车的类型
     *
     * @return TextView
     */
    public TextView getShoppingCarMenu() {
        TextView shoppingCar = (TextView) findViewById(R.id.img_shoppingcar);

        if (shoppingCar != null) {
            shoppingCar.setVisibility(View.VISIBLE);
        }

        return shoppingCar;
    }

    /**
     * 设置购物车的menu
     *
     * @param imageId
     */
    public TextView setShoppingCarMenu(int imageId) {
        TextView shoppingCar = getShoppingCarMenu();
        // The image goes in the right-hand drawable slot at its intrinsic size.
        shoppingCar.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
        return shoppingCar;
    }

    /**
     * 设置右侧图标
     *
     * @param imageId
     */
    public TextView setRightImage(int imageId) {
        TextView rightTitle = getRightTitleFontType();
        rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
        return rightTitle;
    }

    public void toast(String msgStr) {
        // Shown through SysAlertDialog with an empty title, not a system Toast; LENGTH_SHORT is
        // passed as the duration argument.
        SysAlertDialog.showAutoHideDialog(mContext, "", msgStr, Toast.LENGTH_SHORT);
    }

    /**
     * 隐藏返回键
     */
    public TextView setBackIconHide() {
        TextView toBack = (TextView) findViewById(R.id.title_bar_left);
        // INVISIBLE keeps the back button's space in the title bar.
        toBack.setVisibility(View.INVISIBLE);
        return toBack;
    }

    /**
     * 显示返回图标
     */
    public TextView setBackIconShow() {
        TextView toBack = (TextView) findViewById(R.id.title_bar_left);
        toBack.setVisibility(View.VISIBLE);
        return toBack;
    }

    /**
     * 设置 地址
     *
     * @param title
     * @return
     */
    public TextView setLocationText(String title) {
        // GONE overrides the INVISIBLE set by setBackIconHide, so the back button takes no space
        // at all.
        setBackIconHide().setVisibility(View.GONE);

        TextView tv_title = (TextView) findViewById(R.id.location_city);
        tv_title.setVisibility(View.VISIBLE);

        tv_title.setText(title);
        return tv_title;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog SysAlertDialog still shows when this fragment is destroyed.
        SysAlertDialog.cancelLoadingDialog();
    }
}
