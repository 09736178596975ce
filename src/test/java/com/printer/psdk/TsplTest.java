package com.printer.psdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.compatible.external.ge500.CompatibleGe500;
import com.printer.psdk.compatible.external.ge500.TOffset;
import com.printer.psdk.compatible.external.ge500.TReference;
import com.printer.psdk.compatible.external.ge500.TShift;
import com.printer.psdk.compatible.external.ge500.TTear;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

/** The TSPL command layer and the image to printer dots conversion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TsplTest {

    /** A device that keeps each job written to it and answers a fixed reply. */
    static class RecordingDevice implements ConnectedDevice {
        final List<byte[]> jobs = new ArrayList<>();
        byte[] reply = new byte[0];

        @Override
        public WroteReporter write(byte[] data, WriteOptions options) {
            jobs.add(data);
            return WroteReporter.builder().ok(true).length(data.length).build();
        }

        @Override
        public byte[] read(ReadOptions options) {
            return reply;
        }

        @Override
        public void listen(ListenAction action) {
        }

        @Override
        public boolean connected() {
            return true;
        }

        String text(int job) {
            return new String(jobs.get(job), StandardCharsets.ISO_8859_1);
        }
    }

    /** width x 1 pixels: black for the first dark ones, white after. */
    static byte[] png(int width, int dark, int darkColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            bitmap.setPixel(x, 0, x < dark ? darkColor : Color.WHITE);
        }
        return AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(bitmap);
    }

    @Test
    public void theEditorsChainIsWrittenAsOneJob() throws Exception {
        RecordingDevice device = new RecordingDevice();
        CompatibleGe500 tspl = new CompatibleGe500(device);
        tspl.page(TPage.builder().width(100).height(1000).build())
                .direction(TDirection.builder().direction(TDirection.Direction.DOWN_OUT).mirror(TDirection.Mirror.NO_MIRROR).build())
                .label().gap(true).speed(3).density(8).ribbon(true).cut(true).cls()
                .image(TImage.builder().x(0).y(0).image(png(16, 8, Color.BLACK)).compress(false).build())
                .print(2);
        assertTrue(tspl.toString().startsWith("SIZE 100 mm,1000 mm\r\n"));
        WroteReporter reporter = tspl.write();
        assertTrue(reporter.isOk());
        assertEquals("SIZE 100 mm,1000 mm\r\nDIRECTION 1,0\r\nGAP 3 mm,0 mm\r\nSET GAP AUTO\r\nSPEED 3\r\nDENSITY 8\r\n"
                + "SET RIBBON ON\r\nSET CUTTER BATCH\r\nCLS\r\nBITMAP 0,0,2,1,0,\u0000\u00ff\r\nPRINT 1,2\r\n", device.text(0));

        // The next job starts empty.
        tspl.continuous().bline().raw(Raw.builder().command("SET GAP 6,115").build()).gap(false).ribbon(false).cut(false).state().write();
        assertEquals("GAP 0 mm,0 mm\r\nBLINE 3 mm,0 mm\r\nSET GAP 6,115\r\nSET GAP OFF\r\nSET RIBBON OFF\r\nSET CUTTER OFF\r\n\u001b!?\r\n",
                device.text(1));
        tspl.status().sversion().offset(-2).shift(5).reference(10, 20).write();
        assertEquals("\u001b!?\r\n~!T\r\nOFFSET -2 mm\r\nSHIFT 5\r\nREFERENCE 10,20\r\n", device.text(2));
        assertEquals("SET TEAR ON", TTear.builder().build().clause().toString());
        assertEquals("SET TEAR OFF", TTear.builder().tear(false).build().clause().toString());
        assertEquals("OFFSET 0 mm", TOffset.builder().build().clause().toString());
        assertEquals("SHIFT 0", TShift.builder().build().clause().toString());
        assertEquals("REFERENCE 0,0", TReference.builder().build().clause().toString());

        device.reply = new byte[]{0x20};
        assertArrayEquals(new byte[]{0x20}, tspl.read(ReadOptions.builder().timeout(10).build()));
    }

    @Test
    public void compressedBitmapsInflateToTheSameRows() {
        byte[] image = png(20, 3, Color.BLACK);
        String plain = new String(TImage.builder().image(image).build().clause().bytes(), StandardCharsets.ISO_8859_1);
        assertEquals("BITMAP 0,0,3,1,0,\u001f\u00ff\u00ff\r\n", plain);
        byte[] compressed = TImage.builder().x(5).y(6).image(image).compress(true).build().clause().bytes();
        String head = new String(compressed, StandardCharsets.ISO_8859_1);
        assertTrue(head.startsWith("BITMAP 5,6,3,1,3,"));
        int comma = head.indexOf(',', "BITMAP 5,6,3,1,3,".length());
        int length = Integer.parseInt(head.substring("BITMAP 5,6,3,1,3,".length(), comma));
        assertEquals(compressed.length, comma + 1 + length + 2);
        Inflater inflater = new Inflater();
        inflater.setInput(compressed, comma + 1, length);
        byte[] rows = new byte[3];
        try {
            assertEquals(3, inflater.inflate(rows));
        } catch (java.util.zip.DataFormatException e) {
            throw new AssertionError(e);
        }
        assertArrayEquals(new byte[]{0x1f, (byte) 0xff, (byte) 0xff}, rows);
    }

    @Test
    public void darkPixelsBecomeDotsAtTheThreshold() throws Exception {
        AndroidGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        // grey 189 is under the default threshold of 190, grey 190 is not
        byte[] dots = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                .image(png(10, 2, Color.rgb(189, 189, 189))).special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().build()).build());
        assertArrayEquals(new byte[]{(byte) 0xc0, 0x00}, dots);
        dots = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                .image(png(10, 2, Color.rgb(190, 190, 190))).special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().build()).build());
        assertArrayEquals(new byte[]{0x00, 0x00}, dots);
        dots = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                .image(png(10, 10, Color.rgb(190, 190, 190))).special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().grayThreshold(200).build()).build());
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xc0}, dots);
    }

    @Test(expected = com.printer.psdk.algorithm.common.thr.AlgorithmException.class)
    public void bytesThatAreNoImageAreRefused() throws Exception {
        new AndroidGenericGrayBinaryImageAlgorithm().convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                .image("SIZE".getBytes(StandardCharsets.US_ASCII)).special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().build()).build());
    }
}
