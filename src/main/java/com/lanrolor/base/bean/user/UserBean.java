/*
 * Serializable user summary with member id, realCd and realNm strings, plus userCount, the only
 * field that can be updated through a setter.
 */
package com.lanrolor.base.bean.user;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String memberId;
    private String realCd;
    private String realNm;
    /**
     * An int, so it reads 0 rather than null when never set.
     */
    private int userCount;

    public String getMemberId() {
        return memberId;
    }

    public String getRealCd() {
        return realCd;
    }

    public String getRealNm() {
        return realNm;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
