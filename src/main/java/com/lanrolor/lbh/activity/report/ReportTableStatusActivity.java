/*
 * Shows a status report for one company, identified by the compId extra. initView builds the
 * shared HTTP callback and the GetNewInfos instance, sets up the grid adapter and starts the
 * request. On success the callback hides the loading panel, writes the total, used and unused
 * counts and replaces the grid items. On failure or error it shows a tap-to-retry hint whose click
 * runs the same load again. initHttpData must run before initLoadData, because the load does
 * nothing while mGetInfos is null.
 */
package com.lanrolor.lbh.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportStatusGridAdapter;
import com.lanrolor.lbh.bean.report.TableStatusBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.SysAlertDialog;

public class ReportTableStatusActivity extends BaseActivity {
    public static final String TAG = "ReportTableStatusActivity";
    /**
     * Intent extra key that start writes and initView reads back as the company id.
     */
    public static final String COMP_ID = "compId";
    @Bind(R.id.gridview_report)
    GridView mGridviewReport;
    @Bind(R.id.tv_total_num)
    TextView mTvTotalNum;
    @Bind(R.id.tv_used_num)
    TextView mTvUsedNum;
    @Bind(R.id.tv_unused_num)
    TextView mTvUnUsedNum;

    ReportStatusGridAdapter adapter;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;

    private GetNewInfos mGetInfos;//接口处理类
    private OnHttpRequestCallback httpRequestCallback;//回调

    /**
     * Replaced in initView by the intent extra, which is null if the starting intent did not carry
     * it.
     */
    String compId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_table_status;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * Callers pass only the company id; the extra key is kept inside this class.
     */
    public static void start(Activity activity, String compId) {
        Intent intent = new Intent(activity, ReportTableStatusActivity.class);
        intent.putExtra(COMP_ID, compId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        compId = getIntent().getStringExtra(COMP_ID);
        setTitle(getString(R.string.founding_today));
        // The callback and mGetInfos must exist before initLoadData below, or the request is
        // skipped and the loading panel stays visible.
        initHttpData();
        // Created before the first request so that onSuccess always has an adapter to fill.
        adapter = new ReportStatusGridAdapter(this);
        mGridviewReport.setAdapter(adapter);
        initLoadData();
    }

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    /**
     * Shows the loading panel and hides the hint first, then requests only when the user is logged
     * in. Otherwise the panel stays visible with no request pending.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && null != mGetInfos) {
            mGetInfos.getReportTableStatus(compId);
        }
    }

    private void initHttpData() {
        // Both objects are created once, so a second call only passes the same callback to
        // initlize again.
        if (null == httpRequestCallback) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    // The cast assumes the success data for this request is a TableStatusBean.
                    TableStatusBean bean = (TableStatusBean) data;
                    // Appending an empty string turns each value into its text form; a count of
                    // 12, for example, shows as "12".
                    mTvTotalNum.setText(bean.getNum() + "");
                    mTvUsedNum.setText(bean.getUsed() + "");
                    mTvUnUsedNum.setText(bean.getUnused() + "");
                    // Clearing first makes a reload replace the grid contents instead of adding to
                    // them.
                    adapter.clearAllItems();
                    adapter.addAllItems(bean.getList(), true);
                }

                @Override
                public void onFailure(String tag, Object data) {
                    // onFailure and onError show the same retry message, and a tap on the hint
                    // reruns initLoadData.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                @Override
                public void onError(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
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
                mGetInfos.getReportTableStatus(compId);
            }
        }

    }
}
