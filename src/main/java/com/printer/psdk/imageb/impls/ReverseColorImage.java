/*
 * Inverts a bitmap's colours with ImagebTool.invertBitmap. The inverted bitmap then either goes
 * with the input's original bytes to a chained processor, whose result is returned as is, or is
 * packed with bitmap2Bytes and reported with the input's width and height.
 */
package com.printer.psdk.imageb.impls;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反色图像处理类，继承自图像处理器基类。
 * <p>
 * 该类用于将图像的颜色反转（黑变白，白变黑）。
 * 支持链式调用，可以与其他处理器组合使用。
 * </p>
 *
 * @see ImagebProcesser
 */
@EqualsAndHashCode(callSuper = false)
@Builder
@Data
public class ReverseColorImage extends ImagebProcesser {

    /**
     * Optional next stage; when it is null, process produces the packed bytes itself.
     */
    ImagebProcesser processer;

    @Override
    public ProcessedResult process(ProcessInput input) {
        final Bitmap image = input.getImage();
        final int width = image.getWidth();
        final int height = image.getHeight();
        final Bitmap finalImage = ImagebTool.invertBitmap(image);
        // Only the bitmap and the origin bytes carry over; the chained processor computes its own
        // size and data.
        if (this.processer != null) {
            // 反色后再做二值化
            final ProcessInput pipeInput = ProcessInput.builder().image(finalImage).originBytes(input.getOriginBytes()).build();
            return this.processer.process(pipeInput);
        } else {
            final byte[] bytes = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(finalImage);
            return ProcessedResult.builder().origin(input.getOriginBytes()).result(ProcessedImage.builder().data(bytes).width(width).height(height).build()).build();
        }
    }
}
