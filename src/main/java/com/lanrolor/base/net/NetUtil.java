/*
 * Builds and sends the app's server requests. Each public wrapper packs its arguments into a
 * string map under fixed field names and hands that map, with a command name from the constants
 * below, to one of five private senders. BasePost and BaseLoginPost send form posts to the shared
 * invoke endpoint, and BaseFoodPost sends them to the takeout endpoint. BaseHCGGET and BaseHCGPost
 * call URLs taken from URLConstants. Each sender adds common fields or headers, runs the call
 * asynchronously through OkHttpUtils, and uses the reply's "code" to choose between the callback's
 * onResponse and onFailed; transport errors go to onError after the loading dialog is closed. A
 * session-expiry code calls UserUtils logout in every sender except BaseHCGGET.
 */
package com.lanrolor.base.net;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.http.URLConstants;
import com.lanrolor.base.util.DevicesInfo;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Holds only static constants and static methods, so it keeps no per-instance state. The only
 * shared state it changes lives outside it: the UserUtils session on expiry replies, and the
 * AppConfig cookie after a login.
 */
public class NetUtil {

    private static final String TAG = "SubmitUserInfos";

    /**
     * Values sent in the "command" form field. The server picks the operation from this string
     * alone, so editing a value retargets every wrapper that passes that constant. Several
     * constants below share a value and therefore reach the same command.
     */
    public static final String MERCHNAME = "merchName";// 根据二级类别code，查询品牌名
    public static final String CUSTOMER = "customer";// 获取联系人
    /**
     * Same value as addressOptionGet, so getAddress and addressOptionGet send identical requests.
     */
    public static final String NEW_ADDRESS_OPTION_GET = "addressOptionGetV5";
    /**
     * Same value as CONFIRM_RECEIPT_V2, the constant that submitConsignee and shouhuo actually
     * pass.
     */
    public static final String NEW_CONFIRM_RECEIPT = "confirmReceiptV2";
    public static final String ORDER_CANCEL = "orderStep2Cancel";// 取消订单接口
    /**
     * Same value as orderDetailAI, so getOrder3Detail and getOrderDetailAI hit one command and
     * differ in nothing but their method name.
     */
    public static final String ORDER3_DETAIL = "orderDetailAI";
    public static final String Order4Detail = "orderDetailMore";
    //订单管理
    public static final String USER_LOGIN = "login4Restaurant";//用户登陆
    public static final String restOrderList = "restOrderList"; //已下单/已完成列表
    public static final String restAskOrderList = "restAskOrderList";// 问你订单列表
    public static final String transIncomeList = "transIncomeList";// 收入列表
    public static final String restOrderHistoryList = "restOrderHistoryList";// 历史订单
    public static final String restAfterSaleList = "restAfterSaleList";// 售后单
    public static final String getPayOrderData = "unStand2MemberOrderV2";//组装订单
    public static final String aLLOrder2PayLater = "aLLOrder2PayLater";//货到挂率
    public static final String getVerificationCode = "validCodeSend";//获取验证码
    public static final String register = "reg4RestaurantV5";//用户注册
    public static final String getOfenBuyMerch = "restDailyPurchase";//获取经常购买的商品
    /**
     * CheckIsPay and AllOrder2PayOrder hold the same command. CheckIsPay and
     * createPayOrderSecretkey reach one server operation and differ only in the fields they send.
     */
    public static final String CheckIsPay = "allOrder2PayOrder";//检查是否支付了
    public static final String AllOrder2PayOrder = "allOrder2PayOrder";
    public static final String DeliveryNoteInfo = "supplierOrderDeliveryNoteInfo";//获取二维码送货单
    public static final String CONFIRM_RECEIPT_V2 = "confirmReceiptV2";//确认收货
    public static final String aftermarketIndex = "aftermarketIndex";//售后单展示页面
    public static final String aftermarketInfo = "aftermarketInfo";//售后单详情
    public static final String getBalance = "getBalance";//查询宝卡余额
    public static final String restSupplierAdd = "restSupplierAdd";//增加供应商
    public static final String restSupplierDelete = "restSupplierDelete";//删除供应商
    public static final String costExpendSave = "costExpendSave";
    public static final String restAppHome = "restAppHome";
    /**
     * Reply codes compared against the "code" field by BasePost, BaseLoginPost and BaseFoodPost.
     * SUCCESS passes the raw body on, and TIMEOUT logs the user out. The failure and deprecated
     * codes, like any unknown code, forward the server's "message" text.
     */
    private static final String TIMEOUT = "TIMEOUT";//超时
    private static final String FAILE = "FAILE";//失败

    private static final String SUCCESS = "SUCCESS";//成功
    private static final String DEPRECATED = "DEPRECATED";
    private static final String EMPTY = "EMPTY";
    /**
     * Same value as NEW_ADDRESS_OPTION_GET except for the action: this one sets rather than reads
     * the address option.
     */
    public static final String addressOptionSet = "addressOptionSetV5";//修改用户信息
    public static final String addressOptionGet = "addressOptionGetV5";//获取用户信息
    public static final String appIndexImg = "appIndexImg";//首页大图
    public static final String memberCard = "memberCard";//首页----宝卡领取
    public static final String memberCardOperationIndex = "memberCardOperationIndex";//赠送----初始化页面
    public static final String memberCardOperation = "memberCardOperation";//分享二维码
    public static final String memberCardAssignment = "memberCardAssignment";//确定赠送
    public static final String memberCardStatus = "memberCardStatus";
    public static final String cardCodeSend = "cardCodeSend";//获取验证码
    public static final String merchVip = "merchVip";// 是否拥有宝卡
    public static final String provinceAndCity = "provinceAndCity";// 获取省市接口
    public static final String streetList = "streetList";// 获取区县下边的街道信息
    public static final String authCodeSend = "authCodeSend";//认证手机验证码发送
    public static final String auth = "auth4Resturant";//认证
    public static final String availableCash = "availableCash";//获取可提现余额
    public static final String applyCash = "applyCash";//提现
    public static final String forgotPWDCodeSend = "forgotPWDCodeSend";//获取忘记密码验证码
    public static final String resetPwd = "resetPwd";//修改密码
    public static final String aftermarketApply = "aftermarketApply";//申请售后单
    public static final String restQrCode = "restQrCode";//会员二维码
    public static final String groupOrderList = "groupOrderList";//查询批量订单内的单个订单详情
    public static final String balanceLogInfo = "balanceLogInfo";//查询宝卡使用日志详情
    public static final String balanceLog = "balanceLog";//查询宝卡使用记录
    public static final String restaurantReport = "restaurantReport";//查询餐厅月度报表
    public static final String restOpenTakeout = "restOpenTakeout";//开通店铺外卖功能
    public static final String aftermarketAppMsg = "aftermarketAppMsg";//售后单消息显示级别

