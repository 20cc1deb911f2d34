/*
 * Lists per-store sales rows for the brandName passed in, with totals above the list. initView
 * reads the extra, prepares the shared HTTP callback, adds a three-column header to the list and
 * starts the request through GetNewInfos. On success the callback sums every row's count and
 * amount into the two total views and replaces the list rows. It shows an empty-report hint when
 * no rows come back. On failure or error it shows a tap-to-retry hint wired to onReloadData.
 * Pull-to-refresh is disabled, so loads start only from initView, the hint click or
 * onActivityResult.
 */
package com.lanrolor.lbh.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportSortAdapter;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class RestReportActivity extends BaseActivity {
    public static final String TAG = "RestReportActivity";

    /**
     * Intent extra key for the name that is passed to reportGrpRest.
     */
    public static final String BRAND_NAME = "brandName";

    /**
     * Overwritten in initView, and null if the starting intent has no such extra.
     */
    String brandName = "";

    ReportSortAdapter adapter;
    @Bind(R.id.tv_sale_num)
    TextView mTvSaleNum;
    @Bind(R.id.tv_amount_money)
    TextView mTvAmountMoney;
    @Bind(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    private GetNewInfos mGetInfos;//接口处理类
    private OnHttpRequestCallback httpRequestCallback;//回调

    View mHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_report;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    public static void start(Activity activity, String brandName) {
        Intent intent = new Intent(activity, RestReportActivity.class);
        intent.putExtra(BRAND_NAME, brandName);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        brandName = getIntent().getStringExtra(BRAND_NAME);
        setTitle(getString(R.string.rest_report_title));
        initHttpData();
        // The header labels three columns: store name, order count and sales amount in yuan.
        mHeader = getLayoutInflater().inflate(R.layout.report_sort_header, null);
        ((TextView) mHeader.findViewById(R.id.tv_header_title)).setText("门店名称");
        ((TextView) mHeader.findViewById(R.id.tv_header_title2)).setText("买单数量");
        ((TextView) mHeader.findViewById(R.id.tv_header_title3)).setText("销售金额(元)");
        // The header is added before setAdapter, an order that older Android ListView versions
        // required.
        mLvRefreshList.getRefreshableView().addHeaderView(mHeader);
        adapter = new ReportSortAdapter(this);
        adapter.setType(2);
        mLvRefreshList.setAdapter(adapter);
        // With Mode.DISABLED pulling does nothing, so the list never starts a request by itself.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    /**
     * Shows the loading panel and hides the hint, then requests only when the user is logged in
     * and mGetInfos exists. Otherwise the panel stays visible.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && null != mGetInfos) {
            mGetInfos.reportGrpRest(brandName);
        }
    }

    /**
     * 刷新的事件监听OnRefreshListener2类实现了第一个的监听和第二个监听
     **/
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mGetInfos.reportGrpRest(brandName);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    private void initHttpData() {
        // Created once; a later call only passes the same callback to initlize again.
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // All three callbacks call onRefreshComplete before touching the other views,
                    // which keeps the list's refresh state consistent.
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The success data for this request is cast to an ArrayList of ReportSortBean.
                    // An empty list leaves both sums at zero and reaches the empty check below.
                    ArrayList<ReportSortBean> list = (ArrayList<ReportSortBean>) data;
                    // Each getNum string is parsed as a float, and the compound += stores the
                    // result back as an int, so counts "3" and "2" give 5.
                    int sales = 0;
                    // total stays a double. For example, totals "10.5" and "4.25" give 14.75. It
                    // then passes through DataUtils.getDecimal and the R.string.total pattern.
                    double total = 0;
                    for (ReportSortBean bean : list) {
                        sales += Float.parseFloat(bean.getNum());
                        total += Double.parseDouble(bean.getTotal());
                    }
                    mTvSaleNum.setText(sales + "");
                    mTvAmountMoney.setText(String.format(getStr(R.string.total), DataUtils.getDecimal(String.valueOf(total)) + ""));
                    // Clearing and then adding makes each load replace the rows instead of
                    // appending to them.
                    adapter.clearAllItems();
                    adapter.addAllItem(list);
                    // The header belongs to the ListView, not the adapter, so getCount counts only
                    // data rows. An empty response therefore shows the "no report yet" hint even
                    // though the header is still visible.
                    if (adapter.getCount() <= 0) {
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("暂时没有报表");
                    }
                }

                @Override
                public void onFailure(String tag, Object data) {
                    // Both failure paths show the same retry message, and a tap on the hint calls
                    // initLoadData again.
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (null == mGetInfos) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request code 100 returns RESULT_OK with non-null data. If the user is
        // no longer logged in, the screen closes instead.
        if (resultCode == RESULT_OK && requestCode == 100 && null != data) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                mGetInfos.reportGrpRest(brandName);
            }
        }

    }
}
