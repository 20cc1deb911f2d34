package com.lanrolor.base.bean;

import java.util.List;

/**
 * Data for opening an after-sale request: the order number and time, the goods lines, and the
 * selectable causes and ways. CauseListBean carries a mutable click flag and ListBean a mutable
 * xuanzheNum, so a screen can record the chosen cause and quantity on the same objects it
 * displays. MerchBean pairs a merchandise id with a count and can only be written.
 */
public class AfterOpenBean {

    private List<CauseListBean> causeList;
    private List<ListBean> list;
    private String orderNo;
    private String orderTime;
    private List<WayListBean> wayList;

    public List<CauseListBean> getCauseList() {
        return causeList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<WayListBean> getWayList() {
        return wayList;
    }

    public static class CauseListBean {

        private String id;
        private String name;
        /**
         * Defaults to false until setClick changes it, so selection state lives on the item
         * itself.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }

    public static class ListBean {

        private String expNum;
        private String headURL;
        private String merchId;
        private String name;
        private String num;
        private String price;
        private String retireNum;
        private String unitName;
        /**
         * The only writable field of a goods line; it stays a string like the other quantities.
         */
        private String xuanzheNum;

        public String getExpNum() {
            return expNum;
        }

        public String getHeadURL() {
            return headURL;
        }

        public String getMerchId() {
            return merchId;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getRetireNum() {
            return retireNum;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getXuanzheNum() {
            return xuanzheNum;
        }

        public void setXuanzheNum(String xuanzheNum) {
            this.xuanzheNum = xuanzheNum;
        }
    }

    /**
     * Has setters but no getters; this class provides no way to read the values back.
     */
    public static class MerchBean {

        private String merchId;
        private String num;

        public void setMerchId(String merchId) {
            this.merchId = merchId;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * One selectable after-sale way, given by id and name.
     */
    public static class WayListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
