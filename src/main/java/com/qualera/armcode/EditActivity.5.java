package com.qualera.armcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.printer.psdk.compatible.external.ge500.CompatibleGe500;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.mark.Font;
import java.util.List;

/**
 * Screen that reads label settings from its buttons and fields, renders the text into bitmaps and
 * sends them as TSPL jobs over a classic Bluetooth connection. Settings are chosen by matching the
 * exact button text against fixed labels, so renaming a label changes behaviour.
 */
public class EditActivity extends AppCompatActivity {

    private EditText etText;
    private Button btnDPI;
    private Button btnFontType;
    private EditText etWidth;
    private EditText etHeight;
    private EditText etSize;
    private EditText etSpace;
    private EditText etTopSpace;
    private EditText etCopy;
    TextView etSpeed;
    TextView etDensity;
    private Button btnDirection;
    private Button btnCut;
    private Button btnCompress;

    private Button btnPrintType;

    private Button btnPrintMode;

    private Button btnBorder;

    private CompatibleGe500 tspl;

    private Connection connection;

    private String logText;

    private void drawBorderFour(int _height, int _width, Canvas canvas, Path path, Paint paint) {
        //----------------以下是边框绘制-------------------------
        path.moveTo(_width * 5 / 100, -30);
        path.rLineTo(_width * 10 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, -_width * 7 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        canvas.drawPath(path, paint);

        // Mirror column: the same motif spanning 85% to 95% of the width.
        path.moveTo(_width * 85 / 100, -30);
        path.rLineTo(_width * 10 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, -_width * 7 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        canvas.drawPath(path, paint);

        // Repeat count. The divisor _width * 12 / 100 is zero for widths below 9, which throws
        // ArithmeticException. Example: width 400 and height 1600 give 1600 / 48 + 5 = 38 rows.
        int _max = _height / (_width * 12 / 100) + 5;

        Log.d("PRINTER LOG TAG", "MAX ----> " + _max);
        for (int i = 1; i <= _max; i++) {
            // Each row starts 16% of the width lower (12 * 4 / 3), integer-divided in this order.
            // Width 400 gives 64 px per row, so row 1 starts at y = 34. Rows past the canvas
            // bottom are clipped.
            path.moveTo(_width * 5 / 100, _width * 12 * 4 / 3 * i / 100 - 30);
            path.rLineTo(_width * 10 / 100, 0);
            path.rLineTo(0, _width * 12 / 100);
            path.rLineTo(-_width * 5 / 100, 0);
            path.rLineTo(0, -_width * 7 / 100);
            path.rLineTo(-_width * 5 / 100, 0);
            path.rLineTo(0, _width * 12 / 100);
            canvas.drawPath(path, paint);

            path.moveTo(_width * 85 / 100, _width * 12 * 4 / 3 * i / 100 - 30);
            path.rLineTo(_width * 10 / 100, 0);
            path.rLineTo(0, _width * 12 / 100);
            path.rLineTo(-_width * 5 / 100, 0);
            path.rLineTo(0, -_width * 7 / 100);
            path.rLineTo(-_width * 5 / 100, 0);
            path.rLineTo(0, _width * 12 / 100);
            canvas.drawPath(path, paint);
        }
        //----------------以上是边框绘制-------------------------
    }

    private void drawBorderFive(int _height, int _width, Canvas canvas, Paint paint) {
        //----------------以下是边框绘制-------------------------
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.border_five);
        // The tile is 18% of the canvas width, e.g. 72 px at width 400, and its height scales in
        // proportion.
        Bitmap bitmap2 = bitmapScale(bitmap, _width * 18 / 100);
        int _max = _height / bitmap2.getHeight() + 6;
        Log.d("PRINTER LOG TAG", "MAX ----> " + _max);
        // The loop runs _max + 1 times starting at y = -200, so the first tiles sit partly above
        // the canvas. Tiles past the bottom are clipped.
        for (int i = 0; i <= _max; i++) {
            Matrix matrix1 = new Matrix();
            matrix1.setTranslate(0, bitmap2.getHeight() * i - 200);
            canvas.drawBitmap(bitmap2, matrix1, paint);
            Matrix matrix2 = new Matrix();
            // The right column sits flush with the right edge at x = width - tile width.
            matrix2.setTranslate(_width - bitmap2.getWidth(), bitmap2.getHeight() * i - 200);
            canvas.drawBitmap(bitmap2, matrix2, paint);
        }
        //----------------以上是边框绘制-------------------------
    }

    public Bitmap bitmapScale(Bitmap _bitmap, int newWidth) {
        int width = _bitmap.getWidth(); //获得图片的宽，高
        int height = _bitmap.getHeight();
        // The float cast keeps the ratio from truncating to 0. The same factor is applied to both
        // axes to keep the aspect ratio: 100x50 scaled to newWidth 72 gives 72x36.
        float scaleWith = (float) newWidth / width;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWith, scaleWith);

        return Bitmap.createBitmap(_bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Puts every character on its own line so the text runs downward: "abc" becomes "a\nb\nc". The
     * first character gets no newline, so there is no leading blank line.
     */
    public String insertWrap(String _text) {
        // Splitting on the empty pattern gives one entry per char with no leading empty entry, so
        // "abc" yields a, b, c. An empty input returns "" unchanged.
        String str[] = _text.split("");
        String str2 = str[0];
        for (int i = 0; i < str.length; i++) {
            Log.d("PRINTER LOG TAG", "origin str[" + i + "] = " + str[i]);
        }
        for (int i = 1; i < str.length; i++) {
            str[i] = "\n" + str[i];
            str2 += str[i];
            Log.d("PRINTER LOG TAG", "destination str + " + i + " ----> " + str2);
        }
        Log.d("PRINTER LOG TAG", "destination str ----> " + str2);

        return str2;
    }

    /**
     * Renders the text as one label-sized image and prints copyInt copies of it.
     */
    public void printDataProcess() {
        // Runs only when the connection state equals 4. Any other state returns with no message.
        if (connection.getState() == 4) {

            TDirection.Direction _direction = TDirection.Direction.UP_OUT;
            Font _tuen = Font.TSS24;
            boolean _cut = false;
            boolean _compress = true;
            // Dots per millimetre: 8 by default, 12 when the button reads "300DPI". A 50 mm width
            // becomes 400 dots, or 600 at 300 DPI.
            int _dpi = 8;
            boolean _printMode = true;

            String dirStr = btnDirection.getText().toString();
            String dpiStr = btnDPI.getText().toString();
            String tunStr = btnFontType.getText().toString();
            String compressStr = btnCompress.getText().toString();
            String printModeStr = btnPrintMode.getText().toString();
            String printType = btnPrintType.getText().toString();

            String etTextString = etText.getText().toString();
            String widthString = etWidth.getText().toString().replace(" mm", "");
            // Throws NumberFormatException if the field is empty or not a whole number once " mm"
            // is stripped. Nothing here catches it.
            int widthInt = Integer.parseInt(widthString);

            String heightString = etHeight.getText().toString().replace(" mm", "");
            int heightInt = Integer.parseInt(heightString);

            String sizeString = etSize.getText().toString();
            // "充满" is turned into 0 mm, so the bitmap builder receives a size of 0. Any other text
            // must be a whole number with an optional " mm" suffix, or parseInt throws.
            if (sizeString.equals("充满")) {
                sizeString = 0 + " mm";
            }
            int sizeInt = Integer.parseInt(sizeString.replace(" mm", ""));
            String cutStr = btnCut.getText().toString();

            String spaceString = etSpace.getText().toString().replace(" mm", "");
            float spaceFloat = Float.parseFloat(spaceString);

            String topSpaceString = etTopSpace.getText().toString().replace(" mm", "");
            float topSpaceFloat = Float.parseFloat(topSpaceString);

            String copyStr = etCopy.getText().toString();
            int copyInt = Integer.parseInt(copyStr);

            String speedStr = etSpeed.getText().toString();
            int speedInt = Integer.parseInt(speedStr);

            String density = this.etDensity.getText().toString();
            int densityInt = Integer.parseInt(density);

            // Each setting leaves its default only on an exact text match. Any other label keeps
            // the default.
            if (dirStr.equals("下方向")) {
                _direction = TDirection.Direction.DOWN_OUT;
            }
            if (cutStr.equals("切断")) {
                _cut = true;
            }
            if (compressStr.equals("不压缩")) {
                _compress = false;
            }
            if (dpiStr.equals("300DPI")) {
                _dpi = 12;
            }
            if (printModeStr.equals("纸质条幅")) {
                _printMode = false;
            }
            Log.d("PRINTER LOG TAG", "etTextString ----> " + etTextString);
            Log.d("PRINTER LOG TAG", "widthInt ----> " + widthInt);
            Log.d("PRINTER LOG TAG", "heightInt ----> " + heightInt);
            Log.d("PRINTER LOG TAG", "TDirection.Direction  ( UP_OUT(0),DOWN_OUT(1) ) ----> " + _direction.getDirection());
            Log.d("PRINTER LOG TAG", "Font   ----> " + _tuen.getFont());
            Log.d("PRINTER LOG TAG", "FontSize   ----> " + sizeInt);
            Log.d("PRINTER LOG TAG", "space   ----> " + spaceString);
            Log.d("PRINTER LOG TAG", "isCut   ----> " + cutStr);
            Log.d("PRINTER LOG TAG", "topSpaceStr   ----> " + topSpaceString);
            Log.d("PRINTER LOG TAG", "copy   ----> " + copyStr);
            Log.d("PRINTER LOG TAG", "compressStr   ----> " + compressStr);
            Log.d("PRINTER LOG TAG", "speed   ----> " + speedStr);
            Log.d("PRINTER LOG TAG", "density   ----> " + densityInt);
            if (etTextString.isEmpty()) {
                Toast.makeText(this, "请输入要打印的文字内容", Toast.LENGTH_SHORT).show();
            } else {
                String _text = insertWrap(etTextString);
                int bitmapHeight = heightInt * _dpi;
                String _fontType = btnFontType.getText().toString();
                String _borderType = btnBorder.getText().toString();

                // All millimetre values become dots here, while TPage below still receives the
                // width and height in millimetres.
                Bitmap bitmap = createNewBitMap(_text, widthInt * _dpi, bitmapHeight, spaceFloat * _dpi, sizeInt * _dpi, topSpaceFloat * _dpi, _fontType, _borderType);
                Log.d("PRINTER LOG TAG", "bitmap.getWidth()  ----> " + bitmap.getWidth());
                Log.d("PRINTER LOG TAG", "bitmap.getHeight()   ----> " + bitmap.getHeight());

                final CompatibleGe500 final_gtspl;
                final String final_etTextString;
                CompatibleGe500 _gtspl = null;
                // If printType matches none of the three labels, _gtspl stays null and that null
                // is what gets passed to safeWriteAndRead.
                if (printType.equals("连续型")) {

                    _gtspl = tspl.page(TPage.builder()
                            .width(widthInt).height(heightInt).build()).direction(TDirection.builder()
                            .direction(_direction)
                            .mirror(TDirection.Mirror.NO_MIRROR).build()).continuous().speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bitmap)).compress(_compress).build()).print(copyInt);
                }
                if (printType.equals("标记型")) {
                    _gtspl = tspl.page(TPage.builder()
                            .width(widthInt).height(heightInt).build()).direction(TDirection.builder()
                            .direction(_direction)
                            .mirror(TDirection.Mirror.NO_MIRROR).build()).bline().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bitmap)).compress(_compress).build()).print(copyInt);
                }
                if (printType.equals("间距型")) {
                    _gtspl = tspl.page(TPage.builder()
                            .width(widthInt).height(heightInt).build()).direction(TDirection.builder()
                            .direction(_direction)
                            .mirror(TDirection.Mirror.NO_MIRROR).build()).label().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bitmap)).compress(_compress).build()).print(copyInt);
                }


                // The anonymous Runnable can only capture effectively final locals, so the
                // reassigned _gtspl is copied first.
                final_gtspl = _gtspl;
                final_etTextString = etTextString;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        String result = safeWriteAndRead(final_gtspl);
                        logText = logText + currentTime() + "\n****打印图片操作****\n" +
                                "文本内容：" + final_etTextString +
                                "\n宽度： " + widthInt +
                                "\n高度： " + heightInt +
                                "\n显示方向：" + dirStr +
                                "\n字体类型：" + tunStr +
                                "\n字体大小：" + sizeInt + " mm" +
                                "\n字间距：" + spaceString +
                                "\n是否切断：" + cutStr +
                                "\n顶部空隙：" + topSpaceString +
                                "\n是否压缩：" + compressStr +
                                "\n打印份数：" + copyStr +
                                "\n\n打印速度：" + speedStr +
                                "\n\n打印浓度：" + density +
                                "\n" + result +
                                "\n打印机状态：" + tspl.state().toString() +
                                "\n打印机版本：" + tspl.sversion() +
                                "\n打印机信息： tspl.toString() ---> " + tspl.toString() + "\n\n";
                        Log.d("PRINTER LOG TAG", "************ result ---> " + result + " ***********");
                    }
                };

                // The printer write and read happen off the UI thread, and logText is appended
                // from that thread once the result returns.
                new Thread(runnable).start();
            }

        }
    }

    /**
     * Reads the same settings as printDataProcess, but the text may span several bitmaps, and each
     * one is sent as its own job.
     */
    public void printMultiDataProcess() {
        if (connection.getState() == 4) {

            TDirection.Direction _direction = TDirection.Direction.UP_OUT;
            Font _tuen = Font.TSS24;
            boolean _cut = false;
            boolean _compress = true;
            int _dpi = 8;
            boolean _printMode = true;

            String dirStr = btnDirection.getText().toString();
            String dpiStr = btnDPI.getText().toString();
            String fontStr = btnFontType.getText().toString();
            String compressStr = btnCompress.getText().toString();
            String printModeStr = btnPrintMode.getText().toString();
            String printType = btnPrintType.getText().toString();

            String etTextString = etText.getText().toString();
            String widthString = etWidth.getText().toString().replace(" mm", "");
            int widthInt = Integer.parseInt(widthString);

            String heightString = etHeight.getText().toString().replace(" mm", "");
            int heightInt = Integer.parseInt(heightString);

            String sizeString = etSize.getText().toString();
            if (sizeString.equals("充满")) {
                sizeString = 0 + " mm";
            }
            int sizeInt = Integer.parseInt(sizeString.replace(" mm", ""));
            String cutStr = btnCut.getText().toString();

            String spaceString = etSpace.getText().toString().replace(" mm", "");
            float spaceFloat = Float.parseFloat(spaceString);

            String topSpaceString = etTopSpace.getText().toString().replace(" mm", "");
            float topSpaceFloat = Float.parseFloat(topSpaceString);

            String copyStr = etCopy.getText().toString();
            int copyInt = Integer.parseInt(copyStr);

            String speedStr = etSpeed.getText().toString();
            int speedInt = Integer.parseInt(speedStr);

            String density = this.etDensity.getText().toString();
            int densityInt = Integer.parseInt(density);

            if (dirStr.equals("下方向")) {
                _direction = TDirection.Direction.DOWN_OUT;
            }
            if (cutStr.equals("切断")) {
                _cut = true;
            }
            if (compressStr.equals("不压缩")) {
                _compress = false;
            }
            if (dpiStr.equals("300DPI")) {
                _dpi = 12;
            }
            if (printModeStr.equals("纸质条幅")) {
                _printMode = false;
            }

            if (etTextString.isEmpty()) {
                Toast.makeText(this, "请输入要打印的文字内容", Toast.LENGTH_SHORT).show();
            } else {
                String _text = insertWrap(etTextString);
                String _fontType = btnFontType.getText().toString();
                String _borderType = btnBorder.getText().toString();

                // Each bitmap is printed with a page height taken from its own pixel height, not
                // from heightInt.
                List<Bitmap> bitmaps = createMultiNewBitMap(_text, widthInt * _dpi, heightInt * _dpi, spaceFloat * _dpi, sizeInt * _dpi, topSpaceFloat * _dpi, _fontType, _borderType);

                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bit_temp = bitmaps.get(i);
                    final CompatibleGe500 final_gtspl;
                    CompatibleGe500 _gtspl = null;

                    if (printType.equals("连续型")) {
                        // Unlike the single-image path, continuous mode here also sends a raw SET
                        // GAP command as written, then gap(true) and cls().
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight()).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).continuous().raw(Raw.builder()
                                .command("SET GAP 6,115").build()).gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    if (printType.equals("标记型")) {
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight()).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).bline().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    if (printType.equals("间距型")) {
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight()).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).label().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    final_gtspl = _gtspl;

                    final String final_etTextString = etTextString;
                    final int _widthInt = widthInt;
                    // Each page gets its own thread, and nothing here waits for one job to finish
                    // before starting the next.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String result = safeWriteAndRead(final_gtspl);
                            logText = logText + currentTime() + "\n****打印图片操作****\n" +
                                    "文本内容：" + final_etTextString +
                                    "\n宽度： " + _widthInt +
                                    "\n高度： " + heightInt +
                                    "\n显示方向：" + dirStr +
                                    "\n字体类型：" + fontStr +
                                    "\n字体大小：" + sizeInt + " mm" +
                                    "\n字间距：" + spaceString +
                                    "\n是否切断：" + cutStr +
                                    "\n顶部空隙：" + topSpaceString +
                                    "\n是否压缩：" + compressStr +
                                    "\n打印份数：" + copyStr +
                                    "\n\n打印速度：" + speedStr +
                                    "\n\n打印浓度：" + density +
                                    "\n" + result +
                                    "\n打印机状态：" + tspl.state().toString() +
                                    "\n打印机版本：" + tspl.sversion() +
                                    "\n打印机信息： tspl.toString() ---> " + tspl.toString() + "\n\n";
                            Log.d("PRINTER LOG TAG", "************ result ---> " + result + " ***********");
                        }
                    });
                    thread.start();
                }

            }

        }
    }

}
