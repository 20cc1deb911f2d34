/*
 * Keeps the chosen printer address both in AppInfo.btAddress and in private SharedPreferences, and
 * checks whether that address is a paired device. isBondPrinter reloads the address from
 * preferences whenever the in-memory value is empty, for example in a new process.
 */
package com.vellarex.rn.printet.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.vellarex.rn.printet.base.AppInfo;

/**
 * 已选打印机的地址保存在 "bt_printer" 里，AppInfo.btAddress 是它在内存中的值。
 */
public class PrintUtil {

    private static final String SP_NAME = "bt_printer";
    private static final String KEY_ADDRESS = "bt_address";

    public static void setDefaultBluetoothDeviceAddress(Context context, String address) {
        AppInfo.btAddress = address;
        // commit writes to storage before returning, so the address is kept even if the process
        // ends right after.
        context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_ADDRESS, address).commit();
    }

    /**
     * 保存的打印机是否在已配对设备中
     */
    public static boolean isBondPrinter(Context context, BluetoothAdapter bluetoothAdapter) {
        if (TextUtils.isEmpty(AppInfo.btAddress)) {
            AppInfo.btAddress = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_ADDRESS, "");
        }
        // The address is still empty when none was ever saved, and then there is nothing to match.
        if (TextUtils.isEmpty(AppInfo.btAddress)) {
            return false;
        }
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            if (AppInfo.btAddress.equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
