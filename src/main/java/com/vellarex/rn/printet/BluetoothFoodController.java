/*
 * Runs the same checks as BluetoothController. Its PrinterInterface adds no methods, so either
 * listener type can be passed.
 */
package com.vellarex.rn.printet;

import android.app.Activity;

/**
 * 外卖页面用的蓝牙状态检查，与 BluetoothController 相同
 */
public class BluetoothFoodController extends BluetoothController {

    public BluetoothFoodController(Activity activity) {
        super(activity);
    }

    public interface PrinterInterface extends BluetoothController.PrinterInterface {
    }
}
