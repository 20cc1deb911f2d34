/*
 * Wraps the app's JSON command API behind one lazily created shared instance. getInstance returns
 * that instance, and initlize must then supply the Context used for dialogs and the callback that
 * receives every reply. Each request method fills a form in a fixed order: version and command
 * first, then optional device details, then the stored imei and token when the login flag is set,
 * and finally the caller's own pairs. The form is posted to one of two endpoints, as multipart
 * when files are given. Replies are split by their code field, and success data is turned by Gson
 * into the bean type each command expects. The login flag is only ever set to true, so once set it
 * carries over into every later request.
 */
package com.lanrolor.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.bean.ActivitiesDetailBean;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.base.bean.AttributeBean;
import com.lanrolor.base.bean.BannerBean;
import com.lanrolor.base.bean.IMBean;
import com.lanrolor.base.bean.MemberPointBean;
import com.lanrolor.base.bean.MerchCatLeveV6Bean;
import com.lanrolor.base.bean.MerchCatListExV6Bean;
import com.lanrolor.base.bean.OrderSignBean;
import com.lanrolor.base.bean.RestMerchNameV6Bean;
import com.lanrolor.base.bean.baitiao.ApplyBean;
import com.lanrolor.base.bean.baitiao.LousMainBean;
import com.lanrolor.base.bean.baitiao.LousPayOrder;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.bean.event.GroupOrderPayBean;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.lbh.bean.MenuType;
import com.lanrolor.base.bean.merch.MerchCatLevelOne;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.merch.SupplyInfo;
import com.lanrolor.base.bean.order.OrderMerchBean;
import com.lanrolor.base.bean.order.OrderSupplierBean;
import com.lanrolor.base.bean.pay.ChaJiaDetailBean;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.bean.pay.PayOrderDetailBean;
import com.lanrolor.base.bean.pay.PersonalCenterDataBean;
import com.lanrolor.lbh.bean.report.BrandGroupBean;
import com.lanrolor.lbh.bean.report.ReportMain;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.lbh.bean.report.TableStatusBean;
import com.lanrolor.base.bean.smart.BomCookingStyleBean;
import com.lanrolor.base.bean.smart.RestCookingStyle;
import com.lanrolor.base.bean.unstandard.MerchGroup1;
import com.lanrolor.base.bean.unstandard.MuBanListBean;
import com.lanrolor.base.bean.unstandard.MubanDetailBean;
import com.lanrolor.base.bean.unstandard.PayOrderBean2;
import com.lanrolor.base.bean.unstandard.RecommendListBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.bean.unstandard.UnStandardPayOrderBean;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.bean.user.MsgInfoBean;
import com.lanrolor.base.bean.user.UserInfo;
import com.lanrolor.base.bean.user.UserRight;
import com.lanrolor.base.bean.user.UserRightBean;
import com.lanrolor.base.bean.user.UserToken;
import com.lanrolor.base.util.DevicesInfo;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.net.JsonHttpResHandler;
import com.lanrolor.net.UploadFile;
import com.lanrolor.net.XYHttpClient;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one form-encoded command per call to the app API and turns each JSON reply into a callback
 * on a single OnHttpRequestCallback. Each public method records its command in mAction, adds its
 * own fields and posts through operationPersonalInfo or FoodBankInfo. jsonAnalysis then routes the
 * reply by that same mAction. All of this state lives on one shared instance; each request's
 * handler restores its own command into mAction when the reply arrives, so an earlier reply is
 * still parsed and reported under its own command.
 */
public class GetNewInfos {
    /**
     * Each constant is the command string sent in the form's command field and matched again in
     * jsonAnalysis to pick how the reply is parsed. The constant names do not always match their
     * values, so search by value when tracing a server command.
     */
    public static final String ADDRESS_OPTION_GET = "addressOptionGetV5";
    public static final String ADDRESS_OPTION_SET = "addressOptionSet";
    public static final String AllOrder2PayOrder = "allOrder2PayOrder";
    public static final String BANNER_LIST_COMMAND = "bannerList";
    public static final String BANNER_LIST_COMMANDV2 = "bannerList2";
    public static final String BOM_COOKING_STYLE = "bomCookingStyle";
    public static final String CHANGE_PWD = "changePWD";
    public static final String CONFIRM_RECEIPT_V2 = "confirmReceiptV2";
    public static final String CREATE_PAY_ORDER = "createPayOrder";
    public static final String DOC_COLLECT_TOGGLE = "docCollectToggle";
    public static final String EstOrderTemplateRemove = "restOrderTemplateRemove";
    public static final String GETMEMBERID = "imOnlineUserList";
    public static final String GROUP_SHOOPPING2PAY_ORDER = "groupShopping2Order";
    public static final String GROUP_SHOPPING_CONFIRM_RECEIPT = "groupShoppingConfirmReceipt";
    public static final String GROUP_SHOPPING_INFO_BY_ID = "groupShoppingInfo4Restaurant";
    public static final String IS_COLLECT = "isCollect";
    public static final String ImTaobaoUserList = "imTaobaoUserList";
    public static final String LousAuth = "lousAuth";
    public static final String LousMain = "lousMain";
    public static final String MEMBER_HEADER_UPLOAD = "memberHeaderUpload";
    public static final String MEMBER_ORDER2PAY_ORDER = "memberOrder2PayOrder";
    public static final String MEMBER_ORDER2PAY_ORDERV3 = "memberOrder2PayOrderV3";
    public static final String MERCHCATLEVEL1_COMMAND = "merchCatLevel1";
    public static final String MERCHCATLEVEL2_COMMAND = "merchCatList4Restaurant";
    public static final String MERCHINFO = "merchInfo";
    public static final String MERCH_COLLECT_TOGGLE = "merchCollectToggle";
    public static final String MESSAGES_LIST4RESTAURANT = "messagesList4Restaurant";
    public static final String MESSAGES_NEWHINT4RESTAURANT = "messagesNewHint4Restaurant";
    public static final String MemberPoints = "memberPoints";
    public static final String MemberPointsExchageBHB = "memberPointsExchageBHB";
    public static final String MerchCatListEx = "merchCatListEx";
    public static final String ORDER_DETAIL = "orderDetailAI";
    public static final String ORDER_STEP2CANCEL = "orderStep2Cancel";
    public static final String ORDER_STEP2EXPRESS_OK = "confirmReceipt";
    public static final String ORDER_SUPPLIER_LIST2PAY = "orderSupplierList2Pay";
    public static final String RATED_ORDER_SAVE = "ratedOrderSave";
    public static final String REPORT_BRAND = "reportBrand";
    public static final String REPORT_GRP_BRAND = "reportGrpBrand";
    public static final String REPORT_GRP_REST = "reportGrpRest";
    public static final String REPORT_MAIN = "reportMainNew";
    public static final String REPORT_MAIN_DETAIL = "reportMainDetail";
    public static final String REPORT_MENU_TOP = "reportMenuTop";
    public static final String REPORT_MENU_TYPE = "reportMenuType";
    public static final String REPORT_REST_MAIN = "reportRestMain";
    public static final String REPORT_TABLE = "reportTable";
    public static final String REPORT_TABLE_STATUS = "reportTableStatus";
    public static final String REPORT_USER_ID = "reportUserId";
    public static final String RESTBHBINFO = "restBHBInfo";
    public static final String REST_COOKING_STYLE = "restCookingStyle";
    public static final String REST_COOKING_STYLE_UPD = "restCookingStyleUpd";
    public static final String REST_HOME_CATEGORY = "restHomeCategory";
    public static final String REST_PERSON_CENTER_V2 = "restPersonCenterV2";
    public static final String RestOrderTemplateInfo = "restOrderTemplateInfoV2";
    public static final String RestOrderTemplateList = "restOrderTemplateListV2";
    public static final String RestOrderTemplateMerchRemove = "restOrderTemplateMerchRemove";
    public static final String RestOrderTemplateSave = "restOrderTemplateSave";
    public static final String SHOOPING_CAR2MEMBER_ORDER = "shoopingCar2MemberOrder";
    /**
     * jsonAnalysis checks this value in the same branch as the V2 value, but shoopingCar2PayOrder
     * sends the V2 command.
     */
    public static final String SHOOPING_CAR2PAY_ORDER = "createJoinPayOrder";
    public static final String SHOOPING_CAR2PAY_ORDER_V2 = "createJoinPayOrderV2";
    public static final String SHOOPING_CAR2PURCHASE_ORDER = "shoopingCar2PurchaseOrder";
    public static final String SHOOPING_CAR2PURCHASE_ORDER_V2 = "shoopingCar2PurchaseOrderV2";
    public static final String SHOOPING_CAR_APPEND_MERCH = "shoopingCarAppendMerch";
    public static final String SHOOPING_CAR_CHG_MERCH_NUM = "shoopingCarChgMerchNum";
    public static final String SHOOPING_CAR_LIST = "shoopingCarList";
    public static final String SHOOPING_CAR_REMOVE_MERCH = "shoopingCarRemoveMerch";
    public static final String SHOOPING_FANCY_LIST = "shoopingFancyList";
    public static final String SHOPPING_AGAINBY_ORDER = "shoppingAgainByOrder";
    public static final String SHOPPING_INTELLIGENCE = "shoppingIntelligence";
    public static final String START_HOUR_GET = "startHourGet";
    public static final String START_HOUR_SET = "startHourSet";
    public static final String SUPP_COLLECT_TOGGLE = "suppCollectToggle";
    public static final String SuppHeadImg = "suppHeadImg";
    public static final String SuppUserPhone = "suppUserPhone";
    /**
     * Used only as the log tag when jsonAnalysis fails to parse a reply.
     */
    private static final String TAG = "SubmitUserInfos";
    /**
     * Holds the same value as CHANGE_PWD, so a reply matches whichever of the two names is
     * checked.
     */
    public static final String USER_CHANGE_PWD = "changePWD";
    public static final String USER_LOGIN = "login4Restaurant";
    public static final String USER_LOGOUT = "logout";
    public static final String USER_REGISTER = "reg4Restaurant";
    public static final String USER_REMOVE = "userRemove";
    public static final String USER_RIGHT = "userRight4Restaurant";
    public static final String USER_RIGHT_UPDATE = "userRightUpdate4Restaurant";
    public static final String UnStand2PayOrder = "unStand2PayOrder";
    public static final String aftermarketApply = "aftermarketApply";
    public static final String bankModify = "bankModify";
    public static final String creatLousPayOrder = "creatLousPayOrder";
    /**
     * Created on the first getInstance call and returned to every later caller, so all screens
     * share the same command, callback and login-flag state.
     */
    private static GetNewInfos g_instance;
    public static final String getIMTaobaoUser = "getIMTaobaoUser";
    public static final String groupPayOrderInfo = "groupPayOrderInfo";
    public static final String merchBankList4Restaurant = "merchBankList4Restaurant";
    public static final String merchCatLeveV6 = "merchCatLeveV6";
    public static final String merchCatLevel2 = "merchCatLevel2";
    public static final String merchCatListExV6 = "merchCatListExV6";
    public static final String merchDiscount = "merchDiscount";
    public static final String merchEveryBuy = "merchEveryBuy";
    public static final String merchInfoList4Restaurant = "merchInfoList4Restaurant";
    public static final String merchPriceComparison = "merchPriceComparison";
    public static final String merchVip = "merchVip";
    public static final String orderDetailMore = "orderDetailMore";
    public static final String restAppHome = "restAppHome";
    public static final String restMerchNameV6 = "restMerchNameV6";
    public static final String restOrderRecommend = "restOrderRecommendV5";
    public static final String restOrderTemplateCategoryList = "restOrderTemplateCategoryList";
    public static final String sSignGroupOrderPayOrder = "signGroupOrderPayOrder";
    public static final String unStand2MemberOrder = "unStand2MemberOrderV2";
    /**
     * Holds the command of the request being built, or of the reply being parsed. Every branch of
     * jsonAnalysis reads it, and every callback passes it back as the first argument so the
     * receiver can tell replies apart.
     */
    private String mAction;
    /**
     * Null until initlize runs. jsonAnalysis reads it only to show dialogs for TIMEOUT and
     * DEPRECATED replies.
     */
    private Context mContext;
    /**
     * Receives every reply. Each initlize call replaces it for all later replies, including
     * replies to requests sent before the call.
     */
    private OnHttpRequestCallback requestCallback;
    /**
     * Starts false, and the request methods only ever set it to true. Methods that do not set it,
     * such as getBannerList or userRightUpdate, therefore send the stored imei and token if any
     * earlier call set the flag.
     */
    private boolean isNeedLogin = false;
    /**
     * Built anew by operationPersonalInfo or FoodBankInfo for each request. Its callbacks read
     * requestCallback only when a response arrives, so changing it after a request is sent
     * changes where that response is delivered.
     */
    private JsonHttpResHandler httpResHandler = null;

