/*
 * Checks the imageb processors on bitmaps one pixel high. input wraps the colours and the ORIGIN
 * bytes in a ProcessInput. pixels decodes each result's encoded image back to ARGB colours and
 * asserts that the origin bytes came through untouched. The tests cover each grey mode, channel
 * inversion, the threshold boundary with the default and with a pinned value, and a three-stage
 * chain in which each processor passes its output to the next.
 */
package com.printer.psdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.printer.psdk.imageb.basic.AbstractThreshold;
import com.printer.psdk.imageb.basic.PinedThresholdValue;
import com.printer.psdk.imageb.impls.GrayMode;
import com.printer.psdk.imageb.impls.GrayscaleImage;
import com.printer.psdk.imageb.impls.ReverseColorImage;
import com.printer.psdk.imageb.type.ProcessInput;
import com.printer.psdk.imageb.type.ProcessedResult;
import com.printer.psdk.imageb.type.ThresholdValueMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The image processors, alone and chained. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagebTest {
    /**
     * Marker bytes that every result must hand back unchanged from getOrigin.
     */
    private static final byte[] ORIGIN = {1, 2, 3};

    /**
     * Pins the threshold to a given value with avg mode; AbstractThreshold must be subclassed to
     * be built.
     */
    static class Threshold extends AbstractThreshold {
        Threshold(int value) {
            super(PinedThresholdValue.builder().value(value).build(), ThresholdValueMode.avg);
        }
    }

    private static ProcessInput input(int... colors) {
        // One row with one pixel per colour, so output pixel x belongs to colors[x].
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < colors.length; x++) {
            bitmap.setPixel(x, 0, colors[x]);
        }
        return ProcessInput.builder().image(bitmap).originBytes(ORIGIN).build();
    }

    private static int[] pixels(ProcessedResult result) {
        assertArrayEquals(ORIGIN, result.getOrigin());
        byte[] data = result.getResult().getData();
        // The result holds encoded image bytes, so they are decoded first; the decoded width must
        // equal the width the result reports.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(bitmap.getWidth(), result.getResult().getWidth());
        int[] pixels = new int[bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return pixels;
    }

    @Test
    public void grayscaleFollowsItsMode() {
        // Pure red at 100 isolates how each mode weighs the red channel, and each result is a grey
        // with all three channels equal.
        int color = Color.rgb(100, 0, 0);
        assertEquals(Color.rgb(33, 33, 33), pixels(GrayscaleImage.builder().build().process(input(color)))[0]);
        assertEquals(Color.rgb(29, 29, 29), pixels(GrayscaleImage.builder().mode(GrayMode.floating).build().process(input(color)))[0]);
        assertEquals(Color.rgb(30, 30, 30), pixels(GrayscaleImage.builder().mode(GrayMode.integer).build().process(input(color)))[0]);
        assertEquals(Color.rgb(30, 30, 30), pixels(GrayscaleImage.builder().mode(GrayMode.shift).build().process(input(color)))[0]);
        assertEquals(Color.rgb(100, 100, 100), pixels(GrayscaleImage.builder().mode(GrayMode.max).build().process(input(color)))[0]);
    }

    @Test
    public void reverseColourInvertsEachChannel() {
        // Each channel becomes 255 minus itself: (0,100,255) gives (255,155,0), and white gives
        // black.
        assertArrayEquals(new int[]{Color.rgb(255, 155, 0), Color.BLACK},
                pixels(ReverseColorImage.builder().build().process(input(Color.rgb(0, 100, 255), Color.WHITE))));
    }

    @Test
    public void thresholdTurnsPixelsBlackOrWhite() {
        // averages 91 (white) and 90 (black) around the default of 90
        assertArrayEquals(new int[]{Color.WHITE, Color.BLACK},
                pixels(new AbstractThreshold(null, null) { }.process(input(Color.rgb(91, 91, 91), Color.rgb(90, 90, 92)))));
        // Pinned at 150, an average of 150 goes black and 151 goes white, so as with the default
        // only averages above the value turn white.
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE},
                pixels(new Threshold(150).process(input(Color.rgb(150, 150, 150), Color.rgb(151, 151, 151)))));
    }

    @Test
    public void processorsChain() {
        // reversed, then grey, then black and white: dark red becomes light, so white
        ProcessedResult result = ReverseColorImage.builder()
                .processer(GrayscaleImage.builder().processer(new Threshold(128)).build())
                .build().process(input(Color.rgb(60, 0, 0), Color.rgb(255, 255, 200)));
        // Reversing gives (195,255,255), whose grey is above 128 and so turns white. (255,255,200)
        // reverses to (0,0,55), whose grey of at most 55 turns black.
        assertArrayEquals(new int[]{Color.WHITE, Color.BLACK}, pixels(result));
    }
}
