/*
 * Shows a monthly report: initView binds the views, sets the month label to the current year and
 * month, wires the back and month-picker clicks, then calls getData for the first load. getData
 * sends the `time` field to NetUtil.restaurantReport. On success it parses the reply into
 * BaseResponse<FromsBean>, fills the five totals, and passes the detail list to showList. Picking
 * a month writes the same "year-month" text to both the label and `time` before reloading, so what
 * is shown and what is requested stay in step.
 */
package com.lanrolor.base.activity;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.adapter.FromsHolder;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.FromsBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.view.FromsDialog;
import com.lanrolor.base.weight.XRecyclerView;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class FromsActivity extends BaseActivity {
    XRecyclerView recyclerview;
    TextView tv_list_info_hint;
    TextView froms_txt_time;
    TextView txt_all_order;//总订单量
    TextView txt_all_money;//总订单金额
    TextView txt_fahuo_money;//配送金额
    TextView txt_pay_money;//实收金额
    TextView txt_no_pay;//未付金额
    /**
     * Month sent with each report request; it stays empty until the user picks a month, so the
     * first load goes out with an empty value.
     */
    String time = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_froms;
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        tv_list_info_hint = (TextView) findViewById(R.id.tv_list_info_hint);
        froms_txt_time = (TextView) findViewById(R.id.froms_txt_time);
        txt_all_order = (TextView) findViewById(R.id.txt_all_order);
        txt_all_money = (TextView) findViewById(R.id.txt_all_money);
        txt_fahuo_money = (TextView) findViewById(R.id.txt_fahuo_money);
        txt_pay_money = (TextView) findViewById(R.id.txt_pay_money);
        txt_no_pay = (TextView) findViewById(R.id.txt_no_pay);

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);//设置当前年月
        int month = calendar.get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, so March arrives as 2; adding 1 and padding with %02d
        // gives "-03".
        froms_txt_time.setText(String.format("%d-%02d", year, month + 1));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.froms_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is parsed back into the picker's starting values; the length check
                // skips the dialog when the text has no "-". For example, "…-03" gives split[1]
                // "03", which becomes 3 - 1 = 2 for the picker.
                String[] split = froms_txt_time.getText().toString().split("-");//选择年月
                if(split.length>1){
                    // The day argument is fixed at 1 because the day column is hidden and only the
                    // year and month are used.
                    DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(String.format("%d-%02d", year, month + 1));
                            froms_txt_time.setText(sb.toString());
                            // `time` is updated before getData so the reload asks for the month
                            // just chosen.
                            time = sb.toString();
                            getData();
                        }
                    }
                            , Integer.parseInt(split[0]),
                            Integer.parseInt(split[1]) - 1,// 显示的月份从1开始，控件的月份从0开始
                            1);// 初始化日期
                    DatePicker datePicker = dialog.getDatePicker();
                    // 隐藏日的选择，只保留年和月
                    ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    // Capping at the current time keeps months after today out of reach.
                    datePicker.setMaxDate(new Date().getTime());
                    dialog.show();
                }
            }
        });
        // Initial load, which runs before any month is picked.
        getData();

    }

    /**
     * Every callback first closes the loading dialog opened here. Network errors and server
     * failures both show the empty-list hint and a toast for 1000 ms.
     */
    private void getData() {
        SysAlertDialog.showLoadingDialog(FromsActivity.this, "加载中。。。");
        NetUtil.restaurantReport(time, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                tv_list_info_hint.setVisibility(View.VISIBLE);
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                tv_list_info_hint.setVisibility(View.VISIBLE);
                ToastUtil.showToast(mContext, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Any exception from parsing or from reading null fields is caught at the
                    // bottom of this block, which shows the hint and a failure toast.
                    final BaseResponse<FromsBean> data = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<FromsBean>>() {
                    }.getType());
                    txt_all_order.setText(data.getData().getOrderNum());
                    txt_all_money.setText("¥"+data.getData().getNeedPay());
                    txt_fahuo_money.setText("¥"+data.getData().getDeliveryAmount());
                    txt_pay_money.setText("¥"+data.getData().getPayAmount());
                    // setFlags replaces the whole flag set, so anti-aliasing has to be switched
                    // back on in the next line.
                    txt_pay_money.getPaint().setFlags(8);
                    txt_pay_money.getPaint().setAntiAlias(true);
                    txt_no_pay.setText("¥"+data.getData().getNoPay());

                    // An empty detail list shows the hint, and a non-empty one hides it. A later
                    // successful load therefore clears a hint left by an earlier failure.
                    if(data.getData().getList().size()<1){
                        tv_list_info_hint.setVisibility(View.VISIBLE);
                    }else {
                        tv_list_info_hint.setVisibility(View.GONE);
                    }
                    // The listener captures this load's `data`, so the payment breakdown dialog
                    // always shows the most recent report. Each reload replaces the listener.
                    txt_pay_money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FromsDialog fromsDialog = new FromsDialog(mContext,
                                    data.getData().getAlipayAmount(),
                                    data.getData().getWechatAmount(), data.getData().getBalanceAmount(), data.getData().getLousAmount());
                            fromsDialog.show();
                        }
                    });
                    showList(data.getData().getList());
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_list_info_hint.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    /**
     * Called on every successful load; it rebinds the holder, sets a new layout manager and
     * re-attaches the adapter before replacing the data.
     */
    private void showList(List<FromsBean.ListBean> list) {
        recyclerview.getAdapter().bindHolder(new FromsHolder());
        recyclerview.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recyclerview.getAdapter().onAttachedToRecyclerView(recyclerview.getRecyclerView());
        recyclerview.getAdapter().setData(0, list);
    }
}
