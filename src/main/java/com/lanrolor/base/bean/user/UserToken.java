/*
 * Session credentials held as imei, memberId and token strings, each read through a getter only.
 */
package com.lanrolor.base.bean.user;

public class UserToken {
    private String imei;
    private String memberId;
    private String token;

    public String getImei() {
        return imei;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }
}
