package com.lanrolor.base.bean;

/**
 * Nested response where the discount is found at data.restVip.canteenVipDiscount, next to a msg
 * string.
 */
public class HcgVipBean {

    private DataBean data;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        private RestVipBean restVip;

        public RestVipBean getRestVip() {
            return restVip;
        }

        /**
         * Any level can be null, so reading the discount needs a null check on getData and on
         * getRestVip first.
         */
        public static class RestVipBean {

            private String canteenVipDiscount;

            public String getCanteenVipDiscount() {
                return canteenVipDiscount;
            }
        }
    }
}
