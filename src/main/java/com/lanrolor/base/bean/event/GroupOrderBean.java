/*
 * Ties one group order together: an EventBean with the group info, a delivery AddressBean, and two
 * GroupOrderPayBean parts, preOrder and balanceOrder, plus a creation time, a title, num and an
 * image. The nested beans and the address can be replaced; the strings are read-only.
 */
package com.lanrolor.base.bean.event;

import com.lanrolor.base.bean.user.AddressBean;

/**
 * Not Serializable, although the EventBean it holds is.
 */
public class GroupOrderBean {

    /**
     * Either payment part can be null when it is not filled, so callers must check before reading
     * its status.
     */
    private GroupOrderPayBean balanceOrder;
    private String createTime;
    private EventBean groupInfo;
    private String headImgURL;
    private String num;
    private AddressBean orderAddr;
    private GroupOrderPayBean preOrder;
    private String title;

    public GroupOrderPayBean getBalanceOrder() {
        return balanceOrder;
    }

    public void setBalanceOrder(GroupOrderPayBean balanceOrder) {
        this.balanceOrder = balanceOrder;
    }

    public String getCreateTime() {
        return createTime;
    }

    public EventBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(EventBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public String getNum() {
        return num;
    }

    public AddressBean getOrderAddr() {
        return orderAddr;
    }

    public void setOrderAddr(AddressBean orderAddr) {
        this.orderAddr = orderAddr;
    }

    public GroupOrderPayBean getPreOrder() {
        return preOrder;
    }

    public void setPreOrder(GroupOrderPayBean preOrder) {
        this.preOrder = preOrder;
    }

    public String getTitle() {
        return title;
    }
}