    /**
     * The context argument is ignored, so initlize has to be called before a request for dialogs
     * and callbacks to work.
     */
    public static GetNewInfos getInstance(Context context) {
        if (g_instance == null) {
            g_instance = new GetNewInfos();
        }
        return g_instance;
    }

    /**
     * Must run before the first reply arrives. jsonAnalysis calls requestCallback directly in
     * every branch, so a missing callback fails there rather than being skipped.
     */
    public void initlize(Context context, OnHttpRequestCallback onHttpRequestCallback) {
        this.requestCallback = onHttpRequestCallback;
        this.mContext = context;
    }

    /**
     * Sends args[0] as both realCd and phone, and args[1] as regPassword, together with the device
     * fields. On SUCCESS, jsonAnalysis stores the returned token, imei, member id, company name
     * and head image in AppConfig before handing back the UserInfo.
     */
    public void onUserRegister(String... args) {
        this.mAction = "reg4Restaurant";
        ArrayList arrayList = new ArrayList();
        // If isNeedLogin was already set by an earlier call, the form carries two imei fields: the
        // device id first, then the stored user imei.
        arrayList.add(new BasicNameValuePair("realCd", args[0]));
        arrayList.add(new BasicNameValuePair("phone", args[0]));
        arrayList.add(new BasicNameValuePair("Regclient", "android"));
        arrayList.add(new BasicNameValuePair("regPassword", args[1]));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * Also sends device fields. A SUCCESS reply is turned into a list of MerchGroup1, one for each
     * non-null element of the data array.
     */
    public void merchCatLevel2(String id) {
        this.mAction = "merchCatLevel2";
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("parentId", id));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * Sends the device fields and the two credentials. The login branch of jsonAnalysis also
     * requires a "right" object, from which it derives the order and report permissions stored in
     * AppConfig.
     */
    public void onUserLogin(String... args) {
        this.mAction = "login4Restaurant";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("userName", args[0]));
        arrayList.add(new BasicNameValuePair("password", args[1]));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * The search text goes out as compId. The reply's first data element comes back as a string,
     * or null when the array is absent or empty.
     */
    public void SuppUserPhone(String search) {
        this.mAction = "suppUserPhone";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("compId", search));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * Sends device fields. The result is built from data[0] only. If that element is absent, the
     * inner catch prints the exception and the caller receives onError.
     */
    public void orderDetailMore(String id) {
        this.mAction = "orderDetailMore";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", id));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * Sends device fields and sets the login flag. The data object is parsed into a single IMBean.
     */
    public void getIMTaobaoUser() {
        this.mAction = "getIMTaobaoUser";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, null);
    }

    /**
     * Both passwords are masked in the request log, because their field names contain "password".
     * A SUCCESS reply reports only the server message.
     */
    public void onUserChangePassWd(String... args) {
        this.mAction = "changePWD";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("oldPassword", args[0]));
        arrayList.add(new BasicNameValuePair("newPassword", args[1]));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    /**
     * Sends no device fields. A SUCCESS reply reports only the server message, and this class
     * clears no local user state for it; UserUtils.logout is called only on a TIMEOUT reply.
     */
    public void onUserLogout() {
        this.mAction = "logout";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The data object is parsed into a PersonalCenterDataBean.
     */
    public void getPersonCenter() {
        this.mAction = "restPersonCenterV2";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The data object is parsed into a MemberPointBean.
     */
    public void getMemberPoints() {
        this.mAction = "memberPoints";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * When the SUCCESS reply has no data or null data, the callback receives the literal string
     * SUCCESS instead of the whole reply.
     */
    public void doMemberPointsExchageBHB(String bhbnum) {
        this.mAction = "memberPointsExchageBHB";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("bhbNum", bhbnum));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The id goes out as payOrderNo, and the data object is parsed into an ActivitiesDetailBean.
     */
    public void groupPayOrderInfo(String id) {
        this.mAction = "groupPayOrderInfo";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("payOrderNo", id));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * systmpId is added before id. The data array becomes a list of MerchGroup1 with null entries
     * skipped.
     */
    public void restOrderTemplateCategoryList(String id, String systmpId) {
        this.mAction = "restOrderTemplateCategoryList";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("systmpId", systmpId));
        arrayList.add(new BasicNameValuePair("id", id));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Reads five getters from the bean, so a null bean throws before anything is sent. A SUCCESS
     * reply reports only the server message.
     */
    public void LousAuth(ApplyBean bean) {
        this.mAction = "lousAuth";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("name", bean.getName()));
        arrayList.add(new BasicNameValuePair("cellPhone", bean.getCellPhone()));
        arrayList.add(new BasicNameValuePair("imgIdCardA", bean.getImgIdCardA()));
        arrayList.add(new BasicNameValuePair("imgIdCardB", bean.getImgIdCardB()));
        arrayList.add(new BasicNameValuePair("imgLicense", bean.getImgLicense()));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The data object is parsed into a LousMainBean.
     */
    public void LousMain() {
        this.mAction = "lousMain";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The payment method goes out as platform. On SUCCESS the data is parsed into an
     * OrderSignBean, and the reply's top-level message is copied onto that bean.
     */
    public void AllOrder2PayOrder(String zhifufangshi, String orderId, String bhbAmount) {
        this.mAction = "allOrder2PayOrder";
        this.isNeedLogin = true;
        // Writes all three arguments to the debug log before the request is built.
        KLog.d("-----" + zhifufangshi + "  " + orderId + " " + bhbAmount);
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("platform", zhifufangshi));
        arrayList.add(new BasicNameValuePair("orderId", orderId));
        arrayList.add(new BasicNameValuePair("bhbAmount", bhbAmount));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The data value is passed back as a plain string.
     */
    public void messagesNewHint4Restaurant() {
        this.mAction = "messagesNewHint4Restaurant";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The data array is parsed straight into a list of MsgInfoBean.
     */
    public void messagesList4Restaurant() {
        this.mAction = "messagesList4Restaurant";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The data value is returned unparsed, as a string.
     */
    public void reportUserId() {
        this.mAction = REPORT_USER_ID;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The login flag is not set here, so it is sent only if an earlier call set it. The data array
     * is parsed into AdBean items.
     */
    public void getBannerList() {
        this.mAction = "bannerList";
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * Same flow as getBannerList, but the data array is parsed into BannerBean items and the login
     * flag is set.
     */
    public void getBannerListV2() {
        this.mAction = "bannerList2";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * Each data element is parsed into a MerchGroup1. A JSON null element becomes a null entry in
     * the list, because this branch does not filter nulls.
     */
    public void getMerchCatListEx() {
        this.mAction = "merchCatListEx";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * Each data element is parsed into a MerchCatLeveV6Bean, and elements Gson turns into null are
     * dropped.
     */
    public void getMerchCatLeveV6() {
        this.mAction = "merchCatLeveV6";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * The reply must carry a top-level "total" string next to data. If it is missing, getString
     * throws and the caller gets onError instead of a list.
     */
    public void getMerchDiscount(String level1code, String pageNo, String pageSize) {
        this.mAction = "merchDiscount";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("level1code", level1code));
        arrayList.add(new BasicNameValuePair("pageNo", pageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Paged like merchDiscount, but its branch reads no "total", so the items keep whatever total
     * the JSON gave them.
     */
    public void merchVip(String pageNo, String pageSize) {
        this.mAction = "merchVip";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("pageNo", pageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Each data element is parsed into a MerchCatListExV6Bean, and null results are dropped.
     */
    public void getMerchCatListExV6() {
        this.mAction = "merchCatListExV6";
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * All six arguments are sent in this order, even when null. The reply goes through the same
     * "total" handling as merchDiscount, but the items are UnStandardMerch.
     */
    public void getMerchBankList4Restaurant(String level1Code, String level2Code, String nameId, String search, String pageNo, String pageSize) {
        this.mAction = "merchBankList4Restaurant";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("level1Code", level1Code));
        arrayList.add(new BasicNameValuePair("level2Code", level2Code));
        arrayList.add(new BasicNameValuePair("nameId", nameId));
        arrayList.add(new BasicNameValuePair("search", search));
        arrayList.add(new BasicNameValuePair("pageNo", pageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The reply follows the same "total" rule as merchDiscount.
     */
    public void getRestMerchNameV6(String level1code, String level2Code, String search, String pageNo, String pageSize) {
        this.mAction = "restMerchNameV6";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("level1Code", level1code));
        arrayList.add(new BasicNameValuePair("level2Code", level2Code));
        arrayList.add(new BasicNameValuePair("search", search));
        arrayList.add(new BasicNameValuePair("pageNo", pageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Sort order and paging are sent as given, and the reply follows the "total" handling
     * described at merchDiscount.
     */
    public void getMerchEveryBuy(String sort, String pageNo, String pageSize) {
        this.mAction = "merchEveryBuy";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("sort", sort));
        arrayList.add(new BasicNameValuePair("pageNo", pageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Sends the merchDiscount command, so its reply is parsed by that branch and also needs a
     * "total" field. The page number goes out as curPageNo, not pageNo.
     */
    public void getMerchInfoList(String merchCatId, String curPageNo, String pageSize) {
        this.mAction = "merchDiscount";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        // The category code and isBargain are fixed literals here rather than arguments.
        arrayList.add(new BasicNameValuePair("level1code", "950000"));
        arrayList.add(new BasicNameValuePair("curPageNo", curPageNo));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize));
        arrayList.add(new BasicNameValuePair("isBargain", "0"));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //保存采购模板
    public void RestOrderTemplateSave(String id, String systmpId, String name, String jsonData) {
        // All four fields are sent even when id is empty or null. The reply's data value is passed
        // back as a string.
        this.mAction = "restOrderTemplateSave";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));
        arrayList.add(new BasicNameValuePair("systmpId", systmpId));
        arrayList.add(new BasicNameValuePair("name", name));
        arrayList.add(new BasicNameValuePair("jsonData", jsonData));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The single targ field is sent as given, and the data object is parsed into a LousPayOrder.
     */
    public void creatLousPayOrder(String targ) {
        this.mAction = "creatLousPayOrder";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("targ", targ));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //获取客服信息
    public void getImTaobaoUserList(String compId) {
        // The data array becomes a list of IMBean with null entries skipped.
        this.mAction = "imTaobaoUserList";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("compId", compId));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //删除采购模板
    public void EstOrderTemplateRemove(String id) {
        // Removes a whole template by id. A SUCCESS reply reports only the server message.
        this.mAction = "restOrderTemplateRemove";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //采购模板删除子项
    public void RestOrderTemplateMerchRemove(String id, String merchId) {
        // Removes one merch from a template. A SUCCESS reply reports only the server message.
        this.mAction = "restOrderTemplateMerchRemove";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));
        arrayList.add(new BasicNameValuePair("merchId", merchId));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //非快速下单推荐列表
    public void getRestOrderRecommend(String searchType, String keyword) {
        // Only keyword is sent, under the name jsonData. Each data element becomes a
        // RecommendListBean.
        this.mAction = "restOrderRecommendV5";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("jsonData", keyword));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //非快速下单购物车生成支付单
    public void UnStand2PayOrder(String merchID, String payLater, String address, String phone, String recipient, String zhifufangshi) {
        // zhifufangshi goes out as platform. orderDesc, longitudes and latitudes are added with
        // null values, and bhbAmount is always "0". The reply data is parsed into
        // UnStandardPayOrderBean.
        this.mAction = "unStand2PayOrder";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", merchID));
        arrayList.add(new BasicNameValuePair("orderDesc", null));
        arrayList.add(new BasicNameValuePair("paylater", payLater));
        arrayList.add(new BasicNameValuePair("address", address));
        arrayList.add(new BasicNameValuePair("phone", phone));
        arrayList.add(new BasicNameValuePair("recipient", recipient));
        arrayList.add(new BasicNameValuePair("longitudes", null));
        arrayList.add(new BasicNameValuePair("latitudes", null));
        arrayList.add(new BasicNameValuePair("platform", zhifufangshi));
        arrayList.add(new BasicNameValuePair("bhbAmount", "0"));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //非快速下单购物车生成会员订单
    public void unStand2MemberOrder(String merchID, String payLater, String address, String phone, String recipient) {
        // Builds the same address and order fields as UnStand2PayOrder, minus platform and
        // bhbAmount. The data array is parsed into PayOrderBean2 entries with nulls dropped.
        this.mAction = "unStand2MemberOrderV2";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", merchID));
        arrayList.add(new BasicNameValuePair("orderDesc", null));
        arrayList.add(new BasicNameValuePair("paylater", payLater));
        arrayList.add(new BasicNameValuePair("address", address));
        arrayList.add(new BasicNameValuePair("phone", phone));
        arrayList.add(new BasicNameValuePair("recipient", recipient));
        arrayList.add(new BasicNameValuePair("longitudes", null));
        arrayList.add(new BasicNameValuePair("latitudes", null));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //查询采购模板明细
    public void getRestOrderTemplateInfo(String id) {
        // The data object is parsed into a MubanDetailBean.
        this.mAction = "restOrderTemplateInfoV2";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getSuppHeadImg(String compId) {
        // On SUCCESS the data value is read back with getString both when data is present and when
        // it is null, so either way the caller receives a string; if the key is missing entirely,
        // getString throws and the caller gets onError.
        this.mAction = "suppHeadImg";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("compId", compId));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //获取团购商品详情
    public void getGroupShoppingInfoByID(String id) {
        // Leaves the login flag as it is. The data object is parsed into an EventBean.
        this.mAction = "groupShoppingInfo4Restaurant";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //查询团购支付状态
    public void getsSignGroupOrderPayOrder(String zhifuPlatform, String paydId) {
        // Does not set the login flag. The data object is parsed into a PayOrderBean.
        this.mAction = "signGroupOrderPayOrder";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("platform", zhifuPlatform));
        arrayList.add(new BasicNameValuePair("payno", paydId));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getMerchInfo(String... args) {
        // Only args[0] is read, so at least one argument is required. The reply is built into a
        // RecommendInfo, described in jsonAnalysis.
        this.mAction = "merchInfo";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getMemberId(String... args) {
        // A SUCCESS reply hands back the first data element as a JSONObject, or an empty string
        // when the array is absent or empty.
        this.mAction = "imOnlineUserList";
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("compId", args[0]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * In the reply, "sum" becomes a summary row whose group name is set to 合计, and "rows" become
     * its children.
     */
    public void getReportMenuTop(String date, String compId, String mtype) {
        this.mAction = "reportMenuTop";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("date", date));
        arrayList.add(new BasicNameValuePair("compId", compId));
        arrayList.add(new BasicNameValuePair("mtype", mtype));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void merchCollectToggle(String id) {
        // This command and the other two collect toggles share one reply branch with isCollect,
        // which passes the data value back as a string.
        this.mAction = "merchCollectToggle";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void suppCollectToggle(String id) {
        // Its reply is handled in the same way as merchCollectToggle.
        this.mAction = "suppCollectToggle";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    //确认团购收货
    public void setGroupShoppingConfirmReceipt(String payOrderIds) {
        // The argument goes out as payOrderId. A SUCCESS reply reports only the server message.
        this.mAction = "groupShoppingConfirmReceipt";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("payOrderId", payOrderIds));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void docCollectToggle(String id) {
        // Its reply is handled in the same way as merchCollectToggle.
        this.mAction = "docCollectToggle";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getRestOrderTemplateList() {
        // The data array becomes a list of MuBanListBean. When data is absent or empty, the
        // callback receives null instead of an empty list.
        this.mAction = RestOrderTemplateList;
        this.isNeedLogin = true;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void isCollect(String mtype, String id) {
        // Both fields are sent, and the data value comes back as a string.
        this.mAction = "isCollect";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("mtype", mtype));
        arrayList.add(new BasicNameValuePair("id", id));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getBomCookingStyle() {
        // Each data element must have a "sub" array, parsed as one level of child styles; an empty
        // sub leaves the children unset.
        this.mAction = "bomCookingStyle";
        this.isNeedLogin = true;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void getRestCookingStyle() {
        // The data object is parsed into RestCookingStyle. An EMPTY reply gives null.
        this.mAction = REST_COOKING_STYLE;
        this.isNeedLogin = true;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void setRestCookingStyleUpd(String cookingStyleIds) {
        // The ids go out as cid. A SUCCESS reply reports only the server message.
        this.mAction = REST_COOKING_STYLE_UPD;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("cid", cookingStyleIds));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * poolDay is sent as day. The reply uses the cart-list shape, where each element must have
     * "merchList".
     */
    public void getShoppingIntelligence(String poolDay, String priority) {
        this.mAction = "shoppingIntelligence";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("day", poolDay));
        arrayList.add(new BasicNameValuePair("priority", priority));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getShoppingAgainByOrder(String orderId) {
        // Its reply uses the same cart-list shape as getShoppingIntelligence. An EMPTY reply gives
        // an empty list rather than null.
        this.mAction = SHOPPING_AGAINBY_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", orderId));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * The reply data must contain "sum" for the status bean and "rows" for its table items.
     */
    public void getReportTableStatus(String compId) {
        this.mAction = "reportTableStatus";
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("compId", compId));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * Each image path becomes one upload part under the field name "images", in list order. An
     * empty list gives a zero-length array, which sends a plain post with no files. A null list
     * throws NullPointerException at size().
     */
    public void aftermarketApply(String orderNo,
                                 String cause,
                                 String way,
                                 String remarks,
                                 List<String> imageList,
                                 String merchInfo) {
        this.mAction = aftermarketApply;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("orderNo", orderNo));
        params.add(new BasicNameValuePair("cause", cause));
        params.add(new BasicNameValuePair("way", way));
        params.add(new BasicNameValuePair("remarks", remarks));
        params.add(new BasicNameValuePair("merchInfo", merchInfo));
        // The array is sized to the list, so aftermarketApply with three images sends three parts;
        // the five text fields are posted alongside them.
        UploadFile[] files = new UploadFile[imageList.size()];
        for (int i = 0, size = imageList.size(); i < size; i++) {
            files[i] = new UploadFile(imageList.get(i), "images", null);
        }
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params, files);
    }

    /**
     * Posts to the takeout endpoint through FoodBankInfo and always sends exactly two file parts.
     * accountImg goes as bankImg and idCardImg as idCardf. None of these fields are logged on
     * that path.
     */
    public void bankModify(String bankType, String bankNumber, String bankName, String accountImg, String idCardImg) {
        this.mAction = bankModify;
        this.isNeedLogin = true;

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bank", bankType));
        params.add(new BasicNameValuePair("bankAccount", bankNumber));
        params.add(new BasicNameValuePair("accountNM", bankName));

        UploadFile[] files = new UploadFile[2];
        files[0] = new UploadFile(accountImg, "bankImg", null);
        files[1] = new UploadFile(idCardImg, "idCardf", null);
        // jsonAnalysis has no bankModify branch. A SUCCESS reply with data produces no callback at
        // all, while one with null data delivers the whole reply as a string.
        FoodBankInfo(this.mAction, false, this.isNeedLogin, params, files);
    }

    /**
     * args[0] is sent under imgHead, and this method does not set isNeedLogin. The reply data comes
     * back as a string.
     */
    public void memberHeaderUpload(String... args) {
        this.mAction = MEMBER_HEADER_UPLOAD;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("imgHead", args[0]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void getMerchCatLevel1() {
        // Leaves the login flag unchanged. The data array is parsed directly into MerchCatLevelOne
        // items.
        this.mAction = MERCHCATLEVEL1_COMMAND;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void getMerchCatLevelAll() {
        // Shares its reply branch with getHomeCategory. Each top-level entry must carry a "sub"
        // array, which fills its child list when non-empty.
        this.mAction = MERCHCATLEVEL2_COMMAND;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void getHomeCategory() {
        // Its reply is parsed into the same two-level MerchCatLevelOne tree as
        // getMerchCatLevelAll.
        this.mAction = REST_HOME_CATEGORY;

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * args[0] is the merch id and args[1] the quantity; both are required. A SUCCESS reply reports
     * only the server message.
     */
    public void shoopingCarAppendMerch(String... args) {
        this.mAction = SHOOPING_CAR_APPEND_MERCH;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));
        arrayList.add(new BasicNameValuePair("num", args[1]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void addressOptionSet(AddressBean bean) {
        // All nine address fields come from the bean, so a null bean throws before sending. A
        // SUCCESS reply reports only the server message.
        this.mAction = ADDRESS_OPTION_SET;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("province", bean.getProvince()));
        params.add(new BasicNameValuePair("provinceName", bean.getProvinceName()));
        params.add(new BasicNameValuePair("city", bean.getCity()));
        params.add(new BasicNameValuePair("cityName", bean.getCityName()));
        params.add(new BasicNameValuePair("address", bean.getAddress()));
        params.add(new BasicNameValuePair("phone", bean.getPhone()));
        params.add(new BasicNameValuePair("recipient", bean.getRecipient()));
        params.add(new BasicNameValuePair("longitudes", bean.getLongitudes()));
        params.add(new BasicNameValuePair("latitudes", bean.getLatitudes()));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params);
    }

    public void addressOptionGet() {
        // The data object becomes an AddressBean, and an EMPTY reply delivers null, so callers
        // must handle a missing address.
        this.mAction = ADDRESS_OPTION_GET;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void shoopingCarRemoveMerch(String... args) {
        // Only args[0] is sent. A SUCCESS reply reports only the server message.
        this.mAction = SHOOPING_CAR_REMOVE_MERCH;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void shoopingCarList() {
        // Each data element is one group whose "merchList" is parsed into RecommendInfo items. An
        // EMPTY reply gives an empty list.
        this.mAction = SHOOPING_CAR_LIST;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    /**
     * args[0] is the merch id and args[1] the new quantity. A SUCCESS reply reports only the server
     * message.
     */
    public void shoopingCarChgMerchNum(String... args) {
        this.mAction = SHOOPING_CAR_CHG_MERCH_NUM;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));
        arrayList.add(new BasicNameValuePair("num", args[1]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void shoopingCar2PurchaseOrder(String... args) {
        // Each data element must have "merchList"; its items become OrderMerchBean and are set as
        // the order list, unlike the cart branch, which uses RecommendInfo.
        this.mAction = SHOOPING_CAR2PURCHASE_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * args[1] goes out as carFrom. The reply is parsed the same way as shoopingCar2PurchaseOrder.
     */
    public void shoopingCar2PurchaseOrderV2(String... args) {
        this.mAction = SHOOPING_CAR2PURCHASE_ORDER_V2;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));
        arrayList.add(new BasicNameValuePair("carFrom", args[1]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void memberOrder2payOrder(String orderId) {
        // The data object is parsed into a PayOrderBean, in the same branch as the cart pay-order
        // commands.
        this.mAction = MEMBER_ORDER2PAY_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("orderId", orderId));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void memberOrder2payOrderV3(String orderId, String bhbAmount, String platform) {
        // The fields are added as orderId, platform, bhbAmount, which differs from the parameter
        // order. The reply is also a PayOrderBean.
        this.mAction = MEMBER_ORDER2PAY_ORDERV3;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("platform", platform));
        params.add(new BasicNameValuePair("bhbAmount", bhbAmount));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void getRestBHBInfo() {
        // The empty list adds no caller fields. The data value is passed back as the raw string.
        this.mAction = RESTBHBINFO;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void confirmReceiptV2(String cartIds) {
        // The argument goes out as expId. A SUCCESS reply reports only the server message.
        this.mAction = CONFIRM_RECEIPT_V2;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("expId", cartIds));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void shoopingCar2PayOrder(String... args) {
        // Sends the V2 command and reads args[0] to args[6], so seven arguments are required. The
        // reply data is parsed into a PayOrderBean.
        this.mAction = SHOOPING_CAR2PAY_ORDER_V2;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));
        arrayList.add(new BasicNameValuePair("orderDesc", args[1]));
        arrayList.add(new BasicNameValuePair("address", args[2]));
        arrayList.add(new BasicNameValuePair("phone", args[3]));
        arrayList.add(new BasicNameValuePair("recipient", args[4]));
        arrayList.add(new BasicNameValuePair("paylater", args[5]));
        arrayList.add(new BasicNameValuePair("carFrom", args[6]));
        // Coordinates are sent as empty strings here, while UnStand2PayOrder sends null values for
        // the same fields.
        arrayList.add(new BasicNameValuePair("longitudes", ""));
        arrayList.add(new BasicNameValuePair("latitudes", ""));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void shoopingCar2MemberOrder(String... args) {
        // Takes the same seven arguments as shoopingCar2PayOrder, but its SUCCESS reply reports
        // only the server message.
        this.mAction = SHOOPING_CAR2MEMBER_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("merchId", args[0]));
        arrayList.add(new BasicNameValuePair("orderDesc", args[1]));
        arrayList.add(new BasicNameValuePair("address", args[2]));
        arrayList.add(new BasicNameValuePair("phone", args[3]));
        arrayList.add(new BasicNameValuePair("recipient", args[4]));
        arrayList.add(new BasicNameValuePair("paylater", args[5]));
        arrayList.add(new BasicNameValuePair("carFrom", args[6]));
        arrayList.add(new BasicNameValuePair("longitudes", ""));
        arrayList.add(new BasicNameValuePair("latitudes", ""));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void groupShopping2PayOrder(EventBean eventBean, String zhifuPlatform) {
        // platform is always sent empty. The data object is parsed into a GroupOrderPayBean.
        this.mAction = GROUP_SHOOPPING2PAY_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("groupId", eventBean.getId()));
        params.add(new BasicNameValuePair("num", eventBean.getBookNum()));
        params.add(new BasicNameValuePair("orderDesc", eventBean.getOrderDesc()));
        params.add(new BasicNameValuePair("platform", ""));
        // Without address info, the address, phone and recipient fields are left out entirely
        // rather than sent empty.
        if (eventBean.getAddressInfo() != null) {
            params.add(new BasicNameValuePair("address", eventBean.getAddressInfo().getAddInfo()));
            params.add(new BasicNameValuePair("phone", eventBean.getAddressInfo().getPhone()));
            params.add(new BasicNameValuePair("recipient", eventBean.getAddressInfo().getRecipient()));
        }
        params.add(new BasicNameValuePair("longitudes", ""));
        params.add(new BasicNameValuePair("latitudes", ""));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void ratedOrderSave(String... args) {
        // Reads args[0] to args[3], so four arguments are required. A SUCCESS reply reports only
        // the server message.
        this.mAction = RATED_ORDER_SAVE;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("orderId", args[0]));
        arrayList.add(new BasicNameValuePair("express", args[1]));
        arrayList.add(new BasicNameValuePair("service", args[2]));
        arrayList.add(new BasicNameValuePair("jsonData", args[3]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void shoopingFancyList() {
        // Parsed like the cart list on SUCCESS, but an EMPTY reply gets no callback, because the
        // EMPTY branch does not list this command.
        this.mAction = SHOOPING_FANCY_LIST;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void reportGrpRest(String brandName) {
        // Shares its branch with reportGrpBrand; the data array becomes a list of ReportSortBean.
        this.mAction = REPORT_GRP_REST;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("brandName", brandName));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void reportGrpBrand() {
        // Sends only the base and login fields, and its reply is parsed like reportGrpRest.
        this.mAction = REPORT_GRP_BRAND;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void reportRestMain(String compId) {
        // The data object is parsed into a ReportMain, like reportMain.
        this.mAction = REPORT_REST_MAIN;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("compId", compId));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void reportMainDetail(String fromDate, String merchSSID, String endDate) {
        // The second argument goes out as toDate and the third as date. The data array becomes a
        // list of ReportSummaryBean, the same branch reportTable uses.
        this.mAction = REPORT_MAIN_DETAIL;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("fromDate", fromDate));
        arrayList.add(new BasicNameValuePair("toDate", merchSSID));
        arrayList.add(new BasicNameValuePair("date", endDate));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void reportBrand(String fromDate, String merchSSID, String endDate) {
        // Sends the same three fields as reportMainDetail. Each data element is a BrandGroupBean
        // whose "list" array fills its report list.
        this.mAction = REPORT_BRAND;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("fromDate", fromDate));
        arrayList.add(new BasicNameValuePair("toDate", merchSSID));
        arrayList.add(new BasicNameValuePair("date", endDate));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    /**
     * args[0] is always read as the date, so at least one argument is required. fromDate and toDate
     * are added only when there are three or more arguments. reportTable("d") sends only date,
     * reportTable("d", "f", "t") sends all three, and a two-argument call drops args[1].
     */
    public void reportTable(String... args) {
        this.mAction = REPORT_TABLE;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("date", args[0]));
        if (args != null && args.length > 2) {
            arrayList.add(new BasicNameValuePair("fromDate", args[1]));
            arrayList.add(new BasicNameValuePair("toDate", args[2]));
        }
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void orderStep2Cancel(String... args) {
        // Only args[0] is read. A SUCCESS reply reports only the server message.
        this.mAction = ORDER_STEP2CANCEL;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", args[0]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void orderStep2ExpressOK(String... args) {
        // Sends the confirmReceipt command. Its reply data is parsed into a PayOrderBean rather
        // than reporting only a message.
        this.mAction = ORDER_STEP2EXPRESS_OK;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", args[0]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void orderSupplierList2Pay() {
        // The data array is parsed straight into OrderSupplierBean items.
        this.mAction = ORDER_SUPPLIER_LIST2PAY;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void createPayOrder(String... args) {
        // Only args[0] is read. The data object is parsed into a PayOrderBean.
        this.mAction = CREATE_PAY_ORDER;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", args[0]));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, arrayList);
    }

    public void orderDetail(String... args) {
        // Sends device fields. Only element 0 of the data array is parsed into a
        // PayOrderDetailBean; an empty array gives onError, and a missing array gives no callback
        // at all.
        this.mAction = ORDER_DETAIL;
        this.isNeedLogin = true;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("orderId", args[0]));
        operationPersonalInfo(this.mAction, true, this.isNeedLogin, arrayList);
    }

    public void userRemove(String id) {
        // A SUCCESS reply reports only the server message.
        this.mAction = USER_REMOVE;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("memberId", id));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params);
    }

    public void userRight(String id) {
        // The reply becomes a two-entry list, orders permission first and report permission
        // second. The second entry also carries the dataRight list.
        this.mAction = USER_RIGHT;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("memberId", id));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params);
    }

    public void reportMain() {
        // The data object is parsed into a ReportMain.
        this.mAction = REPORT_MAIN;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void getStartHour() {
        // The data value is passed back as a string.
        this.mAction = START_HOUR_GET;
        this.isNeedLogin = true;
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, null);
    }

    public void setStartHour(String time) {
        // A SUCCESS reply reports only the server message.
        this.mAction = START_HOUR_SET;
        this.isNeedLogin = true;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("startHour", time));
        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params);
    }

    public void userRightUpdate(String... args) {
        // Reads six arguments and does not set the login flag, so it sends a token only if an
        // earlier call set the flag. The password field is masked in the log.
        this.mAction = USER_RIGHT_UPDATE;
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("realCd", args[0]));
        params.add(new BasicNameValuePair("password", args[1]));
        params.add(new BasicNameValuePair("memberId", args[2]));
        params.add(new BasicNameValuePair("orders", args[3]));
        params.add(new BasicNameValuePair("report", args[4]));
        params.add(new BasicNameValuePair("restIds", args[5]));

        operationPersonalInfo(this.mAction, false, this.isNeedLogin, params);
    }

    /**
     * Shared by every request method except bankModify. The files argument decides between a
     * multipart upload and a plain form post.
     */
    private void operationPersonalInfo(String type, boolean deviceInfo, boolean needLogin,
                                       List<NameValuePair> nvps, UploadFile[] files) {
        // Sets mAction again so the command field and the reqAction captured by the handler both
        // come from type, whatever the caller left in mAction.
        mAction = type;
        final String reqAction = type;
        // A new handler for each request restores its own action before dispatching, so a reply
        // is routed by the command it answers even when a later request was issued meanwhile.
            httpResHandler = new JsonHttpResHandler() {

                @Override
                public void onSuccess(String content) {
                    mAction = reqAction;
                    try {
                        // A string body is parsed here first. A body that is not a JSON object
                        // falls into the catch and is reported under this request's command with a
                        // fixed message.
                        JSONObject jsonData = new JSONObject(content);
                        if (requestCallback != null && jsonData != null) {
                            jsonAnalysis(jsonData);
                        }
                    } catch (JSONException e) {
                        requestCallback.onError(mAction, "返回信息错误！");
                    }
                }

                @Override
                public void onSuccess(JSONObject responeJson) {
                    // An already parsed body goes straight to jsonAnalysis when a callback is
                    // registered, and is dropped otherwise.
                    mAction = reqAction;
                    if (requestCallback != null) {
                        jsonAnalysis(responeJson);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    mAction = reqAction;
                    if (requestCallback != null) {
                        // Transport failures are logged with the error and content, but the
                        // callback receives only a fixed message.
                        Log.d("getNewinfos-1735-", "登录返回错误onFailure:" + error.getMessage() + ' ' + content);
                        requestCallback.onFailure(mAction, "访问网络数据失败！");
                    }
                }
            };
        List<NameValuePair> nvpsNew = new ArrayList<>();
        // The version and command fields always come first, so the server sees them before any
        // optional or caller field.
        nvpsNew.add(new BasicNameValuePair("version", "20160607"));
        nvpsNew.add(new BasicNameValuePair("command", mAction));

        // Device fields are added only for the calls that pass true, such as register, login and
        // orderDetail. Here imei is the device id.
        if (deviceInfo) {
            nvpsNew.add(new BasicNameValuePair("os_info", "android"));
            nvpsNew.add(new BasicNameValuePair("os_version",
                    DevicesInfo.newInstance().getDeviceSoftwareVersion()));
            nvpsNew.add(new BasicNameValuePair("device_type",
                    DevicesInfo.newInstance().getPhoneModel()));
            nvpsNew.add(new BasicNameValuePair("imei", DevicesInfo.newInstance().getDeviceId()));
            nvpsNew.add(new BasicNameValuePair("clientId", ""));
            nvpsNew.add(new BasicNameValuePair("softKey", "hcdog"));
        }
        // Adds the stored imei and token. When device fields were added too, the form ends up with
        // two imei entries, device first.
        if (needLogin) {
            nvpsNew.add(new BasicNameValuePair("imei", UserUtils.getInstance().getUserImei()));
            nvpsNew.add(new BasicNameValuePair("token", UserUtils.getInstance().getUserToken()));
        }
        // Caller pairs go last, in the caller's order. A null or empty list adds nothing.
        if (nvps != null && nvps.size() > 0) {
            for (NameValuePair nvPair : nvps) {
                nvpsNew.add(nvPair);
            }
        }
        // Every outgoing field is logged. Names are lowercased before the "password" match, so
        // regPassword, oldPassword and newPassword are masked, while token must match exactly and
        // imei is logged as is.
        for (NameValuePair nvPair : nvpsNew) {
            String name = nvPair.getName();
            String value = nvPair.getValue();
            // keep credentials out of the log
            if (name.toLowerCase().contains("password") || "token".equals(name)) {
                value = "***";
            }
            Log.e(name + ">>>", ">>>>>>>>>>>>>: " + value);
        }

        // Any non-empty file array is posted as multipart; the four-argument overload passes a
        // zero-length array and so always takes the plain post.
        if (files != null && files.length > 0) {
            XYHttpClient.postFile("https://shop.example/wap/appapi/invoke", httpResHandler, nvpsNew, files);
        } else {
            XYHttpClient.asyncPost("https://shop.example/wap/appapi/invoke", httpResHandler, nvpsNew);
        }
    }

    // Same request building as operationPersonalInfo, but sent to the takeout endpoint.
    private void FoodBankInfo(String type,
                              boolean deviceInfo,
                              boolean needLogin,
                              List<NameValuePair> nvps,
                              UploadFile[] files) {
        // Builds the same field order and the same per-request handler as operationPersonalInfo.
        // Unlike that path, it logs none of the outgoing fields.
        this.mAction = type;
        // Captured so the handler below can put this request's command back into mAction when its
        // reply or failure arrives.
        final String reqAction = type;
            this.httpResHandler = new JsonHttpResHandler() {
                @Override
                public void onSuccess(String content) {
                    mAction = reqAction;
                    try {
                        JSONObject json = new JSONObject(content);
                        if (requestCallback != null) {
                            if (json != null) {
                                jsonAnalysis(json);
                            }
                        }
                    } catch (JSONException e) {
                        requestCallback.onError(mAction, "返回信息错误！");
                    }
                }

                @Override
                public void onSuccess(JSONObject json) {
                    mAction = reqAction;
                    if (requestCallback != null) {
                        jsonAnalysis(json);
                    }
                }

                @Override
                public void onFailure(Throwable error, String message) {
                    mAction = reqAction;
                    if (requestCallback != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("登录返回错误onFailure:");
                        stringBuilder.append(error.getMessage());
                        stringBuilder.append(' ');
                        stringBuilder.append(message);
                        Log.d("getNewinfos-1735-", stringBuilder.toString());
                        requestCallback.onFailure(mAction, "访问网络数据失败！");
                    }
                }
            };
        // Fields are added in the same order as in operationPersonalInfo: version, command,
        // device, login, then caller pairs.
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("version", "20160607"));
        arrayList.add(new BasicNameValuePair("command", this.mAction));
        if (deviceInfo) {
            arrayList.add(new BasicNameValuePair("os_info", "android"));
            arrayList.add(new BasicNameValuePair("os_version", DevicesInfo.newInstance().getDeviceSoftwareVersion()));
            arrayList.add(new BasicNameValuePair("device_type", DevicesInfo.newInstance().getPhoneModel()));
            arrayList.add(new BasicNameValuePair("imei", DevicesInfo.newInstance().getDeviceId()));
            arrayList.add(new BasicNameValuePair("clientId", ""));
            arrayList.add(new BasicNameValuePair("softKey", "hcdog"));
        }
        if (needLogin) {
            arrayList.add(new BasicNameValuePair("imei", UserUtils.getInstance().getUserImei()));
            arrayList.add(new BasicNameValuePair("token", UserUtils.getInstance().getUserToken()));
        }
        if (nvps != null && nvps.size() > 0) {
            for (NameValuePair pair : nvps) {
                arrayList.add(pair);
            }
        }
        // A null or empty file array sends a plain post; bankModify always passes two files, so it
        // takes the multipart branch.
        if (files == null || files.length <= 0) {
            XYHttpClient.asyncPost("https://shop.example/wap/appapi/takeout/invoke", this.httpResHandler, arrayList);
        } else {
            XYHttpClient.postFile("https://shop.example/wap/appapi/takeout/invoke", this.httpResHandler, arrayList, files);
        }
    }

    /**
     * Lets request methods without files call the five-argument form. The zero-length array
     * selects the plain post.
     */
    private void operationPersonalInfo(String type, boolean deviceInfo, boolean needLogin,
                                       List<NameValuePair> nvps) {
        operationPersonalInfo(type, deviceInfo, needLogin, nvps, new UploadFile[0]);
    }

    /**
     * Values of the reply's code field. SUCCESS also serves as the literal value returned for a
     * points exchange that has no data.
     */
    private static final String SUCCESS = "SUCCESS";
    private static final String EMPTY = "EMPTY";
    private static final String FAILE = "FAILE";
    private static final String DEPRECATED = "DEPRECATED";
    private static final String TIMEOUT = "TIMEOUT";

    /**
     * Parses one reply according to its code and the command in mAction. Each branch calls the
     * callback at most once, and some combinations call it not at all: an unlisted command with
     * data, an unlisted command on EMPTY, TIMEOUT and DEPRECATED.
     */
    @SuppressWarnings("unchecked")
    private void jsonAnalysis(JSONObject jsonData) {
        UserInfo userInfo;
        try {
            // Register and login replies carry the token, so they are kept out of this log while
            // every other reply is logged in full.
            if (!USER_REGISTER.equals(mAction) && !USER_LOGIN.equals(mAction)) {
                Log.e(">>>>>>>", mAction + "-----" + jsonData.toString());
            }
            // A reply without a code field throws here and ends in the outer catch as onError.
            String code = jsonData.getString("code");
            Gson gson = new Gson();
            if (SUCCESS.equals(code)) {
                // These commands treat a SUCCESS reply as an acknowledgement: only the top-level
                // message is passed back, and data is never read.
                if (SHOOPING_CAR_APPEND_MERCH.equals(mAction)
                        || USER_LOGOUT.equals(mAction) || CHANGE_PWD.equals(mAction)
                        || ADDRESS_OPTION_SET.equals(mAction) || ORDER_STEP2CANCEL.equals(mAction)
                        || CONFIRM_RECEIPT_V2.equals(mAction) || RATED_ORDER_SAVE.equals(mAction)
                        || TextUtils.equals(USER_REMOVE, mAction) || TextUtils.equals(START_HOUR_SET, mAction)
                        || SHOOPING_CAR_REMOVE_MERCH.equals(mAction)
                        || TextUtils.equals(GROUP_SHOPPING_CONFIRM_RECEIPT, mAction)
                        || TextUtils.equals(REST_COOKING_STYLE_UPD, mAction)
                        || TextUtils.equals(SHOOPING_CAR2MEMBER_ORDER, mAction)
                        || TextUtils.equals(SHOOPING_CAR_CHG_MERCH_NUM, mAction)
                        || TextUtils.equals(EstOrderTemplateRemove, mAction)
                        || TextUtils.equals(RestOrderTemplateMerchRemove, mAction)
                        || TextUtils.equals(LousAuth, mAction)
                        ) {
                    requestCallback.onSuccess(mAction, jsonData.getString("message"));
                    return;
                }
                // isNull is true both when data is missing and when it is JSON null, so both cases
                // take the null-data path below.
                String data = null;
                if (!jsonData.isNull("data")) {
                    data = jsonData.getString("data");
                }
                // With no data, only the points exchange and the supplier image get special
                // values. Every other command receives the whole reply as a JSON string, even
                // commands that expect a bean.
                if (data == null) {
                    if (TextUtils.equals(MemberPointsExchageBHB, mAction)) {
                        requestCallback.onSuccess(mAction, SUCCESS);
                    } else if (TextUtils.equals(SuppHeadImg, mAction)) {
                        requestCallback.onSuccess(mAction, jsonData.getString("data"));
                    } else {
                        requestCallback.onSuccess(mAction, jsonData.toString());
                    }
                    return;
                }
                // Commands not listed in any branch below, such as bankModify and
                // aftermarketApply, get no callback when data is present.
                if (USER_REGISTER.equals(mAction) || USER_LOGIN.equals(mAction)) {
                    userInfo = gson.fromJson(data.toString(), UserInfo.class);
                    JSONObject jsonObject = new JSONObject(data);
                    // companyName is read with get, so a login or register reply without it throws
                    // and the caller gets onError before any token is stored.
                    AppConfig.getInstance().setCompanyName(jsonObject.get("companyName").toString());

                    // The nested token object supplies the token, imei and member id saved to
                    // AppConfig. The order matters, because these values are what later requests
                    // send when the login flag is set.
                    UserToken userToken = gson.fromJson(jsonObject.getJSONObject("token").toString(),
                            UserToken.class);
                    userInfo.setUserToken(userToken);
                    AppConfig.getInstance().setUserToken(userToken.getToken());
                    AppConfig.getInstance().setUserImei(userToken.getImei());
                    AppConfig.getInstance().setMerberId(userToken.getMemberId());
                    AppConfig.getInstance().setUserHead(userInfo.getLogoURL());
                    // Only a login reply reads "right"; a register reply skips the permission
                    // step.
                    if (USER_LOGIN.equals(mAction)) {
                        UserRight rtinfo = gson.fromJson(jsonObject.getJSONObject("right").toString(),
                                UserRight.class);

                        AppConfig.getInstance().setIsAdamin(rtinfo.getIsadmin());
                        int isAdmin = rtinfo.getIsadmin();
                        // An admin gets both permissions forced to 1. Anyone else gets the
                        // server's orders and report values, so for example isadmin 0 with orders
                        // 1 and report 0 stores orders 1 and report 0.
                        if (isAdmin == 1) {
                            AppConfig.getInstance().setOrders(1);
                            AppConfig.getInstance().setReport(1);
                        } else {
                            AppConfig.getInstance().setOrders(rtinfo.getOrders());
                            AppConfig.getInstance().setReport(rtinfo.getReport());
                        }
                    }
                    requestCallback.onSuccess(mAction, userInfo);
                } else if (BANNER_LIST_COMMAND.equals(mAction)) {
                    // data must be a JSON array here. optJSONArray returns null otherwise, and
                    // toString then throws a NullPointerException that the JSONException catch
                    // does not handle.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<AdBean> list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<AdBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, list);
                } else if (BANNER_LIST_COMMANDV2.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<BannerBean> list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<BannerBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, list);

                } else if (MERCHINFO.equals(mAction)) {
                    // Builds the bean from data, then fills the parts Gson does not: newRated,
                    // rateSupp and extendList when present, and imageList, which is required.
                    RecommendInfo result = gson.fromJson(data.toString(), RecommendInfo.class);
                    JSONObject dataObj = new JSONObject(data);
                    if (dataObj.optJSONObject("newRated") != null) {
                        result.setNewRatedInfo(gson.fromJson(dataObj.optJSONObject("newRated").toString(),
                                CommentMerchBean.class));
                    }
                    if (dataObj.optJSONObject("rateSupp") != null) {
                        SupplyInfo supply = gson.fromJson(dataObj.optJSONObject("rateSupp").toString(),
                                SupplyInfo.class);
                        result.setSupplyInfo(supply);
                    }
                    if (dataObj.optJSONArray("extendList") != null) {
                        List<AttributeBean> extendList = gson.fromJson(dataObj.get("extendList").toString(),
                                new TypeToken<List<AttributeBean>>() {
                                }.getType());
                        result.setExtendList((ArrayList<AttributeBean>) extendList);
                    }
                    // Uses get rather than opt, so a reply without imageList throws and the caller
                    // gets onError instead of a partial bean.
                    List<String> imageList = gson.fromJson(dataObj.get("imageList").toString(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    result.setImageList((ArrayList<String>) imageList);
                    requestCallback.onSuccess(mAction, result);
                } else if (MERCHCATLEVEL1_COMMAND.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<MerchCatLevelOne> list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<MerchCatLevelOne>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, list);
                } else if (REST_HOME_CATEGORY.equals(mAction) || MERCHCATLEVEL2_COMMAND.equals(mAction)) {
                    // Each top-level category is parsed, then its "sub" array becomes its child
                    // list. getJSONArray throws when "sub" is missing, so that key is required on
                    // every entry.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<MerchCatLevelOne> mList = new ArrayList<MerchCatLevelOne>();
                    JSONObject item = null;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        item = (JSONObject) jsonArray.get(idx);
                        MerchCatLevelOne mCat1 = gson.fromJson(item.toString(), MerchCatLevelOne.class);
                        JSONArray array = item.getJSONArray("sub");
                        if (array.length() > 0) {
                            List<MerchCatLevelOne> mCat2List = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<MerchCatLevelOne>>() {
                                    }.getType());
                            mCat1.setList((ArrayList<MerchCatLevelOne>) mCat2List);
                        }
                        mList.add(mCat1);
                    }
                    requestCallback.onSuccess(mAction, mList);
                } else if (BOM_COOKING_STYLE.equals(mAction)) {
                    // Same two-level parse as the categories, with "sub" required on every element
                    // and setSub used for the children.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<BomCookingStyleBean> mList = new ArrayList<BomCookingStyleBean>();
                    JSONObject item = null;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        item = (JSONObject) jsonArray.get(idx);
                        BomCookingStyleBean bomCook = gson.fromJson(item.toString(), BomCookingStyleBean.class);
                        JSONArray array = item.getJSONArray("sub");
                        if (array.length() > 0) {
                            List<BomCookingStyleBean> bomCookList = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<BomCookingStyleBean>>() {
                                    }.getType());
                            bomCook.setSub((ArrayList<BomCookingStyleBean>) bomCookList);
                        }
                        mList.add(bomCook);
                    }
                    requestCallback.onSuccess(mAction, mList);
                } else if (SHOPPING_INTELLIGENCE.equals(mAction)
                        || SHOPPING_AGAINBY_ORDER.equals(mAction)
                        || SHOOPING_CAR_LIST.equals(mAction)
                        || SHOOPING_FANCY_LIST.equals(mAction)) {
                    // Each element is one supplier group. Its "merchList" is required and becomes
                    // RecommendInfo items; an empty merchList leaves that group's list unset.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<ShoppingCarInfoBean> mList = new ArrayList<ShoppingCarInfoBean>();
                    JSONObject item = null;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        item = (JSONObject) jsonArray.get(idx);
                        ShoppingCarInfoBean merchBean = gson.fromJson(item.toString(), ShoppingCarInfoBean.class);
                        JSONArray array = item.getJSONArray("merchList");
                        if (array.length() > 0) {
                            List<RecommendInfo> mMerchList = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<RecommendInfo>>() {
                                    }.getType());
                            merchBean.setMerchInfoList((ArrayList<RecommendInfo>) mMerchList);
                        }
                        mList.add(merchBean);
                    }
                    requestCallback.onSuccess(mAction, mList);
                } else if (SHOOPING_CAR2PURCHASE_ORDER_V2.equals(mAction)
                        || SHOOPING_CAR2PURCHASE_ORDER.equals(mAction)) {
                    // Same loop as the cart list, but merchList items become OrderMerchBean and
                    // are stored with setMerchOrderList.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<ShoppingCarInfoBean> mList = new ArrayList<ShoppingCarInfoBean>();
                    JSONObject item = null;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        item = (JSONObject) jsonArray.get(idx);
                        ShoppingCarInfoBean supp = gson.fromJson(item.toString(), ShoppingCarInfoBean.class);
                        JSONArray array = item.getJSONArray("merchList");
                        if (array.length() > 0) {
                            List<OrderMerchBean> merchList = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<OrderMerchBean>>() {
                                    }.getType());
                            supp.setMerchOrderList((ArrayList<OrderMerchBean>) merchList);
                        }
                        mList.add(supp);
                    }
                    requestCallback.onSuccess(mAction, mList);
                } else if (REST_PERSON_CENTER_V2.equals(mAction)) {
                    // The data object is parsed into PersonalCenterDataBean.
                    PersonalCenterDataBean result = gson.fromJson(data.toString(), PersonalCenterDataBean.class);
                    requestCallback.onSuccess(mAction, result);
                } else if (MESSAGES_NEWHINT4RESTAURANT.equals(mAction)) {
                    // The new-message hint is passed back as the raw data string.
                    requestCallback.onSuccess(mAction, data.toString());
                } else if (MESSAGES_LIST4RESTAURANT.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<MsgInfoBean> list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<MsgInfoBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, list);
                } else if (ADDRESS_OPTION_GET.equals(mAction)) {
                    // A non-empty address object becomes an AddressBean; an empty result arrives
                    // through the EMPTY branch instead.
                    AddressBean addressBean = gson.fromJson(data.toString(), AddressBean.class);
                    requestCallback.onSuccess(mAction, addressBean);
                } else if (MEMBER_HEADER_UPLOAD.equals(mAction)) {
                    requestCallback.onSuccess(mAction, data.toString());

                } else if (REPORT_USER_ID.equals(mAction)) {
                    requestCallback.onSuccess(mAction, data.toString());

                } else if (ORDER_SUPPLIER_LIST2PAY.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<OrderSupplierBean> mList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<OrderSupplierBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, mList);
                } else if (ORDER_DETAIL.equals(mAction)) {
                    KLog.d("-------待发货详情");
                    // A missing data array skips the block, so no callback runs; an empty array
                    // makes get(0) throw, which ends in onError.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    if (jsonArray != null) {
                        JSONObject item = null;
                        item = (JSONObject) jsonArray.get(0);
                        PayOrderDetailBean payOrder = gson.fromJson(item.toString(), PayOrderDetailBean.class);
                        JSONArray array = item.getJSONArray("merchList");
                        if (array.length() > 0) {
                            List<PayOrderDetailBean.MerchBean> mObjList = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<PayOrderDetailBean.MerchBean>>() {
                                    }.getType());
                            payOrder.setList((ArrayList<PayOrderDetailBean.MerchBean>) mObjList);
                        }
                        requestCallback.onSuccess(mAction, payOrder);
                    }
                } else if (MEMBER_ORDER2PAY_ORDER.equals(mAction) || SHOOPING_CAR2PAY_ORDER_V2.equals(mAction)
                        || SHOOPING_CAR2PAY_ORDER.equals(mAction)
                        || ORDER_STEP2EXPRESS_OK.equals(mAction)
                        || CREATE_PAY_ORDER.equals(mAction)) {
                    // Five commands share this branch and all get a PayOrderBean built from the
                    // data object.
                    PayOrderBean payorder = gson.fromJson(data.toString(), PayOrderBean.class);

                    requestCallback.onSuccess(mAction, payorder);
                } else if (USER_RIGHT.equals(mAction)) {
                    // data is parsed again as an object so that getAuth can read the numeric
                    // permission flags and the dataRight array.
                    JSONObject object = new JSONObject(data);
                    ArrayList<UserRightBean> rights = new ArrayList<>();

                    rights.add(getAuth(object, "orders", "采购权限"));

                    UserRightBean auth = getAuth(object, "report", "查看报表");
                    // dataRight is read with optJSONArray, so it must be present; its entries
                    // become the report permission's list.
                    ArrayList<UserRightBean.DataRight> dataRights = gson.fromJson(
                            object.optJSONArray("dataRight").toString(),
                            new TypeToken<ArrayList<UserRightBean.DataRight>>() {
                            }.getType());
                    auth.setList(dataRights);
                    rights.add(auth);


                    requestCallback.onSuccess(mAction, rights);
                } else if (USER_RIGHT_UPDATE.equals(mAction)) {
                    requestCallback.onSuccess(mAction, data.toString());
                } else if (REPORT_MAIN.equals(mAction)) {
                    // Parsed directly into ReportMain; reportRestMain uses the same bean type in
                    // its own branch.
                    ReportMain reportMain = gson.fromJson(data.toString(), ReportMain.class);
                    requestCallback.onSuccess(mAction, reportMain);
                } else if (REPORT_GRP_REST.equals(mAction) || REPORT_GRP_BRAND.equals(mAction)) {
                    // Both group reports share this branch and give a flat list of ReportSortBean.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<ReportSortBean> list = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<ReportSortBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, list);
                } else if (REPORT_REST_MAIN.equals(mAction)) {
                    ReportMain reportMain = gson.fromJson(data.toString(), ReportMain.class);
                    requestCallback.onSuccess(mAction, reportMain);

                } else if (REPORT_MENU_TOP.equals(mAction)) {

                    JSONObject json = new JSONObject(data);
                    ReportSortBean reportMenu = gson.fromJson(json.optJSONObject("sum").toString(),
                            ReportSortBean.class);
                    reportMenu.setGroupNM("合计");
                    ArrayList<ReportSortBean> objList = gson.fromJson(json.optJSONArray("rows").toString(),
                            new TypeToken<ArrayList<ReportSortBean>>() {
                            }.getType());
                    reportMenu.setList(objList);
                    requestCallback.onSuccess(mAction, reportMenu);
                } else if (REPORT_TABLE_STATUS.equals(mAction)) {
                    JSONObject json = new JSONObject(data);
                    TableStatusBean status = gson.fromJson(json.optJSONObject("sum").toString(),
                            TableStatusBean.class);
                    ArrayList<TableStatusBean.TableItem> list = gson.fromJson(json.optJSONArray("rows").toString(),
                            new TypeToken<ArrayList<TableStatusBean.TableItem>>() {
                            }.getType());
                    status.setList(list);
                    requestCallback.onSuccess(mAction, status);

                } else if (REPORT_MENU_TYPE.equals(mAction)) {
                    // The data array is parsed into MenuType items; no request method in this
                    // class sends this command.
                    JSONArray json = jsonData.optJSONArray("data");
                    ArrayList<MenuType> objList = gson.fromJson(json.toString(),
                            new TypeToken<ArrayList<MenuType>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, objList);
                } else if (START_HOUR_GET.equals(mAction)) {

                    requestCallback.onSuccess(mAction, data.toString());
                } else if (REPORT_MAIN_DETAIL.equals(mAction) || REPORT_TABLE.equals(mAction)) {
                    // data is expected to be an array; Gson parses its text into ReportSummaryBean
                    // items.
                    List<ReportSummaryBean> result = gson.fromJson(data.toString(),
                            new TypeToken<ArrayList<ReportSummaryBean>>() {
                            }.getType());
                    requestCallback.onSuccess(mAction, result);
                } else if (REPORT_BRAND.equals(mAction)) {
                    // Each brand group must carry a "list" array, which is parsed into
                    // ReportSummaryBean items when non-empty.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    ArrayList<BrandGroupBean> mList = new ArrayList<BrandGroupBean>();
                    JSONObject item = null;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        item = (JSONObject) jsonArray.get(idx);
                        BrandGroupBean brandGroup = gson.fromJson(item.toString(), BrandGroupBean.class);
                        JSONArray array = item.getJSONArray("list");
                        if (array.length() > 0) {
                            List<ReportSummaryBean> summaryList = gson.fromJson(array.toString(),
                                    new TypeToken<ArrayList<ReportSummaryBean>>() {
                                    }.getType());
                            brandGroup.setReportList((ArrayList<ReportSummaryBean>) summaryList);
                        }
                        mList.add(brandGroup);
                    }
                    requestCallback.onSuccess(mAction, mList);
                } else if (GROUP_SHOPPING_INFO_BY_ID.equals(mAction)) {

                    // The data object becomes an EventBean.
                    EventBean eventBean = gson.fromJson(data.toString(), EventBean.class);
                    requestCallback.onSuccess(mAction, eventBean);
                } else if (GROUP_SHOOPPING2PAY_ORDER.equals(mAction)) {
                    // The data object becomes a GroupOrderPayBean.
                    GroupOrderPayBean payorder = gson.fromJson(data.toString(), GroupOrderPayBean.class);

                    requestCallback.onSuccess(mAction, payorder);
                } else if (IS_COLLECT.equals(mAction) || DOC_COLLECT_TOGGLE.equals(mAction)
                        || MERCH_COLLECT_TOGGLE.equals(mAction) || SUPP_COLLECT_TOGGLE.equals(mAction)) {
                    // All four commands receive the data value as a string, leaving the caller to
                    // interpret it.
                    requestCallback.onSuccess(mAction, data.toString());
                } else if (REST_COOKING_STYLE.equals(mAction)) {
                    RestCookingStyle restCookingStyle = gson.fromJson(data.toString(), RestCookingStyle.class);
                    requestCallback.onSuccess(mAction, restCookingStyle);

                } else if (GETMEMBERID.equals(mAction)) {
                    // Passes the first element as a JSONObject, or an empty string when data is
                    // missing or empty, so callers must check the value's type.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject item = null;
                        item = (JSONObject) jsonArray.get(0);
                        requestCallback.onSuccess(mAction, item);
                    } else {
                        requestCallback.onSuccess(mAction, "");
                    }

                } else if (MEMBER_ORDER2PAY_ORDERV3.equals(mAction)) {
                    PayOrderBean payorder = gson.fromJson(data.toString(), PayOrderBean.class);
                    requestCallback.onSuccess(mAction, payorder);
                } else if (RESTBHBINFO.equals(mAction)) {
                    // The raw data string is passed on, with no bean conversion.
                    requestCallback.onSuccess(mAction, data);
                } else if (sSignGroupOrderPayOrder.equals(mAction)) {
                    // Payment status is parsed into a PayOrderBean.
                    PayOrderBean payorder = gson.fromJson(data.toString(), PayOrderBean.class);
                    requestCallback.onSuccess(mAction, payorder);
                } else if (MemberPoints.equals(mAction)) {
                    MemberPointBean memberPointBean = gson.fromJson(data.toString(), MemberPointBean.class);
                    requestCallback.onSuccess(mAction, memberPointBean);
                } else if (MerchCatListEx.equals(mAction)) {
                    // Every element is kept, including nulls, unlike the V6 branches, which drop
                    // them.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<MerchGroup1> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MerchGroup1 merchGroup = gson.fromJson(jsonArray.get(idx).toString(), MerchGroup1.class);
                        objList.add(merchGroup);
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (RestOrderTemplateList.equals(mAction)) {
                    // A missing or empty array gives null rather than an empty list.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        requestCallback.onSuccess(mAction, null);
                        return;
                    }
                    List<MuBanListBean> objList = new ArrayList<>();

                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MuBanListBean muBanListBean = gson.fromJson(jsonArray.get(idx).toString(), MuBanListBean.class);
                        objList.add(muBanListBean);
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (RestOrderTemplateInfo.equals(mAction)) {
                    MubanDetailBean mubanDetailBean = gson.fromJson(data.toString(), MubanDetailBean.class);
                    requestCallback.onSuccess(mAction, mubanDetailBean);
                } else if (restOrderRecommend.equals(mAction)) {
                    // Each element is parsed into RecommendListBean and added without a null
                    // check.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<RecommendListBean> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        RecommendListBean listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                RecommendListBean.class);
                        objList.add(listBean);
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (UnStand2PayOrder.equals(mAction)) {
                    // The data object becomes an UnStandardPayOrderBean.
                    UnStandardPayOrderBean payOrderBean = gson.fromJson(data.toString(), UnStandardPayOrderBean.class);
                    requestCallback.onSuccess(mAction, payOrderBean);
                } else if (merchCatLeveV6.equals(mAction)) {
                    // Elements that Gson turns into null, such as JSON null entries, are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<MerchCatLeveV6Bean> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MerchCatLeveV6Bean listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                MerchCatLeveV6Bean.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchVip.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<UnStandardMerch> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        UnStandardMerch listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                UnStandardMerch.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchDiscount.equals(mAction)) {
                    // total is required, because getString throws when it is absent. When it is
                    // non-empty, it is copied onto every non-null item; for example, total "37"
                    // with ten items gives ten beans each holding "37".
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    String total = jsonData.getString("total");
                    List<UnStandardMerch> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        UnStandardMerch listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                UnStandardMerch.class);
                        if (listBean != null) {
                            if (!TextUtils.isEmpty(total))
                                listBean.setTotal(total);
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (restMerchNameV6.equals(mAction)) {
                    // Same total handling as merchDiscount, with RestMerchNameV6Bean items.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    String total = jsonData.getString("total");
                    List<RestMerchNameV6Bean> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        RestMerchNameV6Bean listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                RestMerchNameV6Bean.class);
                        if (listBean != null) {
                            if (!TextUtils.isEmpty(total))
                                listBean.setTotal(total);
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchEveryBuy.equals(mAction)) {
                    // Same total handling as merchDiscount.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    String total = jsonData.getString("total");
                    List<UnStandardMerch> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        UnStandardMerch listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                UnStandardMerch.class);
                        if (listBean != null) {
                            if (!TextUtils.isEmpty(total))
                                listBean.setTotal(total);
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchDiscount.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    String total = jsonData.getString("total");

                    List<UnStandardMerch> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        UnStandardMerch listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                UnStandardMerch.class);
                        if (listBean != null) {
                            if (!TextUtils.isEmpty(total))
                                listBean.setTotal(total);
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchBankList4Restaurant.equals(mAction)) {
                    // Same total handling as merchDiscount, for the bank list.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    String total = jsonData.getString("total");
                    List<UnStandardMerch> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        UnStandardMerch listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                UnStandardMerch.class);
                        if (listBean != null) {
                            if (!TextUtils.isEmpty(total))
                                listBean.setTotal(total);
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (merchCatListExV6.equals(mAction)) {
                    // Null elements are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<MerchCatListExV6Bean> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MerchCatListExV6Bean listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                MerchCatListExV6Bean.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (unStand2MemberOrder.equals(mAction)) {
                    // Each data element becomes a PayOrderBean2, and null entries are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<PayOrderBean2> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        PayOrderBean2 listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                PayOrderBean2.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (SuppUserPhone.equals(mAction)) {
                    // Only the first element is returned, as a string; an empty or missing array
                    // gives null.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        requestCallback.onSuccess(mAction, jsonArray.get(0).toString());
                    } else {
                        requestCallback.onSuccess(mAction, null);
                    }


                } else if (SuppHeadImg.equals(mAction)) {
                    // The data value is returned as a string through getString.
                    String result = jsonData.getString("data");
                    KLog.d("是不是null" + result);
                    requestCallback.onSuccess(mAction, result);
                } else if (getIMTaobaoUser.equals(mAction)) {
                    // The data object becomes a single IMBean.
                    IMBean iMBean = gson.fromJson(data.toString(), IMBean.class);
                    requestCallback.onSuccess(mAction, iMBean);
                } else if (ImTaobaoUserList.equals(mAction)) {
                    // Each element becomes an IMBean, and null entries are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<IMBean> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        IMBean listBean = gson.fromJson(jsonArray.get(idx).toString(),
                                IMBean.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                } else if (LousMain.equals(mAction)) {
                    // The data object becomes a LousMainBean.
                    LousMainBean lousMainBean = gson.fromJson(data.toString(), LousMainBean.class);
                    requestCallback.onSuccess(mAction, lousMainBean);
                } else if (AllOrder2PayOrder.equals(mAction)) {
                    // The top-level message is copied into the bean because the data object does
                    // not carry it.
                    OrderSignBean orderSignBean = gson.fromJson(data.toString(), OrderSignBean.class);
                    orderSignBean.setMessage(jsonData.getString("message"));
                    requestCallback.onSuccess(mAction, orderSignBean);

                } else if (creatLousPayOrder.equals(mAction)) {
                    // The data object becomes a LousPayOrder.
                    LousPayOrder lousPayOrder = gson.fromJson(data.toString(), LousPayOrder.class);
                    requestCallback.onSuccess(mAction, lousPayOrder);
                } else if (groupPayOrderInfo.equals(mAction)) {
                    // The data object becomes an ActivitiesDetailBean.
                    ActivitiesDetailBean activitiesDetailBean = gson.fromJson(data.toString(), ActivitiesDetailBean.class);
                    requestCallback.onSuccess(mAction, activitiesDetailBean);
                } else if (orderDetailMore.equals(mAction)) {
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    // If data has no element 0, the exception is printed and the caller gets
                    // onError.
                    try {
                        ChaJiaDetailBean chaJiaDetailBean = gson.fromJson(jsonArray.get(0).toString(), ChaJiaDetailBean.class);
                        requestCallback.onSuccess(mAction, chaJiaDetailBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestCallback.onError(mAction, "解析数据出错了！");
                    }
                } else if (RestOrderTemplateSave.equals(mAction)) {
                    // The new template's id is passed back as a string.
                    String templateId = data.toString();
                    requestCallback.onSuccess(mAction, templateId);
                }else if (restOrderTemplateCategoryList.equals(mAction)){
                    // Each element becomes a MerchGroup1, and null entries are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<MerchGroup1> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MerchGroup1 listBean = gson.fromJson(jsonArray.get(idx).toString(), MerchGroup1.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                }else if (merchCatLevel2.equals(mAction)){
                    // Each element becomes a MerchGroup1, and null entries are skipped.
                    JSONArray jsonArray = jsonData.optJSONArray("data");
                    List<MerchGroup1> objList = new ArrayList<>();
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        MerchGroup1 listBean = gson.fromJson(jsonArray.get(idx).toString(), MerchGroup1.class);
                        if (listBean != null) {
                            objList.add(listBean);
                        }
                    }
                    requestCallback.onSuccess(mAction, objList);
                }

            } else if (EMPTY.equals(code)) {
                // EMPTY means no results. The three cart-shaped commands get an empty list,
                // address and cooking style get null, and every other command gets no callback.
                if (SHOPPING_INTELLIGENCE.equals(mAction)
                        || SHOPPING_AGAINBY_ORDER.equals(mAction)
                        || SHOOPING_CAR_LIST.equals(mAction)) {

                    ArrayList<ShoppingCarInfoBean> mList = new ArrayList<ShoppingCarInfoBean>();

                    requestCallback.onSuccess(mAction, mList);
                } else if (ADDRESS_OPTION_GET.equals(mAction)) {
                    requestCallback.onSuccess(mAction, null);

                } else if (REST_COOKING_STYLE.equals(mAction)) {
                    requestCallback.onSuccess(mAction, null);
                }
            } else if (TIMEOUT.equals(code)) {
                // A timeout shows a short dialog and logs the user out without calling the
                // callback, so the requesting screen is not told.
                SysAlertDialog.showAutoHideDialog(mContext, "", "你的帐号在其他设备登录或还未登录！", Toast.LENGTH_SHORT);
                UserUtils.getInstance().logout();
            } else if (FAILE.equals(code)) {
                // The server message is passed to onFailure; a missing message throws and becomes
                // onError.
                KLog.d("失败" + jsonData.getString("message"));
                requestCallback.onFailure(mAction, jsonData.getString("message"));
            } else if (DEPRECATED.equals(code)) {
                // An outdated version only shows a long dialog; the callback is never called.
                SysAlertDialog.showAutoHideDialog(mContext, "提示", "版本过低，请升级新版本", Toast.LENGTH_LONG);

            } else {
                // Any other code is reported as a failure with the server message.
                requestCallback.onFailure(mAction, jsonData.getString("message"));
            }

        } catch (JSONException e) {
            // Catches only JSONException, reporting it with a fixed parse-error message under the
            // current command.
            Log.e(TAG, "jsonAnalysis() exception! detail:" + e.getMessage());
            requestCallback.onError(mAction, "解析数据出错了！");
        }
    }

    /**
     * optInt returns 0 when the key is missing or not a number, so a missing permission reads as
     * not granted.
     */
    private UserRightBean getAuth(JSONObject json, String right, String name) {
        UserRightBean auth = new UserRightBean();
        auth.setIsAuth(json.optInt(right));
        auth.setName(name);
        return auth;
    }
}
