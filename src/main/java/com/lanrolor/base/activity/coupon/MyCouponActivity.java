/*
 * Shows the user's own coupons, filtered by one of three status tabs, in a pull-to-refresh list
 * fed page by page by GetListInfos. Tapping a tab sets couponStatus, passes it to MyCouponAdapter
 * and starts a reset load, and loadOrderItems sends couponStatus with each first-page request.
 * Page callbacks fill mCouponList and move it into the adapter, while m_bListViewRefreshing blocks
 * a second reset during a running load. A tab switch that arrives during a load sets
 * mStatusReloadPending, so the result of the running load is dropped and a new load starts for the
 * chosen status. A row action calls NetUtil.restReduceCoupon and reloads the list on success.
 */
package com.lanrolor.base.activity.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.coupon.MyCouponAdapter;
import com.lanrolor.base.app.NewBaseActivity;
import com.lanrolor.base.bean.confirmorder.RestReduceCouponBean;
import com.lanrolor.base.http.GetListInfos;
import com.lanrolor.base.http.OnListInfoItemLoadListener;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.utils.Utils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyCouponActivity extends NewBaseActivity implements MyCouponAdapter.OperateListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCouponActivity.class));
    }

    /**
     * Pager created once in initHttpListData and reused for every reset and next-page load;
     * loadOrderItems sends no request while it is null.
     */
    private GetListInfos mGetListInfo;
    private OnListInfoItemLoadListener mItemLoadListener;
    private MyCouponAdapter mAdapter;

    PullToRefreshListView mLvRefreshList;
    TextView mTvListInfoHint;
    LinearLayout mLlListLoading;
    TextView mTvListHint;
    /**
     * True from the request in loadOrderItems(true) until onGetPageFinish, onFinish or onError
     * runs; while it is set, resets and pull-up page loads are ignored.
     */
    private boolean m_bListViewRefreshing;
    /**
     * Set by switchCoupon when the status changes while a load is in flight. onGetPageFinish and
     * onFinish check it; when it is set, they skip showing the outdated result and start the
     * request for the new status.
     */
    private boolean mStatusReloadPending;
    /**
     * Buffer for the page being received: emptied in onGetPageStart, filled in onGetItem and
     * copied into the adapter in onGetPageFinish.
     */
    private ArrayList<RestReduceCouponBean> mCouponList;
    private TextView txt_status_1, txt_status_2, txt_status_3;
    /**
     * Index 0 to 2 of the selected tab; it starts at 0, which matches couponStatus "0".
     */
    private int currentIndex = 0;
    /**
     * Status sent with getMyCouponList and given to the adapter. switchCoupon keeps it equal to
     * currentIndex written as a string, and any index other than 0 or 1 gives "2".
     */
    private String couponStatus = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        setTitle("我的优惠券");
        findView();
        // The loading panel is shown and the hint hidden until a load callback replaces them.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        //init list data
        mLvRefreshList.setOnRefreshListener(refreshListener2);
        mAdapter = new MyCouponAdapter(this);
        mLvRefreshList.setAdapter(mAdapter);
        initHttpListData();
        // With currentIndex already 0, this call returns at once; the first list request comes
        // through loadOrderItems(true), which onResume calls.
        switchCoupon(0);
    }

    private void findView() {
        mLvRefreshList=(PullToRefreshListView)findViewById(R.id.lv_refresh_list);
        mTvListInfoHint=(TextView)findViewById(R.id.tv_list_info_hint);
        mTvListHint=(TextView)findViewById(R.id.tv_list_hint);
        mLlListLoading=(LinearLayout)findViewById(R.id.ll_list_Loading);
        txt_status_1=(TextView)findViewById(R.id.txt_status_1);
        txt_status_2=(TextView)findViewById(R.id.txt_status_2);
        txt_status_3=(TextView)findViewById(R.id.txt_status_3);

        // The three tabs map to indexes 0, 1 and 2, which switchCoupon turns into the couponStatus
        // values "0", "1" and "2".
        txt_status_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoupon(0);
            }
        });


        txt_status_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoupon(1);
            }
        });

        txt_status_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoupon(2);
            }
        });

    }

    // Highlights the selected status tab and reloads the list for that status
    private void switchCoupon(int index) {
        // Tapping the tab that is already selected does nothing, so there is no reload and no
        // loading dialog.
        if(currentIndex == index){
            return;
        }
        currentIndex = index;
        // The selected tab gets white text on colorPrimary, and the other two get gray text on the
        // gray background; each branch also sets the matching couponStatus.
        if(index==0){
            couponStatus = "0";
            txt_status_1.setTextColor(getResources().getColor(R.color.white));
            txt_status_1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txt_status_2.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_2.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
            txt_status_3.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_3.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
        }else if(index==1){
            couponStatus = "1";
            txt_status_2.setTextColor(getResources().getColor(R.color.white));
            txt_status_2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txt_status_1.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_1.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
            txt_status_3.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_3.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
        }else{
            couponStatus = "2";
            txt_status_3.setTextColor(getResources().getColor(R.color.white));
            txt_status_3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txt_status_2.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_2.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
            txt_status_1.setTextColor(getResources().getColor(R.color.gray_txt_color));
            txt_status_1.setBackgroundColor(getResources().getColor(R.color.gray_txt_bg));
        }
        // The dialog stays up until a callback for the new status cancels it. While a reload is
        // pending, onGetPageFinish and onFinish return before cancelling it.
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
        // Set before the reload starts, so the adapter already holds the new status when the rows
        // for it are added.
        mAdapter.setCouponStatus(couponStatus);
        // Checked before loadOrderItems because that call returns early while a load runs. For
        // example, a tap on the second tab during a load for tab 0 sets couponStatus to "1" and
        // sets this flag. The tab 0 page is dropped when it finishes, and a request for "1"
        // follows.
        if (m_bListViewRefreshing) mStatusReloadPending = true;
        loadOrderItems(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads the current status from the first page; if a load
        // is still running, this only ends the pull gesture.
        loadOrderItems(true);
    }

    /**
     * Pull-down always asks for a reset load. Pull-up asks for the next page unless a reset load
     * is running, and a false result from nextPage is reported as the end of the list.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrderItems(true);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!m_bListViewRefreshing) {
                if (!mGetListInfo.nextPage()) {
                    Toast.makeText(MyCouponActivity.this, "当前信息加载完毕!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * With bReset true, sends a first-page request for couponStatus unless one is running. With
     * false, after 500 ms it ends any refresh on screen and puts the list back into the refreshing
     * state.
     */
    public void loadOrderItems(boolean bReset) {
        if (bReset)
        {
            // A reset while a load is still running starts no second request and only ends the
            // pull gesture. The post makes onRefreshComplete run after the current callback
            // returns. The flag is cleared again in onGetPageFinish, onFinish and onError.
            if (m_bListViewRefreshing) {
                mLvRefreshList.post(new Runnable() {

                    @Override
                    public void run() {
                        mLvRefreshList.onRefreshComplete();
                    }
                });
                return;
            }
            // Set before the request, so a pull or tab tap that arrives while the request is in
            // flight is handled by the early-return branch above.
            m_bListViewRefreshing = true;
            // couponStatus is read when the request is sent, so a pending reload started from a
            // finish callback uses the status of the latest tab tap.
            if (mGetListInfo != null) mGetListInfo.getMyCouponList(couponStatus,false);
        } else {
            mLvRefreshList.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mLvRefreshList.isRefreshing()) {
                        mLvRefreshList.onRefreshComplete();
                    }
                    mLvRefreshList.setRefreshing();
                }
            }, 500);
        }
    }


    private void initHttpListData() {
        if (mItemLoadListener == null) {
            mItemLoadListener = new OnListInfoItemLoadListener() {
                @Override
                public void onGetItem(Object item) {
                    // Relies on onGetPageStart having run for this page, since that is where
                    // mCouponList is first created.
                    mCouponList.add((RestReduceCouponBean) item);
                }

                @Override
                public void onGetPageStart() {
                    // Created lazily on the first page, then cleared and reused for each later
                    // page.
                    if (mCouponList == null) {
                        mCouponList = new ArrayList<>();
                    }
                    if (mCouponList.size() > 0) mCouponList.clear();
                }

                @Override
                public void onGetPageFinish(boolean bReset) {
                    // Cleared before the pending check because loadOrderItems(true) returns early
                    // while the flag is set; without this order, the request for the new status
                    // would never start.
                    m_bListViewRefreshing = false;
                    // The page just received belongs to the previous status, so it is not added to
                    // the adapter; the dialog, gesture and panels stay as they are until the new
                    // load finishes.
                    if (mStatusReloadPending) {
                        mStatusReloadPending = false;
                        loadOrderItems(true);
                        return;
                    }
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        // A reset page replaces the list contents; otherwise the items already
                        // shown are kept.
                        if (bReset) mAdapter.clearAllItems();
                        if (mCouponList != null) mAdapter.addAllItems(mCouponList, true);

                        // Pull-up is offered only when the adapter holds at least one full page.
                        // With a page size of 10, 10 items give BOTH and 7 give PULL_FROM_START
                        // only. The count covers the whole adapter, so 10 + 3 items still give
                        // BOTH.
                        mLvRefreshList.setMode((mAdapter.getCount() >=mGetListInfo.getPageSize()) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        // An empty adapter after the page is added shows the empty-list hint in
                        // place of the list.
                        if (mAdapter.getCount() <= 0) {
                            mTvListInfoHint.setVisibility(View.VISIBLE);
                            mTvListInfoHint.setText("没有可领取的优惠券");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Same order as in onGetPageFinish: the flag must be false before the pending
                    // reload can start.
                    m_bListViewRefreshing = false;
                    if (mStatusReloadPending) {
                        mStatusReloadPending = false;
                        loadOrderItems(true);
                        return;
                    }
                    // Without a pending reload, this clears the loading state but leaves the
                    // adapter contents untouched.
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                }

                @Override
                public void onError(boolean bReset, String strCmd, String strErrInfo) {
                    m_bListViewRefreshing = false;
                    mLvRefreshList.onRefreshComplete();
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // A result of 0 from checkNetworkInfo selects not_network_pull_down_hint; any
                    // other result selects not_content.
                    if (Utils.checkNetworkInfo(MyCouponActivity.this) == 0) {
                        mTvListInfoHint.setText(getString(R.string.not_network_pull_down_hint));
                    } else {
                        mTvListInfoHint.setText(getString(R.string.not_content));
                    }
                }

                @Override
                public void onStart() {

                }
            };
        }
        // The pager survives repeated calls, and initlize binds it to this activity and the
        // listener each time.
        if (mGetListInfo == null) {
            mGetListInfo = new GetListInfos();
        }
        mGetListInfo.initlize(MyCouponActivity.this, mItemLoadListener);
    }

    @Override
    public String getSimpleName() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    // 领取优惠券
    @Override
    public void adapterOperateListener(RestReduceCouponBean bean, int position) {
        // Sends the coupon id to restReduceCoupon. Each of the three callbacks closes the loading
        // dialog first, so the dialog is dismissed on error, failure or response.
        SysAlertDialog.showLoadingDialog(this, "领取中。。。");
        NetUtil.restReduceCoupon(bean.getId(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(MyCouponActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(MyCouponActivity.this, message, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the reply has no code field; the catch
                    // below only logs it, so no toast appears.
                    String code = jsonObject.getString("code");
                    if ("SUCCESS".equals(code)) {
                        ToastUtil.showToast(MyCouponActivity.this, "领取成功", 1000);
                        // Reloads the current status from the first page; if a list load is still
                        // running, this only ends the pull gesture.
                        loadOrderItems(true);
                    } else {
                        ToastUtil.showToast(MyCouponActivity.this, "领取失败，请重试", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
