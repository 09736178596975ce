/*
 * Each public method hands map a per-pixel rule. map reads all pixels into one array, applies the
 * rule to each packed ARGB int and writes the results into a new ARGB_8888 bitmap, leaving the
 * input as it was.
 */
package com.printer.psdk.imageb;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.imageb.type.Pixelb;

import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * <p>逐像素的图片工具：灰度、反色、黑白二值化，结果为新的 ARGB 图片，透明度不变</p>
 */
public class ImagebTool {

    /**
     * Each pixel becomes the grey the rule gives for it.
     */
    public static Bitmap convertGreyImg(Bitmap image, ToIntFunction<Pixelb> grey) {
        return map(image, pixel -> {
            // The rule's result is clamped to 0–255: 300 becomes 255 and -5 becomes 0.
            int g = Math.max(0, Math.min(255, grey.applyAsInt(new Pixelb(pixel))));
            return Color.argb(Color.alpha(pixel), g, g, g);
        });
    }

    /**
     * Each colour channel c becomes 255 - c.
     */
    public static Bitmap invertBitmap(Bitmap image) {
        // Example: red 10, green 200, blue 255 becomes 245, 55, 0.
        return map(image, pixel -> Color.argb(Color.alpha(pixel),
                255 - Color.red(pixel), 255 - Color.green(pixel), 255 - Color.blue(pixel)));
    }

    /**
     * Each pixel becomes white where the rule says so, black elsewhere.
     */
    public static Bitmap zeroAndOne(Bitmap image, Predicate<Pixelb> white) {
        return map(image, pixel -> white.test(new Pixelb(pixel))
                ? Color.argb(Color.alpha(pixel), 255, 255, 255)
                : Color.argb(Color.alpha(pixel), 0, 0, 0));
    }

    private static Bitmap map(Bitmap image, IntUnaryOperator operator) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        // The row stride equals width, so pixel (x, y) sits at index y * width + x.
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = operator.applyAsInt(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
