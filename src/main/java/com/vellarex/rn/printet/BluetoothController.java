/*
 * Checks, in order, whether the device has a Bluetooth adapter, whether it is on, and whether the
 * saved printer is among the paired devices. It reports the first state that fails, or the bound
 * printer's name and address, through PrinterInterface. setPrinterInterface must be called before
 * init, which calls the listener at once on the calling thread.
 */
package com.vellarex.rn.printet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.print.PrintUtil;

/**
 * 检查蓝牙和已选打印机的状态，结果通过 PrinterInterface 回调
 */
public class BluetoothController {

    private Activity activity;
    private BluetoothAdapter mAdapter;
    private PrinterInterface printerInterface;

    public BluetoothController(Activity activity) {
        this.activity = activity;
        // Null on a device without Bluetooth, which init reports through NoBT.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void init() {
        if (mAdapter == null) {
            printerInterface.NoBT();
        } else if (!mAdapter.isEnabled()) {
            printerInterface.BT_NoOpen();
        } else if (!PrintUtil.isBondPrinter(activity, mAdapter)) {
            printerInterface.BT_NoBind();
        } else {
            // isBondPrinter has just loaded AppInfo.btAddress from preferences when it was empty,
            // so the address is set here.
            printerInterface.BT_Bind(mAdapter.getRemoteDevice(AppInfo.btAddress).getName(), AppInfo.btAddress);
        }
    }

    public BluetoothAdapter getmAdapter() {
        return mAdapter;
    }

    public interface PrinterInterface {

        /**
         * 设备没有蓝牙
         */
        void NoBT();

        /**
         * 蓝牙未打开
         */
        void BT_NoOpen();

        /**
         * 没有绑定打印机
         */
        void BT_NoBind();

        void BT_Bind(String name, String address);
    }
}
