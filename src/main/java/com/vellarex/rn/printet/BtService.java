/*
 * Handles print intents on the IntentService worker thread. For ACTION_PRINT_FOOD it reads a
 * BlueToothPrint from PRINT_EXTRA, builds byte chunks with PrintOrderDataFood, and sends them over
 * one RFCOMM connection to the printer at AppInfo.btAddress. Intents are handled one at a time, so
 * two print jobs never share the socket. Failures are only logged, and the sender gets no result.
 */
package com.vellarex.rn.printet;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.entity.BlueToothPrint;
import com.vellarex.rn.printet.printutil.PrintDataMaker;
import com.vellarex.rn.printet.printutil.PrintOrderDataFood;
import com.vellarex.rn.printet.printutil.PrinterWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 在后台线程生成打印数据，通过 SPP 发送给 AppInfo.btAddress 的打印机
 */
public class BtService extends IntentService {

    public static final String ACTION_PRINT_FOOD = "action_print_food";
    public static final String PRINT_EXTRA = "action_print_entity";

    private static final String TAG = "BtService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BtService() {
        super("BtService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_PRINT_FOOD.equals(intent.getAction())) {
            BlueToothPrint entity = intent.getParcelableExtra(PRINT_EXTRA);
            printFood(entity);
        }
    }

    /**
     * 58mm 纸 384 点宽，80mm 纸 576 点宽
     */
    private void printFood(BlueToothPrint entity) {
        int type = entity.getType();
        // Type 58 gives 384 dots. Any other type, for example 80, gives 576 dots.
        int width = type == 58 ? 384 : 576;
        PrintDataMaker maker = new PrintOrderDataFood(this, "", width, PrinterWriter.HEIGHT_PARTING_DEFAULT, entity);
        sendData(maker.getPrintData(type));
    }

    private void sendData(List<byte[]> data) {
        // With no chosen printer or no data, no connection is opened at all.
        if (TextUtils.isEmpty(AppInfo.btAddress) || data.isEmpty()) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothSocket socket = null;
        try {
            // Android advises cancelling discovery before connecting, because a running scan slows
            // the connection.
            adapter.cancelDiscovery();
            socket = adapter.getRemoteDevice(AppInfo.btAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            // Chunks are written back to back in list order, so buffered text and the image slices
            // after it keep their sequence.
            for (byte[] bytes : data) {
                out.write(bytes);
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "print failed", e);
        } finally {
            // The socket is closed whether or not the connect or the writes failed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
