/*
 * Lombok builder and accessors carrying the Bitmap to process alongside the originBytes array.
 */
package com.printer.psdk.imageb.type;

import android.graphics.Bitmap;

import lombok.Builder;
import lombok.Data;

/**
 * <p>图像处理的输入：要处理的图片与原始字节</p>
 */
@Data
@Builder
public class ProcessInput {
    private Bitmap image;
    private byte[] originBytes;
}
