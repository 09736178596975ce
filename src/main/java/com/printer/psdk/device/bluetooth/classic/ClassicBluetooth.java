package com.printer.psdk.device.bluetooth.classic;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * <p>经典蓝牙入口：初始化后为打印机创建连接</p>
 */
public class ClassicBluetooth {
    private static final ClassicBluetooth INSTANCE = new ClassicBluetooth();

    private BluetoothAdapter adapter;

    private ClassicBluetooth() {
    }

    public static ClassicBluetooth getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    /**
     * Whether initialize found a Bluetooth adapter to work with.
     */
    public boolean isInitialized() {
        return adapter != null;
    }

    /**
     * A connection to the device, not yet connected; null with no adapter or no device.
     */
    public Connection createConnection(BluetoothDevice device, ConnectListener listener) {
        if (adapter == null || device == null) {
            return null;
        }
        return new Connection(adapter, device, listener);
    }
}
