package com.lanrolor.base.activity.account;

import android.view.View;


/**
 * Focus listener that holds the activity and forwards every focus change, with its view and flag,
 * to showRegisterAccountClear.
 */
final class RegisterAccountFocusListener implements View.OnFocusChangeListener {
    private final LoginNew2Activity activity;

    private RegisterAccountFocusListener(LoginNew2Activity loginNewActivity) {
        this.activity = loginNewActivity;
    }

    private static View.OnFocusChangeListener create(LoginNew2Activity loginNewActivity) {
        return new RegisterAccountFocusListener(loginNewActivity);
    }

    /**
     * Returns a new listener bound to the given activity each time it is called.
     */
    public static View.OnFocusChangeListener of(LoginNew2Activity loginNewActivity) {
        return new RegisterAccountFocusListener(loginNewActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.showRegisterAccountClear(view, hasFocus);
    }
}
