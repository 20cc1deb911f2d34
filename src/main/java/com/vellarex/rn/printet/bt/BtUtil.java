/*
 * Small Bluetooth helpers: an on-check that accepts a null adapter, and registration of one
 * receiver for discovery, adapter state, found device, bond state and pairing request broadcasts.
 */
package com.vellarex.rn.printet.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BtUtil {

    /**
     * 没有蓝牙模块时 adapter 为 null，也算未打开
     */
    public static boolean isOpen(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    public static void registerBluetoothReceiver(BroadcastReceiver receiver, Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // One filter covers all six actions, so the receiver must tell them apart by the intent's
        // action.
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterBluetoothReceiver(BroadcastReceiver receiver, Context context) {
        // Throws IllegalArgumentException if this receiver is not registered, so call it once for
        // each registration.
        context.unregisterReceiver(receiver);
    }
}
