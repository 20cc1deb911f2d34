/*
 * Posts report and expense queries to one shared endpoint and routes the reply by its "code"
 * field. Each public method builds a fresh parameter map and passes it with an action name to
 * BasePost. BasePost adds the version, the command, optional paging and the user's imei and token,
 * then posts the form. On the reply, a success code goes to onResponse, a timeout code logs the
 * user out, and anything else goes to onFailed. Every path closes the shared loading dialog.
 */
package com.lanrolor.base.net;

import com.lanrolor.base.app.MyApplication;
import com.lanrolor.base.http.URLConstants;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 主要用于报表网络请求的相关接口
 *
 */
public class NetListUtil {
    /**
     * These are compared against the reply's "code" field.
     */
    private static final String SUCCESS = "SUCCESS";
    private static final String DEPRECATED = "DEPRECATED";
    private static final String TIMEOUT = "TIMEOUT";
    private static final String FAILE = "FAILE";
    private static final String EMPTY = "EMPTY";
    private static final String TAG = "SubmitUserInfos";

    /**
     * The constant's value, not its name, is sent as "command"; supplierList sends
     * "supplier4Rest".
     */
    public static final String restSupplierList = "restSupplierList";
    public static final String supplierList = "supplier4Rest";
    /**
     * 查询经营者是否可以查看支出明细
     */
    public static final String costExpendGet = "costExpendGet";

    /**
     * 查询餐厅的支出统计
     */
    public static final String costExpendOrderSum = "costExpendOrderSum";
    public static final String REPORT_REST_LIST_BY_RIGHT = "reportRestListByRight";


    /**
     * 查询餐厅指定月份每日的开销统计<br/>
     */
    public static final String costExpendOrderSumGrpDay = "costExpendOrderSumGrpDay";

    /**
     * 查询餐厅指定月份的开销统计<br/>
     */
    public static final String costExpendOrderSumGrpRest = "costExpendOrderSumGrpRest";

    /**
     * 查询餐厅对供应商的开销统计<br/>
     */
    public static final String costExpendOrderSumGrpSupp = "costExpendOrderSumGrpSupp";

    /**
     * paged is false, so pageNo is not put into the request.
     */
    public static void getRestSupplierList(int pageNo, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        BasePost(restSupplierList, map, pageNo, listener, false, true);
    }

    /**
     * The only paged call: with pageNo 2 the form carries pageNo "2", pageSize "20" and name.
     */
    public static void getSupplierList(String name, int pageNo, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        BasePost(supplierList, map, pageNo, listener, true, true);
    }

    /**
     * 查询经营者是否可以查看支出明细
     *
     * @param restId 餐厅id
     * @param syear  年份
     */
    public static void costExpendGet(String restId, String syear, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", restId);
        map.put("syear", syear);
        // pageNo 0 has no effect because paged is false.
        BasePost(costExpendGet, map, 0, listener, false, true);
    }

    /**
     * 查询餐厅的支出统计
     *
     * @param syear  年份
     * @param restId 餐厅id
     */
    public static void costExpendOrderSum(String syear, String restId, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("syear", syear);
        map.put("restId", restId);
        BasePost(costExpendOrderSum, map, 0, listener, false, true);
    }

    public static void getRestList(NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        // Sends only the common parameters that BasePost adds.
        BasePost(REPORT_REST_LIST_BY_RIGHT, map, 0, listener, false, true);
    }

    /**
     * 查询餐厅指定月份的开销统计<br/>
     *
     * @param restId 餐厅id
     * @param syear  年份
     */
    public static void costExpendOrderSumGrpRest(String restId, String syear, String month, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", restId);
        map.put("syear", syear);
        // The month is sent under the key "smonth".
        map.put("smonth", month);
        BasePost(costExpendOrderSumGrpRest, map, 0, listener, false, true);
    }

    /**
     * 查询餐厅指定月份每日的开销统计<br/>
     *
     * @param restId 餐厅id
     */
    public static void costExpendOrderSumGrpDay(String restId, String syear, String month, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", restId);
        map.put("syear", syear);
        map.put("smonth", month);
        BasePost(costExpendOrderSumGrpDay, map, 0, listener, false, true);
    }

    /**
     * 查询餐厅对供应商的开销统计<br/>
     *
     * @param restId   餐厅id
     * @param fromDate 开始时间
     * @param toDate   结束时间
     * @param platform 平台id
     */
    public static void costExpendOrderSumGrpSupp(String restId, String fromDate, String toDate, String platform, NetCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", restId);
        map.put("fromDate", fromDate);
        map.put("toDate", toDate);
        map.put("platform", platform);
        BasePost(costExpendOrderSumGrpSupp, map, 0, listener, false, true);
    }

    /**
     * @param action   请求标识
     * @param map      请求参数
     * @param pageNo   页码
     * @param listener 回调
     * @param paged    是否带页码
     * @param needAuth 是否需要验证
     */
    private static void BasePost(final String action, Map<String, String> map, final int pageNo, final NetCallback listener, boolean paged, boolean needAuth) {
        KLog.d(">>>>>>>>请求action>>>>" + action);
        // The caller's map is written into, which is why each public method passes a new HashMap.
        map.put("version", URLConstants.VERSION);
        map.put("command", action);
        if (paged) {
            // Page size is fixed at 20 rows.
            map.put("pageNo", String.valueOf(pageNo));
            map.put("pageSize", String.valueOf(20));
        }
        if (needAuth) {
            // Every call in this class passes needAuth true, so imei and token are always sent.
            map.put("imei", UserUtils.getInstance().getUserImei());
            map.put("token", UserUtils.getInstance().getUserToken());
        }

        // Sends map entries as form fields to the single connector address.
        OkHttpUtils.post().url(URLConstants.OPENAPI_CONNECTOR).params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the loading dialog closes and the listener receives onError.
                SysAlertDialog.cancelLoadingDialog();
                listener.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    KLog.json(response.toString());
                    String code = GsonUtil.getString(response, "code");
                    String msg = GsonUtil.getString(response, "message");
                    // A success code is the only case in which the listener gets the raw response.
                    if (SUCCESS.equals(code)) {
                        listener.onResponse(response, id);
                    } else if (TIMEOUT.equals(code)) {
                        // On a timeout code the listener gets no callback; the user sees a dialog
                        // and is logged out.
                        SysAlertDialog.showAutoHideDialog(MyApplication.getContext(), "", "你的帐号在其他设备登录或还未登录！", 0);
                        UserUtils.getInstance().logout();
                    } else if (FAILE.equals(code)) {
                        // Failure, deprecated and unknown codes all give the listener the server's
                        // "message" text.
                        listener.onFailed(msg);
                    } else if (DEPRECATED.equals(code)) {
                        listener.onFailed(msg);
                    } else {
                        listener.onFailed(msg);
                    }
                    // The dialog closes here if parsing and the listener call return normally; an
                    // exception jumps past this line to the catch, which closes it instead.
                    SysAlertDialog.cancelLoadingDialog();
                } catch (Exception e) {
                    // Exceptions thrown inside listener callbacks end up here as well.
                    e.printStackTrace();
                    SysAlertDialog.cancelLoadingDialog();
                    // If the listener's onResponse throws, it is called again here through
                    // onFailed, so both callbacks can fire for one reply.
                    listener.onFailed(e.getMessage());
                }
            }
        });
    }
}
