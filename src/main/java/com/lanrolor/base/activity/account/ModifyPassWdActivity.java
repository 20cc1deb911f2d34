/*
 * Lets a logged-in user change the password: onSaveClick validates the three fields, then sends
 * the old and new passwords through GetNewInfos. initHttpData must run first, as it does in
 * initView, because it creates submitInfos and binds the callback. On success that callback toasts
 * the server reply and closes the screen, while failure or error only toast and keep the form
 * open.
 */
package com.lanrolor.base.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;

public class ModifyPassWdActivity extends BaseActivity {
    public static final String TAG = "ModifyPassWdActivity";
    EditText mOldPasswd;
    EditText mNewPasswd;
    EditText mRePasswd;

    String mOldPasswdStr;
    String mNewPasswordStr;
    private GetNewInfos submitInfos;
    private OnHttpRequestCallback httpRequestCallback;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyPassWdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_passwd;
    }

    @Override
    protected void initView(View view) {
        // The login check runs before the views are bound; what happens when the user is logged
        // out is up to UserUtils.
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        initView();
        setTitle(getStr(R.string.modify_passwd));
        initHttpData();
    }

    private void initView() {
        mOldPasswd = (EditText) findViewById(R.id.register_old_passwd);
        mNewPasswd = (EditText) findViewById(R.id.register_new_passwd);
        mRePasswd = (EditText) findViewById(R.id.register_re_passwd);
    }

    public void onSaveClick(View view) {
        if (!fieldAuthentication()) return;
        SysAlertDialog.showLoadingDialog(this,"正在提交，请稍候...");
        // Uses the strings that fieldAuthentication has just stored.
        submitInfos.onUserChangePassWd(mOldPasswdStr, mNewPasswordStr);
    }

    private boolean fieldAuthentication() {
        // The repeat field is not checked for empty here; an empty repeat fails the equality test
        // below instead, e.g. new abc123 with an empty repeat gives the mismatch toast.
        if (StringUtils.isEmpty(mOldPasswd) || StringUtils.isEmpty(mNewPasswd) ) {
            toast("新、旧密码均不能为空！");
            return false;
        }
        // The old password only has to be non-empty; IsPwd is applied to the new one alone.
        mOldPasswdStr = getStr(mOldPasswd);
        mNewPasswordStr = getStr(mNewPasswd);
        String rePasswordStr = getStr(mRePasswd);
        if (!StringUtils.IsPwd(mNewPasswordStr)) {
            toast("密码必须是6-20位数字或字母！");
            mNewPasswd.requestFocus();
            return false;
        }
        if (!mNewPasswordStr.equals(rePasswordStr)) {
            toast("两次密码输入不一致！");
            mRePasswd.requestFocus();
            return false;
        }
        return true;
    }

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                    // Any successful action toasts data and closes the screen, so data must be
                    // non-null.
                    finish();
                }

                @Override
                public void onFailure(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }

                @Override
                public void onError(String action, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(data.toString());
                }
            };
        }
        if (submitInfos == null) {
            submitInfos = new GetNewInfos();
        }
        submitInfos.initlize(this, httpRequestCallback);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when request 100 returns RESULT_OK with data and UserUtils then reports no
        // logged-in user.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                }
            }
        }
    }
    @Override
    public String getSimpleName() {
        return TAG;
    }
}
