/*
 * Holds three home-screen status strings. The lousStatus getter turns empty values into an empty
 * string.
 */
package com.lanrolor.base.bean;

import com.lanrolor.base.util.TextUtil;

import java.io.Serializable;

public class NewHomeBean implements Serializable {

    private String express;
    private String lousStatus;
    private String submit;

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getLousStatus() {
        // Returns "" whenever TextUtil.isEmpty reports the stored value empty, so callers get a
        // string back instead of the raw empty value.
        return TextUtil.isEmpty(lousStatus)?"":lousStatus;
    }

    public void setLousStatus(String lousStatus) {
        this.lousStatus = lousStatus;
    }
}
