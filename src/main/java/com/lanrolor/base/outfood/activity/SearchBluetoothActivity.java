/*
 * Bluetooth printer picker built around one shared devices list that backs the ListView, the click
 * handler and the discovery broadcasts; each change to it is followed by notifyDataSetChanged. One
 * receiver, registered in onStart and removed in onStop, routes Bluetooth broadcasts to this
 * class's BtInterface methods. The controller's PrinterInterface callbacks write adapter and
 * binding state into the status text. A tap ends either in setPrinter, which saves the address and
 * finishes, or in a pending bond tracked by bondingDevice until its bond broadcast arrives.
 */
package com.lanrolor.base.outfood.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.app.BaseActivity;
import com.lanrolor.base.util.MyLBaseAdapter;
import com.lanrolor.utils.ToastUtil;
import com.vellarex.rn.printet.BluetoothController;
import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.bt.BtInterface;
import com.vellarex.rn.printet.bt.BtUtil;
import com.vellarex.rn.printet.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择蓝牙打印机：列出已配对和搜索到的设备。点已配对的设备直接设为打印机，未配对的先配对，
 * 配对成功后再设为打印机。选中后保存地址并关闭页面。
 */
public class SearchBluetoothActivity extends BaseActivity implements BtInterface, BluetoothController.PrinterInterface {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_bluetooth;
    }

    TextView search_bt_state;
    TextView search_bt_btn;
    ListView search_bt_list;

    BluetoothController bluetoothController;
    BluetoothAdapter bluetoothAdapter;
    DeviceAdapter deviceAdapter;
    /**
     * Cleared and refilled in place, never reassigned, so the list handed to DeviceAdapter stays
     * the one being changed.
     */
    List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * 正在配对的设备，配对成功后设为打印机
     */
    BluetoothDevice bondingDevice;

    @Override
    protected void initView(View view) {
        setTitle("连接打印机");
        search_bt_state = (TextView) findViewById(R.id.search_bt_state);
        search_bt_btn = (TextView) findViewById(R.id.search_bt_btn);
        search_bt_list = (ListView) findViewById(R.id.search_bt_list);

        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);
        // Read once from the controller and reused; searchDevice treats null as a device with no
        // Bluetooth hardware.
        bluetoothAdapter = bluetoothController.getmAdapter();

        deviceAdapter = new DeviceAdapter(mContext, devices, R.layout.item_search_bluetooth);
        search_bt_list.setAdapter(deviceAdapter);
        search_bt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices directly, which holds because the adapter was built on
                // this same list.
                selectDevice(devices.get(position));
            }
        });
        search_bt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDevice();
            }
        });
    }

    @Override
    public String getSimpleName() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and removed on every stop, so broadcasts are handled only
        // while the screen is visible.
        BtUtil.registerBluetoothReceiver(mBtReceiver, this);
        bluetoothController.init();
        // Reloading here shows devices that were bonded while the screen was away.
        showBondedDevices();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a running scan when leaving the screen so it does not keep scanning after the user
        // leaves.
        if (BtUtil.isOpen(bluetoothAdapter)) {
            bluetoothAdapter.cancelDiscovery();
        }
        BtUtil.unregisterBluetoothReceiver(mBtReceiver, this);
    }

    private void showBondedDevices() {
        // Clearing first drops devices found by earlier scans; with Bluetooth off the list ends up
        // empty.
        devices.clear();
        if (BtUtil.isOpen(bluetoothAdapter)) {
            devices.addAll(bluetoothAdapter.getBondedDevices());
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 蓝牙关闭时先打开，打开后再点搜索。Android 6.0 起搜索需要定位权限。
     */
    private void searchDevice() {
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(mContext, "该设备没有蓝牙模块", 1000);
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // enable returns before the adapter is on, so this tap only starts it; the later
            // STATE_CHANGED broadcast reloads the list through btStatusChanged.
            bluetoothAdapter.enable();
            ToastUtil.showToast(mContext, "正在打开蓝牙...", 1000);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        if (bluetoothAdapter.isDiscovering()) {
            // Cancelling a running scan first lets startDiscovery begin a fresh one.
            bluetoothAdapter.cancelDiscovery();
        }
        // Resets the list to bonded devices, so a device from the previous scan reappears only if
        // found again.
        showBondedDevices();
        bluetoothAdapter.startDiscovery();
    }

    private void selectDevice(BluetoothDevice device) {
        // Any scan is stopped before bonding or saving, because an ongoing discovery slows pairing
        // and connections.
        bluetoothAdapter.cancelDiscovery();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            setPrinter(device);
        } else {
            // Remembered so btBondStatusChange acts only on this device; tapping another unbonded
            // device replaces it, and the first device's later result is then ignored.
            bondingDevice = device;
            device.createBond();
            ToastUtil.showToast(mContext, "正在配对...", 1000);
        }
    }

    private void setPrinter(BluetoothDevice device) {
        PrintUtil.setDefaultBluetoothDeviceAddress(mContext, device.getAddress());
        ToastUtil.showToast(mContext, "已连接打印机：" + getDeviceName(device), 1000);
        // Closing here means a successful pick ends the screen, whether the device was already
        // bonded or just paired.
        finish();
    }

    private String getDeviceName(BluetoothDevice device) {
        // A device's name can be null or empty when it has not been read yet; the fallback label
        // keeps rows and toasts from showing null.
        return TextUtils.isEmpty(device.getName()) ? "未知设备" : device.getName();
    }

    BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and empty actions are dropped; otherwise each action maps to one
            // BtInterface method, and any other action is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                btPairingRequest(intent);
            }
        }
    };

    @Override
    public void btStartDiscovery(Intent intent) {
        // Button text follows the discovery broadcasts rather than searchDevice, so it also resets
        // when the system ends a scan.
        search_bt_btn.setText("正在搜索...");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        search_bt_btn.setText("搜索设备");
    }

    @Override
    public void btStatusChanged(Intent intent) {
        // Bluetooth turned on or off: init runs again and the bonded list is reloaded, which
        // empties it while off.
        bluetoothController.init();
        showBondedDevices();
    }

    @Override
    public void btFoundDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // BluetoothDevice.equals compares hardware addresses, so repeated FOUND broadcasts for one
        // device add it only once.
        if (device != null && !devices.contains(device)) {
            devices.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Bond changes of other devices are ignored, and so are all of them when no pairing is
        // pending, because equals(null) is false.
        if (device == null || !device.equals(bondingDevice)) {
            return;
        }
        // A missing extra defaults to BOND_NONE and so counts as a failed bond; BOND_BONDING
        // matches neither branch and keeps bondingDevice set until a final state arrives.
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        if (state == BluetoothDevice.BOND_BONDED) {
            // Cleared before setPrinter, which finishes the activity.
            bondingDevice = null;
            setPrinter(device);
        } else if (state == BluetoothDevice.BOND_NONE) {
            bondingDevice = null;
            ToastUtil.showToast(mContext, "配对失败", 1000);
        }
    }

    /**
     * Left empty, so pairing requests get no handling from this screen even though the receiver
     * dispatches them here.
     */
    @Override
    public void btPairingRequest(Intent intent) {

    }

    /**
     * PrinterInterface callbacks write the controller's reported state into the status line.
     */
    @Override
    public void NoBT() {
        search_bt_state.setText("该设备没有蓝牙模块");
    }

    @Override
    public void BT_NoOpen() {
        search_bt_state.setText("蓝牙未打开");
    }

    @Override
    public void BT_NoBind() {
        search_bt_state.setText("尚未绑定蓝牙设备");
    }

    @Override
    public void BT_Bind(String name, String address) {
        // Shows the bound device's name as passed by the controller; the address argument is not
        // displayed.
        search_bt_state.setText("已绑定蓝牙：" + name);
    }

    /**
     * 已配对的设备标“已配对”，当前打印机标“当前打印机”
     */
    public class DeviceAdapter extends MyLBaseAdapter<BluetoothDevice> {

        public DeviceAdapter(Context context, List<BluetoothDevice> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BluetoothDevice device, int position) {
            holder.setText(R.id.item_bt_name, getDeviceName(device));
            holder.setText(R.id.item_bt_address, device.getAddress());
            // The saved printer is checked first, so a bonded device that is also the current
            // printer shows only that label; calling equals on the device address means a null
            // AppInfo.btAddress simply fails the match.
            if (device.getAddress().equals(AppInfo.btAddress)) {
                holder.setText(R.id.item_bt_state, "当前打印机");
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                holder.setText(R.id.item_bt_state, "已配对");
            } else {
                // Devices found by discovery that are not bonded land here.
                holder.setText(R.id.item_bt_state, "未配对");
            }
        }
    }
}
