/*
 * Loads the user's current delivery address from the server, shows the location part as read-only
 * text, and lets the recipient name and phone be edited and sent back. initView wires the submit
 * button and immediately calls getAddress, whose success callback fills every view through
 * initData. The submit click goes through uploadInfo, which validates the two fields, posts them,
 * and on success closes the screen with RESULT_OK. Each request opens the shared loading dialog,
 * and every callback branch closes it before doing anything else.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;

import okhttp3.Call;

public class ModifyAddressActivity extends BaseActivity {

    /**
     * Request code that startForResult launches with; callers match it in their own
     * onActivityResult to detect the return from this screen.
     */
    public static final int REQUEST_CODE=900;


    /**
     * Plain launch. Use startForResult instead when the caller must refresh after a save.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,ModifyAddressActivity.class);
        activity.startActivity(intent);
    }
    /**
     * On a successful save the caller gets RESULT_OK. start() returns no result to the caller.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ModifyAddressActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * City, street and address are display-only; uploadInfo sends back only the name and phone
     * fields.
     */
    private TextView txt_city, txt_street, txt_address;
    private EditText edt_name, edt_phone;
    private AddressBean addressInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_address;
    }

    @Override
    protected void initView(View view) {
        setTitle("地址修改");
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_street = (TextView) findViewById(R.id.txt_street);
        txt_address = (TextView) findViewById(R.id.txt_address);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);


        findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInfo();
            }
        });
        // The load starts as soon as the views exist. When it succeeds, initData overwrites
        // anything the user has already typed into the name and phone fields.
        getAddress();
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        SysAlertDialog.showLoadingDialog(this, "正在加载。。。");
        NetUtil.addressOptionGet(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Every branch cancels the dialog first; otherwise the dialog opened in getAddress
                // would stay on screen after an error.
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ModifyAddressActivity.this, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String msg) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(ModifyAddressActivity.this, msg, 1000);
            }

            @Override
            public void onResponse(String response, int id) {
                SysAlertDialog.cancelLoadingDialog();
                // The anonymous TypeToken keeps the generic argument that erasure would drop, so
                // Gson builds an AddressBean inside the envelope rather than a generic map.
                BaseResponse<AddressBean> addressResponse = GsonUtil.Json2JavaType
                        (response, new TypeToken<BaseResponse<AddressBean>>() {
                        }.getType());
                // initData reads each field of the bean without a null check, so this path relies
                // on the response carrying data.
                initData(addressResponse.getData());
            }
        });
    }

    /**
     * 上传地址信息
     */
    private void uploadInfo() {

        // Both fields are trimmed before the check, so whitespace-only input counts as empty. The
        // name is checked before the phone, and the first empty field stops the method before any
        // request is sent.
        if (edt_name.getText().toString().trim().equals("")) {
            ToastUtil.showToast(ModifyAddressActivity.this, "请输入收货人姓名", 0);
            return;
        }
        if (edt_phone.getText().toString().trim().equals("")) {
            ToastUtil.showToast(ModifyAddressActivity.this, "请输入收货人联系电话", 0);
            return;
        }
        SysAlertDialog.showLoadingDialog(this, "正在提交。。。");

        // The arguments go in as phone first, then name, and they are the same trimmed values that
        // were validated above.
        NetUtil.addressOptionSet(edt_phone.getText().toString().trim(), edt_name.getText().toString().trim(),
                new NetCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(ModifyAddressActivity.this, e.getMessage(), 1000);
                    }

                    @Override
                    public void onFailed(String msg) {
                        SysAlertDialog.cancelLoadingDialog();
                        ToastUtil.showToast(ModifyAddressActivity.this, msg, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SysAlertDialog.cancelLoadingDialog();
                        BaseResponse<AddressBean> addressResponse = GsonUtil.Json2JavaType
                                (response, new TypeToken<BaseResponse<AddressBean>>() {
                                }.getType());
                        ToastUtil.showToast(ModifyAddressActivity.this, "收货人信息修改成功", 1000);
                        // The result is set before finish() so it is delivered when the screen
                        // closes. The error and failure branches leave the screen open so the user
                        // can retry.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void initData(AddressBean addressBean) {
        // Province and city share one view, joined by two spaces; for example "A" and "B" display
        // as "A  B".
        txt_city.setText(addressBean.getProvinceName() + "  " + addressBean.getCityName());
        txt_street.setText(addressBean.getStreetName());
        txt_address.setText(addressBean.getAddress());
        edt_name.setText(addressBean.getRecipient());
        edt_phone.setText(addressBean.getPhone());
    }


    @Override
    public String getSimpleName() {
        return "";
    }
}
