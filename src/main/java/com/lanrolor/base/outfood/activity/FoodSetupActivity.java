/*
 * Collects a shop's delivery setup in one form and submits it to the server. initView binds the
 * views, requests the selectable delivery radii and wires the listeners. The radius list becomes a
 * picker dialog, and EventBus messages fill in the picked location and the surcharge setting
 * string. Business hours come from two time pickers and are kept as "HH:mm" strings, and the two
 * price fields are filtered while typing to at most two decimals. The submit button checks the
 * fields in a fixed order and asks for confirmation before addDeliveryInfo sends them; a separate
 * button requests a verification code for the phone number and starts a countdown on that button.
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

public class FoodSetupActivity extends BaseActivity {

    /**
     * Built in initView around the code button with a 60000 ms total and a 1000 ms tick; it is
     * started only after a code request reply parses, and cancelled in onDestroy.
     */
    CountDownTimerUtils myCountDownTimer;
    /**
     * Stays null until deliveryRadius gets a reply that parses; setType then builds it.
     */
    Dialog dialogType;

    TextView food_setup_time1;// 营业时间
    TextView food_setup_time2;// 营业时间
    EditText food_setup_edt;// 手机号码
    EditText setup_all_price;// 加价最低
    EditText setup_sub_price;// 越远减去
    EditText food_setup_edt_name;// 负责人姓名
    EditText food_setup_edt_canhe;// 餐盒费
    EditText setup_address;// 详细地址
    EditText food_setup_edt_code;// 验证码
    TextView food_setup_banjin;// 最大配送半径
    TextView food_setup_btn_code;// 验证码按钮
    EditText food_setup_edt_price;// 最小配送价格
    TextView setup_map;// 定位
    LinearLayout setup_address_lin;// 定位
    TextView peisong_txt;// 配送设置
    LinearLayout lin3;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_setup;
    }

    @Override
    protected void initView(View contentView) {
        setTitle("初始化设置");
        food_setup_time1 = findViewById(R.id.food_setup_time1);// 营业时间
        food_setup_time2 = findViewById(R.id.food_setup_time2);// 营业时间
        food_setup_edt = findViewById(R.id.food_setup_edt);// 手机号码
        setup_all_price = findViewById(R.id.setup_all_price);
        setup_sub_price = findViewById(R.id.setup_sub_price);
        food_setup_edt_name = findViewById(R.id.food_setup_edt_name);
        food_setup_edt_canhe = findViewById(R.id.food_setup_edt_canhe);// 餐盒费
        setup_address = findViewById(R.id.setup_address);// 详细地址
        food_setup_edt_code = findViewById(R.id.food_setup_edt_code);//验证码
        food_setup_banjin = findViewById(R.id.food_setup_banjin);//最大配送半径
        food_setup_btn_code = findViewById(R.id.food_setup_btn_code);//验证码按钮
        setup_map = findViewById(R.id.setup_map);//定位
        setup_address_lin = findViewById(R.id.setup_address_lin);// 定位
        peisong_txt = findViewById(R.id.peisong_txt);// 配送设置
        food_setup_edt_price = findViewById(R.id.food_setup_edt_price);// 最小配送价格
        myCountDownTimer = new CountDownTimerUtils(food_setup_btn_code, 60000, 1000);
        lin3 = findViewById(R.id.lin3);
        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current all_sub to the delivery settings screen; the value is "/"
                // until a type-125 event has set it.
                GOTO.execute((Activity) mContext, FoodPeiSongActivity.class, new Intent().putExtra("all_sub", all_sub));
            }
        });
        // The radius request goes out before the listeners are set, but dialogType is only
        // assigned when its reply arrives.
        deliveryRadius();
        setOnClick();
    }

    /**
     * Both times are "HH:mm" strings written by the pickers below; they set each picker's starting
     * position and are sent as they are on submit.
     */
    String startTime;//开始时间
    String endTime;//结束时间
    String boxFee;//餐盒费
    /**
     * longitude, latitude and addr are all set from one PoiItem in the event handler, which is why
     * the submit check tests only longitude.
     */
    String longitude;//经度
    String latitude;//纬度
    String addr;//具体地址

    /**
     * Registration is guarded because greenrobot EventBus throws if the same subscriber is
     * registered twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCountDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so views can be written directly. Type 120 carries a PoiItem whose
     * coordinates are stored as decimal strings and whose snippet becomes both addr and the
     * location label; type 125 carries the surcharge string, stored in all_sub and shown in
     * peisong_txt. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == 120) {
            PoiItem poiItem = (PoiItem) entity.getData();
            this.longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            this.latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
            this.addr = poiItem.getSnippet();
            setup_map.setText(poiItem.getSnippet());
        } else if (entity.getType() == 125) {
            all_sub = (String) entity.getData();
            peisong_txt.setText(all_sub);
        }
    }

    private void setOnClick() {
        setup_address_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute((Activity) mContext, MapSelectActivity.class);
            }
        });
        findViewById(R.id.setup_lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the dialog exists only after the radius list has loaded
                if (dialogType != null) {
                    dialogType.show();
                }
            }
        });
        food_setup_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at 00:00 when no time has been chosen, otherwise at the stored
                // time, e.g. "08:30" splits into hour 8 and minute 30.
                int hour = 0;
                int minute = 0;
                if (!TextUtil.isEmpty(startTime)) {
                    String parts[] = startTime.split(":");
                    hour = Integer.parseInt(parts[0]);
                    minute = Integer.parseInt(parts[1]);
                }
                new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        StringBuffer buffer = new StringBuffer();
                        // Pads each part to two digits, so hour 9 and minute 5 give "09:05"; the
                        // picker is in 24-hour mode, so hours run from 0 to 23.
                        buffer.append(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minuteOfHour < 10 ? "0" + minuteOfHour : minuteOfHour));
                        food_setup_time1.setText(buffer.toString());
                        startTime = buffer.toString();
                    }
                }, hour, minute, true).show();
            }
        });
        food_setup_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Mirrors the start-time picker but reads and writes endTime and food_setup_time2;
                // the two times are not compared with each other here.
                int hour = 0;
                int minute = 0;
                if (!TextUtil.isEmpty(endTime)) {
                    String parts[] = endTime.split(":");
                    hour = Integer.parseInt(parts[0]);
                    minute = Integer.parseInt(parts[1]);
                }

                new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minuteOfHour < 10 ? "0" + minuteOfHour : minuteOfHour));
                        food_setup_time2.setText(buffer.toString());
                        endTime = buffer.toString();
                    }
                }, hour, minute, true).show();
            }
        });

        findViewById(R.id.food_setup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked top to bottom and the first empty one stops the submit with a
                // toast, so only one message shows per tap.
                String name = food_setup_edt_name.getText().toString();
                if (TextUtil.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "请输入负责人姓名", 1000);
                    return;
                }

                // The radius is read back from the label text, which the item click in setType
                // fills.
                String distance = food_setup_banjin.getText().toString();
                if (TextUtil.isEmpty(distance)) {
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

                String phone = food_setup_edt.getText().toString();
                if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "请输入负责人手机号", 1000);
                    return;
                }

                String minPrice = food_setup_edt_price.getText().toString();
                if (TextUtil.isEmpty(minPrice)) {
                    ToastUtil.showToast(mContext, "请输入最低配送费", 1000);
                    return;
                }

                boxFee = food_setup_edt_canhe.getText().toString();
                // The box fee is optional: an empty field is sent as "0".
                boxFee = TextUtil.isEmpty(boxFee) ? "0" : boxFee;

                if (TextUtil.isEmpty(longitude)) {
                    ToastUtil.showToast(mContext, "请选择定位", 1000);
                    return;
                }

                String address = setup_address.getText().toString();
                if (TextUtil.isEmpty(address)) {
                    ToastUtil.showToast(mContext, "请输入详细地址", 1000);
                    return;
                }

                String code = food_setup_edt_code.getText().toString();
                if (TextUtil.isEmpty(code)) {
                    ToastUtil.showToast(mContext, "请输入验证码", 1000);
                    return;
                }

                // The initial "/" marker and an empty string both mean no surcharge was set, and
                // are sent as "[]".
                if (TextUtil.isEmpty(all_sub)|| all_sub.equals("/")) {
                    all_sub = "[]";
                }

                // The request is sent only if the dialog's confirm button is pressed. name,
                // distance, phone, minPrice, address and code are locals captured at this tap,
                // while startTime, endTime, boxFee, longitude, latitude, addr and all_sub are
                // fields read at the moment confirm is pressed.
                new TextDialog(mContext, "确认信息填写无误？",
                        "确定", v1 ->  addDeliveryInfo(name, distance, startTime, endTime, phone, minPrice, boxFee, longitude, latitude, address
                                , addr, code, all_sub), "取消", null).show();


            }
        });
        food_setup_btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authCodeSend();
            }
        });


        // Filters the fee while typing: at most two decimals, a bare "." becomes "0.", and a
        // leading zero cannot be followed by another digit.
        food_setup_edt_canhe.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot: "12.345" has length 6 and the dot at
                    // index 2, so 6-1-2 = 3 > 2 and the text is cut at index 5, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again; the nested call ends because the
                        // replaced text no longer matches the rule that changed it.
                        food_setup_edt_canhe.setText(s);
                        food_setup_edt_canhe.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    food_setup_edt_canhe.setText(s);
                    food_setup_edt_canhe.setSelection(2);
                }

                // A leading zero followed by anything but a dot is cut back to "0", e.g. "05"
                // becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        food_setup_edt_canhe.setText(s.subSequence(0, 1));
                        food_setup_edt_canhe.setSelection(1);
                        return;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Same filter as the box fee field, applied to the minimum price.
        food_setup_edt_price.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        food_setup_edt_price.setText(s);
                        food_setup_edt_price.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    food_setup_edt_price.setText(s);
                    food_setup_edt_price.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        food_setup_edt_price.setText(s.subSequence(0, 1));
                        food_setup_edt_price.setSelection(1);
                        return;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Holds the surcharge setting: "/" until a type-125 event replaces it. It is passed to the
     * delivery settings screen and sent on submit, where "/" or an empty value becomes "[]".
     */
    String all_sub = "/";//加价 /越远减去

    /**
     * Sends all collected values in one request with a loading dialog open; each of the three
     * callbacks closes it first. On error or failure the exception or server message is toasted
     * and the form keeps its contents.
     */
    final void addDeliveryInfo(String name, String distance, String startTime, String endTime, String phone, String minPrice, String boxFee, String longitude, String latitude, String address, String addr, String code, String all_sub) {
        SysAlertDialog.showLoadingDialog(this, "提交中");
        NetUtil.addDeliveryInfo(name, distance, startTime, endTime, phone, minPrice, boxFee, longitude, latitude, address, addr, code, all_sub, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }


            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // The message text is not inspected: any reply that parses is toasted and
                    // followed by a move to FoodMianActivity. If parsing throws, only the stack
                    // trace is printed and the screen stays.
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    GOTO.execute((Activity) mContext, FoodMianActivity.class,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public String getSimpleName() {
        return null;
    }

    /**
     * 发送验证码
     */
    private void authCodeSend() {
        // Only the length is checked, so a 10-digit entry is rejected here before any request is
        // sent.
        String phone = food_setup_edt.getText().toString();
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
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }


            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse>() {
                    }.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    // The countdown starts only after a reply parses, so on error or failure no
                    // countdown runs.
                    myCountDownTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void deliveryRadius() {
        // Fetches the list of radius options shown in the picker.
        SysAlertDialog.showLoadingDialog(this, "加载中");
        NetUtil.deliveryRadius(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }


            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, msg, 1000);
            }


            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    // Each string in the data list is used directly as a row label and as the
                    // submitted distance; if parsing throws, dialogType stays null and tapping the
                    // radius row does nothing.
                    BaseResponse<List<String>> baseResponse = GsonUtil.Json2JavaType(response, new TypeToken<BaseResponse<List<String>>>() {
                    }.getType());
                    setType(baseResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    TypeAdapter typeAdapter;

    /**
     * Renders each radius string into the after_dialog_txt view of an item_type_menu row; list
     * keeps the same reference that was passed to the superclass.
     */
    public class TypeAdapter extends MyLBaseAdapter<String> {
        List<String> list;

        public TypeAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
            list = datas;
        }


        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.after_dialog_txt, item);
        }

    }

    /**
     * Builds the radius picker from the fetched strings. The inflated layout is handed to the
     * builder through setPositiveButton, whose listener is empty, so selection is handled only by
     * the list's own item click.
     */
    private void setType(final List<String> list) {
        final View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_type_layout, null);

        ListView listView = (ListView) layout.findViewById(R.id.list_view);
        typeAdapter = new TypeAdapter(mContext, list, R.layout.item_type_menu);
        listView.setAdapter(typeAdapter);

        AfterTypeDialog.Builder builder = new AfterTypeDialog.Builder(mContext);
        builder.setPositiveButton(layout,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The item listener reads the dialogType field when a row is tapped, so the dialog created
        // here is the one it dismisses.
        dialogType = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                dialogType.dismiss();
                // The chosen string becomes the label text that the submit handler reads as
                // distance.
                food_setup_banjin.setText(list.get(position));
            }
        });
    }


}
