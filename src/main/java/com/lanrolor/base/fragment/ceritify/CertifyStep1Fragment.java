/*
 * A fragment for the first step of a certification form that collects a name, an address, a
 * responsible person, the account phone and a province, city and street, then submits them with
 * NetUtil.auth. Province and city come from a server list shown in a picker. Picking a city loads
 * that city's streets into two parallel lists, and only after that can the street picker open. The
 * phone button requests a code and then starts a Timer countdown; the timer thread posts each tick
 * to a static handler that redraws the button. The isGetVerificationCode flag blocks repeat
 * requests from the first tap until a request fails or the countdown ends.
 */
package com.lanrolor.base.fragment.ceritify;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.account.LoginNew2Activity;
import com.lanrolor.base.bean.AdBean;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.StreetBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.share.picker.AddressNoAreaPickerDialog;
import com.share.picker.DataPickerDialog;
import com.share.picker.HcgCityBean;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class CertifyStep1Fragment extends Fragment {

    /**
     * Text inputs read by checkInput and sent by uploadData; the phone field is filled from stored
     * preferences rather than typed.
     */
    private EditText edt_name;
    private EditText edt_address;
    private EditText edt_legal;
    private EditText edt_phone;
    private EditText edt_register_verification;
    private TextView txt_city;
    private TextView txt_street;
    private TextView txt_get_verification;
    private TextView txt_next_step;

    /**
     * Clickable rows that open the province/city picker and the street picker.
     */
    LinearLayout certify_lin_p;
    LinearLayout certify_lin_s;

    private Dialog addressDialog;
    private Dialog streetSelectDialog;

    /**
     * Filled only by the picker callbacks and sent with the submission. Choosing a new city sets
     * streetId and streetName back to null, so a street from an earlier city is never sent.
     */
    private String streetId;
    private String streetName;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;

    /**
     * Volatile because the countdown task writes it on the Timer thread while click handlers read
     * it on the UI thread.
     */
    volatile boolean isGetVerificationCode = false;
    /**
     * Parallel lists kept in the same order, so a picker position indexes both the display name
     * and the StreetBean holding its code.
     */
    List<StreetBean> streetBeanList = new ArrayList<>();
    List<String> streetList = new ArrayList<>();


    /**
     * Stores the given url in the fragment arguments under the key "url".
     */
    public static CertifyStep1Fragment newInstance(String url) {
        CertifyStep1Fragment fragment = new CertifyStep1Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_1, container, false);

        // The row with id rel_verification is hidden as soon as the view is built.
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel_verification);
        rel.setVisibility(View.GONE);

        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_legal = (EditText) view.findViewById(R.id.edt_legal);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        // Prefills the phone with the value stored under "account" in shared preferences.
        edt_phone.setText(SharedPreferencesUtil.getInstance(getContext()).getString("account"));
        edt_phone.setInputType(InputType.TYPE_NULL);
        edt_phone.setInputType(InputType.TYPE_CLASS_TEXT);
        // The final input type is plain text, but with focus disabled the field cannot be edited
        // by tapping it.
        edt_phone.setFocusable(false);

        edt_register_verification = (EditText) view.findViewById(R.id.edt_register_verification);
        txt_city = (TextView) view.findViewById(R.id.txt_city);
        certify_lin_p = (LinearLayout) view.findViewById(R.id.certify_lin_p);
        txt_street = (TextView) view.findViewById(R.id.txt_street);
        certify_lin_s = (LinearLayout) view.findViewById(R.id.certify_lin_s);
        txt_get_verification = (TextView) view.findViewById(R.id.txt_get_verification);
        txt_next_step = (TextView) view.findViewById(R.id.txt_next_step);



        txt_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full check (phoneOnly false), so every field and all three location ids must
                // be present before anything is sent.
                if (checkInput(false)) {
                    uploadData();
                }
            }
        });

        certify_lin_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择省市
                chooseCity();
            }
        });

        certify_lin_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStreetDialog();
            }
        });

        txt_get_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a code request is in flight or the countdown is still
                // running.
                if (isGetVerificationCode)
                    return;
                // The timer is created lazily because the countdown cancels it and sets it to null
                // when it ends, and a cancelled Timer cannot be scheduled again.
                if (mTimer==null)
                    mTimer=new Timer();

                if (checkInput(true)) {
                    // The flag is set before the request starts so a quick second tap cannot send
                    // a second request.
                    isGetVerificationCode=true;
                    //获取code 请求
                    getVerificationCode(edt_phone.getText().toString().trim());

                }

            }
        });

        return view;
    }


    /**
     * Sends the trimmed field values and the picked ids and names in one request. On error or
     * failure it clears the flag and shows the message. On success it opens LoginNew2Activity and
     * closes the host activity.
     */
    private void uploadData() {
        SysAlertDialog.showLoadingDialog(getContext(), "正在获取验证码。。。");
        NetUtil.auth(edt_register_verification.getText().toString().trim(), edt_name.getText().toString().trim(), edt_legal.getText().toString().trim(), edt_phone.getText().toString().trim(),  provinceId,provinceName,cityId,cityName, streetId,streetName, edt_address.getText().toString().trim(), new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), e.getMessage(), 1000);

            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), msg, 1000);

            }

            @Override
            public void onResponse(String body, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<AdBean> baseResponse = GsonUtil.Json2JavaType(body, new TypeToken<BaseResponse<AdBean>>() {
                }.getType());
                ToastUtil.showToast(getContext(), "认证申请已提交！", 1000);
                // The reply can arrive after the fragment has left its activity; in that case it
                // returns after the toast without navigating.
                if (getActivity() == null) {
                    return;
                }
                LoginNew2Activity.start(getActivity(),true);
                getActivity().finish();
            }
        });


    }


    /**
     * Asks the server to send a code to the phone. Only a successful reply starts the countdown,
     * so a failed request frees the button at once.
     */
    private void getVerificationCode(String phone) {
        SysAlertDialog.showLoadingDialog(getContext(), "正在获取验证码。。。");

        NetUtil.authCodeSend(phone, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), e.getMessage(), 1000);

            }

            @Override
            public void onFailed(String msg) {
                isGetVerificationCode = false;
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getContext(), msg, 1000);

            }

            @Override
            public void onResponse(String body, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<AdBean> baseResponse = GsonUtil.Json2JavaType(body, new TypeToken<BaseResponse<AdBean>>() {
                }.getType());
                ToastUtil.showToast(getContext(), "验证码发送成功", 1000);
                // The flag stays true for the whole countdown; upDateUI clears it once the count
                // reaches zero.
                isGetVerificationCode = true;
                upDateUI();
            }
        });

    }

    /**
     * When phoneOnly is true only the phone is checked, which is enough to request a code. When
     * phoneOnly is false every field and the province, city and street ids must be filled before
     * submitting. Any empty field stops the check with a toast.
     */
    private boolean checkInput(boolean phoneOnly) {
        // An empty phone fails both kinds of check. The flag is cleared here as well, so a failed
        // check does not leave the button blocked.
        if (edt_phone.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请输入手机号", 0);
            isGetVerificationCode = false;

            return false;
        } else {
            if (phoneOnly) {
                return true;
            }
        }

        if (edt_name.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请输入餐厅名称", 0);
            return false;
        }
        if (edt_address.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请输入餐厅地址", 0);
            return false;
        }
        if (edt_legal.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请输入餐厅负责人", 0);
            return false;
        }


        // These labels are filled only by the pickers. The ids are checked separately below
        // because the submission sends the ids, not the label text.
        if (txt_city.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请选择省市", 0);
            return false;
        }
        if (txt_street.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), "请选择街道", 0);
            return false;
        }


        if (TextUtils.isEmpty(streetId) || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            ToastUtil.showToast(getContext(), "请填写地址信息", 0);
            return false;
        }


        return true;
    }




    /**
     * 省市
     */

    private void chooseCity() {
        // Fetches the full province and city list again on every tap of the row, then opens the
        // picker with the reply.
        NetUtil.provinceAndCity(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), msg, 1000);
            }

            @Override
            public void onResponse(String body, int id) {
                BaseResponse<List<HcgCityBean>> baseResponse = GsonUtil.Json2JavaType(body, new TypeToken<BaseResponse<List<HcgCityBean>>>() {
                }.getType());
                // The reply's data goes straight into the picker without further processing.
                showCityDialog(baseResponse.getData());
            }
        });

    }

    private void showCityDialog(List<HcgCityBean> data) {
        AddressNoAreaPickerDialog.Builder cityHcgDialog = new AddressNoAreaPickerDialog.Builder(getContext());
        cityHcgDialog.setOnDateSelectedListener(new AddressNoAreaPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(HcgCityBean province, HcgCityBean city, HcgCityBean district) {
                // Only the province and the city are read from the selection.
                KLog.d("-----选择是" + province.getName() + "  '  " + city.getName());
                txt_city.setText(province.getName() + " " + city.getName());
                // Clears the previous street, because streets belong to a city and the old choice
                // no longer applies.
                txt_street.setText("");
                streetId = null;
                streetName = null;
                provinceName = province.getName();
                provinceId = province.getCode();
                cityName=city.getName();
                cityId=city.getCode();
                // Loads streets for the new city asynchronously. Until the reply arrives,
                // streetList still holds the earlier entries.
                getStreetData(city.getCode());

            }

            @Override
            public void onCancel() {
            }
        });
        cityHcgDialog.setCityData(data);
        addressDialog = cityHcgDialog.create();
        addressDialog.show();
    }

    private void getStreetData(String code) {
        NetUtil.supplierExpStreet(code, new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(getActivity(), msg, 1000);
            }

            @Override
            public void onResponse(String body, int id) {
                SysAlertDialog.cancelLoadingDialog();
                BaseResponse<List<StreetBean>> baseResponse = GsonUtil.Json2JavaType(body, new TypeToken<BaseResponse<List<StreetBean>>>() {
                }.getType());
                // Both lists are rebuilt from the same reply in the same order, so index i refers
                // to the same street in each.
                streetList.clear();
                for (StreetBean streetBean : baseResponse.getData()) {
                    streetList.add(streetBean.getName());
                }
                streetBeanList.clear();
                streetBeanList.addAll(baseResponse.getData());
            }
        });
    }

    private void showStreetDialog() {
        // Does nothing until a city has been chosen and its street reply has filled the list.
        if (streetList.size() == 0) {
            return;
        }
        streetSelectDialog = new DataPickerDialog.Builder(getContext()).setData(streetList)
                .setSelection(0).setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data, int position) {
                        txt_street.setText(data);
                        streetName=streetList.get(position);
                        // Uses the picker position to take the code from the matching StreetBean.
                        streetId=streetBeanList.get(position).getCode();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        streetSelectDialog.show();
    }
    /**
     * Seconds left in the countdown. It starts at 60 and is set back to 60 when a round ends.
     */
    private Timer mTimer;
    private int time = 60;
    private void upDateUI() {

        // Runs immediately and then every 1000 ms on the Timer thread, so UI changes go through
        // the handler. The first run takes the count from 60 to 59 and shows "59s". The run at
        // about 59 s shows "0s", and the next run about a second later cancels the timer, resets
        // the count and the flag, and sends message 1.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time>0){
                    time--;
                    handler.sendEmptyMessage(0);
                }else {
                    mTimer.cancel();
                    mTimer = null;
                    time = 60;
                    isGetVerificationCode = false;
                    handler.sendEmptyMessage(1);
                }
            }
        },0,1000);



    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * fragment, and messages are handled on that thread.
     */
    final MyHandler handler = new MyHandler(this);

    static class MyHandler extends Handler { //handler的静态内部类，不会导致内存泄漏
        /**
         * Holds the fragment weakly, so a pending message does not keep a discarded fragment
         * alive; a cleared reference drops the message.
         */
        private final WeakReference<CertifyStep1Fragment> mFragment;

        public MyHandler(CertifyStep1Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CertifyStep1Fragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            // Message 0 is a countdown tick and message 1 restores the button once the countdown
            // ends.
            switch (msg.what) {


                case 0:
                    // getResources on a fragment that is not attached throws, so ticks that arrive
                    // after it is removed are skipped.
                    if (fragment.isAdded()) {

                        // Shows the seconds left, for example "42s", on a gray background while
                        // the button is blocked.
                        fragment.txt_get_verification.setText(fragment.time + "s");
                        fragment.txt_get_verification.setTextColor(fragment.getResources().getColor(R.color.black));
                        fragment.txt_get_verification.setBackgroundResource(R.drawable.rect_gray_corner);

                    }
                    break;
                case 1:
                    if (fragment.isAdded()) {

                        // Restores the original label with white text on the blue background,
                        // signalling that a new code can be requested.
                        fragment.txt_get_verification.setText("获取验证码");
                        fragment.txt_get_verification.setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.txt_get_verification.setBackgroundResource(R.drawable.rect_blue_corner);

                    }
                    break;
                default:
                    break;
            }
        }
    }

}
