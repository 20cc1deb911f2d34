/*
 * Shows a month calendar for one store that marks which days' data were uploaded, plus a popup for
 * switching stores. start passes restStatus and launches the screen for a result. initView sets up
 * the shared HTTP callback, then either fetches the stores the user may see (restStatus "0") or
 * sets the title and loads records at once. Each load goes through loadRecord with restId and
 * date, and replies come back to the callback keyed by actionName. Upload records feed setData,
 * which colours the calendar. The store list fills mRestList, selects its first store and enables
 * the title popup. Month changes and store picks update date or restId and reload.
 */
package com.lanrolor.lbh.activity.report.record;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.SingleRowPopupWindow;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.bean.report.RestByRight;
import com.lanrolor.lbh.bean.report.RestDataUploadRecord;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.ui.dialog.datepicker.NoteCalendar;
import com.lanrolor.utils.DateTimeUtils;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//数据上传记录
public class RestDataUploadActivity extends BaseActivity {
    @Bind(R.id.nc_calendar)
    NoteCalendar mNoteCalendar;
    @Bind(R.id.pickerLayout)
    RelativeLayout pickerLayout;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    public static final String TAG = "RestDataUploadActivity";
    /**
     * Calendar clicks read this list at index day - 1, so entry i is taken as the record for day i
     * + 1.
     */
    ArrayList<RestDataUploadRecord> reportDateList;

    private TextView mTvTitle;
    private PopupWindow mSinglePopup;
    private OnHttpRequestCallback httpRequestCallback;
    private GetNewInfos mGetInfos;
    /**
     * Each map holds the keys "id" and "name" and is rebuilt on every store-list reply.
     */
    private List<Map<String, Object>> mRestList;
    /**
     * Day key mapped to true when that day was not uploaded, false otherwise.
     */
    private Map<String, Boolean> note01;

    /**
     * Index of the selected store in mRestList, passed to the popup; 0 matches the default
     * first store.
     */
    private int selectReportPos;
    private Calendar calendar = null;
    private String restId = "";
    /**
     * Starts as "0" and is replaced by the getYMdate result once the user changes month.
     */
    private String date = "0";
    private String restStatus = "";

    @Override
    public String getSimpleName() {
        return TAG;
    }

    public static void start(Activity context, String restStatus) {
        Intent intent = new Intent(context, RestDataUploadActivity.class);
        intent.putExtra("restStatus", restStatus);
        // Started for a result, so the caller's onActivityResult receives request code 121.
        context.startActivityForResult(intent, 121);
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);

