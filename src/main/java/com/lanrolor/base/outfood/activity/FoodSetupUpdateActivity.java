/*
 * Lets the user edit the delivery settings of a food outlet. On view setup it loads the list of
 * delivery radius options into a picker dialog and loads the current settings into the form and
 * into shared fields: times, coordinates, addr and all_sub. The map screen and the delivery
 * benefit screen return their values through EventBus events that overwrite those fields. The
 * submit button checks the fields in a fixed order, asks for confirmation, then sends everything
 * through NetUtil.updateDelivery and closes once the reply parses. The code button sends a
 * verification code to the entered phone and starts a 60-second countdown.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.services.core.PoiItem;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.after.AfterTypeDialog;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.RestBean;
import com.lanrolor.base.util.CountDownTimerUtils;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextDialog;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改
 */
public class FoodSetupUpdateActivity extends BaseActivity {

    /**
     * Adapter for the radius list. setType replaces it each time it runs.
     */
    TypeAdapter typeAdapter;
    TextView setup_map, food_setup_banjin, food_setup_time1, food_setup_time2, peisong_txt, food_setup_btn_code;
    EditText food_setup_edt_name, food_setup_edt_canhe, setup_address, food_setup_edt_code, setup_all_price, setup_sub_price, food_setup_edt, food_setup_edt_price;
    LinearLayout setup_address_lin, lin3;
    /**
     * Shared form state. startTime and endTime hold "HH:mm" strings set by restDetail or the time
     * pickers. longitude, latitude and addr come from restDetail or a type 120 event. all_sub
     * starts as "/", which means no benefit value yet, and submit turns it into "[]". boxFee is
     * assigned only on submit.
     */
    String startTime, endTime, longitude, latitude, addr, all_sub = "/", boxFee;
    /**
     * Stays null until deliveryRadius gets a parseable reply and setType builds it.
     */
    Dialog dialogType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_setup;
    }

    @Override
    protected void initView(final View view) {
        setTitle("修改设置");
        food_setup_time1 = findViewById(R.id.food_setup_time1);
        food_setup_time2 = findViewById(R.id.food_setup_time2);
        food_setup_edt = findViewById(R.id.food_setup_edt);
        setup_all_price = findViewById(R.id.setup_all_price);
        setup_sub_price = findViewById(R.id.setup_sub_price);
        peisong_txt = findViewById(R.id.peisong_txt);
        food_setup_edt_name = findViewById(R.id.food_setup_edt_name);
        food_setup_edt_canhe = findViewById(R.id.food_setup_edt_canhe);
        setup_address = findViewById(R.id.setup_address);
        food_setup_edt_code = findViewById(R.id.food_setup_edt_code);
        food_setup_banjin = findViewById(R.id.food_setup_banjin);
        food_setup_btn_code = findViewById(R.id.food_setup_btn_code);
        setup_map = findViewById(R.id.setup_map);
        setup_address_lin = findViewById(R.id.setup_address_lin);
        food_setup_edt_price = findViewById(R.id.food_setup_edt_price);
        lin3 = findViewById(R.id.lin3);
        // Opens the benefit screen and passes the current all_sub as the "all_sub" extra. The
        // value that replaces all_sub arrives as a type 125 event.
        lin3.setOnClickListener(v -> {
            GOTO.execute((Activity) mContext, FoodPeiSongActivity.class, new Intent().putExtra("all_sub", all_sub));
        });
        // Drives the code button: 60000 ms in 1000 ms ticks. It is created here so that
        // authCodeSend can start it and onDestroy can cancel it.
        myCountDownTimer = new CountDownTimerUtils(food_setup_btn_code, 60000, 1000);

        // Fetches the radius options. A reply builds the dialog that the radius row opens.
        deliveryRadius();

        // Fills the form with the stored settings and sets the shared fields that submit later
        // checks.
        restDetail();

        setOnClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered guard matters because greenrobot EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks against the button of a finished activity.
        myCountDownTimer.cancel();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the setText calls here are allowed. Only types 120 and 125 are
     * handled, and every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity myEventEntity) {
        if (myEventEntity.getType() == 120) {
            // The type 120 payload is cast to a PoiItem. Its coordinates are stored as strings;
            // for example, a longitude of 120.5 becomes "120.5". The snippet serves as both addr
            // and the label text.
            PoiItem poiItem = (PoiItem) myEventEntity.getData();
            longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
            addr = poiItem.getSnippet();
            setup_map.setText(poiItem.getSnippet());
        } else if (myEventEntity.getType() == 125) {
            // The type 125 payload is cast to a String. It replaces all_sub and is shown as is.
            all_sub = (String) myEventEntity.getData();
            peisong_txt.setText(all_sub);
        }
    }

    private void setOnClick() {
        setup_address_lin.setOnClickListener(v -> GOTO.execute((Activity) mContext, MapSelectActivity.class));

        findViewById(R.id.setup_lin2).setOnClickListener(v -> {
            // the dialog only exists once the radius list has loaded
            if (dialogType != null) {
                dialogType.show();
            }
        });

        // Seeds the picker from startTime by splitting on the colon, so "08:30" gives 8 and 30.
        // When startTime is empty, the picker opens at 00:00.
        food_setup_time1.setOnClickListener(v -> {
            int hours = 0, minute = 0;

            if (!TextUtil.isEmpty(startTime)) {
                String[] parts = startTime.split(":");
                hours = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            }
            new TimePickerDialog(mContext,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            StringBuffer date = new StringBuffer();
                            // Pads each part to two digits, so hour 9 and minute 5 give "09:05".
                            // The stored value therefore splits back into the same numbers on the
                            // next open.
                            date.append(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minuteOfHour < 10 ? "0" + minuteOfHour : minuteOfHour));
                            food_setup_time1.setText(date.toString());
                            startTime=date.toString();
                        }
                    },
                    hours,
                    minute,
                    true).show();
        });
        // Same as the start-time picker, but reads and writes endTime and the second time label.
        food_setup_time2.setOnClickListener(v -> {
            int hours = 0, minute = 0;

            if (!TextUtil.isEmpty(endTime)) {
                String[] parts = endTime.split(":");
                hours = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            }
            new TimePickerDialog(mContext,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            StringBuffer date = new StringBuffer();
                            date.append(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minuteOfHour < 10 ? "0" + minuteOfHour : minuteOfHour));
                            food_setup_time2.setText(date.toString());
                            endTime=date.toString();
                        }
                    },
                    hours,
                    minute,
                    true).show();
        });

        // Checks run in this order: name, radius, start time, end time, phone, minimum fee,
        // location, address, code. The first empty one shows a toast and stops the submit. The box
        // fee and all_sub are not required and get defaults instead.
        findViewById(R.id.food_setup_btn).setOnClickListener(v -> {
            String dutyName = food_setup_edt_name.getText().toString();
            if (TextUtil.isEmpty(dutyName)) {
                ToastUtil.showToast(mContext, "请输入负责人姓名", 1000);
                return;
            }
            // The radius is read from the label text, which restDetail or a pick in the radius
            // dialog sets.
            String banjin = food_setup_banjin.getText().toString();
            if (TextUtil.isEmpty(banjin)) {
                ToastUtil.showToast(mContext, "请选择配送半径", 1000);
                return;
            }

            if (TextUtil.isEmpty(startTime)) {
                ToastUtil.showToast(mContext, "请选择开始时间", 1000);
                return;
            }

            if (TextUtil.isEmpty(endTime)) {
                ToastUtil.showToast(mContext, "请选择结束时间", 1000);
                return;
            }
            String orderPhone = food_setup_edt.getText().toString();
            if (TextUtil.isEmpty(orderPhone)) {
                ToastUtil.showToast(mContext, "请输入负责人手机号", 1000);
                return;
            }
            String price = food_setup_edt_price.getText().toString();
            if (TextUtil.isEmpty(price)) {
                ToastUtil.showToast(mContext, "请输入最低配送费", 1000);
                return;
            }
            boxFee = food_setup_edt_canhe.getText().toString();
            // An empty box fee is sent as "0" instead of blocking the submit.
            boxFee = TextUtil.isEmpty(boxFee) ? "0" : boxFee;
            // Only longitude is checked. Every path shown here sets longitude and latitude
            // together.
            if (TextUtil.isEmpty(longitude)) {
                ToastUtil.showToast(mContext, "请选择定位", 1000);
                return;
            }
            String address = setup_address.getText().toString();
            if (TextUtil.isEmpty(address)) {
                ToastUtil.showToast(mContext, "请输入详细地址", 1000);
                return;
            }
            // The "/" marker or an empty value becomes "[]". The field itself is changed, so later
            // opens of the benefit screen receive "[]".
            if (TextUtil.isEmpty(all_sub) || all_sub.equals("/")) {
                all_sub = "[]";
            }
            String authCode = food_setup_edt_code.getText().toString();
            if (TextUtil.isEmpty(authCode)) {
                ToastUtil.showToast(mContext, "请输入验证码", 1000);
                return;
            }

            // Only the confirm button sends the request. The lambda reads the startTime, endTime,
            // longitude, latitude, addr and all_sub fields when it runs, not when the submit
            // button was tapped.
            new TextDialog(mContext,
                    "确认信息填写无误？",
                    "确定", view1 -> updateDelivery(dutyName, banjin, startTime, endTime,
                    orderPhone, price, boxFee, longitude, latitude, address, addr, authCode, all_sub), "取消", null).show();
        });

        food_setup_btn_code.setOnClickListener(v -> {
            authCodeSend();
        });


        // Cleans the box fee as it is typed. Each setText call inside fires this watcher again
        // with the new text.
        food_setup_edt_canhe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the dot. For "1.234", the length 5 minus 1
                    // minus dot index 1 gives 3, which is more than 2, so the text is cut to
                    // index+3 and becomes "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        food_setup_edt_canhe.setText(s);
                        food_setup_edt_canhe.setSelection(s.length());
                    }
                }
                //如果第一个是.则前面自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    food_setup_edt_canhe.setText(s);
                    food_setup_edt_canhe.setSelection(2);
                }
                //如果第一个字符是0第二个不是.则只保留第一个字符
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        food_setup_edt_canhe.setText(s.subSequence(0, 1));
                        food_setup_edt_canhe.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Applies the same three cleanup rules to the minimum delivery fee field.
        food_setup_edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        food_setup_edt_price.setText(s);
                        food_setup_edt_price.setSelection(s.length());
                    }
                }
                //如果第一个是.则前面自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    food_setup_edt_price.setText(s);
                    food_setup_edt_price.setSelection(2);
                }
                //如果第一个字符是0第二个不是.则只保留第一个字符
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        food_setup_edt_price.setText(s.subSequence(0, 1));
                        food_setup_edt_price.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * deliveryBenefit carries all_sub, which by this point is a bracketed string or "[]". Errors
     * and failures close the loading dialog and show a toast, and the screen stays open.
     */
    final void updateDelivery(String dutyName, String banjin, String startTime, String endTime, String orderPhone,
                              String price, String boxFee, String longitude, String latitude, String address, String addr, String authCode, String
                                      deliveryBenefit) {
        SysAlertDialog.showLoadingDialog(this, "提交中");
        NetUtil.updateDelivery(dutyName, banjin, startTime, endTime, orderPhone, price, boxFee, longitude, latitude, address, addr, authCode,
                deliveryBenefit, new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, e.getMessage(), 1000);
                    }

                    @Override
                    public void onFailed(String msgName) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(mContext, msgName, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        try {

                            BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {}.getType());
                            ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                            // The activity closes after any reply that parses, and the server
                            // message is shown as a toast. If parsing throws, the exception is
                            // only printed and the screen stays open.
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void authCodeSend() {
        String phone = food_setup_edt.getText().toString();
        // Accepts any text of exactly 11 characters. Only the length is checked.
        if (TextUtil.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.showToast(mContext, "请输入11位手机号", 1000);
            return;
        }

        SysAlertDialog.showLoadingDialog(this, "发送中");
        NetUtil.authCodeSend(phone, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msgName) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msgName, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {

                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {}.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    // The countdown starts only after a parseable reply, so an error or failure
                    // leaves the button usable at once.
                    myCountDownTimer.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    CountDownTimerUtils myCountDownTimer;

    private void deliveryRadius() {
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.deliveryRadius(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msgName) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msgName, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {

                    // The reply data is read as a plain list of strings, and each string is shown
                    // as one option.
                    BaseResponse<List<String>> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<String>>>() {}
                            .getType());

                    // If the data is null or parsing throws, dialogType stays null and tapping the
                    // radius row does nothing.
                    setType(baseResponse.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void restDetail() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.restDetail(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msgName) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msgName, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse<RestBean> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<RestBean>>() {}.getType());
                    RestBean restBean = baseResponse.getData();
                    // Writes the stored values into both the labels and the shared fields, so an
                    // unchanged form passes the submit checks.
                    food_setup_banjin.setText(restBean.getDeliveryRadius());
                    startTime = restBean.getStartHours();
                    endTime = restBean.getEndHours();
                    food_setup_time1.setText(startTime);
                    food_setup_time2.setText(endTime);
                    addr = restBean.getAddr();
                    setup_map.setText(addr);
                    longitude = restBean.getLongitudes();
                    latitude = restBean.getLatitudes();
                    setup_address.setText(restBean.getAddress());
                    food_setup_edt_canhe.setText(restBean.getBoxFee());
                    food_setup_edt_price.setText(restBean.getMinDeliveryFee());
                    food_setup_edt_name.setText(restBean.getDutyName());
                    food_setup_edt.setText(restBean.getOrderPhone());

                    // Only a benefit value of 3 or more characters is used. "[]" has length 2, so
                    // an empty array lands in the else branch and all_sub stays "/".
                    if (!TextUtil.isEmpty(restBean.getDeliveryBenefit()) && restBean.getDeliveryBenefit().length() >= 3) {
                        all_sub = restBean.getDeliveryBenefit();
                        if (!all_sub.contains("[")) {
                            // A value without a bracket is wrapped as a one-element JSON array, so
                            // abc becomes ["abc"].
                            all_sub = "[\"" + all_sub + "\"]";
                        }
                        peisong_txt.setText(all_sub);
                    } else {
                        setup_all_price.setText("");
                        setup_sub_price.setText("");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new dialog from the list every time it is called. Tapping a row dismisses the
     * dialog and writes that row's string into the radius label.
     */
    private void setType(List<String> typeData) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.dialog_type_layout, null);
        ListView listView = layoutView.findViewById(R.id.list_view);
        typeAdapter = new TypeAdapter(mContext, typeData, R.layout.item_type_menu);
        listView.setAdapter(typeAdapter);
        AfterTypeDialog.Builder builder = new AfterTypeDialog.Builder(mContext);
        // The inflated list is passed as the dialog content. The button listener has an empty
        // body.
        builder.setPositiveButton(layoutView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogType = builder.create();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogType.dismiss();
                food_setup_banjin.setText(typeData.get(position));
            }
        });

    }


    /**
     * Binds each option string to the after_dialog_txt view of its row and keeps a reference to
     * the list it was given.
     */
    public class TypeAdapter extends MyLBaseAdapter<String> {
        List<String> list;

        public TypeAdapter(Context context, List<String> list, int layoutResId) {
            super(context, list, layoutResId);
            this.list = list;
        }

        @Override
        public void convert(ViewHolder helper, String item, final int position) {
            helper.setText(R.id.after_dialog_txt, item);


        }
    }

    @Override
    public String getSimpleName() {
        return null;
    }
}
