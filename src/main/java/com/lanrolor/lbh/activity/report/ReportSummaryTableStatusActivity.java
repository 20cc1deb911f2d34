/*
 * Shows a live table-occupancy summary: initView labels four header columns, sets up a
 * non-pullable list whose adapter takes the page type from the intent, and starts one request. The
 * success callback sums table, opened and unopened counts over all returned rows, derives the
 * occupancy percentage and then replaces the list contents. The HTTP callback must exist before
 * the first load, and a tap on the failure hint repeats that load.
 */
package com.lanrolor.lbh.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.lanrolor.lbh.adapter.report.ReportDateOrMonthSummaryAdapter;
import com.lanrolor.lbh.bean.report.ReportSummaryBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

/**
 * 即时开台汇总
 */
public class ReportSummaryTableStatusActivity extends BaseActivity {

    public static final String TAG = "ReportSummaryTableStatusActivity";

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * Intent extra keys written by start; TYPE is read back in initView with a default of 0.
     */
    public static final String COMP_ID = "compId";
    public static final String TYPE = "type";

    /**
     * 页面类型
     */
    private int type = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_summary_table_status;
    }
    /**
     * 接口调用
     */
    private GetNewInfos mGetInfos;

    /**
     * 列表数据加载
     */
    ReportDateOrMonthSummaryAdapter adapter;

    @Bind(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @Bind(R.id.tv_amount_1)
    TextView mTvAmount1;
    @Bind(R.id.tv_amount_2)
    TextView mTvAmount2;
    @Bind(R.id.tv_amount_3)
    TextView mTvAmount3;
    @Bind(R.id.tv_amount_4)
    TextView mTvAmount4;
    @Bind(R.id.tv_amount_5)
    TextView mTvAmount5;

    @Bind(R.id.tv_header_title)
    TextView mTvHeaderTitle; //总台数
    @Bind(R.id.tv_header_title2)
    TextView mTvHeaderTitle2; // 已开台
    @Bind(R.id.tv_header_title3)
    TextView mTvHeaderTitle3; //未开台
    @Bind(R.id.tv_header_title4)
    TextView mTvHeaderTitle4; //满座率
    @Bind(R.id.tv_header_title5)
    TextView mTvHeaderTitle5;


    public static void start(Activity activity, String compId, int type) {
        Intent i = new Intent(activity, ReportSummaryTableStatusActivity.class);
        i.putExtra(COMP_ID, compId);
        i.putExtra(TYPE, type);
        activity.startActivity(i);
    }

    @Override
    protected void initView(View v) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        setTitle("即时开台汇总");
        // Runs before initLoadData at the end of this method, since the load sends nothing while
        // mGetInfos is null.
        initHttpData();

        type = getIntent().getIntExtra(TYPE, 0);
        mTvHeaderTitle.setText("总台数");
        mTvHeaderTitle2.setText("已开台");
        mTvHeaderTitle3.setText("未开台");
        // The fourth header is made visible explicitly; the fifth is left as the layout defines
        // it.
        mTvHeaderTitle4.setVisibility(View.VISIBLE);
        mTvHeaderTitle4.setText("满座率");
        adapter = new ReportDateOrMonthSummaryAdapter(this);
        adapter.setType(type);
        mLvRefreshList.setAdapter(adapter);
        // With pulling disabled the list never refreshes itself; reloading happens only through
        // the hint tap or an activity result.
        mLvRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        initLoadData();
    }

    /**
     * 加载状态
     */
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    /**
     * Shows the loading panel, then requests table data with the fixed argument "0"; when logged
     * out nothing is sent and the panel stays up.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            mGetInfos.reportTable("0");
        }
    }

    private OnHttpRequestCallback httpRequestCallback;

    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // Unchecked cast: the callback assumes reportTable delivers an ArrayList of
                    // ReportSummaryBean; an empty list leaves all counts at 0.
                    ArrayList<ReportSummaryBean> datas = (ArrayList<ReportSummaryBean>) data;

                    int allDesk = 0, usedDesk = 0, unUseDesk = 0;
                    String rate = "";
                    for (ReportSummaryBean info : datas) {
                        allDesk += info.getTableNum(); // 总台数
                        usedDesk += info.getOrderNum(); // 已开台
                        // The unopened count is summed from getSubNum, not computed as total minus
                        // opened, so the three figures need not add up.
                        unUseDesk += info.getSubNum(); //未开台
                    }

                    // Example: rows with 10 and 6 tables and 4 and 2 opened give allDesk 16,
                    // usedDesk 6 and getDecimal(37.5f). With no tables the guard keeps the float
                    // division from yielding NaN, and rate stays empty so the label reads just
                    // "%".
                    if(allDesk != 0) {
                        rate = DataUtils.getDecimal(usedDesk * 100f / allDesk);
                    }

                    mTvAmount1.setText("" + allDesk);
                    mTvAmount2.setText("" + usedDesk);
                    mTvAmount3.setText("" + unUseDesk);
                    mTvAmount4.setText(rate + "%");

                    // Clearing first makes each successful load replace the rows instead of
                    // appending to earlier ones.
                    adapter.clearAllItems();
                    adapter.addAllItems(datas);


                }

                @Override
                public void onFailure(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                // Same handling as onFailure, with the same retry hint.
                @Override
                public void onError(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request 100 with data closes the screen for a logged-out user,
        // otherwise reissues the same table request without showing the loading panel.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    mGetInfos.reportTable("0");
                }
            }
        }
    }


}
