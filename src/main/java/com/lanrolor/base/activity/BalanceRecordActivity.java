/*
 * Shows the user's balance log with income and expense totals, filtered by an entry type and a
 * month. initView wires three triggers that change the filters: a drop-down menu built by
 * popuInit, a month picker, and pull-to-refresh. Each of them calls getData, which sends the
 * current type and startTime fields to NetUtil.balanceLog. A good response is passed to setData,
 * which fills the totals and swaps in a new list adapter. The type and startTime fields are the
 * only shared filter state, so every reload uses whatever values were set last.
 */
package com.lanrolor.base.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.BalanceRecordAdapter;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BalanceRecordBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

//余额记录
public class BalanceRecordActivity extends BaseActivity {

    SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;
    TextView tv_list_info_hint;
    private BalanceRecordAdapter mBalanceRecordAdapter;

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_record;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // The four colours alternate in turn while the pull-to-refresh spinner is shown.
        refresh.setColorSchemeResources(R.color.blue, R.color.colorPrimary, R.color.blue, R.color.colorPrimary);
        tv_list_info_hint = (TextView) view.findViewById(R.id.tv_list_info_hint);
        balace_income = (TextView) view.findViewById(R.id.balace_income);
        balace_pay = (TextView) view.findViewById(R.id.balace_pay);

        // Menu positions 0, 1 and 2 map to the type filter values "", "income" and "pay" in
        // onMenuItemClickListener, so the order of these adds must match that mapping.
        strings.add(new PowerMenuItem("    全部", false));
        strings.add(new PowerMenuItem("    收入", false));
        strings.add(new PowerMenuItem("    支出", false));
        tv_right = (TextView) findViewById(R.id.tv_right);
        txt_record = (TextView) findViewById(R.id.txt_record);
        // The first load runs with empty type and startTime, so no filter is applied until the
        // user picks one.
        getData();
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt from the same item list on every tap before it is shown
                // below tv_right.
                popuInit(strings);
                powerMenu.showAsDropDown(tv_right, 0, 0);
            }
        });

        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
//选择月显示日志，个人充值、支出日志

        findViewById(R.id.lin_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date taken from the default calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        // Only year and month are kept, and the month is converted from zero-based
                        // with two-digit padding. For example, month index 2 in year Y becomes
                        // "Y-03", which is shown on screen and used as the startTime filter.
                        sb.append(String.format("%d-%02d", year, month + 1));
                        txt_record.setText(sb.toString());
                        startTime = sb.toString();
                        getData();
                    }
                }, mYear, mMonth, mDay);
                DatePicker findDatePickerSpinner = datePickerDialog.getDatePicker();
                // This walks the spinner-mode picker's view tree to reach the year, month and day
                // NumberPickers. It assumes the holo spinner layout, where the first child holds
                // the pickers in year, month, day order.
                ViewGroup spinnerGroup = (ViewGroup) findDatePickerSpinner.getChildAt(0);
                ViewGroup numberPickerGroup = (ViewGroup) spinnerGroup.getChildAt(0);
                // 设置隐藏的位数:   0  年,  1  月,   2  日
                View child = numberPickerGroup.getChildAt(2);
                child.setVisibility(View.GONE);// 隐藏 号
                // Months after the current date cannot be chosen.
                findDatePickerSpinner.setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
    }

    TextView txt_record;
    TextView tv_right;
    TextView balace_pay;
    TextView balace_income;
    PowerMenu powerMenu;
    ArrayList<PowerMenuItem> strings = new ArrayList<>();
    /**
     * Marks the tapped item, closes the menu, shows its title on tv_right and turns the position
     * into the type filter before reloading. Any position other than 1 or 2 clears the filter.
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            powerMenu.setSelected(position);
            powerMenu.dismiss();
            tv_right.setText(item.getTitle());
            if (position == 1)
                type = "income";
            else if (position == 2)
                type = "pay";
            else type = "";
            getData();

        }
    };

    /**
     * 设置pop,显示关联控件
     */
    public void popuInit(ArrayList<PowerMenuItem> list) {
        // Builds a fresh PowerMenu each time. The selected item is highlighted in colorPrimary,
        // and every click goes to onMenuItemClickListener.
        powerMenu = new PowerMenu.Builder(mContext)
                .addItemList(list)
                .setAnimation(MenuAnimation.SHOW_UP_CENTER)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setBackgroundColor(0)
                .setTextColor(mContext.getResources().getColor(R.color.little_black))
                .setSelectedTextColor(getResources().getColor(R.color.colorPrimary))
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(Color.WHITE)
                .setWith(200)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();

    }

    /**
     * The filter state read by getData. Empty strings mean no type filter and no month filter.
     */
    String type = "";
    String startTime = "";

    private void getData() {
        // Stops the swipe spinner right away, because the loading dialog takes over as the busy
        // indicator.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        SysAlertDialog.showLoadingDialog(this, "加载中。。。");
//获取余额日志，type收入-支出，startTime日期
        NetUtil.balanceLog(type, startTime, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // Transport errors show the exception message, and the empty-list hint stays
                // visible on both error paths.
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
                tv_list_info_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String message) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, message, 1000);
                tv_list_info_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<BalanceRecordBean> bean = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<BalanceRecordBean>>() {
                    }.getType());
                    // Any exception here, such as null data in the response, falls through to the
                    // catch block below.
                    setData(bean.getData());
                    // The empty hint is shown only for a present but empty log. A null log hides
                    // the hint.
                    if (bean.getData().getBalanceLog() != null && bean.getData().getBalanceLog().size() < 1)
                        tv_list_info_hint.setVisibility(View.VISIBLE);
                    else tv_list_info_hint.setVisibility(View.GONE);

                } catch (Exception e) {
                    // A parse or view error is printed and shown to the user; the dialog is already
                    // closed and the list is cleared.
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                    recyclerView.setAdapter(null);
                    tv_list_info_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setData(BalanceRecordBean data) {
        // The totals are shown as labelled amounts with a ¥ prefix.
        balace_pay.setText("支出：¥" + data.getPayAmount());
        balace_income.setText("收入：¥" + data.getIncomeAmount());
        // A new adapter and a new layout manager are set on every load, so the list always shows
        // only the latest result.
        mBalanceRecordAdapter = new BalanceRecordAdapter(mContext, data.getBalanceLog());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mBalanceRecordAdapter);
    }
}
