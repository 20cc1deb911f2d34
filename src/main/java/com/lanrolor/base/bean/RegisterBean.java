/*
 * Wraps one UserToken with a getter only; with no setter, the token stays null unless it is set
 * reflectively.
 */
package com.lanrolor.base.bean;

import com.lanrolor.base.bean.user.UserToken;

public class RegisterBean {

    private UserToken token;

    public UserToken getToken() {
        return token;
    }
}
