/*
 * Pages through many server list commands on one shared instance. A start method records the
 * command name, its extra request pairs and whether login credentials go out, then sets the page
 * to 1. It either posts onStart to the main looper for the listener or asks for the first page at
 * once. onGetPageList builds the POST pairs from that shared state and sends them asynchronously,
 * and a handler made for each request passes the reply to jsonAnalysis. jsonAnalysis checks the
 * code, works out the page count and turns each entry into the bean type tied to the current
 * command, handing them to the listener one by one, while nextPage fetches further pages until the
 * learned count is passed.
 */
package com.lanrolor.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.bean.ArticleBean;
import com.lanrolor.base.bean.BHBRecordDetailBean;
import com.lanrolor.base.bean.CouponBean;
import com.lanrolor.base.bean.MemberPointsDetailBean;
import com.lanrolor.base.bean.OfenBuyMerchList;
import com.lanrolor.base.bean.baitiao.BaiTiaoPayList;
import com.lanrolor.base.bean.baitiao.LousBillBean;
import com.lanrolor.base.bean.collect.CollectBean;
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;
import com.lanrolor.base.bean.event.EventBean;
import com.lanrolor.base.bean.event.GroupOrderBean;
import com.lanrolor.base.bean.event.GroupOrderPayBean;
import com.lanrolor.base.bean.merch.CommentMerchBean;
import com.lanrolor.base.bean.merch.RecommendInfo;
import com.lanrolor.base.bean.merch.ShoppingCarInfoBean;
import com.lanrolor.base.bean.order.AfterBean;
import com.lanrolor.base.bean.order.MemberOrderExpressBean;
import com.lanrolor.base.bean.order.Order3ListBean;
import com.lanrolor.base.bean.order.WaitConsigneeGroup;
import com.lanrolor.base.bean.pay.PayOrderBean;
import com.lanrolor.base.bean.pay.PayOrderDetailBean;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.base.bean.smart.MemberOrderMerchBean;
import com.lanrolor.base.bean.smart.MemberPayOrderBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.bean.user.UserBean;
import com.lanrolor.base.http.callback.DataAndListCallback;
import com.lanrolor.base.util.UserUtils;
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
    /**
     * Created by the first getInstance call and then shared, so every caller works on the same
     * command, page, parameter and listener state.
     */
    private static GetListInfos g_instance = null;
    private static final String TAG = "GetListInfos";

    /**
     * Besides the callback check in initlize, used only as the owner of the alert dialogs
     * jsonAnalysis shows for the TIMEOUT and DEPRECATED codes.
     */
    private Context m_context;
    /**
     * Receives each stage of a load: onStart when a start method defers, onGetPageStart, one
     * onGetItem per parsed entry, onGetPageFinish, onFinish and onError.
     */
    private OnListInfoItemLoadListener m_itemLoadListener;
    /**
     * Extra request pairs of the current command. Start methods that clear it replace the previous
     * command's pairs, and onGetPageList appends whatever it holds after the fixed pairs on every
     * page of the list.
     */
    private List<NameValuePair> valueParams;
    /**
     * Replaced by onGetPageList on each request, so the field always holds the handler of the most
     * recent request.
     */
    private JsonHttpResHandler hlrJsonHttpResponse;

    /**
     * Makes onGetPageList add imei and token. The start methods only ever set it to true, so once
     * one of them has run it stays true for every later command on the shared instance.
     */
    private boolean isNeedLogin = false;

    /**
     * Sent as pageSize and also used as the divisor when jsonAnalysis turns the reply's total into
     * a page count.
     */
    private int PAGE_SIZE = 10;
    /**
     * 1-based page number. Start methods set it to 1, nextPage raises it and onGetPageList sends
     * it as pageNo.
     */
    private int m_nCurrentPage;
    /**
     * -1 means the page count is unknown. jsonAnalysis updates it, and each first-page request
     * resets it to -1, so a limit learned from one list does not carry over to the next list.
     */
    private int m_nMaxPage = -1;
    /**
     * Read by jsonAnalysis as the first argument of onError, so the listener can tell a failed
     * first load from a failed later page.
     */
    private boolean m_bFirstPage;
    /**
     * Raised once for each first-page request; each reply handler compares the value it captured
     * against the current one.
     */
    private int m_nListSeq;

    /**
     * Name of the current server command. jsonAnalysis also uses it to choose where the list sits
     * in the reply and which bean type each entry becomes.
     */
    private String mCommand;

    /**
     * Values compared against the reply's code field in jsonAnalysis.
     */
    private static final String SUCCESS = "SUCCESS";
    private static final String DEPRECATED = "DEPRECATED";
    private static final String TIMEOUT = "TIMEOUT";
    private static final String FAILE = "FAILE";

    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Takes effect on the next request and the next page-count calculation; changing it between
     * pages of one list makes pageNo count in a different size from the pages already loaded.
     */
    public void setPageSize(int PAGE_SIZE) {
        this.PAGE_SIZE = PAGE_SIZE;
    }

    /**
     *GET实例
     */
    public static GetListInfos getInstance() {
        // Lazy creation with no locking. The one instance keeps the context and listener of the
        // most recent initlize call.
        if (g_instance == null) {
            g_instance = new GetListInfos();
        }
        return g_instance;
    }

    /**
     * Must run before any start method: it stores the listener that start methods and replies
     * call, and creates the list that start methods add to. A context that implements
     * DataAndListCallback is kept for the two commands whose data object jsonAnalysis forwards
     * whole; any other context leaves the previously stored callback in place.
     */
    public void initlize(Context context, OnListInfoItemLoadListener listener) {
        m_context = context;
        if (context instanceof DataAndListCallback) {
            mDataAndListCallback = (DataAndListCallback) context;
        }
        m_itemLoadListener = listener;
        // A fresh list on each call, so pairs left by an earlier caller do not carry over.
        valueParams = new ArrayList<NameValuePair>();
    }

    public final String RECOMMENT_LIST_COMMAND = "merchInfoRecommend";

    public void startGetRecommendList(boolean doThread) {
        // Adds no pairs and does not clear valueParams, so pairs left by an earlier start call go
        // out with this command. It does not set isNeedLogin either, so credentials follow
        // whatever an earlier call left.
        mCommand = RECOMMENT_LIST_COMMAND;
        m_nCurrentPage = 1;
        // With doThread only the listener's onStart is posted to the main looper and no request is
        // sent by this call; without it the first page is requested at once on the calling thread.
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            // true for bFirstPage starts a new list sequence and forgets the old page count;
            // paging is always true for the lists started here.
            onGetPageList(true, true);
        }
    }

    /**
     * 商品
     */
    public final String MERCHINFO_LIST_RESTAURANT = "merchInfoList4Restaurant";

    /**
     * strings must hold at least eight values in the order compId, level1Code, level2Code, search,
     * brand, pricemin, pricemax, orderField; fewer throws ArrayIndexOutOfBoundsException before
     * anything is sent. Entries become RecommendInfo, as for the recommend list.
     */
    public void startGetMerchinfoListRestaurant(boolean doThread, String isSupportBHB, String... strings) {
        mCommand = MERCHINFO_LIST_RESTAURANT;
        // The null check guards only the clear; the adds below still need the list that initlize
        // created.
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("compId", strings[0]));
        valueParams.add(new BasicNameValuePair("level1Code", strings[1]));
        valueParams.add(new BasicNameValuePair("level2Code", strings[2]));
        valueParams.add(new BasicNameValuePair("search", strings[3]));
        valueParams.add(new BasicNameValuePair("brand", strings[4]));
        valueParams.add(new BasicNameValuePair("pricemin", strings[5]));
        valueParams.add(new BasicNameValuePair("pricemax", strings[6]));
        valueParams.add(new BasicNameValuePair("orderField", strings[7]));
        valueParams.add(new BasicNameValuePair("isSupportBHB", isSupportBHB));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 当前收货地址所有优惠券
     */
    public final String restCouponInAddress = "restCouponInAddress";

    public void getCouponList(boolean doThread) {
        // The list is cleared and nothing is added, so only the fixed, paging and credential pairs
        // are sent. Each entry becomes a CouponBean.
        mCommand = restCouponInAddress;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 我的优惠券
     */
    public final String restReduceCouponInfo = "restReduceCouponInfo";

    public void getMyCouponList(String status, boolean doThread) {
        // status is sent as given, and each entry is parsed as RestReduceCouponBean.
        mCommand = restReduceCouponInfo;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("status", status));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 我的订单2
     */
    public final String ORDER_LIST_BY_STEP4RESTAURANT = "orderListByStep4restaurant";

    public void startGetOrderListByStep4restaurant(boolean doThread, String... strings) {
        // Only strings[0] is read, as the step value. Each entry becomes a ShoppingCarInfoBean
        // with its merchList parsed into RecommendInfo items.
        mCommand = ORDER_LIST_BY_STEP4RESTAURANT;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("step", strings[0]));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 我的订单
     */
    public final String MEMBER_ORDER_SUBMIT = "memberOrderSubmit";

    public void startGetOrderListBySubmit(boolean doThread) {
        // Entries are parsed as ShoppingCarInfoBean. An entry without a merchList array makes
        // getJSONArray throw, which ends the page in the parse-error path.
        mCommand = MEMBER_ORDER_SUBMIT;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 需要支付的订单
     */
    public final String ORDER_LIST_NEED_PAY = "orderListNeedPay";

    public void startGetOrderListByNeedPay(boolean doThread) {
        // Shares the parsing branch of memberOrderSubmit in jsonAnalysis, so both lists yield the
        // same bean shape and the same merchList requirement.
        mCommand = ORDER_LIST_NEED_PAY;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 常购商品
     */
    public final String getOfenBuyMerch = "getOfenBuyMerch";

    public void getOfenBuyMerch(boolean doThread) {
        // Sends only the fixed, paging and credential pairs; each entry becomes an
        // OfenBuyMerchList.
        mCommand = getOfenBuyMerch;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 获取售后订单
     */
    public final String ORDER_LIST_AFTER_MARKET = "aftermarketList";

    public void aftermarketList(boolean doThread, String type) {
        // type is sent as given, and entries become AfterBean.
        mCommand = ORDER_LIST_AFTER_MARKET;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("type", type));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }

            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 待收货订单
     */
    public final String ORDER_WAIT_EXP4RESTURANTV6 = "orderWaitExp4ResturantV6";

    public void startGetOrderWaitExp4Resturant(boolean doThread) {
        // signStatus is fixed to no. Entries of this command become Order3ListBean.
        mCommand = ORDER_WAIT_EXP4RESTURANTV6;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("signStatus", "no"));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 配送详情
     */
    public final String ORDER_EXPRESSLIST4RESTURANT = "orderExpressList4Rest";

    public void startGetOrderExpressList4Resturant(boolean doThread) {
        // Sends the same signStatus pair as the V6 wait list, but entries become
        // MemberOrderExpressBean.
        mCommand = ORDER_EXPRESSLIST4RESTURANT;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("signStatus", "no"));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 配送详情v2
     */
    public final String ORDER_EXPRESSLIST4RESTURANTV2 = "orderExpressList4RestV6";

    public void startGetOrderExpressList4ResturantV2(boolean doThread) {
        // Same request pairs as the previous express list, but under a different command whose
        // entries become WaitConsigneeGroup and are also logged one by one.
        mCommand = ORDER_EXPRESSLIST4RESTURANTV2;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("signStatus", "no"));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 代付订单
     */
    public final String ORDER_LIST2PAY = "orderList2Pay";

    public void startGetOrderList2Pay(boolean doThread, String... strings) {
        // Only strings[0] is read, as compId. Entries become PayOrderBean through the branch
        // shared with orderSuccessList.
        mCommand = ORDER_LIST2PAY;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("compId", strings[0]));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 已连接供应商
     */
    public final String MerchBankList4Restaurant = "merchBankList4Restaurant";

    public void getMerchBankList4Restaurant(boolean doThread, String level1Code, String level2Code, String nameId, String search) {
        // The four filters are sent as given; entries become UnStandardMerch.
        mCommand = MerchBankList4Restaurant;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("level1Code", level1Code));
        valueParams.add(new BasicNameValuePair("level2Code", level2Code));
        valueParams.add(new BasicNameValuePair("nameId", nameId));
        valueParams.add(new BasicNameValuePair("search", search));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }

            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 待确认订单
     */
    public final String ORDER_SUCCESS_LIST = "orderSuccessList";

    public void startGetOrderSuccessList(boolean doThread) {
        // valueParams is not cleared here, so pairs from the previous start call are sent with
        // this command. Entries become PayOrderBean.
        mCommand = ORDER_SUCCESS_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 收藏列表
     */
    public final String COLLECT_LIST = "collectList";
    public void startGetCollectList(boolean doThread, String mtype) {
        // mtype is sent as given; entries become CollectBean, the same type the footmark list
        // yields.
        mCommand = COLLECT_LIST;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("mtype", mtype));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 欠款列表
     */
    public final String repayOrderList = "repayOrderList";
    public void repayOrderList(boolean doThread) {
        // Clears earlier pairs and adds none; entries become BaiTiaoPayList.
        mCommand = repayOrderList;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 还款详情
     */
    public final String repayOrderDetailList = "repayOrderDetailList";
    public void repayOrderDetailList(boolean doThread, String payNo) {
        // payNo is the only extra pair. Entries become LousBillBean, and unlike the two bill lists
        // no total is copied into them.
        mCommand = repayOrderDetailList;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("payNo", payNo));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 浏览记录
     */
    public final String FOOTMARK_LIST = "footmarkList";
    public void startGetFootMarkList(boolean doThread) {
        // Does not clear valueParams, so earlier pairs go out with this command. Entries become
        // CollectBean.
        mCommand = FOOTMARK_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 促销文章信息
     */
    public final String ARTICLE_LIST = "articleList";
    public void startGetArticleList(boolean doThread) {
        // Does not clear valueParams; entries become ArticleBean.
        mCommand = ARTICLE_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     *待还账单
     */
    public final String LousNOBillDetailList = "lousNOBillDetailList";
    public void LousNOBillDetailList(boolean doThread) {
        // Does not clear valueParams. jsonAnalysis copies the reply's total string into each
        // LousBillBean, so a successful reply without total ends in the parse-error path.
        mCommand = LousNOBillDetailList;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 特价商品消费记录
     */
    public final String REPORT_REST_DAY_DETAIL = "reportRestDayDetail";
    public void startGetReportRestDayDetilList(boolean doThread, String date,String compId) {
        // Sends date and compId. The reply's data is an object: its sum becomes a first item
        // before the rows array is parsed.
        mCommand = REPORT_REST_DAY_DETAIL;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("date", date));
        valueParams.add(new BasicNameValuePair("compId", compId));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     *账单详情
     */
    public final String LousBillDetailList = "lousBillDetailList";
    public void LousBillDetailList(boolean doThread) {
        // Clears earlier pairs; like the unpaid bill list, each LousBillBean receives the reply's
        // total and a reply without it fails to parse.
        mCommand = LousBillDetailList;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }

            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 拼团活动
     */
    public final String GROUP_SHOPPING_LIST = "groupShoppingOnlineList";

    public void startGetGroupShoppingList(boolean doThread) {
        // Neither clears valueParams nor sets isNeedLogin, so both follow what an earlier start
        // call left. Entries become EventBean.
        mCommand = GROUP_SHOPPING_LIST;
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }

    /**
     * 我的拼单列表
     */
    public final String GROUP_SHOPPING_ORDER_LIST = "groupShoppingOrderList";

    /**
     * As with the group list, parameters depend on what an earlier start call left behind.
     */
    public void startGetGroupShoppingOrderList(boolean doThread) {
        // Entries become GroupOrderBean, with the optional preOrder, balanceOrder, groupInfo and
        // orderAddr objects parsed into nested beans.
        mCommand = GROUP_SHOPPING_ORDER_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }

    /**
     * 订单 待支付 拼团 查询订单详情
     */
    public final String GROUP_SHOPPING_ORDER_LIST_BY_GROUP_ID = "groupShoppingOrderListByGroupId";

    public void startGetGroupShoppingOrderListBuGroupId(boolean doThread,String id) {
        // id is the only extra pair; the reply is parsed by the same branch as the group order
        // list.
        mCommand = GROUP_SHOPPING_ORDER_LIST_BY_GROUP_ID;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("id", id));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 特价商品消费排行
     */
    public final String REPORT_REST_GRP_BY_DAY = "reportRestGrpByDay";
    public void startGetReportRestGrpByDayList(boolean doThread, String date,String compId) {
        // Same request pairs and reply shape as the day detail report: a sum row first, then the
        // rows array.
        mCommand = REPORT_REST_GRP_BY_DAY;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("date", date));
        valueParams.add(new BasicNameValuePair("compId", compId));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }
    /**
     * 账户管理
     */
    public final String USER_LIST = "userList";
    public void startUserList(boolean doThread) {
        // Does not clear valueParams. Each UserBean receives the reply's total as its user count,
        // which is 0 when the reply has no total.
        mCommand = USER_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 已付款的订单
     */
    public final String PAY_ORDER_LIST = "payOrderList";

    public void startGetPayOrderList(boolean doThread) {
        // Does not clear valueParams. Each entry must carry an orderList array, which is parsed
        // into PayOrderDetailBean items.
        mCommand = PAY_ORDER_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }

    /**
     * 进销情况查询
     */
    public final String PAY_ORDER_JOIN_MERCH_LIST = "orderHistoryList4Resutrant";

    /**
     * This clears earlier parameters before adding the date pair, so only the new date is sent.
     */
    public void startGetPayOrderJoinMerchList(boolean doThread, String date) {
        // Entries become MemberPayOrderBean, with each entry's merchList array parsed into
        // MemberOrderMerchBean items.
        mCommand = PAY_ORDER_JOIN_MERCH_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("date",date));
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }
    /**
     * 宝货币消费记录
     */
     public final String RESRBHBBILLLIST = "restBHBBillList";

    public void getRestBHBBillList(boolean doThread) {
        // Does not clear valueParams, so earlier pairs are sent with this command.
        mCommand = RESRBHBBILLLIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    public final String RESRBHBBILLLISTV2 = "restBHBBillListV2";
    /**
     * Set in initlize only when the context implements DataAndListCallback. jsonAnalysis hands it
     * the whole data object for memberPointsInfo and restBHBBillListV2, so those two need such a
     * context.
     */
    DataAndListCallback mDataAndListCallback;

    public void getRestBHBBillListV2(boolean doThread, String ptag) {
        // ptag is the only extra pair. The entries sit under data.restBillList and become
        // BHBRecordDetailBean.
        mCommand = RESRBHBBILLLISTV2;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("ptag", ptag));
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 已评论的订单-》订单
     */
    public final String RATED_ORDER_LIST = "ratedOrderList4Restaurant";

    public void startGetRatedOrderList(boolean doThread) {
        // Does not clear valueParams. Entries become ShoppingCarInfoBean and need a merchList
        // array, like the submitted order list.
        mCommand = RATED_ORDER_LIST;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }
    /**
     * 已评论的订单-》商品
     */
    public final String RATED_ORDER_MERCHLIST4RESTAURANT = "ratedOrderMerchList4Restaurant";

    public void startGetRatedOrderMerchList(boolean doThread) {
        // Does not clear valueParams; entries become CommentMerchBean through the branch shared
        // with the per-merch comment list.
        mCommand = RATED_ORDER_MERCHLIST4RESTAURANT;
        isNeedLogin = true;
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }

    /**
     * 商品相关的评论
     */
    public final String RATED_ORDER_MERCHLIST_BY_MERCH_ID = "ratedOrderMerchListByMerchId";

    public void startGetRatedOrderMerchListByMerchId(boolean doThread, String merchId) {
        // merchId is the only extra pair; entries become CommentMerchBean.
        mCommand = RATED_ORDER_MERCHLIST_BY_MERCH_ID;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("merchId", merchId));
        m_nCurrentPage = 1;
        if (doThread){
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        }else {
            onGetPageList(true, true);
        }
    }
    /**
     * 用户积分记录
     */
    public final String mMmberPointsInfo = "memberPointsInfo";
    public void getMmberPointsInfo(boolean doThread, String ptag) {
        // ptag is the only extra pair. Entries sit under data.detailList and become
        // MemberPointsDetailBean, and the data object is also forwarded to the
        // DataAndListCallback.
        mCommand = mMmberPointsInfo;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        valueParams.add(new BasicNameValuePair("ptag", ptag));
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     * 常用模板
     */
    public final String RestOrderTemplateList = "restOrderTemplateList";
    public void getRestOrderTemplateList(boolean doThread) {
        // Clears earlier pairs and adds none, so only fixed, paging and credential pairs are sent.
        mCommand = RestOrderTemplateList;
        isNeedLogin = true;
        if (valueParams != null) {
            valueParams.clear();
        }
        m_nCurrentPage = 1;
        if (doThread) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onStart();
                }
            });
        } else {
            onGetPageList(true, true);
        }
    }

    /**
     *获取下一页数据
     */
    public boolean nextPage() {
        // The page number goes up before the check, so after a false return it already points one
        // past the last page until the next start call resets it. Example: total 25 with page size
        // 10 gives a maximum of 3, so at page 3 the increment makes 4 and the listener gets
        // onFinish instead of a request. While the maximum is -1, every call sends a request.
        m_nCurrentPage++;
        if (m_nCurrentPage > m_nMaxPage && m_nMaxPage != -1) {
            m_viHandle.post(new Runnable() {
                public void run() {
                    m_itemLoadListener.onFinish();
                }
            });
            return false;
        }
        // false for bFirstPage keeps the list sequence and the learned page count, so the reply of
        // this page passes the sequence check.
        onGetPageList(false, true);
        return true;
    }

    /**
     *请求当前命令的一页数据
     */
    protected void onGetPageList(final boolean bFirstPage, boolean paging) {
        // The flag is also kept in a field, because jsonAnalysis reads it when reporting errors.
        m_bFirstPage = bFirstPage;
        // Only a first page starts a new sequence. Later pages share the sequence of their list,
        // so their replies, and late replies of earlier pages in that list, are still handled.
        if (bFirstPage) {
            m_nListSeq++;
            m_nMaxPage = -1;
        }
        // Captured now because the fields can change before the reply arrives.
        final int listSeq = m_nListSeq;
        final String command = mCommand;

        // Posted rather than called so the listener hears of the page start on the main looper,
        // whatever thread called.
        m_viHandle.post(new Runnable() {
            public void run() {
                if (m_itemLoadListener != null) {
                    m_itemLoadListener.onGetPageStart();
                }
            }
        });

        // A handler is created for each request. It keeps the command, first-page flag and list
        // of its request, and a reply whose list has since been replaced is dropped.
        hlrJsonHttpResponse = new JsonHttpResHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (listSeq != m_nListSeq || !TextUtils.equals(command, mCommand)) {
                    return;
                }
                if (m_itemLoadListener != null) {
                    // Set again because a request made in between may have overwritten the field,
                    // and jsonAnalysis reads it when reporting errors.
                    m_bFirstPage = bFirstPage;
                    // Only a SUCCESS reply makes jsonAnalysis return true, so onGetPageFinish is
                    // skipped after TIMEOUT, DEPRECATED, other codes and parse failures.
                    if (jsonAnalysis(response)) {
                        m_itemLoadListener.onGetPageFinish(bFirstPage);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                if (listSeq != m_nListSeq || !TextUtils.equals(command, mCommand)) {
                    return;
                }
                if (m_itemLoadListener != null) {
                    // The command argument is empty here, whereas errors found inside jsonAnalysis
                    // pass the command name.
                    m_itemLoadListener.onError(bFirstPage, "", "访问数据失败！");
                }
            }
        };

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // The pairs go out in a fixed order: version and command, then paging, then credentials,
        // and the command's own pairs last.
        postParams.add(new BasicNameValuePair("version", "20160607"));
        postParams.add(new BasicNameValuePair("command", mCommand));
        if (paging) {
            // Sends the page as it stands when this runs; nextPage raises it before calling here.
            postParams.add(new BasicNameValuePair("pageNo", String.valueOf(m_nCurrentPage))); //Start1
            postParams.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
        }
        if (isNeedLogin) {
            // Read from UserUtils on every request, so a login or logout between pages changes
            // what later pages send.
            postParams.add(new BasicNameValuePair("imei", UserUtils.getInstance().getUserImei()));
            postParams.add(new BasicNameValuePair("token", UserUtils.getInstance().getUserToken()));
        }
        if (valueParams != null && valueParams.size() > 0) {
            for (NameValuePair param : valueParams) {
                postParams.add(param);
            }
        }

        // Logs every pair under the command name, with the token value replaced by asterisks.
        for (NameValuePair param : postParams) {
            Log.e(">>>>>>>" + mCommand, param.getName() + ">>>>>>"
                    + ("token".equals(param.getName()) ? "***" : param.getValue()));
        }
       // Asynchronous: this method returns before the reply, and the handler built above receives
       // the result.
       XYHttpClient.asyncPost("https://api.example/wap/appapi/invoke", hlrJsonHttpResponse, postParams);

    }

    /**
     * Bound to the main looper so posted runnables run there; in this class it is used only for
     * post, and its callback returns false.
     */
    private final Handler m_viHandle = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * 解析JSON
     */
    protected boolean jsonAnalysis(JSONObject response) {
        try {
            // getString throws when code is missing, which lands in the catch below and reports a
            // parse error.
            String code = response.getString("code");
            KLog.i("----------",mCommand + "---------------------");
            KLog.json(response.toString());

            if (SUCCESS.equals(code)) {
                JSONObject item;
                JSONArray itemjsonArray = null;
                Gson gson = new Gson();

                ReportSortBean sumBean;
                // These two reports put an object under data. Its sum is parsed, labelled as a
                // total row and sent before the rows array, and a missing data or sum object
                // throws into the catch.
                if (TextUtils.equals(REPORT_REST_GRP_BY_DAY, mCommand) || TextUtils.equals(REPORT_REST_DAY_DETAIL, mCommand)) {
                    JSONObject data = response.optJSONObject("data");
                    sumBean = gson.fromJson(data.optJSONObject("sum").toString(), ReportSortBean.class);
                    sumBean.setGroupNM("合计");
                    m_itemLoadListener.onGetItem(sumBean);
                    itemjsonArray = data.optJSONArray("rows");
                } else if (TextUtils.equals(mMmberPointsInfo, mCommand)) {
                    JSONObject data = response.optJSONObject("data");
                    itemjsonArray = data.optJSONArray("detailList");
                    mDataAndListCallback.callBcak(data.toString());
                } else if (TextUtils.equals(RESRBHBBILLLISTV2, mCommand)) {
                    JSONObject data = response.optJSONObject("data");
                    itemjsonArray = data.optJSONArray("restBillList");
                    mDataAndListCallback.callBcak(data.toString());
                } else {
                    // For all other commands data must be an array. If it is missing or another
                    // type, optJSONArray gives null and the page succeeds with no items and no
                    // change to the page count.
                    itemjsonArray = response.optJSONArray("data");
                }

                if (itemjsonArray != null) {
                    int total = 0;
                    // The max page is recomputed only when the reply carries "total". Otherwise
                    // the previous value of this list stays.
                    if (response.has("total")) {
                        // The page count is total divided by page size, rounded up: total 25 and
                        // size 10 give 2, plus 1 for the remainder, so 3; total 20 gives exactly
                        // 2; total 0 gives 0.
                        total = response.optInt("total");
                        // 计算分页
                        m_nMaxPage = total / PAGE_SIZE;
                        if (total % PAGE_SIZE != 0) m_nMaxPage++;
                    }

                    int length = itemjsonArray.length();
                    // An empty page marks the current page as the last, so the next nextPage call
                    // stops even when total was absent or promised more.
                    if (length == 0) {
                        m_nMaxPage = m_nCurrentPage;
                    }

                    for (int i = 0; i < length; i++) {
                        // An entry that is not a JSON object throws ClassCastException, caught
                        // below as a parse error; entries already handed to the listener on this
                        // page stay delivered.
                        item = (JSONObject) itemjsonArray.get(i);

                        // Each branch ties the current command to one bean type. A command with no
                        // branch here gets no onGetItem calls, though the page still ends with
                        // onGetPageFinish.
                        if (RECOMMENT_LIST_COMMAND.equals(mCommand) || MERCHINFO_LIST_RESTAURANT.equals(mCommand)) {
                            RecommendInfo info = gson.fromJson(item.toString(), RecommendInfo.class);
                            if (info != null) {
                                m_itemLoadListener.onGetItem(info);
                            }
                        } else if (TextUtils.equals(ORDER_LIST_AFTER_MARKET,mCommand)){//售后订单
                            AfterBean afterBean = gson.fromJson(item.toString(), AfterBean.class);
                            if (afterBean != null) {
                                m_itemLoadListener.onGetItem(afterBean);
                            }
                        } else if (TextUtils.equals(MEMBER_ORDER_SUBMIT, mCommand) || TextUtils.equals(ORDER_LIST_NEED_PAY, mCommand)) {
                            ShoppingCarInfoBean orderInfo = gson.fromJson(item.toString(), ShoppingCarInfoBean.class);
                            JSONArray merchJsonArray = item.getJSONArray("merchList");
                            if (merchJsonArray.length() > 0) {
                                // An empty merchList array skips the setter and leaves whatever
                                // the bean parse produced for that list.
                                orderInfo.setMerchInfoList((ArrayList<RecommendInfo>) gson.fromJson(merchJsonArray.toString(), new TypeToken<ArrayList<RecommendInfo>>() {
                                }.getType()));
                            }
                            m_itemLoadListener.onGetItem(orderInfo);
                        }else if (TextUtils.equals(ORDER_WAIT_EXP4RESTURANTV6, mCommand)) {
                            Order3ListBean order3ListBean = gson.fromJson(item.toString(), Order3ListBean.class);
                            if (order3ListBean != null) {
                                m_itemLoadListener.onGetItem(order3ListBean);
                            }
                        } else if (TextUtils.equals(ORDER_SUCCESS_LIST, mCommand) || TextUtils.equals(ORDER_LIST2PAY, mCommand)) {
                            PayOrderBean payOrderBean = gson.fromJson(item.toString(), PayOrderBean.class);
                            if (payOrderBean != null) {
                                m_itemLoadListener.onGetItem(payOrderBean);
                            }
                        } else if (TextUtils.equals(PAY_ORDER_LIST, mCommand)) {//已支付的订单
                            PayOrderBean payOrderBean = gson.fromJson(item.toString(), PayOrderBean.class);
                            JSONArray orderJsonArray = item.getJSONArray("orderList");
                            if (orderJsonArray.length() > 0) {
                                // Each paid order's orderList array becomes a typed list of
                                // PayOrderDetailBean; a missing orderList throws into the catch.
                                payOrderBean.setList((ArrayList<PayOrderDetailBean > )gson.fromJson(orderJsonArray.toString(), new TypeToken<ArrayList<PayOrderDetailBean>>() {
                                }.getType()));
                            }
                            m_itemLoadListener.onGetItem(payOrderBean);
                        } else if (TextUtils.equals(PAY_ORDER_JOIN_MERCH_LIST, mCommand)) {//进销情况
                            MemberPayOrderBean payOrderBean = gson.fromJson(item.toString(), MemberPayOrderBean.class);
                            JSONArray merchJsonArray = item.getJSONArray("merchList");
                            if (merchJsonArray.length() > 0) {
                                payOrderBean.setMerchList((ArrayList<MemberOrderMerchBean>) gson.fromJson(merchJsonArray.toString(), new TypeToken<ArrayList<MemberOrderMerchBean>>() {}.getType()));
                            }
                            m_itemLoadListener.onGetItem(payOrderBean);
                        } else if (TextUtils.equals(RATED_ORDER_LIST, mCommand)) {
                            ShoppingCarInfoBean orderInfo = gson.fromJson(item.toString(), ShoppingCarInfoBean.class);
                            JSONArray merchJsonArray = item.getJSONArray("merchList");
                            if (merchJsonArray.length() > 0) {
                                orderInfo.setMerchInfoList((ArrayList<RecommendInfo>) gson.fromJson(merchJsonArray.toString(), new TypeToken<ArrayList<RecommendInfo>>() {
                                }.getType()));
                            }
                            m_itemLoadListener.onGetItem(orderInfo);
                        } else if (TextUtils.equals(RATED_ORDER_MERCHLIST4RESTAURANT, mCommand) || TextUtils.equals(RATED_ORDER_MERCHLIST_BY_MERCH_ID, mCommand)) {
                            CommentMerchBean merchBean = gson.fromJson(item.toString(), CommentMerchBean.class);
                            if (merchBean != null) {
                                m_itemLoadListener.onGetItem(merchBean);
                            }
                        }  else if (TextUtils.equals(USER_LIST, mCommand)) {
                            UserBean userBean = gson.fromJson(item.toString(), UserBean.class);
                            // total is 0 here when the reply has no total field, since it is only
                            // read when present.
                            userBean.setUserCount(total);
                            m_itemLoadListener.onGetItem(userBean);
                        } else if (TextUtils.equals(getOfenBuyMerch, mCommand)) {
                            OfenBuyMerchList buyMerchList = gson.fromJson(item.toString(), OfenBuyMerchList.class);
                            m_itemLoadListener.onGetItem(buyMerchList);
                        } else if (TextUtils.equals(REPORT_REST_GRP_BY_DAY, mCommand) || TextUtils.equals(REPORT_REST_DAY_DETAIL, mCommand)) {
                            // Reached for the rows of the two report commands; their sum row was
                            // already sent before the loop.
                            ReportSortBean reportCountBean = gson.fromJson(item.toString(), ReportSortBean.class);
                            m_itemLoadListener.onGetItem(reportCountBean);
                        }else if (TextUtils.equals(GROUP_SHOPPING_LIST, mCommand)) {
                            EventBean eventBean = gson.fromJson(item.toString(), EventBean.class);
                            m_itemLoadListener.onGetItem(eventBean);
                        } else if (TextUtils.equals(GROUP_SHOPPING_ORDER_LIST_BY_GROUP_ID, mCommand) || TextUtils.equals(GROUP_SHOPPING_ORDER_LIST, mCommand)) {
                            GroupOrderBean orderBean = gson.fromJson(item.toString(), GroupOrderBean.class);

                            // Each nested object is optional. When one is absent its setter is
                            // skipped and the field keeps what the bean parse gave it.
                            JSONObject preOrder = item.optJSONObject("preOrder");
                            if (preOrder!=null){
                                GroupOrderPayBean preOrderBean = gson.fromJson(preOrder.toString(), GroupOrderPayBean.class);
                                orderBean.setPreOrder(preOrderBean);
                            }
                            JSONObject balanceOrder = item.optJSONObject("balanceOrder");
                            if (balanceOrder!=null){
                                GroupOrderPayBean balanceOrderBean = gson.fromJson(balanceOrder.toString(), GroupOrderPayBean.class);
                                orderBean.setBalanceOrder(balanceOrderBean);
                            }
                            JSONObject groupInfo = item.optJSONObject("groupInfo");
                            if (groupInfo!=null){
                                EventBean eventBean = gson.fromJson(groupInfo.toString(), EventBean.class);
                                orderBean.setGroupInfo(eventBean);
                            }
                            JSONObject orderAddr = item.optJSONObject("orderAddr");
                            if (orderAddr!=null){
                                AddressBean addressBean = gson.fromJson(orderAddr.toString(), AddressBean.class);
                                orderBean.setOrderAddr(addressBean);
                            }

                            m_itemLoadListener.onGetItem(orderBean);
                        }else if (TextUtils.equals(FOOTMARK_LIST, mCommand) || TextUtils.equals(COLLECT_LIST, mCommand)) {
                            CollectBean collectBean = gson.fromJson(item.toString(), CollectBean.class);
                            m_itemLoadListener.onGetItem(collectBean);
                        }else if (TextUtils.equals(ARTICLE_LIST, mCommand)) {
                            ArticleBean articleBean = gson.fromJson(item.toString(), ArticleBean.class);
                            m_itemLoadListener.onGetItem(articleBean);
                        }else if (TextUtils.equals(ORDER_EXPRESSLIST4RESTURANT, mCommand)) {
                            MemberOrderExpressBean orderExpressBean = gson.fromJson(item.toString(), MemberOrderExpressBean.class);
                            m_itemLoadListener.onGetItem(orderExpressBean);
                        } else if (TextUtils.equals(ORDER_EXPRESSLIST4RESTURANTV2, mCommand)) {
                            Log.e(ORDER_EXPRESSLIST4RESTURANTV2,">>>>>>>"+item.toString());
                            WaitConsigneeGroup waitConsigneeGroup = gson.fromJson(item.toString(), WaitConsigneeGroup.class);
                            m_itemLoadListener.onGetItem(waitConsigneeGroup);
                        }else if (TextUtils.equals(RESRBHBBILLLISTV2, mCommand)){
                            BHBRecordDetailBean bhbRecordDetailBean = gson.fromJson(item.toString(), BHBRecordDetailBean.class);
                            m_itemLoadListener.onGetItem(bhbRecordDetailBean);
                        }else if (TextUtils.equals(mMmberPointsInfo, mCommand)){
                            MemberPointsDetailBean pointsDetailBean = gson.fromJson(item.toString(), MemberPointsDetailBean.class);
                            m_itemLoadListener.onGetItem(pointsDetailBean);
                        }else if (TextUtils.equals(RestOrderTemplateList, mCommand)){
                            MemberPointsDetailBean pointsDetailBean = gson.fromJson(item.toString(), MemberPointsDetailBean.class);
                            m_itemLoadListener.onGetItem(pointsDetailBean);
                        }else if (TextUtils.equals(MerchBankList4Restaurant, mCommand)) {
                            UnStandardMerch unStandardMerch = gson.fromJson(item.toString(), UnStandardMerch.class);
                            m_itemLoadListener.onGetItem(unStandardMerch);
                        }else if (TextUtils.equals(LousNOBillDetailList, mCommand)) {
                            LousBillBean lousBillBean = gson.fromJson(item.toString(), LousBillBean.class);
                            // getString throws when the reply has no total, ending the page in the
                            // parse-error path.
                            lousBillBean.setNum(response.getString("total"));
                            m_itemLoadListener.onGetItem(lousBillBean);
                        }
                        else if (TextUtils.equals(LousBillDetailList, mCommand)) {
                            LousBillBean lousBillBean = gson.fromJson(item.toString(), LousBillBean.class);
                            lousBillBean.setNum(response.getString("total"));
                            m_itemLoadListener.onGetItem(lousBillBean);
                        }else if (TextUtils.equals(repayOrderList, mCommand)) {
                            BaiTiaoPayList baiTiaoPayList = gson.fromJson(item.toString(), BaiTiaoPayList.class);
                            m_itemLoadListener.onGetItem(baiTiaoPayList);
                        }else if (TextUtils.equals(repayOrderDetailList, mCommand)) {
                            LousBillBean lousBillBean = gson.fromJson(item.toString(), LousBillBean.class);
                            m_itemLoadListener.onGetItem(lousBillBean);
                        } else if (TextUtils.equals(restCouponInAddress, mCommand)) {
                            CouponBean couponBean = gson.fromJson(item.toString(), CouponBean.class);
                            m_itemLoadListener.onGetItem(couponBean);
                        } else if (TextUtils.equals(restReduceCouponInfo, mCommand)) {
                            RestReduceCouponBean reduceCouponBean = gson.fromJson(item.toString(), RestReduceCouponBean.class);
                            m_itemLoadListener.onGetItem(reduceCouponBean);
                        } else if (TextUtils.equals(ORDER_LIST_BY_STEP4RESTAURANT, mCommand)) {
                            ShoppingCarInfoBean infoBean = gson.fromJson(item.toString(), ShoppingCarInfoBean.class);
                            JSONArray merchJsonArray = item.getJSONArray("merchList");
                            if (merchJsonArray.length() > 0) {
                                infoBean.setMerchInfoList((ArrayList<RecommendInfo>) gson.fromJson(merchJsonArray.toString(), new TypeToken<ArrayList<RecommendInfo>>() {}.getType()));
                            }
                            m_itemLoadListener.onGetItem(infoBean);
                        }
                    }
                }
                return true;
            } else if (TextUtils.equals(TIMEOUT,code)){
                KLog.d("-------mmp");
                SysAlertDialog.showAutoHideDialog(m_context, "", "你的帐号在其他设备登录或还未登录！", 0);
                UserUtils.getInstance().logout();
                m_itemLoadListener.onFinish();

            } else if (TextUtils.equals(DEPRECATED,code)){
                // DEPRECATED shows only a dialog; the listener gets neither onFinish nor onError
                // for this page.
                SysAlertDialog.showAutoHideDialog(m_context, "提示", "版本过低，请升级新版本", 1);
            } else {
                // Any other code passes the server's message to onError. A reply without message
                // throws, so the catch reports the generic parse-error text instead.
                m_itemLoadListener.onError(m_bFirstPage, mCommand, response.getString("message"));
            }

        } catch (Exception e) {
            // Any exception during parsing, including a listener exception thrown from onGetItem,
            // is logged and reported once through onError with the current first-page flag and
            // command.
            Log.e(TAG, "jsonAnalysis exception! detail:" + e.getMessage());
            m_itemLoadListener.onError(m_bFirstPage, mCommand, "解析数据出错！");
        }
        // Reached after every path except SUCCESS, so the caller sees false for timeouts, outdated
        // versions, error codes and parse failures.
        return false;
    }
}
