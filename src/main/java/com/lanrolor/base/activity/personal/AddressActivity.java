/*
 * Lets a logged-in user edit one delivery address and returns the saved result to the screen that
 * opened it. The form holds a name, a phone number, a province and city picked from a bundled JSON
 * list, and a detail line. On start it binds the views, registers one HTTP callback on GetNewInfos
 * and, when logged in, asks for the stored address. That callback tells responses apart by request
 * name: a fetch fills the form, and a save returns addressInfo as the ADDRESS extra. Picking a
 * province and city parses the JSON on a worker thread, then a main-thread Handler shows the
 * picker and writes the choice into addressInfo. Saving checks the fields, copies the text into
 * addressInfo and submits it.
 */
package com.lanrolor.base.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.CityJson;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.http.GetNewInfos;
import com.lanrolor.base.http.OnHttpRequestCallback;
import com.lanrolor.base.util.AppJsonFileReader;
import com.lanrolor.base.util.UserUtils;
import com.lanrolor.base.view.SpecialtySelectDialog;
import com.lanrolor.utils.StringUtils;
import com.lanrolor.utils.SysAlertDialog;

import java.util.ArrayList;

/**
 * 收货地址
 *
 */
public class AddressActivity extends BaseActivity {
    public static final String ADDRESS = "address";
    public static final String TAG = "AddressActivity";
    EditText mReceipterName;
    EditText mEtReceipterPhone;
    TextView mTvReceipterAddr;
    EditText mEtDetailAddr;
    /**
     * The bean that is edited and submitted. The fetch response replaces it, so province and city
     * chosen before that response arrives are overwritten by the fetched values.
     */
    AddressBean addressInfo;

    private String mPhoneNumberStr;
    private String mAddress;
    private String mRecipient;
    private String mProvince;
    private String mProvinceName;
    private String mCity;
    private String mCityName;

    public final String FLAG="flag";
    private int flag=0;
    GetNewInfos mGetInfos;

    /**
     * Uses request code 123. After a successful save the caller gets RESULT_OK with the
     * AddressBean under ADDRESS.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        activity.startActivityForResult(intent, 123);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(View view) {
        UserUtils.getInstance().userIsLogin(this);
        ButterKnife.bind(this);
        initView();
        // Must come before the fetch below, because this is where mGetInfos is created.
        initHttpData();
        setTitle(getString(R.string.receipt_addr));
        flag = getIntent().getIntExtra(FLAG, 0);
        setRightText(getString(R.string.save));

        // A fresh bean is in place before any response arrives, so the picker and the field check
        // can write into it even if the fetch never succeeds.
        addressInfo = new AddressBean();

        if (UserUtils.getInstance().userIsLogin()) {
            mGetInfos.addressOptionGet();
        }
    }

    private void initView() {
        //收货人信息
        mReceipterName = (EditText) findViewById(R.id.et_receipter_name);
        mEtReceipterPhone = (EditText) findViewById(R.id.et_receipter_phone);
        mTvReceipterAddr = (TextView) findViewById(R.id.tv_receipter_addr);
        mEtDetailAddr = (EditText) findViewById(R.id.et_detail_addr);

        findViewById(R.id.ll_receipter_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new thread that reads and parses the JSON file again, keeping
                // file I/O off the UI thread.
                new DataThread().start();
            }
        });
        findViewById(R.id.title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveAddr();
            }
        });
    }

    /*
	 * 保存收货地址信息
	 */
    public void onSaveAddr(){
        // The check also copies the typed values into addressInfo. If it fails, no loading dialog
        // is shown and nothing is sent.
        if (!fieldAuthentication())
            return;
        SysAlertDialog.showLoadingDialog(this, "正在保存，请稍候...");
        submitAddress();
    }

    /**
     * Fails if any of the four fields is empty. That includes the province/city label, which only
     * the picker or the fetch fills. It then checks the phone format and puts focus on the phone
     * field if that check fails. Only after both checks pass are address, recipient and phone
     * written into addressInfo, so a failed check leaves the bean unchanged.
     */
    private boolean fieldAuthentication(){
        if (StringUtils.isEmpty(mEtReceipterPhone) || StringUtils.isEmpty(mEtDetailAddr) || StringUtils.isEmpty(mReceipterName) || StringUtils.isEmpty(mTvReceipterAddr)) {
            toast("请填写收货人信息");
            return false;
        }
        mAddress = getStr(mEtDetailAddr);
        mPhoneNumberStr = getStr(mEtReceipterPhone);
        mRecipient = getStr(mReceipterName);
        if(!StringUtils.isPhone(mPhoneNumberStr)){
            toast("手机号码输入不正确，请重新输入！");
            mEtReceipterPhone.requestFocus();
            return false;
        }

        addressInfo.setAddress(mAddress);
        addressInfo.setRecipient(mRecipient);
        addressInfo.setPhone(mPhoneNumberStr);
        return true;
    }

