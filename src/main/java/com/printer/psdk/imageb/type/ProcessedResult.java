/*
 * Returned by ImagebProcesser.process: the origin bytes plus the ProcessedImage.
 */
package com.printer.psdk.imageb.type;

import lombok.Builder;
import lombok.Data;

/**
 * <p>图像处理结果：原始字节与处理后的图片</p>
 */
@Data
@Builder
public class ProcessedResult {
    private byte[] origin;
    private ProcessedImage result;
}
