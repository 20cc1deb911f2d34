/*
 * Holds one row of a sorted report: a store id, a group name, and total, num, paid and free
 * values, all kept as strings. A row can nest further rows of the same type in list, forming a
 * tree. Only the annotated fields have explicit JSON keys; list is matched by its field name.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportSortBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("restId")
    private String restId;
    @SerializedName("groupNM")
    private String groupNM;
    @SerializedName("total")
    private String total;
    @SerializedName("num")
    private String num;
    @SerializedName("paid")
    private String paid;
    @SerializedName("free")
    private String free;

    /**
     * Child rows of the same type; null when the JSON has no list key, and each child may carry
     * its own list in turn.
     */
    private  ArrayList<ReportSortBean> list;

    public ArrayList<ReportSortBean> getList() {
        return list;
    }

    public void setList(ArrayList<ReportSortBean> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGroupNM() {
        return groupNM;
    }

    public void setGroupNM(String groupNM) {
        this.groupNM = groupNM;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
