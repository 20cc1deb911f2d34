/*
 * Login result combining company id and name, logo URL, a UserRight permission set and a
 * UserToken, all read-only; right and token are null until filled.
 */
package com.lanrolor.base.bean.user;

public class UserInfoV2 {
    private String compID;
    private String companyName;
    private String logoURL;
    private UserRight right;
    private UserToken token;

    public String getCompID() {
        return compID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public UserRight getRight() {
        return right;
    }

    public UserToken getToken() {
        return token;
    }
}
