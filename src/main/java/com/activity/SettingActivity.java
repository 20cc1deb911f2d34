/*
 * Settings screen that shows the app version, has about-us and update-check rows, and shows a
 * logout button only while a user is logged in. initView binds the views first, then prepares the
 * HTTP helper and its callback before any click can reach them. Logout asks for confirmation,
 * shows a loading dialog and asks the helper to log out. The callback then closes the loading
 * dialog, and on either success or failure of the logout it clears the local user and finishes the
 * screen.
 */
package com.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.update.UpdateAppUtlis;
import com.lanrolor.utils.SysAlertDialog;

public class SettingActivity extends BaseActivity {

    public static final String TAG = "SettingActivity";

    @Bind(R.id.btn_user_logout)
    Button mBtnUserLogout;
    @Bind(R.id.tv_hint)
    TextView mTvSoftSettingUpdate;

    private GetNewInfos mGetInfos;

    private OnHttpRequestCallback httpRequestCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(View view) {
        // Binding must come first, because the field uses just below would otherwise hit null
        // views.
        ButterKnife.bind(this);
        // The helper has to exist before the logout click, because onUserLogout calls mGetInfos
        // directly.
        initHttpData();
        setTitle("设置");
        // The text is the result of getVersionName, such as V1.2.0.
        mTvSoftSettingUpdate.setText(getVersionName(mContext));
        // The button's visibility is checked only when the view is set up, so a later login state
        // change does not update it.
        if (UserUtils.getInstance().userIsLogin()) {
            mBtnUserLogout.setVisibility(View.VISIBLE);
        } else {
            mBtnUserLogout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_about_us)
    public void onAboutUsClick(View view) {
        WebsiteActivity.start(this, "关于我们", "http://company.example/wap/doc/aboutus.jsp?idCode=example");
    }

    @OnClick(R.id.rl_check_update)
    public void onCheckUpdate(View view) {
        UpdateAppUtlis.appVersion(this, "setting", null);
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * @param context 上下文
     * @return String "V" 加上版本名
     * @Description: 获取程序版本名
     */
    public String getVersionName(Context context) {
        // Flag 0 asks for basic package info. If the package lookup throws, name stays null and
        // the method returns "Vnull". A versionName of 1.2.0 gives "V1.2.0".
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + name;
    }

    @OnClick(R.id.btn_user_logout)
    public void onUserLogout() {
        // Only the confirm button starts the logout. The cancel button and cancelling the dialog
        // just dismiss it.
        SysAlertDialog.createAlertDialog(this, "登出提示", "是否退出当前用户？", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This loading dialog is closed by each of the three callback methods.
                        SysAlertDialog.showLoadingDialog(SettingActivity.this, "正在退出...");
                        mGetInfos.onUserLogout();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private void initHttpData() {
        // The callback and helper are created lazily so repeated calls reuse them, but the helper
        // is still re-initialised every time.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {

                @Override
                public void onSuccess(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Success of any other action only closes the loading dialog.
                    if ("logout".equals(action)) {
                        UserUtils.getInstance().logout();
                        finish();
                    }
                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // A failed logout still clears the local user and leaves the screen. Other
                    // failures toast data's text, so data must not be null there.
                    if ("logout".equals(action)) {
                        UserUtils.getInstance().logout();
                        finish();
                    } else {
                        toast(data.toString());
                    }
                }

                @Override
                public void onError(String action, Object data) {
                    // An error for any action closes the screen, and it does so without logging
                    // the user out locally.
                    SysAlertDialog.cancelLoadingDialog();
                    finish();
                }

            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        // Registers this activity and the shared callback with the helper, so its results arrive
        // in the methods above.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
