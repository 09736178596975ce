package com.printer.psdk.frame.father.types.write;

import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;

import lombok.Builder;
import lombok.Data;
import lombok.experimental.SuperBuilder;

/**
 * 写入选项配置类。
 * <p>
 * 用于配置数据写入行为，包括分块写入设置和回调函数。
 * 通过此类可以控制写入过程的各个方面。
 * </p>
 *
 * @see IDataWriteCallback
 */
@SuperBuilder
@Data
public class WriteOptions {

    /**
     * 是否启用分块写入，默认启用。
     */
    @Builder.Default
    private boolean enableChunkWrite = true;

    /**
     * 分块大小（字节数），默认1024。
     */
    @Builder.Default
    private int chunkSize = 1024;

    /**
     * 写入回调函数。
     */
    private IDataWriteCallback callback;

}
