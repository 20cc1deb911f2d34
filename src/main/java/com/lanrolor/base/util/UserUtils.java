package com.lanrolor.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrolor.base.activity.account.LoginNew2Activity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.net.CookieUtil;

/**
 * The logged-in user, as kept by AppConfig. Someone is logged in while a token is stored.
 */
public class UserUtils {

    private static UserUtils instance;

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    public boolean userIsLogin() {
        return !TextUtils.isEmpty(AppConfig.getInstance().getUserToken());
    }

    /**
     * When nobody is logged in this also opens LoginNew2Activity for result 100, so context must
     * be an Activity.
     */
    public boolean userIsLogin(Context context) {
        if (userIsLogin()) {
            return true;
        }
        ((Activity) context).startActivityForResult(new Intent(context, LoginNew2Activity.class), 100);
        return false;
    }

    public String getUserToken() {
        return AppConfig.getInstance().getUserToken();
    }

    public String getUserImei() {
        return AppConfig.getInstance().getUserImei();
    }

    public String getUserHeadUrl() {
        return AppConfig.getInstance().getUserHead();
    }

    /**
     * Drops the token and the session cookies; the rest of the stored user data stays.
     */
    public void logout() {
        AppConfig.getInstance().setUserToken("");
        CookieUtil.clearSession();
    }
}
