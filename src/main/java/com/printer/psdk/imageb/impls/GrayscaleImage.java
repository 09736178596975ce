/*
 * Converts a bitmap to grayscale with a per-pixel formula chosen by mode. It then either packs the
 * result into bytes or hands it to another processor. process passes _resetPixel to
 * ImagebTool.convertGreyImg as the mapping. If processer is set, the grey bitmap and the original
 * bytes go to it as a new ProcessInput, so a thresholding step can follow.
 */
package com.printer.psdk.imageb.impls;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imageb.type.Pixelb;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 灰度图像处理类，继承自图像处理器基类。
 * <p>
 * 该类用于将彩色图像转换为灰度图像，提供多种灰度转换模式。
 * 支持链式调用，可以与其他处理器组合使用。
 * </p>
 *
 * @see ImagebProcesser
 * @see GrayMode
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Builder
@Getter
@Setter
public class GrayscaleImage extends ImagebProcesser {

    /**
     * Defaults to avg when the builder leaves it unset.
     */
    @Builder.Default
    GrayMode mode = GrayMode.avg;
    ImagebProcesser processer;

    @Override
    public ProcessedResult process(ProcessInput input) {
        final Bitmap image = input.getImage();
        final int width = image.getWidth();
        final int height = image.getHeight();
        Bitmap finalImage = ImagebTool.convertGreyImg(image, this::_resetPixel);
        if (this.processer != null) {
            // 灰度后再做二值化
            final ProcessInput pipeInput = ProcessInput.builder().image(finalImage).originBytes(input.getOriginBytes()).build();
            // The chained processor's result, including its width and height, is returned
            // unchanged.
            return this.processer.process(pipeInput);
        } else {
            // 只做灰度处理
            final byte[] bytes = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(finalImage);
            return ProcessedResult.builder().origin(input.getOriginBytes()).result(ProcessedImage.builder().data(bytes).width(width).height(height).build()).build();
        }
    }

    /**
     * 原理：<br>
     * Gray = R*0.3 + G*0.59 + B*0.11
     */
    int _resetPixel(Pixelb pixel) {
        final int r = pixel.r, g = pixel.g, b = pixel.b;
        switch (this.mode) {
            case floating:
                // The cast drops the fractional part.
                return (int) (r * 0.299 + g * 0.587 + b * 0.114);
            case integer:
                // Adding 500 before dividing by 1000 rounds to the nearest integer: r=g=b=255
                // gives 255500/1000=255.
                return (r * 299 + g * 587 + b * 114 + 500) / 1000;
            case shift:
                // The weights sum to 256, so shifting by 8 divides by 256: r=g=b=255 gives
                // 65280>>8=255.
                return (r * 77 + g * 151 + b * 28) >> 8;
            case avg:
                return (r + g + b) / 3;
            case red:
                return r;
            case green:
                return g;
            case blue:
                return b;
            case max:
                return Math.max(Math.max(r, g), b);
            case min:
                return Math.min(Math.min(r, g), b);
            default:
                return (r + g + b) / 3;
        }
    }
}
