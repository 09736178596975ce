/*
 * Binarizes a bitmap by testing each pixel against a threshold and packing the result into bytes.
 * The constructor fixes the threshold. process passes isWhite to ImagebTool.zeroAndOne as the
 * per-pixel test, packs that bitmap with AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes, and
 * wraps the bytes with the input's original bytes and size.
 */
package com.printer.psdk.imageb.basic;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.ImagebProcesser;
import com.printer.psdk.imageb.ImagebTool;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;
import com.printer.psdk.imageb.type.ThresholdValueMode;

public abstract class AbstractThreshold extends ImagebProcesser {

    /**
     * Never null after construction: a null argument is replaced by a PinedThresholdValue built
     * with its defaults.
     */
    private final ThresholdValue threshold;
    /**
     * Set to avg when the field is initialized; isWhite switches on this value.
     */
    private final ThresholdValueMode mode = ThresholdValueMode.avg;

    /**
     * 设置阈值，默认90
     *
     * @param threshold 阈值
     * @param mode      阈值模式（未使用，固定为平均值模式）
     */
    public AbstractThreshold(ThresholdValue threshold, ThresholdValueMode mode) {
        if (threshold == null) {
            this.threshold = PinedThresholdValue.builder().build(); // 默认阈值为90
        } else {
            this.threshold = threshold; // 自定义阈值
        }
    }

    /**
     * 像素是否为白色
     *
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @return 是否为白色
     */
    public boolean isWhite(int r, int g, int b) {
        switch (mode) {

            case sum:
                return (r + g + b) > this.threshold.threshold();
            case avg:
                // Integer mean, truncated, then a strict comparison: r=100, g=90, b=80 gives
                // 270/3=90, which is not above the default 90, so the pixel is not white.
                return ((r + g + b) / 3) > this.threshold.threshold();
            case red:
                return r > this.threshold.threshold();
            case green:
                return g > this.threshold.threshold();
            case blue:
                return b > this.threshold.threshold();
            case max:
                return Math.max(Math.max(r, g), b) > this.threshold.threshold();
            case min:
                return Math.min(Math.min(r, g), b) > this.threshold.threshold();
            default:
                return ((r + g + b) / 3) > this.threshold.threshold();
        }
    }

    /**
     * 将图像黑白二值化，并返回转换后的字节数据
     */
    @Override
    public ProcessedResult process(ProcessInput input) {
        final Bitmap image = input.getImage();
        // Width and height come from the input bitmap and are reported as the result's size.
        final int width = image.getWidth();
        final int height = image.getHeight();
        final Bitmap finalImage = ImagebTool.zeroAndOne(image, pixel -> isWhite(pixel.r, pixel.g, pixel.b));
        final byte[] bytes = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(finalImage);
        // The input's origin bytes are passed through alongside the packed data.
        return ProcessedResult.builder().origin(input.getOriginBytes()).result(ProcessedImage.builder().data(bytes).width(width).height(height).build()).build();
    }
}
