/*
 * Detail of an after-sale request: the amount, refund amount, cause and way names, remarks and
 * status, plus a list of image URLs and a list of goods lines. Amounts and counts are all strings,
 * so callers must parse them before doing arithmetic.
 */
package com.lanrolor.base.bean;

import java.util.List;

public class AfterDetailBean {

    private String amount;
    private String causeName;
    private List<ImgListBean> imgList;
    private List<ListBean> list;
    private String refundAmount;
    private String remarks;
    private String status;
    private String wayName;

    public String getAmount() {
        return amount;
    }

    public String getCauseName() {
        return causeName;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getWayName() {
        return wayName;
    }

    /**
     * One attached image, held by its URL.
     */
    public static class ImgListBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * One goods line holding expNum, head image URL, name, quantity, unit price, refund quantity
     * and unit name, all as strings.
     */
    public static class ListBean {

        private String expNum;
        private String headURL;
        private String name;
        private String num;
        private String price;
        private String refundNum;
        private String unitName;

        public String getExpNum() {
            return expNum;
        }

        public String getHeadURL() {
            return headURL;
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

        public String getRefundNum() {
            return refundNum;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
