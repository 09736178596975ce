/*
 * Turns an image into a packed 1-bit bitmap, eight pixels per byte with the leftmost pixel in the
 * high bit. Subclasses supply pixel access through imageInfo, and convert walks rows top to bottom
 * with one running byte index. A bit is set when the pixel's average RGB falls below the gray
 * threshold from the input's special config. Each row is padded to a whole byte, and any exception
 * is rethrown as AlgorithmException.
 */
package com.printer.psdk.algorithm.common.image.impls;

import com.printer.psdk.algorithm.common.image.BinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/**
 * <p>灰度二进制图片生成算法基础抽象类</p>
 */
public abstract class AbstractGenericGrayBinaryImageAlgorithm<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport>
        implements BinaryImageAlgorithm<T> {

    private final static int PIXELS_PER_BYTE = 8;

    @Override
    public byte[] convert(OriginImageInput<T> originImageInput) throws AlgorithmException {

        CommGrayBinaryImageTrait imageInfo = imageInfo(originImageInput);

        int width = imageInfo.imageWidth();
        int height = imageInfo.imageHeight();
        int index = 0;
        try {
            int w;

            if (width % PIXELS_PER_BYTE == 0) {
                w = width / PIXELS_PER_BYTE;
            } else {
                // Bytes per row are rounded up so a partial group still gets a byte, e.g. width 10
                // gives 2 bytes per row.
                w = width / PIXELS_PER_BYTE + 1;
            }

            byte[] src = new byte[w * height];

            for (int j = 0, length = src.length; j < length; j++) {
                src[j] = 0;
            }

            for (int j = 0; j < height; j++) {
                int k = 0;
                for (int i = 0; i < width; i++) {
                    k++;
                    int pixColor = imageInfo.pixel(i, j);

                    // k is the pixel's slot 1..8 in the current byte; a ninth pixel resets it to 1
                    // and moves to the next byte, e.g. i=8 starts byte 1 of the row.
                    if (k > PIXELS_PER_BYTE) {
                        k = 1;
                        index++;
                    }
                    // 白色像素(0xFFFFFFFF)不打印
                    if (pixColor != -1) {
                        // 左移运算符,相当于乘2的n次方,右移运算符,相当于除以2的n次方
                        int temp = 0x01 << (PIXELS_PER_BYTE - k);
                        // The bit for slot k is 0x01 shifted by 8-k, so slot 1 is 0x80 and slot 8
                        // is 0x01; the masks drop alpha, so only the exact value -1 is skipped as
                        // white.
                        int red = (pixColor & 0xff0000) >> 16;
                        int green = (pixColor & 0xff00) >> 8;
                        int blue = (pixColor & 0xff);
                        // The sum runs 0..765 and is averaged with integer division, e.g. RGB
                        // 200,180,170 sums to 550, averages 183, and is under the default 190, so
                        // the dot prints.
                        int gray = red + green + blue;
                        // 小于一个比较小的数,认为是黑色
                        if (gray / 3 < originImageInput.getSpecial().getGrayThreshold()) {
                            src[index] = (byte) (src[index] | temp);
                        }
                    }
                }
                // The inner loop only advances index on a ninth pixel, so each row's start is set
                // explicitly to skip padding, e.g. width 10 leaves index at 1 and this sets it to
                // 2.
                index = w * (j + 1);
            }
            return src;
        } catch (Exception e) {
            throw new AlgorithmException(e.getMessage(), e);
        }
    }

    /**
     * Subclasses decode the input and report width, height and ARGB pixels for convert to read.
     */
    protected abstract CommGrayBinaryImageTrait imageInfo(OriginImageInput<T> originImageInput) throws AlgorithmException;
}
