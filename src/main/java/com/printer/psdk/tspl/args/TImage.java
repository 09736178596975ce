/*
 * Builds one BITMAP clause from encoded image bytes. clause runs the grey-to-dots algorithm, reads
 * width and height from the image header and inverts every byte. It then deflates the rows if
 * asked, and joins the command text and binary data in one CommandClause. BasicTSPL.image calls
 * clause as soon as the image is added, so conversion work and its errors happen then, not at
 * write time.
 */
package com.printer.psdk.tspl.args;

import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import lombok.Builder;
import lombok.Data;

/**
 * <p>位图：把图片（PNG 等）按灰度阈值转成点阵，以 BITMAP 指令发送</p>
 * BITMAP x,y,width in bytes,height,mode,data. Mode 0 sends the rows as they are; mode 3 sends
 * them deflated (ZLIB), with the length of the compressed data before it.
 */
@Data
@Builder
public class TImage extends BasicTSPLArg<TImage> {
    private static final int MODE_OVERWRITE = 0;
    private static final int MODE_ZLIB = 3;

    private int x;
    private int y;
    private byte[] image;
    @Builder.Default
    private boolean compress = false;

    @Override
    public String header() {
        return "BITMAP";
    }

    @Override
    public CommandClause clause() {
        AndroidGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        AndroidImageAlgorithmTypes.GrayBinaryImageConfig config = AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().build();
        OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> input =
                OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder().image(image).special(config).build();
        byte[] dots;
        try {
            dots = algorithm.convert(input);
        } catch (AlgorithmException e) {
            // Rethrown unchecked so clause keeps the signature BasicTSPLArg declares.
            throw new IllegalArgumentException("图片无法转换为点阵: " + e.getMessage(), e);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
        int height = bounds.outHeight;
        // Rows are padded to whole bytes: 203 dots wide gives (203 + 7) / 8 = 26 bytes, the last
        // holding 3 dots.
        int widthBytes = (bounds.outWidth + 7) / 8;
        // The algorithm sets a bit for each dot to print; a TSPL bitmap prints its 0 bits.
        byte[] data = new byte[dots.length];
        for (int i = 0; i < dots.length; i++) {
            data[i] = (byte) ~dots[i];
        }
        TSPLCommand command = TSPLCommand.with(header()).append(x).append(y).append(widthBytes).append(height);
        if (compress) {
            byte[] deflated = deflate(data);
            // In mode 3 the compressed length follows the mode, as in "BITMAP
            // 10,20,26,100,3,<length>,".
            command.append(MODE_ZLIB).append(deflated.length);
            data = deflated;
        } else {
            command.append(MODE_OVERWRITE);
        }
        // The trailing comma separates the arguments from the data: with x 10, y 20, 26 bytes by
        // 100 rows and no compression, the bytes are "BITMAP 10,20,26,100,0,", then the data, then
        // CR LF.
        return new CommandClause(command.clause().toString() + ",", data);
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // deflate fills at most 4096 bytes per pass and returns how many it wrote; the loop ends
        // once all input is compressed.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
