/*
 * Holds the data for one displayed entry: an image resource id, a text, status values, a target
 * string, remarks, a colour string, two titles and a flag. It only stores these values and has no
 * other behaviour. Each constructor fills one subset of fields and leaves the rest at Java
 * defaults (0 for ints, null for strings), so callers must read only the fields their constructor
 * or later setters filled.
 */
package com.lanrolor.lbh.bean;

/**
 * describe:this is model class
 */

public class MeFragmentInfo {

    /**
     * Set only by the six-argument constructor or setId; every other constructor leaves it at 0.
     */
    private int id;
    private int operateImg;
    private String operateText;
    private int status;
    private String statusNum;
    private String targetIntent;
    private String remarks;
    private String colorbg;
    private int flag;

    private String title_1;
    private String title_2;

    public MeFragmentInfo() {
    }

    /**
     * Java picks this overload over the (String, String) one when the first argument is an int.
     * For example, new MeFragmentInfo(imgId, "x") stores an image and leaves colorbg null, while
     * passing a String first stores colorbg instead and leaves operateImg at 0.
     */
    public MeFragmentInfo(int operateImg, String operateText) {
        this.operateImg = operateImg;
        this.operateText = operateText;
    }

    public MeFragmentInfo(int operateImg, String operateText, String remarks) {
        this.operateImg = operateImg;
        this.operateText = operateText;
        this.remarks = remarks;
    }

    public MeFragmentInfo(String colorbg, String operateText) {
        this.colorbg = colorbg;
        this.operateText = operateText;
    }

    public MeFragmentInfo(String colorbg, String operateText, int flag) {
        this.colorbg = colorbg;
        this.operateText = operateText;
        this.flag=flag;
    }
    /**
     * Same as the four-string constructor below, but it also sets flag; that constructor leaves
     * flag at 0.
     */
    public MeFragmentInfo(String colorbg, String operateText, String title_1, String title_2,int flag) {
        this.colorbg = colorbg;
        this.operateText = operateText;
        this.title_1 = title_1;
        this.title_2 = title_2;
        this.flag = flag;
    }

    public MeFragmentInfo(String colorbg, String operateText, String title_1, String title_2) {
        this.colorbg = colorbg;
        this.operateText = operateText;
        this.title_1 = title_1;
        this.title_2 = title_2;
    }

    /**
     * The only constructor that sets id, status, statusNum and targetIntent; remarks, colorbg,
     * both titles and flag stay unset.
     */
    public MeFragmentInfo(int id, int operateImg, String operateText, int status, String statusNum, String targetIntent) {
        this.id = id;
        this.operateImg = operateImg;
        this.operateText = operateText;
        this.status = status;
        this.statusNum = statusNum;
        this.targetIntent = targetIntent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOperateImg() {
        return operateImg;
    }

    public void setOperateImg(int operateImg) {
        this.operateImg = operateImg;
    }

    public String getOperateText() {
        return operateText;
    }

    public void setOperateText(String operateText) {
        this.operateText = operateText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetIntent() {
        return targetIntent;
    }

    public void setTargetIntent(String targetIntent) {
        this.targetIntent = targetIntent;
    }

    public String getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(String statusNum) {
        this.statusNum = statusNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getColorbg() {
        return colorbg;
    }

    public void setColorbg(String colorbg) {
        this.colorbg = colorbg;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle_2() {
        return title_2;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
