/*
 * Holds one order's note together with a company id, a record id and a reduce amount, all as
 * strings. It can be built empty and filled through setters, or built in one step through the
 * four-argument constructor. toString prints every field.
 */
package com.lanrolor.base.bean.confirmorder;

import java.io.Serializable;

public class OrderDescBean implements Serializable {

    /**
     * compId : 1
     * orderDesc : 订单备注
     * id : 1
     * reduceMoney : 100
     */

    private String compId;
    private String orderDesc;
    private String id;
    private String reduceMoney;

    public OrderDescBean() {

    }

    /**
     * Arguments go in the order compId, orderDesc, id, reduceMoney; since all four are strings,
     * swapping two of them still compiles.
     */
    public OrderDescBean(String compId, String orderDesc, String id, String reduceMoney) {
        this.compId = compId;
        this.orderDesc = orderDesc;
        this.id = id;
        this.reduceMoney = reduceMoney;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g.
        // OrderDescBean{compId='null', ...}, so a missing value stays visible in the output.
        return "OrderDescBean{" +
                "compId='" + compId + '\'' +
                ", orderDesc='" + orderDesc + '\'' +
                ", id='" + id + '\'' +
                ", reduceMoney='" + reduceMoney + '\'' +
                '}';
    }
}
