/*
 * Holds a logo URL that can only be read and a UserToken that can only be set, since it has no
 * getter here.
 */
package com.lanrolor.base.bean.user;

public class UserInfo {
    private String logoURL;
    private UserToken userToken;

    public String getLogoURL() {
        return logoURL;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }
}
