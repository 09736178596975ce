/*
 * BasicTSPL looks up this ConnectedDevice on every write and read, so both go to one link.
 */
package com.printer.psdk.frame.father.types.lifecycle;

import com.printer.psdk.device.adapter.ConnectedDevice;

import lombok.Builder;
import lombok.Getter;

/**
 * <p>指令集所属的连接</p>
 */
@Builder
@Getter
public class Lifecycle {
    private final ConnectedDevice connectedDevice;
}
