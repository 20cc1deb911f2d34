/*
 * Holds a subclass's startup back until every runtime permission it names is granted. onCreate
 * copies the subclass map of permission name to message strings, and each onResume checks the
 * entries one at a time. The first missing permission gets a prompt dialog and then a system
 * request. A denial either asks again or, when the system will no longer show a rationale, sends
 * the user to the settings screen. onMyCreate runs once, at the first resume where everything is
 * granted, and onMyResume runs on every such resume. onMyfinish runs only if onMyCreate did. The
 * static flags and layout id are shared by every subclass instance.
 */
package com.renvaren.base.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvaren.base.ui.dialog.BaseUiDialog;
import com.renvaren.support.R;

import java.util.HashMap;

/**
 * 运行权限基类
 */
public abstract class YBasePermissionActivity extends YBaseActivity {

    /**
     * 是否显示提示用户允许授权的对话框
     */
    private static boolean showTipUserRequestPermissionDialog = true;
    /**
     * 是否显示提示用户去授权的对话框
     */
    private static boolean showDialogTipUserGoToAppSettting = true;

    public static final int defaultLayoutId = R.layout.msdy_baseui_activity_basepermission;
    /**
     * Static, so setLayoutId changes the layout for every activity created afterwards, not just
     * the current one.
     */
    private static int layoutId = defaultLayoutId;

    //请求码
    private final int requestCode_permission_1 = 20788;
    /**
     * The other code tags runtime permission requests; this one tags the settings-screen launch
     * checked in onActivityResult.
     */
    private final int requestCode_permission_2 = 20789;

    /**
     * Creation time; a settings prompt within 1000 ms of it always uses the dialog.
     */
    private long onStartTime;

    // 必须授予应用程序的权限
    private HashMap<String, String[]> permissionHashMap;
    /**
     * The permission currently being asked for; the dialogs, the request and the settings message
     * all read it.
     */
    private String permission_key = "";
    /**
     * Once set, every later settings prompt uses the dialog instead of the toast-and-jump path.
     */
    private boolean isGoToAppSettting = false;

    /**
     * False makes onResume finish the activity before any permission check.
     */
    private boolean isStartMyCreate = true;
    /**
     * Guards onMyCreate so it runs only once and gates onMyfinish in finish.
     */
    private boolean isMyCreate = false;

    // isRunPermission : 防止防止多次弹窗
    private boolean isRunPermission = false;


    public static int getLayoutId() {
        return layoutId;
    }

    public static void setLayoutId(int layoutId) {
        YBasePermissionActivity.layoutId = layoutId;
    }

    public static void setShowTipUserRequestPermissionDialog(boolean showTipUserRequestPermissionDialog) {
        YBasePermissionActivity.showTipUserRequestPermissionDialog = showTipUserRequestPermissionDialog;
    }

    public static void setShowDialogTipUserGoToAppSettting(boolean showDialogTipUserGoToAppSettting) {
        YBasePermissionActivity.showDialogTipUserGoToAppSettting = showDialogTipUserGoToAppSettting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh copy; a subclass returning null leaves it empty, and then checkPermission always
        // passes.
        permissionHashMap = new HashMap<String, String[]>();

        HashMap<String, String[]> map = getPermissionHashMap();
        if (map != null) {
            permissionHashMap.putAll(map);
        }

        // Runs after the map is filled; its result is only acted on in onResume.
        isStartMyCreate = onStartMyCreate(savedInstanceState);
        isMyCreate = false;
        isRunPermission = false;
        onStartTime = System.currentTimeMillis();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the activity on every resume once the subclass has refused to start.
        if (!isStartMyCreate) {
            finish();
            return;
        }

        //在 OnResume 方法内部检查权限
        if (checkPermission()) {
            // Later resumes skip onMyCreate and call only onMyResume.
            if (!isMyCreate) {
                isMyCreate = true;
                onMyCreate();
            }

            onMyResume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first; onMyfinish is skipped when permissions were never all granted.
        if (isMyCreate) {
            onMyfinish();
        }
    }

    /**
     * 检查是否有权限
     */
    private boolean checkPermission() {
        // Below Android M permissions are granted at install, so this returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first missing permission found is the one asked for; the order follows HashMap
            // iteration, not insertion order.
            for (String key : permissionHashMap.keySet()) {
                if (ContextCompat.checkSelfPermission(this, key) != PackageManager.PERMISSION_GRANTED) {
                    permission_key = key;
                    // While a request is outstanding, repeated resumes still return false but show
                    // no new dialog.
                    if (!isRunPermission) {
                        isRunPermission = true;
                        showDialogTipUserRequestPermission();
                    }
                    return false;
                }
            }
        }

        return true;
    }

    // 也可以在这里设置 setContentView();
    protected boolean onStartMyCreate(Bundle savedInstanceState) {

        // A layout id of 0 or less skips setContentView, so a subclass can set its own view.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        return true;
    }

