/*
 * Order overview screen. It shows five order-status tabs in a ViewPager with SmartTabLayout, plus
 * a header of counts and money totals for one day. The timeStr field is the shared state: it
 * starts empty and is set by the date picker. It is read both to preselect the picker and as the
 * request argument to restOrderStatistics. initView binds the views and then calls setOnClick,
 * which builds the pager, makes the first statistics request and attaches the date picker. Every
 * date chosen in the picker triggers another request.
 */
package com.lanrolor.base.outfood.frament;

import android.app.DatePickerDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseFragment;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.OrderRestBean;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment1;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment2;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment3;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment4;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment5;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class FoodOrderFragment extends BaseFragment {
    ViewPager food_order_pager;
    SmartTabLayout indicator;
    /**
     * The seven fields after food_order_time are display-only and are overwritten on each
     * successful restOrderStatistics response.
     */
    TextView food_order_time, food_order_jiedan, food_order_nojiedan, food_order_cancel, food_order_money, food_order_finishmoney, food_order_nofinishmoney, food_order_cancelmoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_order;
    }

    @Override
    protected void initView(View mRootView) {
        setTitle("云餐厅");
        food_order_pager = ((ViewPager) findViewById(R.id.food_order_pager));
        indicator = ((SmartTabLayout) findViewById(R.id.indicator));
        food_order_time = ((TextView) findViewById(R.id.food_order_time));
        food_order_jiedan = ((TextView) findViewById(R.id.food_order_jiedan));
        food_order_nojiedan = ((TextView) findViewById(R.id.food_order_nojiedan));
        food_order_cancel = ((TextView) findViewById(R.id.food_order_cancel));
        food_order_money = ((TextView) findViewById(R.id.food_order_money));
        food_order_finishmoney = ((TextView) findViewById(R.id.food_order_finishmoney));
        food_order_nofinishmoney = ((TextView) findViewById(R.id.food_order_nofinishmoney));
        food_order_cancelmoney = ((TextView) findViewById(R.id.food_order_cancelmoney));
        setOnClick();

    }

    @Override
    public String getSimpleName() {
        return null;
    }

    private void setOnClick() {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        // Tab order comes from the order of these add calls, not from the class numbers:
        // FoodOrderFragment5 is the second tab, and Fragment2, 3 and 4 follow.
        pages.add(FragmentPagerItem.of("接单", FoodOrderFragment1.class));
        pages.add(FragmentPagerItem.of("出货中", FoodOrderFragment5.class));
        pages.add(FragmentPagerItem.of("配送中", FoodOrderFragment2.class));
        pages.add(FragmentPagerItem.of("完成", FoodOrderFragment3.class));
        pages.add(FragmentPagerItem.of("售后", FoodOrderFragment4.class));

        // The child fragment manager nests the tab fragments inside this fragment, so they follow
        // its lifecycle.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(), pages);
        food_order_pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one. With five tabs, from the first
        // tab pages 1 to 3 stay alive and page 4 is recreated when reached.
        food_order_pager.setOffscreenPageLimit(3);
        indicator.setViewPager(food_order_pager);
        // The first request is made while timeStr is still empty, so it carries no date chosen by
        // the user.
        restOrderStatistics();

        food_order_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to today. Once a date has been picked, the dialog reopens on that date
                // instead.
                final Calendar mCalendar = Calendar.getInstance();
                if (!TextUtil.isEmpty(timeStr)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = dateFormat.parse(timeStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mCalendar.setTimeInMillis(date.getTime());

                }
                int year = mCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and DatePickerDialog also expects a zero-based
                // month, so the value is passed through unchanged.
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(mContext
                        , DatePickerDialog.THEME_HOLO_LIGHT
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        StringBuffer date = new StringBuffer();
                        // monthOfYear is zero-based, so 1 is added. For example, monthOfYear 0 and
                        // dayOfMonth 5 give "-01-05". The yyyy-MM-dd shape matches the pattern
                        // parsed above, so the stored value round-trips into the next picker.
                        date.append(String.format("%d-%02d-%02d",
                                year, monthOfYear + 1, dayOfMonth));
                        food_order_time.setText(date.toString());
                        // timeStr has to be updated before the call below, because
                        // restOrderStatistics reads the field to build its request.
                        timeStr = date.toString();
                        restOrderStatistics();
                    }
                }
                        , year, month, day);
                // Caps the picker at the current moment, so no future day can be chosen.
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();

            }
        });
    }

    /**
     * Declared after its first use, which Java allows for fields. An empty string marks that no
     * date has been picked yet.
     */
    String timeStr = "";

    private void restOrderStatistics() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.restOrderStatistics(timeStr, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Any parse failure or missing data is caught and only logged, which leaves
                    // the previous header values on screen.
                    BaseResponse<OrderRestBean> base = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<OrderRestBean>>() {
                    }.getType());
                    food_order_jiedan.setText("已接单:" + base.getData().getAlreadyAcceptOrderNum());
                    food_order_nojiedan.setText("未接单:" + base.getData().getWaitOrderNum());
                    food_order_cancel.setText("取消:" + base.getData().getCancelOrderNum());

                    // Money values are concatenated exactly as the bean returns them, with only
                    // the ¥ prefix added.
                    food_order_money.setText("订单额:¥" + base.getData().getTotalMoney());
                    food_order_finishmoney.setText("已完成:¥" + base.getData().getSendOverOrderMoney());
                    food_order_nofinishmoney.setText("未完成:¥" + base.getData().getNotFinishOrderMoney());
                    food_order_cancelmoney.setText("取消:¥" + base.getData().getCancelOrderMoney());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String reason) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, reason, 1000);
            }
        });

    }
}
