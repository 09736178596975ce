package com.printer.psdk.device.adapter;

import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.write.WriteOptions;

import java.io.IOException;

/**
 * <p>已连接的打印机设备：命令写入、回复读取与数据监听</p>
 */
public interface ConnectedDevice {

    /**
     * Sends the bytes as one job. Bytes the device sent before this write are dropped, so a read
     * that follows answers this job only.
     */
    WroteReporter write(byte[] data, WriteOptions options);

    /**
     * Answers the bytes the device sent since the last write or read, waiting up to the timeout
     * for the first of them; an empty array when nothing came.
     */
    byte[] read(ReadOptions options) throws IOException;

    /**
     * Hands every chunk the device sends to the action, on the reading thread, until the link
     * closes.
     */
    void listen(ListenAction action);

    boolean connected();
}