    /**
     * 显示提示用户去授予权限的对话框
     */
    private void showDialogTipUserRequestPermission() {

        // With the prompt turned off, the system request is shown directly.
        if (!showTipUserRequestPermissionDialog) {
            //没有提示框提示用户授予权限，直接申请
            startRequestPermission();
            return;
        }

        // A subclass may build its own dialog from the two listeners; cancelling closes the
        // activity because the permission is required.
        Dialog dialog = getShowDialogTipUserRequestPermission(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不允许拒绝，设定好用户必须要同意
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequestPermission();
            }
        }, permission_key, permissionHashMap.get(permission_key));


        // The built-in dialog reads entries 0 and 1 of the map value, so each value needs at least
        // two strings.
        if (dialog == null) {

            baseUiDialog.showBaseChoiceDialog(true, true, false, false,
                    getString(R.string.baseui_permission_title_disable, this.permissionHashMap.get(permission_key)[0]),
                    getString(R.string.baseui_permission_message_need, this.permissionHashMap.get(permission_key)[0], this.permissionHashMap.get(permission_key)[1]),
                    0, R.color.BaseUi_colorAccent, getString(R.string.baseui_permission_bt_cancel),
                    getString(R.string.baseui_permission_bt_ok),
                    0, 0,
                    new BaseUiDialog.OnActionListener() {
                        @Override
                        public void OnClickCallBack() {
                            //不允许拒绝，设定好用户必须要同意
                            finish();
                        }
                    },
                    new BaseUiDialog.OnActionListener() {
                        @Override
                        public void OnClickCallBack() {
                            startRequestPermission();
                        }
                    });
        } else {
            //显示提示对话框
            dialog.show();
        }

    }


    private void startRequestPermission() {
        // Only one permission is requested at a time; the rest follow after this one is granted.
        ActivityCompat.requestPermissions(this, new String[]{permission_key}, requestCode_permission_1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other codes, and results on older platforms, are ignored.
        if (requestCode == requestCode_permission_1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permission_key = permissions[i];
                    // After a denial, a false rationale means the system will no longer show its
                    // own dialog, so the user is sent to settings instead; for example, after
                    // "don't ask again" is ticked.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    } else {
                        showDialogTipUserRequestPermission();
                    }
                    return;
                }
            }

            // Clearing the flag lets checkPermission prompt for the next missing permission; its
            // result is ignored here, and onMyCreate waits for onResume.
            isRunPermission = false;
            checkPermission();
        }

    }

    // 需要跳往系统设置页面 手动授权
    private void showDialogTipUserGoToAppSettting() {
        // For example, with the static flag off, a denial 500 ms after creation still shows the
        // dialog, but one after 5 s shows a toast and opens settings directly.
        if (showDialogTipUserGoToAppSettting || isGoToAppSettting || System.currentTimeMillis() - onStartTime <= 1000) {

            isGoToAppSettting = true;

            Dialog dialog = getShowDialogTipUserGoToAppSettting(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToAppSetting();
                }
            }, permission_key, this.permissionHashMap.get(permission_key));


            if (dialog == null) {

                baseUiDialog.showBaseChoiceDialog(true, true, false, false,
                        getString(R.string.baseui_permission_title_disable_2, this.permissionHashMap.get(permission_key)[0]),
                        getString(R.string.baseui_permission_message_need_2, this.permissionHashMap.get(permission_key)[0], this.permissionHashMap.get(permission_key)[1]),
                        0, R.color.BaseUi_colorAccent, getString(R.string.baseui_permission_bt_cancel),
                        getString(R.string.baseui_permission_bt_ok_2),
                        0, 0,
                        new BaseUiDialog.OnActionListener() {
                            @Override
                            public void OnClickCallBack() {
                                finish();
                            }
                        },
                        new BaseUiDialog.OnActionListener() {
                            @Override
                            public void OnClickCallBack() {
                                goToAppSetting();
                            }
                        });
            } else {
                //显示提示对话框
                dialog.show();
            }

            return;
        }

        isGoToAppSettting = true;

        Toast.makeText(this, getString(R.string.baseui_permission_message_need_2, this.permissionHashMap.get(permission_key)[0], this.permissionHashMap.get(permission_key)[1]), Toast.LENGTH_SHORT).show();
        goToAppSetting();
    }

    /**
     * 跳转到应用程序信息界面
     */
    private void goToAppSetting() {
        // Reset so the resume after coming back from settings may prompt again.
        isRunPermission = false;
        boolean isSuccess = false;

        try {
            // 普通方法
            Intent intent = new Intent();
            // The app details page is tried first. The general settings screen is tried only if
            // that launch throws.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, requestCode_permission_2);
            // Reached only if the launch did not throw.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSuccess) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, requestCode_permission_2);
                // Returns on success so that the error toast below is skipped.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both launches threw, so the activity is closed, since it cannot run without the
        // permission.
        if (!isSuccess) {
            //再失败
            Toast.makeText(this, R.string.baseui_permission_open_err, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from settings also triggers onResume, which re-runs checkPermission and may
        // continue startup.
        if (requestCode == requestCode_permission_2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //从应用程序详细资料页面-我们将跳转时的onResume再次授权

            ContextCompat.checkSelfPermission(this, permission_key);
        }

    }

    /**
     * 获取 必要权限 的 MAP ， 使用此函数重载
     */
    protected HashMap<String, String[]> getPermissionHashMap() {
        // Null means no required permissions, so onMyCreate runs at the first resume.
        return null;
    }

    protected Dialog getShowDialogTipUserGoToAppSettting(OnClickListener cancel_listener, OnClickListener listener, String permission_key, String[] stringArray) {
        // Returning null selects the built-in dialog; an override receives the cancel and confirm
        // listeners plus the permission and its two strings.
        return null;
    }

    protected Dialog getShowDialogTipUserRequestPermission(OnClickListener cancel_listener, OnClickListener listener, String permission_key, String[] stringArray) {
        // Same contract as the settings variant, but the confirm listener starts the system
        // request.
        return null;
    }

    /**
     * 权限验证通过后的 创建函数
     */
    protected abstract void onMyCreate();

    /**
     * 权限验证通过后的 每次 Resume 函数
     */
    protected abstract void onMyResume();

    /**
     * 权限验证通过后的 结束函数
     */
    protected void onMyfinish() {

    }
}
