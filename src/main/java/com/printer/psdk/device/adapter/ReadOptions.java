/*
 * The builder defaults the wait to 1000 ms when timeout is not set.
 */
package com.printer.psdk.device.adapter;

import lombok.Builder;
import lombok.Data;

/**
 * <p>读取选项：等待设备回复的最长时间（毫秒）</p>
 */
@Builder
@Data
public class ReadOptions {
    @Builder.Default
    private long timeout = 1000;
}
