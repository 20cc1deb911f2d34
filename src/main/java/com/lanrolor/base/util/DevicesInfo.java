/*
 * Reads device identity and telephony details through one TelephonyManager, which the instance
 * takes from the application context when it is created. newInstance lazily creates one shared
 * instance and keeps it in the public static field. getDeviceId falls back through several sources
 * before it generates an id of its own.
 */
package com.lanrolor.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.app.MyApplication;

import java.util.UUID;

public class DevicesInfo {
    /**
     * Shared instance, created on the first newInstance call.
     */
    public static DevicesInfo devicesInfo = null;
    /**
     * Fetched at construction, so MyApplication.getInstance() must be ready before the first
     * newInstance call.
     */
    TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

    public static DevicesInfo newInstance() {
        if (devicesInfo == null) {
            devicesInfo = new DevicesInfo();
        }
        return devicesInfo;
    }

    /**
     * 获取手机型号
     */
    public String getPhoneModel() {
        // 手机型号
        return Build.MODEL;
    }

    /**
     * 1.得到移动终端唯一的标识号，设备的唯一标识。
     * 获取不到时使用 ANDROID_ID，仍为空则使用缓存或新生成的标识。
     */
    public String getDeviceId() {
        // Tries the telephony device id first, then ANDROID_ID. Any exception is logged and leaves
        // deviceId empty.
        String deviceId = "";
        try {
            try {
                if (tm.getDeviceId() != null) {
                    deviceId = tm.getDeviceId();
                } else {
                    deviceId = Settings.Secure.getString(
                            MyApplication.getInstance().getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ex) {
                Log.e(">>>>getDeviceId", "getDeviceId我错了我真的错了");
            }
        } finally {
            // Runs even after an exception. When the id is still empty, the value cached by
            // UserUtils is used, or else a new UUID with its dashes removed (32 hex characters) is
            // stored through AppConfig.
            if (TextUtil.isEmpty(deviceId)){
                //原有无imei  从自己缓存去取生成的imei
                deviceId = UserUtils.getInstance().getUserImei();

                if (TextUtil.isEmpty(deviceId)){
                    // 构造一个imei UUID重新写入生成imei在缓存
                    deviceId = UUID.randomUUID().toString().replaceAll("-", "");
                    AppConfig.getInstance().setUserImei(deviceId);
                }
            }
        }
        return deviceId;
    }

    /**
     * 2、得到用户手机设备的软件版本号：
     */
    public String getDeviceSoftwareVersion() {
        String DeviceSoftwareVersion = "";
        try {
            // A null version leaves the result as an empty string.
            if (tm.getDeviceSoftwareVersion() != null) {
                DeviceSoftwareVersion = tm.getDeviceSoftwareVersion();
            }
        } catch (Exception ex) {
            Log.e(">>>>getDeviceSoftware", "getDeviceSoftwareVersion我错了我真的错了");
        }
        return DeviceSoftwareVersion;
    }

    /**
     * 3、得到手机的类型码：
     */
    public String getDeviceType() {
        // The phone type constant as decimal text, e.g. "1" for PHONE_TYPE_GSM.
        return String.valueOf(tm.getPhoneType());
    }

    /**
     * 返回移动网络运营商的名字
     */
    public String getNetworkOperatorName() {

        return tm.getNetworkOperatorName();
    }
}
