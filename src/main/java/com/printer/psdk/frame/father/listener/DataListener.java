/*
 * listen only stores the action, and start hands it to ConnectedDevice.listen. With Connection,
 * the action then runs on the reader thread for each chunk until the link closes, and each call to
 * start registers it again.
 */
package com.printer.psdk.frame.father.listener;

import com.printer.psdk.device.adapter.ConnectedDevice;

/**
 * <p>设备数据监听：start() 之后，设备发来的每一块数据都交给 ListenAction，直到连接关闭</p>
 */
public class DataListener {
    private final ConnectedDevice connectedDevice;
    private ListenAction action;

    private DataListener(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    public static DataListener with(ConnectedDevice connectedDevice) {
        return new DataListener(connectedDevice);
    }

    public DataListener listen(ListenAction action) {
        this.action = action;
        return this;
    }

    public void start() {
        connectedDevice.listen(action);
    }
}
