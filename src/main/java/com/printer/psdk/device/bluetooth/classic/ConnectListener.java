package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

/**
 * <p>经典蓝牙连接的回调，在主线程调用</p>
 * The states: 0 disconnected, 1 connecting, 2 pairing, 3 paired, 4 connected, 5 destroyed.
 */
public interface ConnectListener {
    void onConnectSuccess(ConnectedDevice connectedDevice);

    void onConnectFail(String errMsg, Throwable e);

    void onConnectionStateChanged(BluetoothDevice device, int state);
}
