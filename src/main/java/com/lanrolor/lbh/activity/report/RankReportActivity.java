/*
 * Shows a ranking of dishes for one company over a day, month or quarter, with total sales and
 * amount above the list. Loading goes in two steps through GetNewInfos and one shared callback.
 * The dish type list is fetched first and stored in mSortList, and its success then requests the
 * ranking for the current date, compId and mtype. The ranking reply fills the totals, keeps the
 * rows in mReportSortList and sorts them by quantity. Header taps re-sort locally or open a type
 * filter popup, while date tabs, the popup, retry and a returning result all lead back to a new
 * ranking request.
 */
package com.lanrolor.lbh.activity.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.SingleRowPopupWindow;
import com.lanrolor.lbh.R;
import com.lanrolor.lbh.adapter.report.ReportDateOrMonthAdapter;
import com.lanrolor.lbh.bean.MenuType;
import com.lanrolor.lbh.bean.report.ReportSortBean;
import com.lanrolor.lbh.http.GetNewInfos;
import com.lanrolor.utils.DataUtils;
import com.lanrolor.utils.ScreenUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RankReportActivity extends BaseActivity {
    public static final String TAG = "RankReportActivity";

    /**
     * Period keys sent as the date argument of the ranking request. date starts at DAY to match
     * the day tab that initView selects.
     */
    private final String DAY = "day";
    private final String MONTH = "month";
    private final String QUARTER = "quarter";

    /**
     * Intent extra keys, written by start and read back in initView.
     */
    public static final String COMP_ID = "compId";
    public static final String TYPE = "type";

    /**
     * Passed to the adapter; it is 0 when the extra is absent.
     */
    private int type;

    private String date = DAY;

    /**
     * Filters for the ranking request. compId comes from the intent, and mtype is the id of the
     * picked dish type, empty for the all-dishes entry.
     */
    private String compId = "";
    private String mtype = "";

    @Bind(R.id.lv_refresh_list)
    PullToRefreshListView mLvRefreshList;
    @Bind(R.id.ll_list_Loading)
    LinearLayout mLlListLoading;
    @Bind(R.id.tv_list_info_hint)
    TextView mTvListInfoHint;
    @Bind(R.id.tv_amount_money)
    TextView mTvAmountMoney; // 总销售额
    @Bind(R.id.tv_sale_num)
    TextView mTvSaleNum;    // 总销售量
    @Bind(R.id.tv_today)
    TextView mTvToday;  // 日排行
    @Bind(R.id.tv_yesterday)
    TextView mTvYesterday;  // 月排行
    @Bind(R.id.tv_choose_day)
    TextView mTvChooseDay; // 季度排行
    @Bind(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.tv_header_title2)
    TextView mTvHeaderTitle2;
    @Bind(R.id.tv_header_title3)
    TextView mTvHeaderTitle3;
    @Bind(R.id.tv_header_title4)
    TextView mTvHeaderTitle4;

    @Bind(R.id.v_divider)
    View mDivider;

    private PopupWindow mSinglePopup;   // 菜品类型选择

    int typeIndex = 0;  // 当前排序方式（0：未排序，1：销售数量，2：销售金额）
    /**
     * Filled in onSuccess, with the all-dishes entry (empty id) at index 0 followed by one map per
     * dish type holding keys id and name. It stays empty until the type request succeeds, and
     * initLoadData relies on that to decide what to fetch.
     */
    private List<Map<String, Object>> mSortList;    // 类型列表

    /**
     * Rows of the last ranking reply. It is null until one arrives, and sortInfo does nothing
     * while it is null.
     */
    ArrayList<ReportSortBean> mReportSortList;
    private GetNewInfos mGetInfos;
    private OnHttpRequestCallback httpRequestCallback;

    ReportDateOrMonthAdapter adapter;

    public static void start(Activity activity, String compId, int type) {
        Intent intent = new Intent(activity, RankReportActivity.class);
        intent.putExtra(COMP_ID, compId);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_report;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    /**
     * mSortList is created before the request at the end of this method because the type callback
     * appends to it. mGetInfos exists only once initHttpData has run, which is why that call comes
     * first.
     */
    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(RankReportActivity.this);
        ButterKnife.bind(this);

        compId = getIntent().getStringExtra(COMP_ID);
        type = getIntent().getIntExtra(TYPE, 0);

        initHttpData();

        mSortList = new ArrayList<>();

        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);

        mTvHeaderTitle.setText("所有菜品");
        mTvHeaderTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon, 0);
        mTvHeaderTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.draw_sort, 0);
        mTvHeaderTitle2.setText("销售数量");
        mTvHeaderTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.draw_sort, 0);
        mTvHeaderTitle3.setText("销售金额");

        setTitle(getString(R.string.rank_report));

        mTvToday.setText("日排行");
        mTvYesterday.setText("月排行");
        mTvChooseDay.setText("季度排行");
        mTvToday.setSelected(true);
        mTvYesterday.setSelected(false);
        mTvChooseDay.setSelected(false);

        adapter = new ReportDateOrMonthAdapter(this);
        adapter.setType(type);
        mLvRefreshList.setAdapter(adapter);

        // Only the type list is requested at start; its success then chains the ranking request.
        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null)
                mGetInfos.getReportMenuType();
        }
    }

    @OnClick(R.id.tv_list_info_hint)
    public void onReloadData() {
        initLoadData();
    }

    /**
     * Shows the spinner and hides the hint, then picks a request. With no types loaded yet it
     * restarts from the type list; otherwise it reloads only the ranking with the current filters.
     * When the user is not logged in nothing is sent, and the spinner stays visible.
     */
    private void initLoadData() {
        mLlListLoading.setVisibility(View.VISIBLE);
        mTvListInfoHint.setVisibility(View.GONE);
        if (UserUtils.getInstance().userIsLogin()) {
            if (mGetInfos != null) {
                if (mSortList.isEmpty())
                    mGetInfos.getReportMenuType();
                else
                    mGetInfos.getReportMenuTop(date, compId, mtype);
            }
        }
    }

    /**
     * Position last picked in the type popup, passed to each new popup.
     */
    private int selectPos;

    /**
     * 弹出菜品类型选择，或按数量、金额排序
     */
    @OnClick({R.id.tv_header_title, R.id.tv_header_title2, R.id.tv_header_title3})
    public void onMenuTypeChoose(View view) {
        switch (view.getId()) {
            case R.id.tv_header_title:  // 菜品类型
                // Resetting typeIndex lets the sort after the next ranking reply run, because
                // sortInfo skips a type equal to typeIndex. The popup is rebuilt on each tap, a
                // third of the screen wide, and anchored under mDivider.
                typeIndex = 0;
                mSinglePopup = new SingleRowPopupWindow(RankReportActivity.this, mSortList, itemsOnClick, ScreenUtils.getScreenWidth(RankReportActivity.this) / 3, selectPos, 0);
                mSinglePopup.showAsDropDown(mDivider);
                break;
            case R.id.tv_header_title2: // 销售数量
                // The selection marks the active sort header. sortInfo then reorders the rows
                // already loaded, without a new request.
                mTvHeaderTitle2.setSelected(true);
                mTvHeaderTitle3.setSelected(false);
                sortInfo(1);
                break;
            case R.id.tv_header_title3: // 销售金额
                mTvHeaderTitle2.setSelected(false);
                mTvHeaderTitle3.setSelected(true);
                sortInfo(2);
                break;
        }
    }

    @OnClick({R.id.tv_today, R.id.tv_yesterday, R.id.tv_choose_day})
    public void onChooseDate(View view) {
        switch (view.getId()) {
            case R.id.tv_today: // 日排行
                mTvToday.setSelected(true);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(false);
                setTitle("日排行");
                date = DAY;
                break;
            case R.id.tv_yesterday: // 月排行
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(true);
                mTvChooseDay.setSelected(false);
                setTitle("月排行");
                date = MONTH;
                break;
            case R.id.tv_choose_day: // 季度排行
                mTvToday.setSelected(false);
                mTvYesterday.setSelected(false);
                mTvChooseDay.setSelected(true);
                setTitle("季度排行");
                date = QUARTER;
                break;
        }
        // Reset so the quantity sort run by the coming reply is not skipped as already applied.
        typeIndex = 0;
        initLoadData();
    }

    /**
     * Positions follow mSortList order, so position 0 picks the all-dishes entry and sets mtype to
     * empty, removing the type filter.
     */
    AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectPos = position;
            mtype = mSortList.get(position).get("id").toString();
            mTvHeaderTitle.setText(mSortList.get(position).get("name").toString());
            // mSortList is no longer empty here, so initLoadData refetches only the ranking for
            // the new type.
            initLoadData();
            mSinglePopup.dismiss();
        }

    };

    // 根据数量或者总额来排列
    private void sortInfo(final int sortType) {
        // Skips when the list is already in this order or no reply has arrived yet. Example: after
        // a reply sorted by quantity, typeIndex is 1, so a tap on the quantity header does
        // nothing, while a tap on amount sorts with 2.
        if (typeIndex == sortType || mReportSortList == null)
            return;

        typeIndex = sortType;

        Comparator<ReportSortBean> comparator = new Comparator<ReportSortBean>() {
            @Override
            public int compare(ReportSortBean reportTop1, ReportSortBean reportTop2) {
                // Orders from largest to smallest. For nums 5 and 3 the first check holds, the
                // values differ, and -1 puts 5 first. Equal values return 0 and keep their order,
                // since Collections.sort is stable.
                if (sortType == 1) {
                    if (Integer.valueOf(reportTop1.getNum()) >= Integer.valueOf(reportTop2.getNum())) {
                        if (Integer.valueOf(reportTop1.getNum()).intValue() == Integer.valueOf(reportTop2.getNum()).intValue()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    // Any sortType other than 1 compares totals as floats in the same descending
                    // way, for example 12.5 before 8.0.
                    if (!(Float.valueOf(reportTop1.getTotal()) < Float.valueOf(reportTop2.getTotal()))) {
                        if (Float.valueOf(reportTop1.getTotal()).floatValue() == Float.valueOf(reportTop2.getTotal()).floatValue()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return 1;
                    }
                }
            }
        };

        Collections.sort(mReportSortList, comparator);

        // The adapter is emptied and refilled from the sorted list, so the shown order follows it.
        adapter.clearAllItems();
        adapter.addAllItem(mReportSortList);

        // An empty ranking replaces the list area with a no-report hint.
        if (adapter.getCount() <= 0) {
            mLlListLoading.setVisibility(View.GONE);
            mTvListInfoHint.setVisibility(View.VISIBLE);
            mTvListInfoHint.setText("暂时没有报表");
        }
    }

    /**
     * The callback and GetNewInfos are created only once, so repeated calls reuse them. Both are
     * then handed, with this activity, to initlize.
     */
    private void initHttpData() {
        if (httpRequestCallback == null) {
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String tag, Object data) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Replies are told apart by tag. The type reply builds mSortList and then
                    // requests the ranking, so a ranking request follows every type load.
                    if (TextUtils.equals("reportMenuType", tag)) {
                        @SuppressWarnings("unchecked")
                        ArrayList<MenuType> menuTypes = (ArrayList<MenuType>) data;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", "");
                        map.put("name", "所有菜品");
                        mSortList.add(map);
                        for (MenuType menuType : menuTypes) {
                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("id", menuType.getCode());
                            dataMap.put("name", menuType.getName());
                            mSortList.add(dataMap);
                        }

                        mGetInfos.getReportMenuTop(date, compId, mtype);
                    } else if (TextUtils.equals("reportMenuTop", tag)) {

                        mLvRefreshList.onRefreshComplete();
                        mLlListLoading.setVisibility(View.GONE);
                        mTvListInfoHint.setVisibility(View.GONE);
                        // The totals come from the reply itself, not summed from the rows. The
                        // total is parsed as a float before formatting.
                        ReportSortBean sortBean = (ReportSortBean) data;
                        mTvSaleNum.setText("" + sortBean.getNum());
                        mTvAmountMoney.setText(DataUtils.getDecimal(Float.parseFloat(sortBean.getTotal())));

                        mReportSortList = sortBean.getList();

                        // Each ranking reply starts sorted by quantity, but the sort runs only if
                        // typeIndex is not already 1.
                        mTvHeaderTitle2.setSelected(true);
                        mTvHeaderTitle3.setSelected(false);

                        sortInfo(1);
                    }
                }

                // Failure and error are handled alike: the spinner is hidden and a tappable retry
                // hint is shown, which leads to onReloadData.
                @Override
                public void onFailure(String tag, Object data) {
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

        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 that carries data is handled. The screen closes if the
        // user is still not logged in; otherwise the ranking is refetched with the current
        // filters.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            if (!UserUtils.getInstance().userIsLogin()) {
                finish();
            } else {
                typeIndex = 0;
                mGetInfos.getReportMenuTop(date, compId, mtype);
            }
        }
    }
}
