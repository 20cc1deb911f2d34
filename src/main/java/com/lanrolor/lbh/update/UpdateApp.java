/*
 * Update information: a description, a download url, an update type string, an integer version and
 * its display name, exposed only through getters.
 */
package com.lanrolor.lbh.update;

public class UpdateApp {

    private String descript;
    private String downurl;
    private String uptype;
    private int version;
    private String versionName;

    public String getDescript() {
        return descript;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getUptype() {
        return uptype;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }
}
