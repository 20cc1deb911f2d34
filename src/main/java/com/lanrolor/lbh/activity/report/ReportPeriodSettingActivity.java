/*
 * Lets the user read and change the report start hour. initView fills a 24-entry hour list, sets
 * up the request helper and, when the user is logged in, asks for the stored hour. Picking an hour
 * in the wheel dialog, or tapping the title bar's right view, saves the value held in startHour.
 * The shared callback shows the loaded hour or, after a successful save, returns the hour to the
 * caller with RESULT_OK and closes the screen.
 */
package com.lanrolor.lbh.activity.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.ListBean;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.wheel.WheelDialog;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

public class ReportPeriodSettingActivity extends BaseActivity {
    public static final String TAG = "BomCookingStyleActivity";
    @Bind(R.id.tv_start_hour)
    TextView mTvStartHour;

    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * Hour code as a string, taken from the load reply or the wheel choice. It stays empty until
     * one of those arrives, and onSaveAddr sends whatever it holds.
     */
    private String startHour = "";
    private ArrayList<ListBean> mHourList = new ArrayList<>();
    /**
     * Passed to WheelDialog along with the list; inside the listener, the parameter of the same
     * name hides this field.
     */
    ListBean listBean = new ListBean();

    public static void start(Activity activity) {
        // Opened for a result with request code 126; after a successful save the caller gets
        // RESULT_OK with a startHour extra.
        activity.startActivityForResult(new Intent(activity, ReportPeriodSettingActivity.class), 126);
    }

    @Override
    protected void initView(View parentView) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        // Codes run from "0" to "23" and names add the hour suffix; i = 7 gives code "7" and name
        // "7点".
        for (int i = 0; i < 24; i++) {
            mHourList.add(new ListBean(i + "", i + "点"));
        }
        // Must run before getStartHour below, because mGetInfos is created there.
        initHttpData();
        setTitle(getString(R.string.report_setting));
        if (UserUtils.getInstance().userIsLogin()) {
            mGetInfos.getStartHour();
        }
    }

    @OnClick(R.id.tv_start_hour)
    public void onSelectTimeClick(View view) {
        WheelDialog.showAlertSortDialog(this,
                "选择时间点",
                mHourList,
                listBean, "确定",
                new WheelDialog.OnSinglePositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, ListBean listBean) {
                        // Choosing an hour saves it at once, without waiting for the title bar
                        // tap.
                        startHour = listBean.getCode();
                        mTvStartHour.setText(listBean.getName());
                        SysAlertDialog.showLoadingDialog(ReportPeriodSettingActivity.this, "正在保存，请稍候...");
                        mGetInfos.setStartHour(startHour);
                    }
                }, "取消", null,
                true);
    }

    @OnClick(R.id.title_bar_right)
    public void onSaveAddr(View view) {
        SysAlertDialog.showLoadingDialog(this, "正在保存，请稍候...");
        mGetInfos.setStartHour(startHour);
    }

    /**
     * 网络请求回显
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object resultObj) {
                    SysAlertDialog.cancelLoadingDialog();
                    if ("startHourGet".equals(requestName)) {
                        //id数据回显
                        startHour = (String) resultObj;
                        // The loaded value is shown with the same hour suffix that the wheel names
                        // use.
                        mTvStartHour.setText(startHour + "点");
                    } else if ("startHourSet".equals(requestName)) {
                        //保存修改数据成功
                        toast("保存成功!");
                        // Reuses the launching intent as the result, so the caller gets back
                        // whatever extras it sent, plus startHour.
                        Intent intent = getIntent();
                        intent.putExtra("startHour", startHour);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(String requestName, Object resultObj) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Failure and error both show resultObj's text as a toast and leave the screen
                    // open.
                    toast(resultObj.toString());
                }

                @Override
                public void onError(String requestName, Object resultObj) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(resultObj.toString());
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For request code 100 with data, the screen closes if the user is still logged
                // out; otherwise it loads the stored hour again.
                case 100:
                    if (data != null) {
                        if (!UserUtils.getInstance().userIsLogin()) {
                            finish();
                        } else {
                            mGetInfos.getStartHour();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_period_setting;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

}
