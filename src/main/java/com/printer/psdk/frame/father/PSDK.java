/*
 * Implemented by BasicTSPL: write sends the queued commands as one job and read fetches the
 * device's answer.
 */
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;

import java.io.IOException;

/**
 * <p>打印指令集的公共接口：把已添加的指令发送给设备，并读取设备的回复</p>
 */
public interface PSDK {
    WroteReporter write();

    byte[] read(ReadOptions options) throws IOException;
}
