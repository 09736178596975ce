/*
 * Connection.write sets ok and length together on success, or ok false with the exception.
 */
package com.printer.psdk.device.adapter.types;

import lombok.Builder;
import lombok.Data;

/**
 * <p>写入结果：是否成功、写入的字节数，失败时的异常</p>
 */
@Builder
@Data
public class WroteReporter {
    private boolean ok;
    private int length;
    private Exception exception;
}