        // Must run before the branch below, which calls mGetInfos and would otherwise hit a null
        // reference.
        initHttpData();
        restStatus = getIntent().getStringExtra("restStatus");
        //日历初始化
        calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.YEAR, thisYear);
        calendar.set(Calendar.MONTH, thisMonth);

        // Only "0" fetches the store list first; any other value loads records with restId still
        // empty.
        if (TextUtils.equals(restStatus, "0")) {
            mGetInfos.getReportRestListByRight();
        } else {
            setTitle("数据上传记录");
            loadRecord();
        }

        //切换月份后重新加载记录
        mNoteCalendar.setOnDateChangedListener(new NoteCalendar.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month) {
                calendar.set(Calendar.YEAR, year);
                // The listener's month is treated as 1-based while Calendar.MONTH is 0-based, so
                // month 3 becomes 2.
                calendar.set(Calendar.MONTH, month - 1);
                date = DateTimeUtils.getYMdate(String.valueOf(year) + "-" + String.valueOf(month));
                loadRecord();
            }
        });

        mNoteCalendar.setOnItemClickListener(new NoteCalendar.OnItemClickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                // Day 1 reads index 0.
                int index = day - 1;
                // Null until the first records arrive, so clicks before then do nothing.
                if (reportDateList != null) {
                    String times = reportDateList.get(index).getLastTime();
                    // Any status other than "no" is shown as uploaded.
                    String upStaus = TextUtils.equals(reportDateList.get(index).getUpStatus(), "no") ? "未上传" : "已上传";
                    SysAlertDialog.showSignInDialog(RestDataUploadActivity.this, "提示",
                            "最后上传时间：" + times + "\n上传状态：" + upStaus, 1);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_data_record;
    }


    private void loadRecord() {
        // The spinner is shown here and hidden again by every callback path.
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        mGetInfos.getRestDataUploadRecord(restId, date);
    }

    private void initHttpData() {
        // The callback and GetNewInfos are created once and reused; initlize ties them to this
        // activity on each call.
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String actionName, Object info) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (TextUtils.equals("restDataUploadRecord", actionName)) {   //数据上传记录
                        reportDateList = (ArrayList<RestDataUploadRecord>) info;
                        // A null reply only stops the spinner, leaving the previous month's marks
                        // on the calendar.
                        if (reportDateList == null) {
                            mLlListLoading.setVisibility(View.GONE);
                            return;
                        }
                        setData();
                    } else if (TextUtils.equals("reportRestListByRight", actionName)) {  //权限门店
                        ArrayList<RestByRight> restByRightList = (ArrayList<RestByRight>) info;
                        // An empty reply still leaves an empty list, but no store is chosen, no
                        // records load and the title stays unchanged.
                        mRestList = new ArrayList<>();
                        if (restByRightList == null || restByRightList.isEmpty()) {
                            return;
                        }
                        Map<String, Object> restNameMap;
                        for (RestByRight restByRight : restByRightList) {
                            restNameMap = new HashMap<>();
                            restNameMap.put("id", restByRight.getRestId());
                            restNameMap.put("name", restByRight.getCompName());
                            mRestList.add(restNameMap);
                        }
                        // The first store is the default, matching selectReportPos starting at 0.
                        restId = restByRightList.get(0).getRestId();

                        loadRecord();
                        mTvTitle = setTitle2(restByRightList.get(0).getCompName());
                        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_white_icon, 0);
                        mTvTitle.setEnabled(true);
                        mTvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A new popup is built on each click and given selectReportPos so
                                // the current store is marked.
                                mSinglePopup = new SingleRowPopupWindow(RestDataUploadActivity.this,
                                        mRestList, itemsReportSortOnClick,
                                        ScreenUtils.getScreenWidth(RestDataUploadActivity.this),
                                        selectReportPos, R.drawable.hollow_bg);
                                mSinglePopup.showAsDropDown(mTvTitle);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String actionName, Object info) {
                    // Failure and error both only clear the loading indicators; the calendar keeps
                    // its old data.
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                }

                @Override
                public void onError(String actionName, Object info) {
                    SysAlertDialog.cancelLoadingDialog();
                    mLlListLoading.setVisibility(View.GONE);
                }
            };
        }
        if (mGetInfos == null) {
            mGetInfos = new GetNewInfos();
        }
        mGetInfos.initlize(RestDataUploadActivity.this, httpRequestCallback);
    }

    /**
     * Picking a store records its position, switches restId and the title, closes the popup and
     * reloads with the same date.
     */
    AdapterView.OnItemClickListener itemsReportSortOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectReportPos = position;
            restId = mRestList.get(position).get("id").toString();
            setTitle2(mRestList.get(position).get("name").toString());
            mSinglePopup.dismiss();
            loadRecord();
        }
    };

    //设置日历按日期颜色
    private void setData() {
        // The map is rebuilt each time so days from the previous month or store do not linger.
        note01 = new HashMap<String, Boolean>();
        for (RestDataUploadRecord uploadRecord : reportDateList) {
            // Only the status "no" marks a day as not uploaded (true); every other status maps to
            // false.
            if (TextUtils.equals(uploadRecord.getUpStatus(), "no")) {   //未上传
                note01.put(uploadRecord.getDay(), true);
            } else
                note01.put(uploadRecord.getDay(), false);
        }
        mNoteCalendar.setNote01(note01);
        mLlListLoading.setVisibility(View.GONE);
        mTvListInfoHint.setVisibility(View.GONE);
    }

}