    //查询公告、广告
    public static final String messagesList4Restaurant = "messagesList4Restaurant";
    //查询会员协议
    public static final String clause = "clause";
    //app版本更新
    public static final String appVersion = "appVersion";
    //商家掌柜首页统计
    public static final String restOrderStatistics = "restOrderStatistics";
    //一键节约
    public static final String economizeOrder = "economizeOrder";
    //开通宝卡
    public static final String memberCardPay = "memberCardPay";
    //获取批发商折扣
    public static final String restDiscount = "restDiscount";
    public static final String cashAppList = "cashAppList";//宝卡提现记录列表
    public static final String updateDelivery = "updateDelivery";//外卖商家配送小时
    public static final String addDeliveryInfo = "addDeliveryInfo";//外卖商家配送小时
    public static final String addDadaShop = "addDadaShop";//注册成为第三方商家
    public static final String deliveryWay = "deliveryWay";//配送方式
    public static final String changeDeliveryWay = "changeDeliveryWay";//切换配送方式
    public static final String afterSaleDetail = "afterSaleDetail";//售后单整理详情
    public static final String afterSaleAgree = "afterSaleAgree";//售后单同意或拒绝
    public static final String modifyDeliveryTime = "modifyDeliveryTime";//修改调货时间
    public static final String restTakeoutStatus = "restTakeoutStatus";
    public static final String merchSingle = "merchSingle";
    public static final String orderDetail = "orderDetail";//外卖订单详情
    public static final String orderDetailAI = "orderDetailAI";
    public static final String dishDel = "dishDel";//菜品删除
    public static final String acceptOrder = "acceptOrder";//接单
    public static final String restOrderRecommendV6 = "restOrderRecommendV6";//推荐订单
    public static final String mealCatUpdateSort = "mealCatUpdateSort";//套餐更改排序
    public static final String mealList = "mealList";//套餐列表
    public static final String restOrderInReduceCoupon = "restOrderInReduceCoupon";//订单最优惠券
    //菜品分类
    public static final String dishCatAdd = "dishCatAdd";
    public static final String mealCatAdd = "mealCatAdd";
    public static final String mealCatDel = "mealCatDel";
    public static final String mealCatUpdate = "mealCatUpdate";
    //店家优惠
    public static final String restReduceCoupon = "restReduceCoupon";
    //套餐
    public static final String mealCatList = "mealCatList";
    public static final String dishCatList = "dishCatList";
    public static final String dishCatDel = "dishCatDel";
    public static final String mealDetail = "mealDetail";
    public static final String mealDel = "mealDel";
    //上传单张图片
    public static final String uploadImg = "uploadImg";
    //商家详情
    public static final String restDetail = "restDetail";
    public static final String updateRest = "updateRest";
    public static final String switchTakeoutStatus = "switchTakeoutStatus";
    public static final String dishDetail = "dishDetail";
    public static final String dishList = "dishList";
    public static final String dishSaveOrUpdate = "dishSaveOrUpdate";
    public static final String mealSaveOrUpdate = "mealSaveOrUpdate";
    //优惠卷
    public static final String couponList = "couponList";
    public static final String couponDel = "couponDel";
    public static final String couponSave = "couponSave";
    public static final String userList = "userList";
    public static final String couponPush = "couponPush";
    public static final String oneKeyUp = "oneKeyUp";//一件上架/下架
    public static final String deliveryRadius = "deliveryRadius";//配送距离

    public static final String restPersonCenterV2 = "restPersonCenterV2";

    /**
     * 用户登录
     */
    public static void ActionLogin(String userName, String password, NetCallback listener) {
        // Login uses BaseLoginPost rather than BasePost so that the Cookie header of the sent
        // request can be stored. auth is false because no token exists yet, and deviceInfo is
        // true, so the device fields travel with the credentials.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        NetUtil.BaseLoginPost(USER_LOGIN, params, listener, false, true);
    }
    /**
     * 获取联系人
     *
     * @param listener 回调
     */
    public static void getCustomer(NetCallback listener) {
        // With both flags true, BasePost first writes the device imei and then overwrites it with
        // the stored user imei, because the auth block runs after the device block.
        NetUtil.BasePost(CUSTOMER, new HashMap<String, String>(), listener, true, true);
    }
    /**
     * 增加供应商
     *
     * @param suppId
     * @param listener
     */
    public static void restSupplierAdd(String suppId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("suppId", suppId);
        // Flags true and false: the token and the stored imei are added, and no device fields are
        // added. Most wrappers below use this pair.
        NetUtil.BasePost(restSupplierAdd, params, listener, true, false);
    }
    /**
     * 删除供应商
     *
     * @param suppId
     * @param listener
     */
    public static void restSupplierDelete(String suppId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("suppId", suppId);
        NetUtil.BasePost(restSupplierDelete, params, listener, true, false);
    }
    /**
     * 经济圈入驻
     *
     * @param restId
     * @param syear
     * @param data
     * @param listener
     */
    public static void costExpendSave(String restId, String syear, String data, NetCallback listener) {
        // All three values are sent as given. data is an opaque string whose format the caller
        // builds.
        Map<String, String> params = new HashMap<>();
        params.put("restId", restId);
        params.put("syear", syear);
        params.put("data", data);
        NetUtil.BasePost(costExpendSave, params, listener, true, false);
    }

    /**
     * 组装订单，并返回需要支付的总价
     *
     * @param merchId
     * @param address
     * @param phone
     * @param recipient
     * @param listener
     */
    public static void getPayOrderData(String merchId, String address, String phone, String recipient, String orderDesc, String deliveryDate,
                                       String orderNum, String deliveryGap,
                                       NetCallback listener) {
        // Every field is put even when its argument is null. What a null value does inside
        // OkHttpUtils params is decided by that library, not here.
        Map<String, String> params = new HashMap<>();
        params.put("merchId", merchId);
        // paylater is always sent as the text "false"; the map holds strings only, so the flag is
        // not a boolean.
        params.put("paylater", "false");
        params.put("address", address);//地址
        params.put("phone", phone);//手机号
        params.put("recipient", recipient);//收件人
        params.put("orderDesc", orderDesc);
        params.put("deliveryDate", deliveryDate);//要求送货的时间
        params.put("orderNum", orderNum);//数量
        params.put("deliveryGap", deliveryGap);//可送货的时间段

        NetUtil.BasePost(getPayOrderData, params, listener, true, false);
    }

    /**
     * The method name does not match its command: the caller's JSON string goes under "jsonData"
     * to restOrderRecommendV6.
     */
    public static void getSupplierData(String jsonData, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("jsonData", jsonData);

        NetUtil.BasePost(restOrderRecommendV6, params, listener, true, false);
    }

