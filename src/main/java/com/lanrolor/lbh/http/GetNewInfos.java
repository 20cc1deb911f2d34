/*
 * Sends report queries as asynchronous form posts to one endpoint and turns the JSON replies into
 * typed results for a single OnHttpRequestCallback, keyed by the action string. Each public
 * request method sets mAction and isNeedLogin and builds its own parameters, then calls
 * operationPersonalInfo. That method adds the common parameters, makes a handler for the request
 * and posts. When the reply arrives, the handler restores the request's action and hands the JSON
 * to jsonAnalysis, which branches on the reply code and then on the action. Callers get the shared
 * instance from getInstance and must call initlize first, because the callback and context are
 * only ever set there.
 */
package com.lanrolor.lbh.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.bean.user.UserRightBean;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.DevicesInfo;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.bean.MenuType;
import com.lanrolor.lbh.bean.report.BrandGroupBean;
import com.lanrolor.lbh.bean.report.MemberDepositSum;
import com.lanrolor.lbh.bean.report.ReportMain;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.lbh.bean.report.RestByRight;
import com.lanrolor.lbh.bean.report.RestDataUploadRecord;
import com.lanrolor.lbh.bean.report.TableStatusBean;
import com.lanrolor.net.JsonHttpResHandler;
import com.lanrolor.net.XYHttpClient;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewInfos {

    /**
     * This one shared instance holds the action, callback and response handler for every request.
     * Each request's handler restores that request's action into mAction when its response
     * arrives, so each reply is parsed and reported under its own action.
     */
    private static GetNewInfos g_instance;
    /**
     * Each action constant is sent as the "command" parameter and is passed back as the first
     * argument of every callback. jsonAnalysis compares mAction against these constants to pick a
     * parser, so a successful reply to an action with no branch there, START_HOUR_SET aside,
     * produces no callback.
     */
    public final static String GRAPH_BAR_GROUP_BY_MONTH ="graphBarGroupByMonth";
    public final static String GRAPH_BAR_GROUP_BY_YEAR = "graphBarGroupByYear";
    public final static String REPORT_USER_ID ="reportUserId";           //用户绑定
    public final static String REPORT_MENU_TOP ="reportMenuTop";           //菜品排名
    public final static String REPORT_MENU_TYPE ="reportMenuType";
    public final static String REPORT_TABLE_STATUS= "reportTableStatus";
    public final static String REPORT_REST_LIST_BY_RIGHT = "reportRestListByRight";
    public final static String REPORT_GRP_REST = "reportGrpRest";
    public final static String REPORT_GRP_BRAND = "reportGrpBrand";
    public final static String REPORT_REST_MAIN = "reportRestMain";
    public final static String REPORT_MAIN_DETAIL = "reportMainDetail";
    public final static String REPORT_BRAND = "reportBrand";
    public final static String REPORT_TABLE = "reportTable";
    public final static String START_HOUR_SET = "startHourSet";
    public final static String START_HOUR_GET = "startHourGet";
    public final static String REPORT_MAIN = "reportMainNew";
    public final static String REPORT_MEMBER_DEPOSIT_SUM = "reportMemberDepositSum4HCG";
    public final static String GRAPH_BAR_GROUP_BY_MONTH_ONE_REST ="graphBarGroupByMonthOneRest";
    public final static String GRAPH_BAR_GROUP_BY_MONTH_ONE_YEAR = "graphBarGroupByMonthOneYear";
    public final static String GRAPH_PIE_GROUP_BY_MENU = "graphPieGroupByMenu";
    public final static String GRAPH_BAR_GROUP_BY_REST = "graphBarGroupByRest";
    public final static String REST_DATA_UPLOAD_RECORD ="restDataUploadRecord";

    /**
     * Compared with the reply's "code" field: SUCCESS parses "data", EMPTY produces no callback,
     * TIMEOUT logs the user out, and any other code goes to onFailure.
     */
    private final static String SUCCESS = "SUCCESS";
    private final static String EMPTY = "EMPTY";
    private final static String TIMEOUT = "TIMEOUT";
    private final static String FAILE = "FAILE";

    private final static String TAG = "SubmitUserInfos";

    /**
     * Used only as the owner of the login-timeout dialog in jsonAnalysis.
     */
    private Context mContext;
    /**
     * Set only by initlize; every success, failure and error for every request is reported here.
     */
    private OnHttpRequestCallback requestCallback;
    /**
     * Replaced with a new handler on each request; earlier handlers stay bound to their own posts.
     */
    private JsonHttpResHandler httpResHandler;

    /**
     * Holds the action of the latest request, or of the reply being handled while a handler runs;
     * jsonAnalysis reads it to choose a parser.
     */
    private String mAction;
    private boolean isNeedLogin;

    /**
     * The context argument is not stored, so a freshly created instance has no context or callback
     * until initlize is called.
     */
    public static GetNewInfos getInstance(Context context){
        if(g_instance == null){
            g_instance = new GetNewInfos();
        }
        return g_instance;
    }

    /**
     * Replacing the callback here redirects all later replies, including replies to requests
     * already posted.
     */
    public void initlize(Context context, OnHttpRequestCallback callback){
        this.requestCallback = callback;
        this.mContext = context;
    }


    /**
     * 月营业额统计
     */
    public void getGraphBarGroupByMonth(){
        // Sends only version, command, imei and token; the reply's "data" is passed to the
        // callback as a raw string.
        mAction = GRAPH_BAR_GROUP_BY_MONTH;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }

    public void getGraphBarGroupByYear(){
        mAction = GRAPH_BAR_GROUP_BY_YEAR;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }

    /**
     * 会员充值统计
     */
    public void getReportMemberDepositSum(String date,String compId,String fromdate, String todate) {

        // The fromdate and todate arguments go out under the keys "fromDate" and "toDate"; the
        // reply is parsed into one MemberDepositSum.
        mAction = REPORT_MEMBER_DEPOSIT_SUM;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("date",date));
        params.add(new BasicNameValuePair("compId",compId));
        params.add(new BasicNameValuePair("fromDate",fromdate));
        params.add(new BasicNameValuePair("toDate",todate));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void getGraphPieGroupByMenu(String fromDate, String toDate,String restId) {

        // The pie chart reply is delivered as the raw "data" string, like the bar graph actions.
        mAction = GRAPH_PIE_GROUP_BY_MENU;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fromDate",fromDate));
        params.add(new BasicNameValuePair("toDate",toDate));
        params.add(new BasicNameValuePair("restId",restId));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void getGraphBarGroupByRest(String fromDate,String toDate) {

        // Only a date range is sent; the reply is passed on as a raw string.
        mAction = GRAPH_BAR_GROUP_BY_REST;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fromDate",fromDate));
        params.add(new BasicNameValuePair("toDate",toDate));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }


    public void getGraphBarGroupByMonthOneRest(String restId,String year) {

        // The reply is a raw string left for the caller to parse.
        mAction = GRAPH_BAR_GROUP_BY_MONTH_ONE_REST;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("restId",restId));
        params.add(new BasicNameValuePair("year",year));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    public void getGraphBarGroupByMonthOneYear(String year) {

        mAction = GRAPH_BAR_GROUP_BY_MONTH_ONE_YEAR;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("year",year));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    /**
     * 用户绑定（更新）
     */
    public void reportUserId() {

        // No extra parameters; the user binding depends only on the imei and token added for
        // logged-in requests.
        mAction = REPORT_USER_ID;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }


    /**
     *
     * 菜品销售top统计
     */
    public void getReportMenuTop(String date,String compId,String mtype) {

        // The reply's data holds a "sum" object and a "rows" array, which jsonAnalysis merges into
        // one ReportSortBean.
        mAction = REPORT_MENU_TOP;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("date",date));
        params.add(new BasicNameValuePair("compId",compId));
        params.add(new BasicNameValuePair("mtype",mtype));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    /**
     * 获取菜品分类
     */
    public void getReportMenuType() {

        // The reply's "data" array is parsed into a list of MenuType.
        mAction = REPORT_MENU_TYPE;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }

    /**
     * 桌台状态统计
     */
    public void getReportTableStatus(String compId) {

        // The reply is parsed into a TableStatusBean built from "sum", with the "rows" items as
        // its list.
        mAction = REPORT_TABLE_STATUS;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("compId",compId));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    /**
     * 获取门店数据上传记录
     */
    public void getRestDataUploadRecord(String restid,String date) {

        // The restid argument is sent as "restId"; the reply becomes a list of
        // RestDataUploadRecord.
        mAction = REST_DATA_UPLOAD_RECORD;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("restId",restid));
        params.add(new BasicNameValuePair("date",date));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }


    /**
     * 获取门店
     */
    public void getReportRestListByRight() {

        // No extra parameters; the reply becomes a list of RestByRight.
        mAction = REPORT_REST_LIST_BY_RIGHT;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }


    /**
     * 获取门店分组信息
     */
    public void reportGrpRest(String brandName) {

        // Uses the same parser as reportGrpBrand, so both yield a list of ReportSortBean.
        mAction = REPORT_GRP_REST;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("brandName",brandName));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }
    /**
     * 获取品牌分组信息
     */
    public void reportGrpBrand() {

        mAction = REPORT_GRP_BRAND;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }
    /**
     * 获取门店主要数据
     */
    public void reportRestMain(String restId) {

        // The store id is sent under the key "compId", and the reply is parsed into ReportMain,
        // the same as reportMain.
        mAction = REPORT_REST_MAIN;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("compId",restId));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    /**
     * 获取门店汇总明细
     */
    public void reportMainDetail(String fromDate,String toDate,String date) {

        // Shares its parser with reportTable, so the reply becomes a list of ReportSummaryBean.
        mAction = REPORT_MAIN_DETAIL;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fromDate",fromDate));
        params.add(new BasicNameValuePair("toDate",toDate));
        params.add(new BasicNameValuePair("date",date));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }
    /**
     * 获取品牌分组数据
     */
    public void reportBrand(String fromDate,String toDate,String date) {

        // The reply is an array of brand groups, each carrying a nested "list" of summaries, and
        // is unpacked item by item in jsonAnalysis.
        mAction = REPORT_BRAND;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fromDate",fromDate));
        params.add(new BasicNameValuePair("toDate",toDate));
        params.add(new BasicNameValuePair("date",date));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }



    /**
     * 根据日期获取门店数据
     */
    public void reportTable(String ... date) {

        // date[0] is always sent as "date". The range is added only when at least three values are
        // given: reportTable("d") sends date only, reportTable("d","a","b") adds fromDate=a and
        // toDate=b, and a two-value call drops its second value.
        mAction = REPORT_TABLE;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("date",date[0]));
        if(date!= null && date.length >2){
            params.add(new BasicNameValuePair("fromDate",date[1]));
            params.add(new BasicNameValuePair("toDate",date[2]));
        }
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }

    /**
     *
     * 餐厅概况统计
     */
    public void reportMain() {

        // No extra parameters; the reply is parsed into one ReportMain.
        mAction = REPORT_MAIN;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }


    /**
     *
     * 获取营业日开始时间
     */
    public void getStartHour() {

        // The start hour comes back as the raw "data" string.
        mAction = START_HOUR_GET;
        isNeedLogin = true;
        operationPersonalInfo(mAction, false, isNeedLogin, null);
    }
    /**
     *
     * 设置营业日开始时间
     */
    public void setStartHour(String startHour) {

        // Success is reported with the reply's "message", not its data, by the START_HOUR_SET
        // check in jsonAnalysis.
        mAction = START_HOUR_SET;
        isNeedLogin = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("startHour",startHour));
        operationPersonalInfo(mAction, false, isNeedLogin, params);
    }


    /**
     * Parameters are posted in this order: version and command, then device fields if
     * isNeedDevice, then imei and token if isNeedLogined, then the caller's params in their own
     * order. Every public method here passes false for isNeedDevice.
     */
    private void operationPersonalInfo(String action, boolean isNeedDevice, boolean isNeedLogined, List<NameValuePair> params) {

        // This records the action of the request now being issued. Each public method also sets
        // mAction before calling here, so the value is the same either way.
        mAction = action;
        // Captured in a final local so that each handler keeps its own action after later requests
        // overwrite mAction.
        final String reqAction = action;
        // A new handler is built for each request and restores its own action into mAction before
        // dispatching. It reads requestCallback at response time, so a newer initlize callback
        // also receives replies to earlier requests.
            httpResHandler = new JsonHttpResHandler(){
                @Override
                public void onSuccess(String jsonStr) {
                    mAction = reqAction;

                    try {
                        // A body that is not valid JSON throws JSONException and is reported
                        // through onError rather than onFailure.
                        JSONObject json = new JSONObject(jsonStr);
                        if(requestCallback != null && json != null){
                            jsonAnalysis(json);
                        }
                    }catch (JSONException e){
                        Log.e("--------", "operationPersonalInfo() exception! response:" + e.getMessage());
                        requestCallback.onError(mAction, "返回信息错误！");
                    }
                }

                @Override
                public void onSuccess(JSONObject json) {
                    mAction = reqAction;
                    if(requestCallback != null){
                        jsonAnalysis(json);            //抽取相同的具体解析
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    mAction = reqAction;
                    if(requestCallback != null){
                        requestCallback.onFailure(mAction, "访问网络数据失败！");
                    }
                }
            };
        List<NameValuePair> realParam = new ArrayList<NameValuePair>();
        // Version and command are added first for every request, whatever the flags.
        realParam.add(new BasicNameValuePair("version", "20160607"));
        realParam.add(new BasicNameValuePair("command", mAction));
        //添加参数
        if(isNeedDevice){
            realParam.add(new BasicNameValuePair("os_info", "android"));
            realParam.add(new BasicNameValuePair("os_version", DevicesInfo.newInstance().getDeviceSoftwareVersion()));
            realParam.add(new BasicNameValuePair("device_type", DevicesInfo.newInstance().getPhoneModel()));
            realParam.add(new BasicNameValuePair("imei", DevicesInfo.newInstance().getDeviceId()));
            realParam.add(new BasicNameValuePair("clientId", ""));
            realParam.add(new BasicNameValuePair("softKey", "YOUR_SOFT_KEY"));
        }
        if(isNeedLogined){
            // The imei and token are read from UserUtils when the request is built, so a later
            // login change does not affect requests already posted.
            realParam.add(new BasicNameValuePair("imei", UserUtils.getInstance().getUserImei()));
            realParam.add(new BasicNameValuePair("token", UserUtils.getInstance().getUserToken()));
        }
        // A null or empty list adds nothing beyond the common parameters.
        if(params != null && params.size() > 0){
            for(NameValuePair param : params){
                realParam.add(param);
            }
        }

        // Returns before the reply arrives; results come back only through httpResHandler.
        XYHttpClient.asyncPost("https://report-service.example/wap/appapi/invoke", httpResHandler, realParam);
    }

    /**
     * Every outcome, including parse errors, is reported under mAction, so the handler must
     * restore that value before calling here. A reply without "code" throws JSONException and ends
     * in onError.
     */
    private void jsonAnalysis(JSONObject json) {

        try {
            String code = json.getString("code");
            // Logs the action and then the whole reply as formatted JSON.
            KLog.i("----------", mAction+"---------------------");
            KLog.json(json.toString());
            if(SUCCESS.equals(code)){
                //解析成功的数据
                if(TextUtils.equals(START_HOUR_SET,mAction)){
                    requestCallback.onSuccess(mAction,json.getString("message"));
                }
                Gson gson = new Gson();
                String data = null;
                // A missing "data" key and a JSON null both leave data null, and the method then
                // returns with no callback.
                if(!json.isNull("data")){
                    data = json.getString("data");
                }
                if(data == null) {
                    return;
                }

                // The branches are exclusive and are chosen by mAction alone; several actions
                // share a parser where their replies have the same shape.
                if (TextUtils.equals(REPORT_MAIN, mAction)) {
                    requestCallback.onSuccess(mAction, gson.fromJson(data, ReportMain.class));

                } else if (TextUtils.equals(REPORT_GRP_REST, mAction) || TextUtils.equals(REPORT_GRP_BRAND, mAction)) {
                    Type reportListType = new TypeToken<ArrayList<ReportSortBean>>() {
                    }.getType();
                    // Reads "data" as an array directly; if it is an object instead, optJSONArray
                    // returns null.
                    requestCallback.onSuccess(mAction, gson.fromJson(json.optJSONArray("data").toString(), reportListType));
                } else if (TextUtils.equals(REPORT_REST_MAIN, mAction)) {
                    requestCallback.onSuccess(mAction, gson.fromJson(data, ReportMain.class));

                } else if (TextUtils.equals(REPORT_MENU_TOP, mAction)) {
                    // "data" is a nested object string here, so it is parsed again to reach "sum"
                    // and "rows".
                    JSONObject dataJson = new JSONObject(data);
                    ReportSortBean bean = gson.fromJson(dataJson.optJSONObject("sum").toString(), ReportSortBean.class);
                    // The sum row gets a fixed total label, and the individual rows are attached
                    // as its list.
                    bean.setGroupNM("合计");
                    Type rowsType = new TypeToken<ArrayList<ReportSortBean>>() {
                    }.getType();
                    bean.setList(gson.fromJson(dataJson.optJSONArray("rows").toString(), rowsType));
                    requestCallback.onSuccess(mAction, bean);
                } else if (TextUtils.equals(REPORT_TABLE_STATUS, mAction)) {
                    JSONObject dataJson = new JSONObject(data);
                    // Unlike the menu top case, no label is set; the rows are TableItem entries
                    // rather than beans of the outer type.
                    TableStatusBean bean = gson.fromJson(dataJson.optJSONObject("sum").toString(), TableStatusBean.class);
                    Type rowsType = new TypeToken<ArrayList<TableStatusBean.TableItem>>() {
                    }.getType();
                    bean.setList(gson.fromJson(dataJson.optJSONArray("rows").toString(), rowsType));
                    requestCallback.onSuccess(mAction, bean);
                } else if (TextUtils.equals(REPORT_MENU_TYPE, mAction)) {
                    Type reportListType = new TypeToken<ArrayList<MenuType>>() {
                    }.getType();
                    requestCallback.onSuccess(mAction, gson.fromJson(json.optJSONArray("data").toString(), reportListType));

                } else if (TextUtils.equals(START_HOUR_GET, mAction) || TextUtils.equals(REPORT_USER_ID, mAction)) {
                    // The business day start hour and the report user id are passed on as the raw
                    // "data" string.
                    requestCallback.onSuccess(mAction, data);
                } else if (TextUtils.equals(REPORT_MEMBER_DEPOSIT_SUM, mAction)) {
                    //会员充值情况
                    requestCallback.onSuccess(mAction, gson.fromJson(data, MemberDepositSum.class));
                } else if (TextUtils.equals(REPORT_MAIN_DETAIL, mAction) || TextUtils.equals(REPORT_TABLE, mAction)) {
                    Type reportListType = new TypeToken<ArrayList<ReportSummaryBean>>() {
                    }.getType();
                    // "data" is a JSON array string and is parsed straight into a list of
                    // ReportSummaryBean.
                    requestCallback.onSuccess(mAction, gson.fromJson(data, reportListType));
                } else if (TextUtils.equals(REPORT_BRAND, mAction)) {
                    // Each group is parsed whole into BrandGroupBean, and its nested "list" is
                    // then parsed separately into ReportSummaryBean entries.
                    JSONArray list = json.optJSONArray("data");
                    ArrayList<BrandGroupBean> groupList = new ArrayList<BrandGroupBean>();
                    for (int i = 0; i < list.length(); i++) {
                        // Each array element must be a JSON object. A missing "list" key makes
                        // getJSONArray throw JSONException, which ends the whole reply in onError.
                        JSONObject item = (JSONObject) list.get(i);
                        BrandGroupBean groupBean = gson.fromJson(item.toString(), BrandGroupBean.class);
                        JSONArray sumJson = item.getJSONArray("list");

                        // An empty "list" skips setReportList, so that group keeps whatever list
                        // the bean holds by default.
                        if (sumJson.length() > 0) {

                            Type listType = new TypeToken<ArrayList<ReportSummaryBean>>() {
                            }.getType();
                            groupBean.setReportList(gson.fromJson(sumJson.toString(), listType));
                        }
                        groupList.add(groupBean);
                    }
                    requestCallback.onSuccess(mAction, groupList);
                }
                else if (TextUtils.equals(GRAPH_BAR_GROUP_BY_REST, mAction) || TextUtils.equals(GRAPH_BAR_GROUP_BY_MONTH_ONE_REST, mAction) || TextUtils.equals(GRAPH_BAR_GROUP_BY_MONTH_ONE_YEAR, mAction) || TextUtils.equals(GRAPH_PIE_GROUP_BY_MENU, mAction) || TextUtils.equals(GRAPH_BAR_GROUP_BY_YEAR, mAction) || TextUtils.equals(GRAPH_BAR_GROUP_BY_MONTH, mAction)) {
                    // All six graph actions pass the raw "data" string through, leaving parsing to
                    // the callback.
                    requestCallback.onSuccess(mAction, data);
                }
                else if (TextUtils.equals(REST_DATA_UPLOAD_RECORD, mAction)) {
                    Type reportListType = new TypeToken<ArrayList<RestDataUploadRecord>>() {
                    }.getType();
                    // "data" is parsed as an array into a list of RestDataUploadRecord.
                    requestCallback.onSuccess(mAction, gson.fromJson(data, reportListType));
                } else if (TextUtils.equals(REPORT_REST_LIST_BY_RIGHT, mAction)) {
                    Type reportListType = new TypeToken<ArrayList<RestByRight>>() {
                    }.getType();
                    // "data" is parsed as an array into a list of RestByRight.
                    requestCallback.onSuccess(mAction, gson.fromJson(data, reportListType));
                }
            }else if(EMPTY.equals(code)){
                // 无数据时不回调
            }else if(TIMEOUT.equals(code)){//登录超时
                // Shows an auto-hiding notice using mContext, logs the user out through UserUtils,
                // and only then reports onFailure with the server's message.
                SysAlertDialog.showAutoHideDialog(mContext,"","你的帐号在其他设备登录或还未登录！",0);
                UserUtils.getInstance().logout();
                requestCallback.onFailure(mAction, json.getString("message"));
            }else
            {
                // Every other code, the failure code included, is reported with the server's
                // "message"; if that key is missing, getString throws and the result becomes
                // onError.
                requestCallback.onFailure(mAction, json.getString("message"));
            }

        } catch (JSONException e) {
            // JSON parsing errors raised in any branch above end here and are reported to the
            // callback as an error.
            Log.e(TAG, "jsonAnalysis() exception! detail:" + e.getMessage());
            requestCallback.onError(mAction, "解析数据出错了！");
        }
    }

    /**
     * Builds a UserRightBean from the integer flag stored under the given key; optInt yields 0
     * when that key is missing or not numeric.
     */
    private UserRightBean getAuth(JSONObject jsonObj, String image_auth,
                                  String name) {
        UserRightBean bean = new UserRightBean();
        bean.setIsAuth(jsonObj.optInt(image_auth));
        bean.setName(name);
        return bean;
    }



}
