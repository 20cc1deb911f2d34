package com.lanrolor.base.activity.account;

import android.view.View;


/**
 * Focus listener that holds the activity and forwards every focus change, with its view and flag,
 * to showRegisterPwdClear.
 */
final class RegisterPwdFocusListener implements View.OnFocusChangeListener {
    private final LoginNew2Activity activity;

    private RegisterPwdFocusListener(LoginNew2Activity loginNewActivity) {
        this.activity = loginNewActivity;
    }

    private static View.OnFocusChangeListener create(LoginNew2Activity loginNewActivity) {
        return new RegisterPwdFocusListener(loginNewActivity);
    }

    /**
     * Returns a new listener bound to the given activity each time it is called.
     */
    public static View.OnFocusChangeListener of(LoginNew2Activity loginNewActivity) {
        return new RegisterPwdFocusListener(loginNewActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.showRegisterPwdClear(view, hasFocus);
    }
}
