/*
 * Shows a paged list of order records, filtered by a date range the user picks with two date
 * pickers. The pickers write startDate and endDate as zero-padded year-month-day strings, and
 * getDataList reads them to build a "restOrderHistoryList" request with status "3". The list is
 * loaded once when the view is built, with both dates empty. After that, the search button reloads
 * it only when both dates are set. The controller's listener shows the total sum or the no-data
 * view and stops the refresh indicator.
 */
package com.lanrolor.base.outfood.activity;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.outfood.bean.OrderFragmentBean1;
import com.lanrolor.base.outfood.holder.OrderRecordHolder;
import com.lanrolor.base.outfood.utils.BPageFoodController;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.PageEntity;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.TimeUtils;
import com.lanrolor.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FoodOderRecordActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_order_record;
    }

    XRecyclerView mRecyclerView;
    TextView no_data, fragment_order1_btn_price, oder_record_time1, oder_record_time2, oder_record_btn;

    @Override
    protected void initView(View view) {
        setTitle("订单记录");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        no_data = (TextView) view.findViewById(R.id.no_data);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fragment_order1_btn_price = (TextView) findViewById(R.id.fragment_order1_btn_price);
        oder_record_time1 = (TextView) findViewById(R.id.oder_record_time1);
        oder_record_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker opens on today's date.
                Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
                int year = ca.get(Calendar.YEAR);//获取年月日
                int month = ca.get(Calendar.MONTH);//获取到的月份是从0开始计数
                int day = ca.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        /*此处得到选择的时间，可以进行你想要的操作*/
                        StringBuffer sb = new StringBuffer();
                        // The picker's month is 0-based, so 1 is added, and %02d pads the result;
                        // month index 2 with day 5 becomes "-03-05".
                        sb.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                        // When an end date is already set, both dates are turned into timestamps
                        // and compared as floats. A start after the end is rejected, and startDate
                        // keeps its old value.
                        if (!TextUtil.isEmpty(endDate) && Float.parseFloat(TimeUtils.timeString2Stamp(sb.toString())) > Float.parseFloat(TimeUtils.timeString2Stamp(endDate))) {
                            ToastUtil.showToast(mContext, "结束时间不能大于开始时间", 1000);
                            return;
                        }
                        oder_record_time1.setText(sb.toString());
                        startDate = sb.toString();
                    }
                }, year, month, day);
                // Caps both pickers at the current time so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });
        oder_record_time2 = (TextView) findViewById(R.id.oder_record_time2);
        oder_record_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker opens on the start date, so a start date must be chosen first.
                if (TextUtil.isEmpty(startDate)) {
                    ToastUtil.showToast(mContext, "请选择开始时间", 1000);
                    return;
                }
                // The stored format splits into year, month and day.
                String[] start = startDate.split("-");
                DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        /*此处得到选择的时间，可以进行你想要的操作*/
                        StringBuffer sb = new StringBuffer();
                        sb.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                        String strat = TimeUtils.timeString2Stamp(startDate);
                        String end = TimeUtils.timeString2Stamp(sb.toString());
                        // An end earlier than the start is rejected. An end on the same day is
                        // accepted, because equal timestamps pass.
                        if (Float.parseFloat(strat) > Float.parseFloat(end)) {
                            ToastUtil.showToast(mContext, "结束时间不能大于开始时间", 1000);
                        } else {
                            oder_record_time2.setText(sb.toString());
                            endDate = sb.toString();
                        }
                    }
                    // the stored month is 1-based, the picker expects 0-based
                }, Integer.parseInt(start[0]), Integer.parseInt(start[1]) - 1, Integer.parseInt(start[2]));
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });
        oder_record_btn = (TextView) findViewById(R.id.oder_record_btn);
        oder_record_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtil.isEmpty(startDate)) {
                    ToastUtil.showToast(mContext, "请选择开始时间", 1000);
                    return;
                }
                if (TextUtil.isEmpty(endDate)) {
                    ToastUtil.showToast(mContext, "请选择结束时间", 1000);
                    return;
                }
                getDataList();
            }
        });
        // The first load happens with both dates as empty strings.
        getDataList();
    }

    /**
     * Each call rebinds the holder and layout manager and creates a new controller with a fresh
     * filter map. It ends with beginRefreshing, and every listener callback calls endRefreshing.
     */
    public void getDataList() {
        mRecyclerView.getAdapter().bindHolder(new OrderRecordHolder());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        BPageFoodController listController = new BPageFoodController(mRecyclerView);
        // The response type is a page of OrderFragmentBean1 items, wrapped in BaseResponse.
        java.lang.reflect.Type type = new TypeToken<BaseResponse<PageEntity<OrderFragmentBean1>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("status", "3");
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        listController.setRequest("restOrderHistoryList", map, type, 0);
        listController.setDataListener(new BPageFoodController.DataListener() {
            @Override
            public void data(String msg, PageEntity pageEntity) {
                // The total comes from the page entity's sum, not from the items shown.
                fragment_order1_btn_price.setText("合计：" + pageEntity.getSum());
                no_data.setVisibility(View.GONE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void noData() {
                fragment_order1_btn_price.setText("合计：0");
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void fail(String err) {
                // A failure leaves the total label with its prefix and no number.
                fragment_order1_btn_price.setText("合计：");
                no_data.setVisibility(View.VISIBLE);
                mRecyclerView.endRefreshing();
            }

            @Override
            public void finish() {
                mRecyclerView.endRefreshing();
            }
        });
        mRecyclerView.beginRefreshing();
    }

    /**
     * Both dates are empty until picked; the end picker and the search button check startDate, and
     * the search button also checks endDate.
     */
    String startDate = "", endDate = "";

    @Override
    public String getSimpleName() {
        return null;
    }
}
