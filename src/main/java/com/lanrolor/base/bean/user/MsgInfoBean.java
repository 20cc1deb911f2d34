/*
 * One message entry with title, content, creation time and readSign, all strings with getters
 * only, so read state cannot be changed through this class.
 */
package com.lanrolor.base.bean.user;

public class MsgInfoBean {
    private String createTime;
    private String mgsContent;
    private String readSign;
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getMgsContent() {
        return mgsContent;
    }

    public String getReadSign() {
        return readSign;
    }

    public String getTitle() {
        return title;
    }
}
