package com.lanrolor.base.bean;

/**
 * Holds a member's point total as a single string.
 */
public class MemberPointBean {

    private String points;

    public String getPoints() {
        return points;
    }
}
