/*
 * Holds the server addresses and fixed request values for the app. Most are compile-time constants
 * built from one base string, while the two member/order addresses and the H5 base are plain
 * static fields that can be reassigned at runtime. SOFT_KEY picks one entry from Keys and is
 * appended as the idCode query value of the document pages.
 */
package com.lanrolor.base.http;

public class URLConstants {

    /**
     * Not final, unlike most of the others, so code can point these at another server while the
     * app runs.
     */
    public static String OPENAPI_HCG="https://www.portal.example/haochigou/restUser/getRestVip"; //会员
    public static String OPENAPI_HCG_ORDER="https://www.portal.example/haochigou/restCanteen/createSiteOrder"; //经营者创建订单

    /**
     * Picks the SOFT_KEY_HCDOG entry, "hcdog"; changing it changes the idCode of every page built
     * from it below.
     */
    public static final String SOFT_KEY = Keys.SOFT_KEY_HCDOG;
    /**
     * NetListUtil sends this as the "version" parameter with every request.
     */
    public static final String VERSION = "20160607";
    public static final String ANDROID = "android";//安卓标识
    public static final String REGISTER_AGREEMENT = "http://portal.example/wap/doc/agreement_lbh.jsp?idCode=" + SOFT_KEY;
    public static final String ABOUT_US_URL = "http://portal.example/wap/doc/aboutus.jsp?idCode=" + SOFT_KEY;
    /**
     * These end with a slash so an id can be appended directly.
     */
    public static final String ARTICLE_DETAIL = "http://portal.example/wap/article/show/";//文章详情
    public static final String IMAGE_TEXT_DETAIL = "http://portal.example/wap/merch/imgs/";//商品图文详情
    public static final String GROUP_IMAGE_TEXT_DETAIL = "http://portal.example/wap/group/imgs/";//拼团图文详情

    /**
     * Expects the user id to be appended after "userid=".
     */
    public static final String USER_REPORT = "http://report.example:9099/Report/MainReport.aspx?userid=";//外网报表

    public static final String OPENAPI = "https://portal.example/wap/";
    /**
     * Every NetListUtil request is posted to this address, with the action given as the "command"
     * parameter.
     */
    public static final String OPENAPI_CONNECTOR = OPENAPI + "appapi/invoke";
    public static final String OPENAPI_FOOD = OPENAPI + "appapi/takeout/invoke";//外卖接口

    public static String OPENAPI_H5 = "https://www.portal.example/hcdog_h5/#";

    public static class Keys {
        public static final String SOFT_KEY_YSRJ = "ysrj";
        public static final String SOFT_KEY_LECHAO = "lechao";
        public static final String SOFT_KEY_LINDONG = "lindong";
        public static final String SOFT_KEY_HCDOG = "hcdog";
    }
}
