/*
 * One callback per kind of Bluetooth broadcast. Each gets the raw Intent so that its extras can be
 * read.
 */
package com.vellarex.rn.printet.bt;

import android.content.Intent;

/**
 * 蓝牙广播回调，广播由 BtUtil.registerBluetoothReceiver 注册
 */
public interface BtInterface {

    void btStartDiscovery(Intent intent);

    void btFinishDiscovery(Intent intent);

    void btStatusChanged(Intent intent);

    void btFoundDevice(Intent intent);

    void btBondStatusChange(Intent intent);

    void btPairingRequest(Intent intent);
}
