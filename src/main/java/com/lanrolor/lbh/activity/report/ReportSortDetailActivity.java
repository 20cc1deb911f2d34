/*
 * Shows one restaurant group's report hub: the ReportSortBean passed in the intent supplies the
 * heading and the restaurant id, a grid offers five report entries tagged with that id, and a
 * summary request fills the total and the meal count. initView sets up the HTTP callback before
 * the first load, because initLoadData sends nothing while mGetInfos is null. The loading panel is
 * shown before each request and hidden by every callback, and both failures and errors reveal a
 * tappable hint that restarts the load.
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
import com.lanrolor.lbh.adapter.report.ReportIndexGridAdapter;
import com.lanrolor.lbh.bean.MeFragmentInfo;
import com.lanrolor.lbh.bean.report.ReportMain;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class ReportSortDetailActivity extends BaseActivity {

    public static final String TAG = "ReportSortDetailActivity";

    @Override
    public String getSimpleName() {
        return TAG;
    }

    public static final String INFO = "info";

    ReportIndexGridAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_report_detail;
    }

    /**
     * Stays empty until initView copies the restaurant id from the intent bean; both the grid
     * entries and every summary request read it.
     */
    String compId ="";

    /**
     * The bean is stored as a Serializable extra, matching how initView reads it back under the
     * same INFO key.
     */
    public static void start(Activity activity , ReportSortBean data) {
        Intent i = new Intent(activity , ReportSortDetailActivity.class);
        i.putExtra(INFO, data);
        activity.startActivity(i);
    }

    /**
     * 接口调用
     */
    private GetNewInfos mGetInfos;

    @Bind(R.id.gridview_report)
    GridView mGridviewReport;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_total_num)
    TextView mTvTotalNum;
    @Bind(R.id.tv_num_of_meals)
    TextView mTvNumOfMeals;

    @Override
    protected void initView(View v) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        // Without the INFO extra this is null and the next line throws, so the screen must be
        // opened through start.
        ReportSortBean info = (ReportSortBean)getIntent().getSerializableExtra(INFO);
        mTvName.setText(info.getGroupNM());
        compId = info.getRestId();
        setTitle(getString(R.string.report_center));

        // Must precede initLoadData below, which skips the request while mGetInfos is still null.
        initHttpData();
        adapter = new ReportIndexGridAdapter(this);
        mGridviewReport.setAdapter(adapter);
        ArrayList<MeFragmentInfo> datas = new ArrayList<>();
        // compId is passed by value into each entry, so it has to be set above before the list is
        // built.
        datas.add(new MeFragmentInfo(R.drawable.date_report, "日报表",compId));
        datas.add(new MeFragmentInfo(R.drawable.rest_icon, "今日开台",compId));
        datas.add(new MeFragmentInfo(R.drawable.founding_report_icon, "开台报表",compId));
        datas.add(new MeFragmentInfo(R.drawable.rank_icon, "热销榜",compId));
        datas.add(new MeFragmentInfo(R.drawable.month_report, "月报表",compId));
        adapter.addAllItems(datas, true);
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
     * If the user is not logged in the request is skipped, leaving the loading panel visible with
     * no callback to hide it.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin() && mGetInfos != null) {
            mGetInfos.reportRestMain(compId);
        }
    }

    private OnHttpRequestCallback httpRequestCallback;

    /**
     * Builds the callback and the GetNewInfos helper only once, yet re-runs initlize on every
     * call, so repeated calls reuse the same objects.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.GONE);
                    ReportMain response = (ReportMain) data;
                    // The total is turned into a string, parsed back to a float and passed through
                    // DataUtils.getDecimal before filling the R.string.total format; a total whose
                    // text is not a number makes parseFloat throw NumberFormatException.
                    mTvTotalNum.setText(String.format(getStr(R.string.total) , ""+ DataUtils.getDecimal(Float.parseFloat(String.valueOf(response.getTotal())))));
                    mTvNumOfMeals.setText("" + response.getPerson());
                }

                @Override
                public void onFailure(String requestName, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                    mTvListInfoHint.setVisibility(View.VISIBLE);
                    mTvListInfoHint.setText("获取信息失败，请点击重试");
                }

                // Handled exactly like onFailure, so the user sees the same retry hint in both
                // cases.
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

        // On an OK result for request 100 that carries data, a logged-out user closes the screen;
        // otherwise the summary is fetched again without showing the loading panel.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (!UserUtils.getInstance().userIsLogin()) {
                    finish();
                } else {
                    mGetInfos.reportRestMain(compId);
                }
            }
        }
    }


}