    /**
     * 获取地址信息
     *
     * @param listener
     */
    public static void getAddress(NetCallback listener) {
        // Sends only the common fields; the session is identified by the token and imei that
        // BasePost adds.
        NetUtil.BasePost(NEW_ADDRESS_OPTION_GET, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * 获取优惠券列表
     *
     * @param compid 批发商id(限定使用范围)
     * @param listener
     */
    public static void getCouponListBySupplier(String compid, String orderMoney, NetCallback listener) {
        // orderMoney is passed through as text, so any number formatting is the caller's job.
        Map<String, String> params = new HashMap<>();
        params.put("compid", compid);
        params.put("orderMoney", orderMoney);

        NetUtil.BasePost(restOrderInReduceCoupon, params, listener, true, false);
    }

    /**
     * 个人中心
     *
     * @param listener 回调
     */
    public static void restPersonCenterV2(NetCallback listener) {
        NetUtil.BasePost(restPersonCenterV2, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * 查询平台使用协议文本
     *
     * @param code
     * @param listener
     */
    public static void clause(String code, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);

        // code selects which agreement text is returned. It is sent with the token, so this call
        // expects a logged-in user.
        NetUtil.BasePost(clause, params, listener, true, false);
    }

    /**
     * 开通宝卡
     *
     * @param platform
     * @param listener
     */
    public static void memberCardPay(String platform, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        // platform is forwarded untouched; this method does not check its allowed values.
        params.put("platform", platform);

        NetUtil.BasePost(memberCardPay, params, listener, true, false);
    }

    /**
     * The caller supplies both the map and the command. BasePost writes version, command, token
     * and imei into that same map, so a map reused for a second call still carries the previous
     * call's added fields.
     */
    public static void economizeOrder(Map<String, String> params, String action, NetCallback listener) {
        NetUtil.BasePost(action, params, listener, true, false);
    }


    /**
     * 商家掌柜首页统计
     *
     * @param dayTime  日期（查询当天传当天日期）
     * @param listener
     */
    public static void restOrderStatistics(String dayTime, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("dayTime", dayTime);

        // Goes to the takeout endpoint through BaseFoodPost. That sender logs every field value,
        // dayTime included, before the common fields are added.
        NetUtil.BaseFoodPost(restOrderStatistics, params, listener, true, false);
    }

    /**
     * Takeout-endpoint twin of economizeOrder. The caller's map is likewise mutated by the sender.
     */
    public static void economizeFoodOrder(Map<String, String> params, String action, NetCallback listener) {
        NetUtil.BaseFoodPost(action, params, listener, true, false);
    }

    /**
     * 售后单申请接口
     *
     * @param params
     * @param listener
     */
    public static void aftermarketApply(Map<String, String> params, NetCallback listener) {
        // The caller's map is sent as built and is then extended in place with the common fields.
        NetUtil.BasePost(aftermarketApply, params, listener, true, false);
    }

    /**
     * 售后单消息显示级别
     *
     * @param listener 回调
     */
    public static void aftermarketAppMsg(String orderNo, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        NetUtil.BasePost(aftermarketAppMsg, params, listener, true, false);
    }


    /**
     * 查询钱包宝卡记录列表
     *
     * @param listener 回调
     */
    public static void balanceLog(String type, String startTime, NetCallback listener) {
        // type and startTime are forwarded as text. Their allowed values are decided by the
        // server.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("startTime", startTime);

        NetUtil.BasePost(balanceLog, params, listener, true, false);
    }

    /**
     * 查询批量订单内的单个订单详情
     *
     * @param groupOrderId 订单id
     * @param listener     回调
     */
    public static void groupOrderList(String groupOrderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("groupOrderId", groupOrderId);
        NetUtil.BasePost(groupOrderList, params, listener, true, false);
    }

    /**
     * 查询宝卡使用日志
     *
     * @param id       使用记录编号
     * @param listener 回调
     */
    public static void balanceLogInfo(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        NetUtil.BasePost(balanceLogInfo, params, listener, true, false);
    }

    /**
     * 查询餐厅月度报表(APP)
     *
     * @param time     时间，格式 yyyy-MM
     * @param listener 回调
     */
    public static void restaurantReport(String time, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        // time is expected in the format given in the doc comment; the method does not check it
        // before sending.
        NetUtil.BasePost(restaurantReport, params, listener, true, false);
    }

    /**
     * app版本更新
     *
     * @param os       os 平台：ANDROID IOS
     * @param version  当前版本号
     * @param listener 回调
     */
    public static void appVersion(String os, String version, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("os", os);
        params.put("version", version);

        // auth is false, so no token is sent. That lets the version check run before anyone has
        // logged in.
        NetUtil.BasePost(appVersion, params, listener, false, false);
    }

    /**
     * 售后单详情
     *
     * @param orderNo  售后单单号
     * @param listener 回调
     */

    public static void aftermarketInfo(String orderNo, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        NetUtil.BasePost(aftermarketInfo, params, listener, true, false);
    }

    /**
     * 售后单未读消息条数
     *
     * @param orderNo  售后单单号
     * @param listener 回调
     */
    public static void aftermarketIndex(String orderNo, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        NetUtil.BasePost(aftermarketIndex, params, listener, true, false);
    }

    /**
     * 注册成为第三方商家
     *
     * @param listener 回调
     */
    public static void addDadaShop( NetCallback listener) {
        // Sends nothing beyond the common fields, to the takeout endpoint.
        NetUtil.BaseFoodPost(addDadaShop, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * 商家配送方式
     *
     * @param listener 回调
     */
    public static void deliveryWay( NetCallback listener) {
        // Reads the current delivery method. changeDeliveryWay sets it by id.
        NetUtil.BaseFoodPost(deliveryWay, new HashMap<String, String>(), listener, true, false);
    }
    public static void restTakeoutStatus( NetCallback listener) {
        // Uses the shared endpoint through BasePost, although the name concerns takeout.
        // switchTakeoutStatus and takeout_rest do the same.
        NetUtil.BasePost(restTakeoutStatus, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * 查询单个商品
     *
     * @param listener 回调
     */
    public static void merchSingle(String merchId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("merchId", merchId);
        // merchId is the only field besides the common ones.
        NetUtil.BasePost(merchSingle, params, listener, true, false);
    }

    /**
     * 会员二维码
     *
     * @param listener 回调
     */
    public static void restQrCode( NetCallback listener) {
        // Sent through BaseFoodPost, so it reaches the takeout endpoint rather than the shared
        // one.
        NetUtil.BaseFoodPost(restQrCode, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * 开通店铺外卖功能
     *
     * @param listener 回调
     */
    public static void takeout_rest( NetCallback listener) {
        // The method name differs from its command: it sends restOpenTakeout.
        NetUtil.BasePost(restOpenTakeout, new HashMap<String, String>(), listener, true, false);
    }

    public static void couponPush(String couponId, String userIdList, String validTime, NetCallback listener) {
        // userIdList is one string, so joining several ids into it is the caller's job.
        Map<String, String> params = new HashMap<>();
        params.put("couponId", couponId);
        params.put("userIdList", userIdList);
        params.put("validTime", validTime);
        NetUtil.BaseFoodPost(couponPush, params, listener, true, false);
    }
    public static void userList(String orderBy, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderBy", orderBy);
        // orderBy is forwarded unchanged to select the sort order of the returned list.
        NetUtil.BaseFoodPost(userList, params, listener, true, false);
    }
    /**
     * type must not be null, because equals is called on it directly.
     */
    public static void couponSave(String type, String benefit,String date,String benefitCondition, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Only the "full_reduction" type gets a currency prefix. A benefit of "10" is sent as
        // "¥10", and any other type sends "10" unchanged.
        if (type.equals("full_reduction")){
            params.put("benefit", "¥" + benefit);
        } else {
            params.put("benefit", benefit);
        }
        // The caller passes a date without a time, and a midnight time is appended. A null date
        // would be sent as the text "null 00:00:00".
        params.put("validTime", date + " 00:00:00");
        params.put("benefitCondition", benefitCondition);
        NetUtil.BaseFoodPost(couponSave, params, listener, true, false);
    }

    /**
     * search is sent even when empty, so the server decides what an empty search returns.
     */
    public static void dishList(String search, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("search", search);
        NetUtil.BaseFoodPost(dishList, params, listener, true, false);
    }

    public static void couponList( NetCallback listener) {
        NetUtil.BaseFoodPost(couponList, new HashMap<String, String>(), listener, true, false);
    }

    public static void couponDel(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Deletion is by id alone; nothing here confirms the coupon exists first.
        NetUtil.BaseFoodPost(couponDel, params, listener, true, false);
    }

    /**
     * 配送半径
     * @param listener
     */
    public static void deliveryRadius(NetCallback listener) {
        NetUtil.BaseFoodPost(deliveryRadius, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * 一键上架/下架
     * @param packageNum 套餐编号
     * @param listener
     */
    public static void oneKeyUp(String packageNum,NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        // packageNum selects the group whose items are switched together.
        params.put("packageNum",packageNum);
        NetUtil.BaseFoodPost(oneKeyUp, params, listener, true, false);
    }

    public static void dishDetail(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        NetUtil.BaseFoodPost(dishDetail, params, listener, true, false);
    }
    /**
     * Argument names differ from field names: dishSPrice goes out as "takeinPrice", dishMPrice as
     * "takeoutPrice", and dishName as "name". Mixing up the two price arguments swaps the prices
     * on the server.
     */
    public static void dishSaveOrUpdate(String dishName, String dishSPrice, String dishMPrice, String mainMaterial,String subMaterial, String categoryId, String descript, String image, String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("name", dishName);
        params.put("takeinPrice", dishSPrice);
        params.put("takeoutPrice", dishMPrice);
        params.put("mainMaterial", mainMaterial);
        params.put("subMaterial", subMaterial);
        params.put("categoryId", categoryId);
        params.put("descript", descript);
        params.put("image", image);
        // The same id field is sent whether or not the caller fills it in. Its meaning for the
        // save-or-update choice is decided by the server.
        params.put("id", id);
        NetUtil.BaseFoodPost(dishSaveOrUpdate, params, listener, true, false);
    }


    /**
     * Argument order differs from field order: eventImg goes out as "image" and jsonData carries
     * the meal contents as a caller-built string.
     */
    public static void mealSaveOrUpdate(String packageNum,  String eventImg,String name,String takeoutPrice,   String categoryId, String descript, String mealDescript, String id,String jsonData, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("takeoutPrice", takeoutPrice);
        params.put("categoryId", categoryId);
        params.put("descript", descript);
        params.put("mealDescript", mealDescript);
        params.put("image", eventImg);
        params.put("id", id);
        params.put("packageNum", packageNum);
        params.put("jsonData", jsonData);
        NetUtil.BaseFoodPost(mealSaveOrUpdate, params, listener, true, false);
    }

    public static void mealCatList( NetCallback listener) {
        NetUtil.BaseFoodPost(mealCatList, new HashMap<String, String>(), listener, true, false);
    }
    public static void dishCatList( NetCallback listener) {
        NetUtil.BaseFoodPost(dishCatList, new HashMap<String, String>(), listener, true, false);
    }

    public static void dishCatDel(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        NetUtil.BaseFoodPost(dishCatDel, params, listener, true, false);
    }
    /**
     * Sends the id under "id", while mealDel below sends its id under "mealId"; the two field
     * names are not interchangeable.
     */
    public static void mealDetail(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        NetUtil.BaseFoodPost(mealDetail, params, listener, true, false);
    }
    public static void mealDel(String id, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mealId", id);
        NetUtil.BaseFoodPost(mealDel, params, listener, true, false);
    }
    /**
     * Unlike the other food calls, the image goes through BasePost to the shared endpoint, under
     * the field "imgHead".
     */
    public static void uploadImg(String img, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("imgHead", img);
        NetUtil.BasePost(uploadImg, params, listener, true, false);
    }
    public static void restDetail( NetCallback listener) {// 商家详情
        NetUtil.BaseFoodPost(restDetail, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * No argument is sent, so the change of state is decided by the server from the current
     * status.
     */
    public static void switchTakeoutStatus( NetCallback listener) {// 商家开关
        NetUtil.BasePost(switchTakeoutStatus, new HashMap<String, String>(), listener, true, false);
    }
    public static void availableCash( NetCallback listener) {// 查询可提现余额
        NetUtil.BaseFoodPost(availableCash, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * cash is sent as text exactly as the caller formats it.
     */
    public static void applyCash(String cash, NetCallback listener) {// 提现
        Map<String, String> params = new HashMap<>();
        params.put("cash", cash);
        NetUtil.BaseFoodPost(applyCash, params, listener, true, false);
    }
    /**
     * All three fields are always sent, so a caller that changes one must still pass the current
     * values of the others.
     */
    public static void updateRest(String descript, String brandLogo, String envImg, NetCallback listener) {//修改商家信息
        Map<String, String> params = new HashMap<>();
        params.put("descript", descript);
        params.put("brandLogo", brandLogo);
        params.put("envImg", envImg);
        NetUtil.BaseFoodPost(updateRest, params, listener, true, false);
    }
    /**
     * The id is sent as "dishId", not "id" as in dishDetail.
     */
    public static void dishDel(String dishId, NetCallback listener) {// 删除商品
        Map<String, String> params = new HashMap<>();
        params.put("dishId", dishId);
        NetUtil.BaseFoodPost(dishDel, params, listener, true, false);
    }
    public static void acceptOrder(String orderNo, NetCallback listener) {// 接单
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetUtil.BaseFoodPost(acceptOrder, params, listener, true, false);
    }
    /**
     * The whole new ordering goes as one JSON string under "jsonData".
     */
    public static void mealCatUpdateSort(String json, NetCallback listener) {//  套餐更改排序
        Map<String, String> params = new HashMap<>();
        params.put("jsonData", json);
        NetUtil.BaseFoodPost(mealCatUpdateSort, params, listener, true, false);
    }
    /**
     * cid selects the category whose meals are listed.
     */
    public static void mealList(String cid, NetCallback listener) {//  套餐
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        NetUtil.BaseFoodPost(mealList, params, listener, true, false);
    }
    public static void dishCatAdd(String name, NetCallback listener) {//  添加单品分类
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        NetUtil.BaseFoodPost(dishCatAdd, params, listener, true, false);
    }
    public static void mealCatAdd(String name, NetCallback listener) {//  添加套餐分类
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        NetUtil.BaseFoodPost(mealCatAdd, params, listener, true, false);
    }
    public static void mealCatDel(String id, NetCallback listener) {//  删除套餐分类
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        NetUtil.BaseFoodPost(mealCatDel, params, listener, true, false);
    }
    /**
     * Renames by id and sends both fields together.
     */
    public static void mealCatUpdate(String id, String name, NetCallback listener) {//  修改套餐分类名称
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);
        NetUtil.BaseFoodPost(mealCatUpdate, params, listener, true, false);
    }
    public static void orderDetail(String orderNo, NetCallback listener) {// 外卖订单详情
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetUtil.BaseFoodPost(orderDetail, params, listener, true, false);
    }
    /**
     * deliveryWayId chooses among the options returned by deliveryWay.
     */
    public static void changeDeliveryWay(String deliveryWayId, NetCallback listener) {// 切换配送方式
        Map<String, String> params = new HashMap<>();
        params.put("deliveryWayId", deliveryWayId);
        NetUtil.BaseFoodPost(changeDeliveryWay, params, listener, true, false);
    }
    public static void afterSaleDetail(String orderNo, NetCallback listener) {// 售后单订单详情
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        NetUtil.BaseFoodPost(afterSaleDetail, params, listener, true, false);
    }
    /**
     * status carries the agree-or-refuse choice as text; its allowed values are decided by the
     * server.
     */
    public static void afterSaleAgree(String orderNo, String status,NetCallback listener) {// 售后单同意或拒绝
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("status", status);
        NetUtil.BaseFoodPost(afterSaleAgree, params, listener, true, false);
    }

    /**
     * updateDelivery and addDeliveryInfo build the same thirteen fields in the same way and differ
     * only in their command.
     */
    public static void updateDelivery(String dutyName,String deliveryRadius,String startHours,String endHours,String orderPhone,String minDeliveryFee,
                                      String boxFee,String longitudes ,String latitudes ,String address,String addr,String verifyCode,String deliveryBenefit,
                                      NetCallback listener) {
        // longitudes and latitudes are passed as strings, so any precision or format is decided by
        // the caller.
        Map<String, String> params = new HashMap<>();
        params.put("dutyName", dutyName);
        params.put("deliveryRadius", deliveryRadius);
        params.put("startHours", startHours);
        params.put("endHours", endHours);
        params.put("orderPhone", orderPhone);
        params.put("minDeliveryFee", minDeliveryFee);
        params.put("boxFee",boxFee);
        params.put("longitudes", longitudes);
        params.put("latitudes", latitudes);
        params.put("address", address);
        params.put("addr", addr);
        params.put("verifyCode", verifyCode);
        params.put("deliveryBenefit", deliveryBenefit);
        NetUtil.BaseFoodPost(updateDelivery, params, listener, true, false);
    }
    /**
     * Field-for-field copy of updateDelivery sent under addDeliveryInfo, so a change to one field
     * list should be made in both methods.
     */
    public static void addDeliveryInfo(String dutyName,String deliveryRadius,String startHours,String endHours,String orderPhone,String minDeliveryFee,
                                       String boxFee,String longitudes ,String latitudes ,String address,String addr,String verifyCode,String deliveryBenefit,
                                       NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("dutyName", dutyName);
        params.put("deliveryRadius", deliveryRadius);
        params.put("startHours", startHours);
        params.put("endHours", endHours);
        params.put("orderPhone", orderPhone);
        params.put("minDeliveryFee", minDeliveryFee);
        params.put("boxFee",boxFee);
        params.put("longitudes", longitudes);
        params.put("latitudes", latitudes);
        params.put("address", address);
        params.put("addr", addr);
        params.put("verifyCode", verifyCode);
        params.put("deliveryBenefit", deliveryBenefit);
        NetUtil.BaseFoodPost(addDeliveryInfo, params, listener, true, false);
    }
    /**
     * 首页大图接口
     *
     * @param listener
     */
    public static void appIndexImg(NetCallback listener) {
        NetUtil.BasePost(appIndexImg, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * Sends only the common fields.
     */
    public static void memberCard(NetCallback listener) {//首页----宝卡领取接口
        NetUtil.BasePost(memberCard, new HashMap<String, String>(), listener, true, false);
    }
    public static void memberCardOperationIndex( NetCallback listener) {//赠送----初始化页面
        NetUtil.BasePost(memberCardOperationIndex, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * The argument named status is sent under the field "operation".
     */
    public static void memberCardOperation( String status, NetCallback listener) {//分享二维码
        Map<String, String> params = new HashMap<>();
        params.put("operation", status);
        NetUtil.BasePost(memberCardOperation, params, listener, true, false);
    }
    /**
     * code is the verification code that cardCodeSend asks the server to send.
     */
    public static void memberCardAssignment( String acceptPhone,String code, NetCallback listener) {//确定赠送接口
        Map<String, String> params = new HashMap<>();
        params.put("acceptPhone", acceptPhone);
        params.put("code", code);
        NetUtil.BasePost(memberCardAssignment, params, listener, true, false);
    }
    public static void cardCodeSend( NetCallback listener) {//获取验证码
        NetUtil.BasePost(cardCodeSend, new HashMap<String, String>(), listener, true, false);
    }
    /**
     * The argument DeliveryDate is sent under the lowercase field "deliveryDate". groupOrderId
     * travels with orderId.
     */
    public static void modifyDeliveryTime( String orderId,String DeliveryDate,String groupOrderId, NetCallback listener) {//修改调货时间
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("deliveryDate", DeliveryDate);
        params.put("groupOrderId", groupOrderId);
        NetUtil.BasePost(modifyDeliveryTime, params, listener, true, false);
    }

    public static void memberCardStatus(NetCallback listener) {
        NetUtil.BasePost(memberCardStatus, new HashMap<String, String>(), listener, true, false);
    }

    /**
     * Reads the card balance with the token alone.
     */
    public static void getBalance(NetCallback listener) {//查询宝卡余额
        NetUtil.BasePost(getBalance, new HashMap<String, String>(), listener, true, false);
    }

    public static void restReduceCoupon(String couponId,NetCallback listener) {//店家优惠
        Map<String, String> params = new HashMap<>();
        // couponId is the only field besides the common ones.
        params.put("couponId", couponId);
        NetUtil.BasePost(restReduceCoupon, params, listener, true, false);
    }

    //添加新地址
    public static void addressOptionSet(String phone, String recipient, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        // Sends only phone and recipient; other address fields are not part of this call.
        params.put("phone", phone);
        params.put("recipient", recipient);
        NetUtil.BasePost(addressOptionSet, params, listener, true, false);
    }

    //获取用户信息
    public static void addressOptionGet(NetCallback listener) {
        NetUtil.BasePost(addressOptionGet, new HashMap<String, String>(), listener, true, false);
        // Logged right after the request is queued, not when the reply arrives, since BasePost
        // returns at once.
        KLog.d(">>>>>>>>getSupportInfo>>>>addressOptionGetV5");
    }

    //修改密码
    public static void resetPwd(String phone, String code, String password, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // userType is fixed to the text "resturant". auth is false, because a user resetting a
        // password may not be logged in.
        params.put("userType", "resturant");
        NetUtil.BasePost(resetPwd, params, listener, false, false);
    }

    //获取忘记密码验证码
    public static void forgotPWDCodeSend(String phone, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("userType", "resturant");
        // Same fixed userType and no token, matching resetPwd, which consumes the code sent here.
        NetUtil.BasePost(forgotPWDCodeSend, params, listener, false, false);
    }

    //认证
    public static void auth(String code, String companyName, String legalName, String cellphone, String province,
                            String provinceName, String city, String cityName, String streetId, String streetName,
                            String address, NetCallback listener) {
        // Both the code and the display name are sent for province, city and street, so the server
        // receives them as given without looking names up.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("companyName", companyName);
        params.put("legalName", legalName);
        params.put("cellphone", cellphone);
        params.put("province", province);
        params.put("provinceName", provinceName);
        params.put("city", city);
        params.put("cityName", cityName);
        params.put("streetId", streetId);
        params.put("streetName", streetName);
        params.put("address", address);
        NetUtil.BasePost(auth, params, listener, true, false);
    }

    //认证手机验证码发送
    public static void authCodeSend(String phone, NetCallback listener) {
        // Asks for the code that auth later sends back under "code".
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        NetUtil.BasePost(authCodeSend, params, listener, true, false);
    }

    //获取城市下边的街道信息
    public static void supplierExpStreet(String cityCode, NetCallback listener) {
        // The method name does not match its command: it sends cityCode to streetList.
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        NetUtil.BasePost(streetList, params, listener, true, false);
    }

    //获取省市
    public static void provinceAndCity(NetCallback listener) {
        // Sent without a token, so the region list is available before login.
        NetUtil.BasePost(provinceAndCity, new HashMap<String, String>(), listener, false, false);
    }

    public static void getDeliveryNote(String orderId, NetCallback listener) {//获取二维码送货单
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // auth is false and deviceInfo is true, so the device imei is sent and is not replaced by
        // a stored one.
        NetUtil.BasePost(DeliveryNoteInfo, params, listener, false, true);
    }

    //取消订单
    public static void cancelPayOrder(String orderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Sends only orderId. canceldNewPayOrder sends the same command with an optional merchId.
        NetUtil.BasePost(ORDER_CANCEL, params, listener, true, false);
    }
    /**
     * state must not be null, because equals is called on it directly.
     */
    public static void canceldNewPayOrder(String orderId,String state,String merchId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // merchId is added only when state is "1". Any other state cancels by orderId alone,
        // leaving merchId out of the request.
        if (state.equals("1")){
            params.put("merchId", merchId);
        }
        NetUtil.BasePost(ORDER_CANCEL, params, listener, true, false);
    }

    /**
     * 获取批发商的ID和名字
     *
     * @param orderId  订单编号
     * @param listener
     */
    public static void getOrder3Detail(String orderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Reaches the same command as getOrderDetailAI with the same field.
        NetUtil.BasePost(ORDER3_DETAIL, params, listener, true, false);
    }

    /**
     * 获取订单详情
     * @param orderId
     * @param listener
     */
    public static void getOrder4Detail(String orderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtil.BasePost(Order4Detail, params, listener, true, false);
    }

    /**
     * 货到挂率
     *
     * @param orderId
     * @param listener
     */
    public static void aLLOrder2PayLater(String orderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // orderId is the only field besides the common ones.
        NetUtil.BasePost(aLLOrder2PayLater, params, listener, true, false);
    }


    /**
     * 获取注册验证码
     *
     * @param phone
     * @param listener
     */
    public static void getVerificationCode(final String phone, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // No token is sent, because registration happens before any session exists.
        NetUtil.BasePost(getVerificationCode, params, listener, false, false);
    }
    //注册
    public static void doRegister(final String realCd, final String phone, final String password, final String code, NetCallback listener) {
        // Field names differ from argument names: password goes out as "regPassword", and
        // "Regclient" is fixed to "android". deviceInfo is true, so device fields are sent, and
        // BasePost leaves this command's reply body out of the log.
        Map<String, String> params = new HashMap<>();
        params.put("realCd", realCd);
        params.put("regPassword", password);
        params.put("phone", phone);
        params.put("code", code);
        params.put("Regclient", "android");
        NetUtil.BasePost(register, params, listener, false, true);
    }

    public static void getOfenBuyMerch(NetCallback listener) {
        // Sends only the common fields with the token.
        NetUtil.BasePost(NetUtil.getOfenBuyMerch, new HashMap<String, String>(), listener, true, false);
    }

    //检查是否支付了
    public static void CheckIsPay(String platform, String orderId, String bhbAmount, NetCallback listener) {
        // bhbAmount comes from the caller here. createPayOrderSecretkey uses the same command but
        // fixes it to "0" and adds groupOrderId.
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("orderId", orderId);
        params.put("bhbAmount", bhbAmount);
        // Logged before the request is sent.
        KLog.d(">>>>>>>>请求action>>>>allOrder2PayOrder");
        NetUtil.BasePost(CheckIsPay, params, listener, true, false);
    }

    public static void createPayOrderSecretkey(String platform, String orderId, String groupOrderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("orderId", orderId);
        params.put("groupOrderId", groupOrderId);
        // The amount is always "0" on this path, whatever the order's total.
        params.put("bhbAmount", "0");
        NetUtil.BasePost(AllOrder2PayOrder, params, listener, true, false);
    }

    //确认收货
    public static void submitConsignee(String expId, NetCallback listener) {
        // submitConsignee and shouhuo build the same single-field request for the same command, so
        // either can be called.
        Map<String, String> params = new HashMap<>();
        params.put("expId", expId);
        NetUtil.BasePost(CONFIRM_RECEIPT_V2, params, listener, true, false);
    }

    //确认收货
    public static void shouhuo(String expId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("expId", expId);
        NetUtil.BasePost(CONFIRM_RECEIPT_V2, params, listener, true, false);
    }

    public static void getOrderDetailAI(String orderId, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtil.BasePost(orderDetailAI, params, listener, true, false);
    }

    //根据二级类别code，查询品牌名
    public static void getMerchName(String level2Code, NetCallback listener) {
        Map<String, String> params = new HashMap<>();
        // level2Code is the only lookup key.
        params.put("level2Code", level2Code);
        NetUtil.BasePost(MERCHNAME, params, listener, true, false);
    }

    public static void restAppHome(NetCallback listener) {
        // Sends only the common fields.
        NetUtil.BasePost(restAppHome, new HashMap<String, String>(), listener, true, false);
    }

    public static void HcgDiscount(NetCallback listener) {
        // Goes through BaseHCGGET, so the token travels as an Authorization header rather than a
        // form field.
        NetUtil.BaseHCGGET(URLConstants.OPENAPI_HCG, new HashMap<String, String>(), listener, true);
    }

    public static void createSiteOrder(String uid, String orderPrice, String vipDiscount, NetCallback listener) {
        // These values become a JSON object body in BaseHCGPost, not form fields.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderPrice", orderPrice);
        params.put("vipDiscount", vipDiscount);
        NetUtil.BaseHCGPost(URLConstants.OPENAPI_HCG_ORDER, params, listener, true);
    }

    /**
     * The type parameter T is never bound, and the method always returns null; results reach the
     * caller only through the listener. The params map is used as the request header set, so every
     * entry becomes an HTTP header rather than a query parameter.
     */
    private static <T> T BaseHCGGET(final String url, Map<String, String> params, final NetCallback listener, boolean auth) {

        if (auth) {//添加授权
            // The token is written into the same map that becomes the headers. With HcgDiscount's
            // empty map, Authorization is the only header sent.
            params.put("Authorization", UserUtils.getInstance().getUserToken());
        }
        // 只记录参数名，不记录参数值
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            Log.e(">>>>>>>" + stringStringEntry.getKey(), ">>>>>>");
        }
        Log.e(">>>>>>>>>url", url);
        // get() with headers(params) sends no body. Callbacks arrive asynchronously after this
        // method has already returned null.
        OkHttpUtils.get().url(url).headers(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes any loading dialog before reporting, so a caller that opened one does not
                // have to close it in onError.
                SysAlertDialog.cancelLoadingDialog();
                listener.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e(">>>>url", url);
                    Log.e(">>>>URL", response.toString());
                    // This API uses "code" and "msg" with numeric strings, unlike the "code" and
                    // "message" fields read by the form-post senders.
                    String code = GsonUtil.getString(response, "code");
                    String msg = GsonUtil.getString(response, "msg");
                    // "200" passes the raw body to onResponse. "203" reports a fixed login message
                    // without calling logout, and any other code forwards msg.
                    if ("200".equals(code)) {
                        listener.onResponse(response, id);
                    } else if ("203".equals(code)) {
                        listener.onFailed("你的帐号在其他设备登录或还未登录！");
                    } else {
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage());
                }
            }
        });
        return null;
    }


    /**
     * 获取代金券
     * @param listener
     */
    public static void getRestDiscount(NetCallback listener) {

        NetUtil.BasePost(restDiscount, new HashMap<String, String>(), listener, true, false);
    }

    private static <T> T BaseHCGPost(final String url, Map<String, String> params, final NetCallback listener, boolean auth) {

        // Unlike BaseHCGGET, headers live in their own map, so the body fields are not sent as
        // headers.
        Map<String, String> header = new HashMap<>();

        if (auth) {//添加授权
            header.put("Authorization", UserUtils.getInstance().getUserToken());
        }

        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            // Logs both names and values of the body fields.
            Log.e(">>>>>>>" + stringStringEntry.getKey(), ">>>>>>" + stringStringEntry.getValue());
        }
        Log.e(">>>>>>>>>url", url);

        Gson gson = new Gson();
        // Serialises the flat string map into a JSON object. A map holding uid 7 becomes
        // {"uid":"7"}, with every value quoted as a string; key order follows the HashMap.
        String content = gson.toJson(params);

        // Posts the JSON text with a UTF-8 JSON content type, carrying the Authorization header
        // when auth is true.
        OkHttpUtils
                .postString()
                .url(url)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        listener.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(">>>>url", url);
                            Log.e(">>>>URL", response.toString());
                            String code = GsonUtil.getString(response, "code");
                            String msg = GsonUtil.getString(response, "msg");
                            // "200" means success. "203" first logs the user out and then reports
                            // the fixed message, and any other code forwards msg.
                            if ("200".equals(code)) {
                                listener.onResponse(response, id);
                            } else if ("203".equals(code)) {
                                UserUtils.getInstance().logout();
                                listener.onFailed("你的帐号在其他设备登录或还未登录！");
                            } else {
                                listener.onFailed(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage());
                        }
                    }
                });
        // Always null; the reply is delivered only through the listener.
        return null;
    }

    /**
     * 公共请求体，根据具体的方法传参
     *
     * @param command 请求接口
     * @param params  请求接口中的参数
     */
    private static <T> T BasePost(final String command, Map<String, String> params, final NetCallback listener, boolean auth, boolean deviceInfo) {
        //封装几个必要的参数
        params.put("version", "20160607");
        // Writes a fixed version value and the command into the caller's map. The server reads the
        // command from this field, and all requests share one URL.
        params.put("command", command);
        // Device fields cover OS name and version, phone model, device id as imei, and fixed
        // clientId and softKey values.
        if (deviceInfo) {
            params.put("os_info", "android");
            params.put("os_version", DevicesInfo.newInstance().getDeviceSoftwareVersion());
            params.put("device_type", DevicesInfo.newInstance().getPhoneModel());
            params.put("imei", DevicesInfo.newInstance().getDeviceId());
            params.put("clientId", "");
            params.put("softKey", "SOFT_KEY_PLACEHOLDER");
        }
        // Runs after the device block, so when both flags are true the stored user imei replaces
        // the device id in "imei".
        if (auth) {//添加授权
            params.put("imei", UserUtils.getInstance().getUserImei());
            params.put("token", UserUtils.getInstance().getUserToken());
        }
        // 只记录参数名，不记录参数值
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            Log.e(">>>>>>>" + stringStringEntry.getKey(), ">>>>>>");
        }
        // A form post to the shared endpoint. The call is asynchronous, and the method returns
        // before any callback runs.
        OkHttpUtils
                .post()
                .url("https://app.example/wap/appapi/invoke")
                .params(params)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                listener.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e(">>>>>>>>>", "https://app.example/wap/appapi/invoke?command=" + command);
                    // The registration command's reply body is left out of the log; every other
                    // reply is logged raw and as formatted JSON.
                    if (!register.equals(command)) {
                        Log.e(">>>>response", response.toString());
                        KLog.json(response.toString());
                    }
                    // Both fields are read from the reply JSON; a missing "message" yields
                    // whatever GsonUtil returns for an absent key.
                    String code = GsonUtil.getString(response, "code");
                    String message = GsonUtil.getString(response, "message");
                    // Only SUCCESS passes the body to onResponse. The three remaining branches all
                    // forward message to onFailed and differ only in which code they match.
                    if (SUCCESS.equals(code)) {
                        listener.onResponse(response, id);
                    } else if (TIMEOUT.equals(code)) {// 用户过期，重新登录
                        // An expired session is cleared through UserUtils before the fixed login
                        // message is reported, so the listener sees a logged-out state.
                        UserUtils.getInstance().logout();
                        listener.onFailed("你的帐号在其他设备登录或还未登录！");
                    } else if (FAILE.equals(code)) {// 请求失败
                        listener.onFailed(message);
                    } else if (DEPRECATED.equals(code)) {
                        listener.onFailed(message);
                    } else {
                        listener.onFailed(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage());
                }
            }
        });
        // Always null; the reply is delivered only through the listener.
        return null;
    }

    /**
     * 公共请求体，根据具体的方法传参
     * 登陆接口不同
     *
     * @param command 请求接口
     * @param params  请求接口中的参数
     */
    private static <T> T BaseLoginPost(final String command, Map<String, String> params, final NetCallback listener, boolean auth, boolean deviceInfo) {
        // 只记录参数名，不记录参数值
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            // Logs only the names the caller passed, because it runs before the common fields are
            // added; the password value is not written.
            Log.e(">>>>>>>" + stringStringEntry.getKey(), ">>>>>>");
        }
        //封装几个必要的参数
        params.put("version", "20160607");
        // Adds the same common fields as BasePost, in the same order, so auth still overrides the
        // device imei when both flags are set.
        params.put("command", command);
        if (deviceInfo) {
            params.put("os_info", "android");
            params.put("os_version", DevicesInfo.newInstance().getDeviceSoftwareVersion());
            params.put("device_type", DevicesInfo.newInstance().getPhoneModel());
            params.put("imei", DevicesInfo.newInstance().getDeviceId());
            params.put("clientId", "");
            params.put("softKey", "SOFT_KEY_PLACEHOLDER");
        }
        if (auth) {//添加授权
            params.put("imei", UserUtils.getInstance().getUserImei());
            params.put("token", UserUtils.getInstance().getUserToken());
        }

        // Uses a plain Callback instead of StringCallback, so the raw OkHttp Response is available
        // for reading headers before the body is turned into text.
        OkHttpUtils
                .post()
                .url("https://app.example/wap/appapi/invoke")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {

                        // 保存登录请求的 Cookie，失败时忽略
                        try {
                            // Reads the Cookie header of the request OkHttp actually sent and
                            // stores it in AppConfig. If there was no network response or no such
                            // header, the exception is caught and the stored cookie is left as it
                            // was.
                            AppConfig.getInstance().setCookie(response.networkResponse().request().header("Cookie").toString());
                        }catch (Exception e){

                        }
                        // The body can be read only once. The text read here becomes the response
                        // argument of onResponse.
                        return response.body()
                                .string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        listener.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only the command is logged for login, not the reply body.
                            Log.e(">>>>>>>>>", "https://app.example/wap/appapi/invoke?command=" + command);
                            String code = GsonUtil.getString(response, "code");
                            String message = GsonUtil.getString(response, "message");
                            // Same code handling as BasePost: SUCCESS passes the body on, TIMEOUT
                            // logs out, and every other code forwards message.
                            if (SUCCESS.equals(code)) {
                                listener.onResponse(response, id);
                            } else if (TIMEOUT.equals(code)) {// 用户过期，重新登录
                                UserUtils.getInstance().logout();
                                listener.onFailed("你的帐号在其他设备登录或还未登录！");
                            } else if (FAILE.equals(code)) {// 请求失败
                                listener.onFailed(message);
                            } else if (DEPRECATED.equals(code)) {
                                listener.onFailed(message);
                            } else {
                                listener.onFailed(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage());
                        }
                    }
                });


        // Always null; the login result arrives only through the listener.
        return null;
    }

    /**
     * 食品--公共请求体，根据具体的方法传参
     *
     * @param command 请求接口
     * @param params  请求接口中的参数
     */
    private static <T> T BaseFoodPost(final String command, Map<String, String> params, final NetCallback listener, boolean auth, boolean deviceInfo) {
        // Runs before the common fields are added and logs values as well as names, so only the
        // caller's own fields appear in this log.
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            Log.e(">>>>>>>" + stringStringEntry.getKey(), ">>>>>>" + stringStringEntry.getValue());
        }
        //封装几个必要的参数
        params.put("version", "20160607");
        // Same common fields as BasePost. Only the endpoint and the logging differ.
        params.put("command", command);
        if (deviceInfo) {
            params.put("os_info", "android");
            params.put("os_version", DevicesInfo.newInstance().getDeviceSoftwareVersion());
            params.put("device_type", DevicesInfo.newInstance().getPhoneModel());
            params.put("imei", DevicesInfo.newInstance().getDeviceId());
            params.put("clientId", "");
            params.put("softKey", "SOFT_KEY_PLACEHOLDER");
        }
        // Runs after the device block, so the stored user imei wins when both flags are true.
        if (auth) {//添加授权
            params.put("imei", UserUtils.getInstance().getUserImei());
            params.put("token", UserUtils.getInstance().getUserToken());
        }
        // Posts to the takeout endpoint, which is separate from the shared one used by BasePost.
        OkHttpUtils
                .post()
                .url("https://app.example/wap/appapi/takeout/invoke")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        listener.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(">>>>>>>>>", "https://app.example/wap/appapi/takeout/invoke?command=" + command);
                            // Unlike BasePost, every reply body is logged here, with no command
                            // excluded.
                            Log.e(">>>>response", response.toString());
                            KLog.json(response.toString());
                            String code = GsonUtil.getString(response, "code");
                            String message = GsonUtil.getString(response, "message");
                            // SUCCESS passes the body on and TIMEOUT logs the user out. Every
                            // other code forwards message through onFailed.
                            if (SUCCESS.equals(code)) {
                                listener.onResponse(response, id);
                            } else if (TIMEOUT.equals(code)) {// 用户过期，重新登录
                                UserUtils.getInstance().logout();
                                listener.onFailed("你的帐号在其他设备登录或还未登录！");
                            } else if (FAILE.equals(code)) {// 请求失败
                                listener.onFailed(message);
                            } else if (DEPRECATED.equals(code)) {
                                listener.onFailed(message);
                            } else {
                                listener.onFailed(message);
                            }
                        } catch (Exception e) {
                            // Parse errors and exceptions from listener.onResponse end in onFailed
                            // with the exception message.
                            e.printStackTrace();
                            listener.onFailed(e.getMessage());
                        }
                    }
                });
        // Always null; callers get the reply only through the listener.
        return null;
    }
}
