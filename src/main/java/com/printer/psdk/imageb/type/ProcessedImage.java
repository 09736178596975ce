/*
 * Lombok builder and accessors for the processed bytes with their width and height.
 */
package com.printer.psdk.imageb.type;

import lombok.Builder;
import lombok.Data;

/**
 * <p>处理后的图片（PNG 字节）与尺寸</p>
 */
@Data
@Builder
public class ProcessedImage {
    private byte[] data;
    private int width;
    private int height;
}
