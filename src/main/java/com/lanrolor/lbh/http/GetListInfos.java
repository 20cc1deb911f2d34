/*
 * Fetches paged report lists from one remote API and passes each parsed row to a listener. Each
 * start method sets the command, marks the request as needing login, replaces the extra request
 * parameters and resets to page 1. It then either only posts onStart to the main thread or
 * requests the first page at once. nextPage asks for more pages until the count derived from the
 * server's total, or an empty page, is passed. onGetPageList builds the POST parameters and a
 * reply handler that ignores replies for an earlier list or command and hands the rest to
 * jsonAnalysis, which turns rows into beans according to the command. initlize must run before any
 * start method, because it creates the parameter list that the start methods clear and fill.
 */
package com.lanrolor.lbh.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.bean.report.MemberBalanceInfo;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.net.JsonHttpResHandler;
import com.lanrolor.net.XYHttpClient;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetListInfos {
    private static final String SUCCESS = "SUCCESS";
    private static final String FAILE = "FAILE";
    private static final String TIMEOUT = "TIMEOUT";
    private static final String TAG = "GetListInfos";
    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so
     * other instances can still be made directly.
     */
    private static GetListInfos g_instance;
    private String mCommand;
    private boolean isNeedLogin = false;
    private List<NameValuePair> valueParams;
    /**
     * Sent as pageSize and also used as the divisor when the page count is derived from the
     * server's total.
     */
    private int PAGE_SIZE = 10;
    // m_nMaxPage is -1 until the server reports a total for the current list
    private int m_nCurrentPage, m_nMaxPage = -1;
    private boolean m_bFirstPage;
    /**
     * Incremented for every first-page request; each reply handler keeps the value from its own
     * request so that replies from an earlier list are dropped.
     */
    private int m_nListSeq;
    private Context m_context;
    private OnListInfoItemLoadListener m_itemLoadListener;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread; its callback returns
     * false and it is only used to run posted Runnables.
     */
    private final Handler m_viHandle;
    private JsonHttpResHandler hlrJsonHttpResponse;

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void setPageSize(int pageSize) {
        PAGE_SIZE = pageSize;
    }

    public static GetListInfos getInstance() {
        if (g_instance == null) {
            g_instance = new GetListInfos();
        }
        return g_instance;
    }

    public GetListInfos() {
        m_viHandle = new Handler(Looper.getMainLooper(),
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        return false;
                    }
                });
    }

    /**
     * The context is used only for the timeout dialog; the listener receives every start, item,
     * finish and error callback.
     */
    public void initlize(Context context,
                         OnListInfoItemLoadListener itemLoadListener) {
        m_context = context;
        m_itemLoadListener = itemLoadListener;
        valueParams = new ArrayList<NameValuePair>();
    }

    /**
     * With notifyStart true, no request is sent here and only onStart is posted; otherwise the
     * first page is requested at once, which also resets the page limit and list sequence.
     */
    public void startGetReportMemberInfoList(
        boolean notifyStart,
        String compId, String mname, String orderfield) {
        mCommand = REPORT_MEMBER_INFO_LIST;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("compId", compId));
        valueParams.add(new BasicNameValuePair("mname", mname));
        valueParams.add(new BasicNameValuePair("orderfield", orderfield));
        m_nCurrentPage = 1;

        if (notifyStart) {
            m_viHandle.post(new Runnable() {
                @Override
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * Command names are public instance fields; jsonAnalysis compares mCommand against them to
     * choose the reply layout and bean type.
     */
    public final String REPORT_REST_DAY_DETAIL = "reportRestDayDetail";
    public void startGetReportRestDayDetilList(boolean notifyStart, String date, String compId) {
        mCommand = REPORT_REST_DAY_DETAIL;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }

        valueParams.add(new BasicNameValuePair("date", date));
        valueParams.add(new BasicNameValuePair("compId", compId));
        m_nCurrentPage = 1;

        if (notifyStart) {
            m_viHandle.post(new Runnable() {
                @Override
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    public final String REPORT_REST_GRP_BY_DAY = "reportRestGrpByDay";
    /**
     * Goes by mCommand, not by its name: this sends REPORT_MEMBER_DEPOSIT_LIST with compId, mname
     * and orderfield.
     */
    public void startGetReportMemberDepositList(boolean notifyStart, String compId, String mname, String orderfield) {
        mCommand = REPORT_MEMBER_DEPOSIT_LIST;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }

        valueParams.add(new BasicNameValuePair("compId", compId));
        valueParams.add(new BasicNameValuePair("mname", mname));
        valueParams.add(new BasicNameValuePair("orderfield", orderfield));
        m_nCurrentPage = 1;

        if (notifyStart) {
            m_viHandle.post(new Runnable() {
                @Override
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    public final String REPORT_MEMBER_DEPOSIT_LIST = "reportMemberDepositList4HCG";
    public final String REPORT_MEMBER_INFO_LIST = "reportMemberInfoList4HCG";
    /**
     * Sends REPORT_REST_GRP_BY_DAY, whose reply holds a sum object plus rows instead of a plain
     * data array.
     */
    public void startGetReportRestGrpByDayList(boolean notifyStart, String date, String compId) {
        mCommand = REPORT_REST_GRP_BY_DAY;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("date", date));
        valueParams.add(new BasicNameValuePair("compId", compId));
        m_nCurrentPage = 1;

        if (notifyStart) {
            m_viHandle.post(new Runnable() {
                @Override
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * m_nCurrentPage stays incremented even when false is returned. While m_nMaxPage is still -1,
     * a request is always made. Example: total 25 with size 10 gives a max of 3, so a call made
     * from page 3 moves to page 4, posts onFinish and returns false.
     */
    public boolean nextPage() {
        m_nCurrentPage++;

        if (m_nCurrentPage > m_nMaxPage && m_nMaxPage != -1) {
            m_viHandle.post(new Runnable() {
                @Override
                public void run() {
                    m_itemLoadListener.onFinish();
                }
            });
            return false;
        } else {
            onGetPageList(false, true);
        }
        return true;
    }

    /**
     * firstPage is handed back to the listener in every callback; withPaging controls whether
     * pageNo and pageSize are sent.
     */
    protected void onGetPageList(final boolean firstPage, boolean withPaging) {
        m_bFirstPage = firstPage;
        // A first page starts a new list: its page limit is unknown again, and replies of the
        // previous list are dropped.
        if (firstPage) {
            m_nListSeq++;
            m_nMaxPage = -1;
        }
        // Snapshots taken when the request is sent; the handler compares them with the live fields
        // when the reply arrives.
        final int listSeq = m_nListSeq;
        final String command = mCommand;
        m_viHandle.post(new Runnable() {
            @Override
            public void run() {
                if (m_itemLoadListener != null) {
                    m_itemLoadListener.onGetPageStart();
                }
            }
        });
        // A new handler replaces the field on every call; handlers from earlier requests can still
        // receive replies, and the sequence check filters them.
        hlrJsonHttpResponse = new JsonHttpResHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (listSeq != m_nListSeq || !TextUtils.equals(command, mCommand)) {
                    return;
                }
                if (m_itemLoadListener != null) {
                    // Restored because a later request may have changed the shared flag, and
                    // jsonAnalysis reports errors using m_bFirstPage.
                    m_bFirstPage = firstPage;
                    if (jsonAnalysis(response)) {
                        m_itemLoadListener
                            .onGetPageFinish(firstPage);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, java.lang.String s) {
                if (listSeq != m_nListSeq || !TextUtils.equals(command, mCommand)) {
                    return;
                }
                if (m_itemLoadListener != null) {
                    m_itemLoadListener.onError(firstPage, "",
                        "访问数据失败！");
                }
            }
        };

        // This local list shadows the field. The order is version and command, then paging, then
        // imei and token, then the stored extra pairs.
        final List<NameValuePair> valueParams = new ArrayList<NameValuePair>();

        valueParams.add(new BasicNameValuePair("version",
            "20160607"));
        valueParams.add(new BasicNameValuePair("command", mCommand));
        if (withPaging) {
            valueParams.add(new BasicNameValuePair("pageNo", String
                .valueOf(m_nCurrentPage)));
            valueParams.add(new BasicNameValuePair("pageSize", String
                .valueOf(PAGE_SIZE)));
        }
        if (isNeedLogin) {
            valueParams.add(new BasicNameValuePair("imei", UserUtils
                .getInstance().getUserImei()));
            valueParams.add(new BasicNameValuePair("token", UserUtils
                .getInstance().getUserToken()));
        }
        // this.valueParams is the field filled by the start methods.
        if (this.valueParams != null && this.valueParams.size() > 0) {
            for (NameValuePair pair : this.valueParams) {
                valueParams.add(pair);
            }
        }
        XYHttpClient.asyncPost("https://api.example/wap/appapi/invoke", hlrJsonHttpResponse,
            valueParams);
    }

    /**
     * Returns true only for a SUCCESS code, so onGetPageFinish is called only then. Other outcomes
     * report through onError, except TIMEOUT, which shows a dialog and logs out without any
     * listener callback.
     */
    protected boolean jsonAnalysis(JSONObject jsonObj) {
        try {
            String code = jsonObj.getString("code");
            KLog.i("----------", mCommand + "---------------------");
            KLog.json(jsonObj.toString());
            if (SUCCESS.equals(code)) {
                Gson gson = new Gson();
                JSONArray array = null;
                // In rest reports, data is an object: the sum row is labelled and sent before the
                // rows, so it arrives again with every page.
                if (TextUtils.equals(REPORT_REST_GRP_BY_DAY, mCommand)
                    || TextUtils.equals(REPORT_REST_DAY_DETAIL, mCommand)) {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    ReportSortBean sortBean = gson.fromJson(dataObj.optJSONObject("sum").toString(), ReportSortBean.class);
                    sortBean.setGroupNM("合计");
                    m_itemLoadListener.onGetItem(sortBean);
                    array = dataObj.optJSONArray("rows");
                } else {
                    array = jsonObj.optJSONArray("data");
                }
                if (array != null) {
                    // Ceiling division example: a total of 25 with size 10 gives 2, and the
                    // remainder 5 raises it to 3; a total of 20 stays at 2.
                    if (jsonObj.has("total")) {
                        int total = jsonObj.optInt("total");
                        m_nMaxPage = total / PAGE_SIZE;
                        if (total % PAGE_SIZE != 0) {
                            m_nMaxPage++;
                        }
                    }

                    int size = array.length();
                    // An empty page caps the limit at the current page, even over a larger total,
                    // so the next nextPage call stops.
                    if (size == 0) {
                        m_nMaxPage = m_nCurrentPage;
                    }
                    JSONObject object;
                    for (int ii = 0; ii < size; ii++) {
                        // A non-object element throws ClassCastException, which the catch below
                        // reports as a parse error.
                        object = (JSONObject) array.get(ii);

                        if (TextUtils.equals(REPORT_REST_GRP_BY_DAY, mCommand) || TextUtils.equals(REPORT_REST_DAY_DETAIL, mCommand)) {
                            Log.i("result", "REPORT_REST_DAY_DETAIL:" + object.toString());
                            ReportSortBean sortBean = gson.fromJson(object.toString(),
                                ReportSortBean.class);

                            m_itemLoadListener.onGetItem(sortBean);
                        } else if (TextUtils.equals(REPORT_MEMBER_DEPOSIT_LIST, mCommand) ||
                            TextUtils.equals(REPORT_MEMBER_INFO_LIST, mCommand)) {
                            Log.i("result", "REPORT_MEMBER_DEPOSIT_LIST:" + object.toString());
                            MemberBalanceInfo balanceInfo =
                                gson.fromJson(object.toString(), MemberBalanceInfo.class);
                            m_itemLoadListener.onGetItem(balanceInfo);
                        }
                    }
                }
                return true;
            } else if (TextUtils.equals(TIMEOUT, code)) {
                SysAlertDialog.showAutoHideDialog(m_context, "",
                    "你的帐号在其他设备登录或还未登录！", Toast.LENGTH_SHORT);
                UserUtils.getInstance().logout();
            } else {
                String msg = jsonObj.getString("message");
                m_itemLoadListener.onError(m_bFirstPage, mCommand, msg);
            }
        } catch (Exception e) {
            Log.e(TAG,
                "jsonAnalysis exception! detail:" + e.getMessage());
            m_itemLoadListener.onError(m_bFirstPage, mCommand,
                "解析数据出错！");
        }
        return false;
    }
}
