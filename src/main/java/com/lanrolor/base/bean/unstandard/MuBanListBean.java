/*
 * Summary row with id, name, merchNum and systmpId, all strings read through getters only, so a
 * numeric merchNum has to be parsed by the caller.
 */
package com.lanrolor.base.bean.unstandard;

public class MuBanListBean {
    private String id;
    private String merchNum;
    private String name;
    private String systmpId;

    public String getId() {
        return id;
    }

    public String getMerchNum() {
        return merchNum;
    }

    public String getName() {
        return name;
    }

    public String getSystmpId() {
        return systmpId;
    }
}
