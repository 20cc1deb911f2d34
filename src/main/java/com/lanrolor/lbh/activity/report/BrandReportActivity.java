/*
 * Shows the brand report: a list of per-brand rows under a header row, plus a total count and a
 * total amount. initView binds the views, prepares the HTTP callback, adds the header, sets the
 * adapter and calls initLoadData, which requests reportGrpBrand through GetNewInfos. On success
 * the callback sums counts and totals, fills the adapter and shows a hint when the list is empty.
 * On failure or error the hint becomes a retry prompt that calls initLoadData again when tapped.
 * onActivityResult with request code 100 reloads or finishes, depending on login state.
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

/**
 * Description:品牌报表
 */

public class BrandReportActivity extends BaseActivity {
    public static final String TAG = "BrandReportActivity";
    @Bind(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    @Bind(R.id.tv_sale_num)
    TextView mTvSaleNum;
    @Bind(R.id.tv_amount_money)
    TextView mTvAmountMoney;
    View mHeader;
    ReportSortAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BrandReportActivity.class);
        activity.startActivity(intent);

    }

    private OnHttpRequestCallback httpRequestCallback;

    private GetNewInfos mGetInfos;

    @Override
    protected void initView(View contentView) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        setTitle(getString(R.string.brand_report_title));
        // Must come before initLoadData, which sends nothing while mGetInfos is null.
        initHttpData();
        // The header is added before setAdapter, because older ListView versions require
        // addHeaderView to come first.
        initHeader();
        adapter = new ReportSortAdapter(this);
        adapter.setType(1);
        mLvRefreshList.setAdapter(adapter);
        // Pull gestures are off, so the list reloads only through initLoadData or
        // onActivityResult.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    /**
     * 重新加载网络数据并显示
     */
    private void initLoadData() {
        // The spinner shows first. If the user is not logged in, no request is sent and the
        // spinner stays visible.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            mGetInfos.reportGrpBrand();
        }
    }

    /**
     * 初始化HTTP数据
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestTag, Object result) {
                    //查询成功
                    SysAlertDialog.cancelLoadingDialog();
                    // Ends any pull-refresh indicator and hides both the loading layout and the
                    // hint before the result decides what to show.
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Unchecked cast: a result of any other type throws ClassCastException here.
                    ArrayList<ReportSortBean> brandBeanList = (ArrayList<ReportSortBean>) result;
                    // num is an int, so each += truncates the running sum. For nums "1.5" and
                    // "2.5" the steps are 1.5→1 and then 3.5→3, giving 3. Every num and total must
                    // parse as a number. The money total is a double, so large sums keep their
                    // cents.
                    int num = 0;
                    double money = 0;
                    for (ReportSortBean bean : brandBeanList) {
                        num += Float.parseFloat(bean.getNum());
                        money += Double.parseDouble(bean.getTotal());
                    }
                    mTvSaleNum.setText(num + "");
                    // The amount goes through DataUtils.getDecimal and into the R.string.total
                    // format string.
                    mTvAmountMoney.setText(String.format(getStr(R.string.total), DataUtils.getDecimal(String.valueOf(money)) + ""));

                    // Replaces the rows rather than appending, so a reload shows only the latest
                    // list.
                    adapter.clearAllItems();
                    adapter.addAllItem(brandBeanList);
                    // An empty list leaves the count at 0 and shows the no-reports message in
                    // place of the list.
                    if (adapter.getCount() <= 0) {
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.VISIBLE);
                        mTvListInfoHint.setText("暂时没有报表");
                    }
                }

                @Override
                public void onFailure(String requestTag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    // The hint becomes a retry prompt, and tapping it calls onReloadData through
                    // the binder.
                    mTvListInfoHint.setText("获取信息失败，请点击重试");

                }

                @Override
                public void onError(String requestTag, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLvRefreshList.onRefreshComplete();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(BrandReportActivity.this, httpRequestCallback);
    }


    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down sends the request again without showing the loading layout. The callbacks'
            // onRefreshComplete ends the indicator.
            mGetInfos.reportGrpBrand();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    private void initHeader() {
        mHeader = getLayoutInflater().inflate(R.layout.report_sort_header, null);
        TextView title = ((TextView) mHeader.findViewById(R.id.tv_header_title));
        // The three column titles are brand name, order count and sales amount in yuan.
        title.setText("品牌名称");
        title = ((TextView) mHeader.findViewById(R.id.tv_header_title2));
        title.setText("买单数量");
        title = ((TextView) mHeader.findViewById(R.id.tv_header_title3));
        title.setText("销售金额(元)");

        mLvRefreshList.getRefreshableView().addHeaderView(mHeader);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_report;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and non-null data acts. A logged-out user finishes
        // this screen, and a logged-in user gets a reload without the loading layout.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        break;
                    }
                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                    } else {
                        mGetInfos.reportGrpBrand();
                    }
                    break;

            }
        }
    }
}
