/*
 * Serializable, read-only holder of an id, a status and a nested ReduceCouponBean that carries a
 * company name, start and end times and two money values.
 */
package com.lanrolor.base.bean.confirmorder;

import java.io.Serializable;

public class RestReduceCouponBean implements Serializable {

    private String id;
    /**
     * The nested type is also Serializable, which this field needs for the outer bean to
     * serialize.
     */
    private ReduceCouponBean reduceCouponBean;
    private String status;

    public String getId() {
        return id;
    }

    public ReduceCouponBean getReduceCouponBean() {
        return reduceCouponBean;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Static nested class, so it can be built without an outer instance; orderMoney and
     * reduceMoney are strings.
     */
    public static class ReduceCouponBean implements Serializable {

        private String compName;
        private String endTime;
        private String orderMoney;
        private String reduceMoney;
        private String startTime;

        public String getCompName() {
            return compName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getReduceMoney() {
            return reduceMoney;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