    private OnHttpRequestCallback httpRequestCallback;

    private void initHttpData(){
        if (httpRequestCallback == null){
            // One callback is built and reused. Every response first dismisses the loading dialog.
            httpRequestCallback = new OnHttpRequestCallback() {
                @Override
                public void onSuccess(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    // A null fetch result resets addressInfo to an empty bean and leaves the form
                    // as it is. Otherwise the fields and the "province    city" label are filled
                    // from the result.
                    if ("addressOptionGetV5".equals(requestName)) {
                        AddressBean addressBean = (AddressBean) result;
                        addressInfo = addressBean;
                        if (addressInfo == null) {
                            addressInfo = new AddressBean();
                            return;
                        }
                        mReceipterName.setText(addressBean.getRecipient());
                        mEtReceipterPhone.setText(addressBean.getPhone());
                        mTvReceipterAddr.setText(addressBean.getProvinceName() + "    " + addressBean.getCityName());
                        mEtDetailAddr.setText(addressBean.getAddress());

                    }else if ("addressOptionSet".equals(requestName)) {
                        toast(result.toString());
                        Intent intent = getIntent();
                        intent.putExtra(ADDRESS,addressInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }

                @Override
                public void onError(String requestName, Object result) {
                    SysAlertDialog.cancelLoadingDialog();
                    toast(result.toString());
                }
            };
        }
        if (mGetInfos == null)
            mGetInfos = new GetNewInfos();

        // Runs on every call, binding the helper to this activity and this callback.
        mGetInfos.initlize(this, httpRequestCallback);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. Leaving through "放弃" finishes without setResult, so
        // the caller sees RESULT_CANCELED.
        SysAlertDialog.showAlertDialog(this, "温馨提示", "正在修改收货信息，是否放弃？", "继续编辑", null, "放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A request code of 100 with data reloads the address if the user is still logged
                // in. Otherwise the screen closes.
                case 100:
                    if (data == null) {
                        return;
                    }

                    if (!UserUtils.getInstance().userIsLogin()) {
                        finish();
                        return;
                    }

                    mGetInfos.addressOptionGet();
            }
        }
    }

    /**
     * data is assigned before the message is sent, and the handler reads it on the main thread, so
     * the picker sees the list this run parsed.
     */
    class DataThread extends Thread{
        @Override
        public void run() {
            //从资源文件获得json文件
            String cityJson = AppJsonFileReader.getJson(getBaseContext(), fileName);
            //把JSON数据转换成城市列表集合
            data = AppJsonFileReader.setListData(cityJson);
            //发送消息通知界面更新
            dataHandler.sendMessage(dataHandler.obtainMessage());
        }
    }

    /**
     * 提交收货地址信息
     */
    private void submitAddress() {
        mGetInfos.addressOptionSet(addressInfo);
    }

    private ArrayList<CityJson> data;
    private static final String fileName = "address.json";
    @SuppressLint("HandlerLeak")
    Handler dataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //省、市选择数据选择器
            SpecialtySelectDialog.showAlertAddressDialog(AddressActivity.this, "地址选择", data, new SpecialtySelectDialog.OnSpecialtyClickListener() {
                public void onClick(DialogInterface dialog, int position, ArrayList<CityJson> selectedCities) {
                    // Entry 0 of the selection is taken as the province and entry 1 as the city;
                    // any later entries are ignored. If only one entry comes back, mCity and
                    // mCityName keep their earlier values, which are null on a first pick.
                    for (int i = 0;i< selectedCities.size();i++){
                        if(i == 0){
                            mProvince = selectedCities.get(i).getId();
                            mProvinceName = selectedCities.get(i).getName();
                        }
                        if(i == 1){
                            mCity = selectedCities.get(i).getId();
                            mCityName = selectedCities.get(i).getName();
                        }
                    }

                    addressInfo.setCity(mCity);
                    addressInfo.setCityName(mCityName);
                    addressInfo.setProvince(mProvince);
                    addressInfo.setProvinceName(mProvinceName);

                    // Uses the same four-space format as the label written from a fetch.
                    mTvReceipterAddr.setText(mProvinceName + "    " + mCityName);
                }
            });
        }
    };

    @Override
    public String getSimpleName() {
        return TAG;
    }
}
