/*
 * Serializable, read-only comment entry: comment text, a reply, names, times, realCd, an image and
 * two int scores.
 */
package com.lanrolor.base.bean.merch;

import java.io.Serializable;

public class CommentMerchBean implements Serializable {

    private String comment;
    private String createTime;
    private String headURL;
    /**
     * Read through getIsreply instead of an is-prefixed getter; false by default.
     */
    private boolean isreply;
    private String merchDescript;
    private String name;
    private String orderTime;
    private String realCd;
    private String reply;
    /**
     * restGrade and score are ints, so an absent value reads as 0 rather than null.
     */
    private int restGrade;
    private int score;

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadURL() {
        return headURL;
    }

    public boolean getIsreply() {
        return isreply;
    }

    public String getMerchDescript() {
        return merchDescript;
    }

    public String getName() {
        return name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getRealCd() {
        return realCd;
    }

    public String getReply() {
        return reply;
    }

    public int getRestGrade() {
        return restGrade;
    }

    public int getScore() {
        return score;
    }
}
