package com.lanrolor.base.activity.account;

import android.view.View;


/**
 * Focus listener that holds the activity and forwards every focus change, with its view and flag,
 * to showRegisterPwdClear.
 */
final /* synthetic */ class LoginNew2Activity$$Lambda$18 implements View.OnFocusChangeListener {
    private final LoginNew2Activity arg$1;

    private LoginNew2Activity$$Lambda$18(LoginNew2Activity loginNewActivity) {
        this.arg$1 = loginNewActivity;
    }

    private static View.OnFocusChangeListener get$Lambda(LoginNew2Activity loginNewActivity) {
        return new LoginNew2Activity$$Lambda$18(loginNewActivity);
    }

    /**
     * Returns a new listener bound to the given activity each time it is called.
     */
    public static View.OnFocusChangeListener lambdaFactory$(LoginNew2Activity loginNewActivity) {
        return new LoginNew2Activity$$Lambda$18(loginNewActivity);
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean z) {
        this.arg$1.showRegisterPwdClear(view, z);
    }
}
