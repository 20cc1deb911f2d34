/*
 * Operations-settings screen for the store: it loads the store record, lets the user open or pause
 * takeout, pick a receipt width and see the Bluetooth printer state. restDetail fetches a
 * RestBean, keeps it in restBean and styles food_setup_btn from its takeout status; tapping that
 * button calls switchTakeoutStatus, which shows the server message and closes the screen. The
 * chosen print width is kept under "printType" in SharedPreferences. BluetoothFoodController is
 * created in initView, initialised on each onStart, and reports its state through the
 * PrinterInterface callbacks that fill food_run_txt.
 */
package com.lanrolor.base.outfood.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.base.net.NetCallback;
import com.lanrolor.base.net.NetUtil;
import com.lanrolor.base.outfood.bean.RestBean;
import com.lanrolor.base.util.GOTO;
import com.lanrolor.base.util.TextUtil;
import com.lanrolor.utils.GsonUtil;
import com.lanrolor.utils.SharedPreferencesUtil;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.ToastUtil;
import com.lanrolor.views.TextThreeDialog;
import com.vellarex.rn.printet.BluetoothFoodController;
import com.vellarex.rn.printet.bt.BtUtil;

import okhttp3.Call;

public class FoodRunActivity extends BaseActivity implements BluetoothFoodController.PrinterInterface {

    TextView food_run_txt;
    TextView food_type_txt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_run;
    }

    /**
     * Set only by restDetail's response; it stays null until that arrives, or if the response
     * cannot be parsed.
     */
    RestBean restBean;

    @Override
    protected void initView(View view) {
        setTitle("经营设置");
        restDetail();
        food_run_txt = (TextView) findViewById(R.id.food_run_txt);
        food_type_txt = (TextView) findViewById(R.id.food_type_txt);
        findViewById(R.id.fl_bank_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever restBean holds at tap time, which is null if restDetail has not
                // answered yet.
                GOTO.execute((Activity) mContext,ShopCodeActivity.class,new Intent().putExtra("restBean",restBean));
            }
        });
        findViewById(R.id.fl_cash_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOTO.execute((Activity) mContext,SearchBluetoothActivity.class);
            }
        });

        // An unset value shows the "please choose" prompt; otherwise the stored "80mm" or "58mm"
        // text is shown.
        String type = SharedPreferencesUtil.getInstance(mContext).getString("printType");
        food_type_txt.setText(TextUtil.isEmpty(type)?"请选择":type);
        findViewById(R.id.fl_dayin_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first two choices store and show 80mm or 58mm; the cancel choice changes
                // nothing.
                new TextThreeDialog(mContext, "确定接单？请选择打印机类型","80mm打印",  v -> {
                    SharedPreferencesUtil.getInstance(mContext).put("printType", "80mm");
                    food_type_txt.setText("80mm");
                },"58mm打印", v -> {
                    SharedPreferencesUtil.getInstance(mContext).put("printType", "58mm");
                    food_type_txt.setText("58mm");
                },"取消", v -> {
                }).show();
            }
        });

        food_setup_btn = (TextView) findViewById(R.id.food_setup_btn);
        food_setup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTakeoutStatus();
            }
        });

        // The activity registers itself so the controller's printer checks end in NoBT, BT_NoOpen,
        // BT_NoBind or BT_Bind.
        bluetoothController = new BluetoothFoodController(this);
        bluetoothController.setPrinterInterface(this);
    }

    /**
     * Both failure paths close the loader and toast the message; a response that cannot be parsed,
     * or has no takeout status, is caught and shows a load-failure toast instead.
     */
    private void restDetail() {
        SysAlertDialog.showLoadingDialog(mContext, "加载中");
        NetUtil.restDetail(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String err) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, err, 1000);
            }

            @Override
            public void onResponse(String respanse, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(respanse, new TypeToken<BaseResponse<RestBean>>() {
                    }.getType());
                    restBean = (RestBean) baseResponse.getData();

                    // Status "2" gives a blue button labelled to open business; any other value
                    // gives a white button labelled to pause.
                    if (restBean.getTakeoutStatus().equals("2")) {
                        food_setup_btn.setBackgroundResource(R.color.food_lanse);
                        food_setup_btn.setTextColor(getResources().getColor(R.color.white));
                        food_setup_btn.setText("开启营业");
                    } else {
                        food_setup_btn.setBackgroundResource(R.color.white);
                        food_setup_btn.setTextColor(getResources().getColor(R.color.food_lanse));
                        food_setup_btn.setText("暂停营业");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "加载失败", 1000);
                }
            }
        });
    }

    TextView food_setup_btn;

    /**
     * No status is sent with the request; on a parseable response it toasts the server message and
     * finishes the screen instead of restyling the button.
     */
    private void switchTakeoutStatus() {
        SysAlertDialog.showLoadingDialog(mContext, "");
        NetUtil.switchTakeoutStatus(new NetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, e.getMessage(), 1000);
            }

            @Override
            public void onFailed(String err) {
                SysAlertDialog.cancelLoadingDialog();
                ToastUtil.showToast(mContext, err, 1000);
            }

            @Override
            public void onResponse(String respanse, int id) {
                SysAlertDialog.cancelLoadingDialog();
                try {
                    BaseResponse baseResponse = GsonUtil.Json2JavaType(respanse, new TypeToken<BaseResponse<RestBean>>() {
                    }.getType());
                    ToastUtil.showToast(mContext, baseResponse.getMessage(), 1000);
                    finish();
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
     * 蓝牙广播接收者
     */
    protected BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Registering here pairs with the unregister in onStop, so the receiver is registered only
     * between start and stop; init runs on every start, re-checking the printer each time the
     * screen returns, and the null check skips it when no controller exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 注册蓝牙状态变化的广播接受者
        BtUtil.registerBluetoothReceiver(mBtReceiver, this);
        if (bluetoothController != null) {
            bluetoothController.init();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BtUtil.unregisterBluetoothReceiver(mBtReceiver, this);
    }

    BluetoothFoodController bluetoothController;

    @Override
    public void NoBT() {
        food_run_txt.setText("该设备没有蓝牙模块");
    }

    @Override
    public void BT_NoOpen() {
        food_run_txt.setText("蓝牙未打开");
    }

    @Override
    public void BT_NoBind() {
        food_run_txt.setText("尚未绑定蓝牙设备");
    }

    /**
     * Only the device name is shown; number is not used here.
     */
    @Override
    public void BT_Bind(String name, String number) {
        food_run_txt.setText("已绑定蓝牙："+name);
    }

}
