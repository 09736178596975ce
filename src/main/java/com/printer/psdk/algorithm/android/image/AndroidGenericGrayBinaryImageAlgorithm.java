/*
 * Adapts Android bitmap decoding to the generic grey-to-dots conversion. imageInfo decodes the
 * input bytes once and returns a CommGrayBinaryImageTrait that answers size and per-pixel ARGB
 * from that one Bitmap. bitmap2Bytes goes the other way, turning a Bitmap into bytes that TImage
 * and this class decode.
 */
package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;

/**
 * <p>安卓图片（BitmapFactory 可解码的字节）转打印点阵</p>
 */
public class AndroidGenericGrayBinaryImageAlgorithm
        extends AbstractGenericGrayBinaryImageAlgorithm<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> {

    @Override
    protected CommGrayBinaryImageTrait imageInfo(OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> originImageInput)
            throws AlgorithmException {
        byte[] image = originImageInput.getImage();
        // A null array and bytes BitmapFactory cannot decode both leave bitmap null, and both end
        // in the same AlgorithmException.
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            throw new AlgorithmException("无法解码图片");
        }
        return new CommGrayBinaryImageTrait() {
            @Override
            public int imageWidth() {
                return bitmap.getWidth();
            }

            @Override
            public int imageHeight() {
                return bitmap.getHeight();
            }

            @Override
            public int pixel(int x, int y) {
                // Bitmap.getPixel answers a packed ARGB int and throws IllegalArgumentException
                // for coordinates outside the image.
                return bitmap.getPixel(x, y);
            }
        };
    }

    /**
     * The bitmap encoded as PNG, the form TImage and this algorithm take.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
