package com.qualera.armcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.utils.SaveData;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditActivity extends AppCompatActivity {

    private RelativeLayout relaLayoutStyle;
    private TextView currentFontType;
    private Button btnFontStyle;
    private Button btnFontType;
    private Button btnDoubleColumn;
    private Button btnDirection;

    private EditText etShopName, etShopPhone;

    SaveData saveData;

    Bitmap shopBitmap;

    /**
     * Renders text onto a white width x height bitmap, adds the shop footer and the chosen border,
     * then cuts the bitmap at the heights collected in mList. Layout is chosen from the current
     * button labels, so these must hold one of the expected Chinese strings.
     */
    public List<Bitmap> createMultiNewBitMap(String text, int width, int height, float space, int size, float topSpace, String fontFlag, String borderStr){
        List<Integer> mList = new ArrayList<>();

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(newBitmap, 0, 0, null);

        Typeface tempTypeface = null; // 设置字体样式

        // Both branches use contains and can both run. The external-font branch runs second, so
        // its typeface wins.
        if(fontFlag.contains("内置")){// 内置字体
            if(currentFontType.getText().toString().equals("内置字体-默认")){
                String fontType = "";
                // A style label matching none of these leaves tempTypeface null, and the paint
                // keeps its default typeface.
                if(btnFontStyle.getText().toString().equals("默认")){
                    tempTypeface = Typeface.create(fontType, Typeface.NORMAL);
                }
                if(btnFontStyle.getText().toString().equals("粗体")){
                    tempTypeface = Typeface.create(fontType, Typeface.BOLD);
                }
                if(btnFontStyle.getText().toString().equals("斜体")){
                    tempTypeface = Typeface.create(fontType, Typeface.ITALIC);
                }
                if(btnFontStyle.getText().toString().equals("粗斜体")){
                    tempTypeface = Typeface.create(fontType, Typeface.BOLD_ITALIC);
                }
            }
            relaLayoutStyle.setVisibility(View.VISIBLE);
        }
        if(fontFlag.contains("外部")){// 外部字体

            if(saveData.loadString("FontFilePath") != null){// 有设置外部字体
                String path = saveData.loadString("FontFilePath");
                File file  = new File(path);
                if(file.exists()){// 文件存在
                    tempTypeface = Typeface.createFromFile(path); // 更新typeface
                    // 干脆全局设置
                    String [] tempFileName = saveData.loadString("FontFilePath").split("/");
                    // The file name is the text after the last '/', e.g. "/fonts/a.ttf" gives
                    // "a.ttf".
                    String currentFontName = tempFileName[tempFileName.length-1];
                    currentFontType.setText("外部字体-"+currentFontName);
                    btnFontType.setText("外部字体");

                    saveData.saveString(currentFontType.getText().toString(), "PrintFontType");

                    relaLayoutStyle.setVisibility(View.INVISIBLE);// 字体来自外部时，内置字体样式隐藏

                }else{
                    Toast.makeText(this, "该字体文件不存在，现在字体自动更换成默认字体", Toast.LENGTH_SHORT).show();
                    tempTypeface = Typeface.create("", Typeface.NORMAL); // 更新typeface
                    currentFontType.setText("内置字体-默认");
                    btnFontType.setText("内置字体");
                    relaLayoutStyle.setVisibility(View.VISIBLE);

                }
            }else{// 没有设置外部字体
                Toast.makeText(this, "外部字体配置文件读取出错，现在字体自动更换成默认字体，重置软件可解决", Toast.LENGTH_SHORT).show();
                tempTypeface = Typeface.create("", Typeface.NORMAL); // 更新字体styleTypeface
                relaLayoutStyle.setVisibility(View.VISIBLE);
                Log.d("PRINTER LOG TAG", "***********hhws&*********");
            }
        }

        Rect tbounds = new Rect();

        float maxY = 0;

        if(btnDoubleColumn.getText().toString().equals("单列")) { // 单列
            String noBreakText = text.replace("\n","");
            TextPaint tp = new TextPaint();
            tp.setTypeface(tempTypeface);
            tp.setAntiAlias(true);
            // A size of 0 means automatic: 62% of the width, e.g. width 384 gives 238 (integer
            // division).
            if (size == 0) {
                tp.setTextSize(width * 62 / 100);
            } else {
                tp.setTextSize(size);
            }
            tp.setColor(Color.BLACK);
            // The layout wraps at the bitmap width, and space is added as extra pixels per line.
            StaticLayout myStaticLayout = new StaticLayout(text, tp, newBitmap.getWidth(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, space, false);
            tp.setStyle(Paint.Style.FILL);
            tp.getTextBounds(text, 0, text.length(), tbounds);

            // 90度 draws all the text as one unbroken line after rotating about the origin. The
            // negative y offset, half of one CJK glyph width, brings the glyphs into view.
            // topSpace is not applied here.
            if (btnDirection.getText().toString().equals("90度")) {
                float singleWidth = tp.measureText("度");// 中文宽度
                canvas.rotate(90, 0, 0);
                canvas.drawText(noBreakText, singleWidth / 2, -singleWidth / 2, tp);
            } else {
                canvas.translate(0, topSpace);
                myStaticLayout.draw(canvas);

            }

            // 获取文字的上下左右两端边距
            tp.getFontMetrics();
            String realString = text.replace("\n", ""); // 过滤掉换行符
            // This is a height estimate of one cell per character, e.g. width 384, space 10 and 5
            // chars give (330 + 10) * 5 = 1700.
            maxY = (width * 86 / 100 + space) * realString.length();
            for (int i = 0; i < realString.length(); i++) {
                // Adds a cut line after every third character. The int cast applies before
                // multiplying, e.g. width 384 and space 10 give 336, 1344, 2352.
                if (i % 3 == 0) {// 调整位置
                    mList.add((int) (width * 85 / 100 + space) * (i + 1));
                }
            }
        }

        if(btnDoubleColumn.getText().toString().equals("双列")) {// 双列

            String testString = text.replace("\n", "");
            // DoubleColumnNumber must parse as an int. The text must be longer than it, or nothing
            // is drawn in double-column mode.
            if(testString.length()>0 && testString.length()>Integer.parseInt(saveData.loadString("DoubleColumnNumber"))){
                String string1 = testString.substring(0, Integer.parseInt(saveData.loadString("DoubleColumnNumber"))); // 上面一段文字
                Log.d("PRINTER LOG TAG", "text1 ---> "+string1);

                TextPaint tpaint1 = new TextPaint();
                tpaint1.setColor(Color.BLACK);
                tpaint1.setTextSize(width * 62 / 100);
                // Extra line spacing grows with length, e.g. 4 chars give 10.8 px.
                float tSpace1 = (float) (string1.length() * 2.7);
                tpaint1.setTypeface(tempTypeface);

                if(string1.startsWith(" ")){
                    // This replaces every space, not only the leading one.
                    string1 = string1.replace(" ",  "\n");
                }

                if(string1.length()<=1){
                    canvas.drawText(string1, width * 19 / 100, width * 62 / 100, tpaint1);
                }

                if(string1.length()>=2){
                    StaticLayout myStaticLayout1 = new StaticLayout(string1, tpaint1, newBitmap.getWidth(),//  int width
                            android.text.Layout.Alignment.ALIGN_CENTER, 1.0f, tSpace1, false);
                    myStaticLayout1.draw(canvas); // StaticLayout 可以绘制文字自动添加换行符
                }

                String string2 = saveData.loadString("DoubleColumnOne"); // 双列文本一
                Paint paint2 = new Paint();
                paint2.setColor(Color.BLACK);
                paint2.setTextAlign(Paint.Align.CENTER);
                paint2.setTextSize(width * 27 /100);
                paint2.setTypeface(tempTypeface);
                int height2 = 0;
                // First baseline below the upper text, e.g. width 384, tSpace1 10.8 and 4 chars
                // give 103 + 10.8 + 172 + 248.8 * 4 + 10.8 = 1291.
                if(string2.length()<=1){
                    height2 = (int) (width * 27 / 100 + tSpace1 + width * 45 / 100 +
                            (width * 62 / 100 + tSpace1) * string1.length() + tSpace1);  // 首个字符起始点Y轴
                    canvas.drawText(string2,width * 36 /100, height2, paint2);
                }
                if(string2.length()>=2){
                    // Characters are drawn last-first. Char j gets multiplier j + 1, so the first
                    // char sits on top, and i == 0 records the lowest baseline.
                    for (int i = 0, length = string2.length(); i<length; i++){
                        int height22 =(int) ((width * 27 / 100 + tSpace1) * (length - i) + width * 45/100 + (width * 62 / 100 + tSpace1)
                                * string1.length() + tSpace1);// 高度
                        String drawString =  String.valueOf(string2.charAt(length - i - 1));
                        canvas.drawText(drawString, width * 36/100, height22, paint2); // x 轴，

                        if(i==0){
                            height2 = height22; // 两列文字对齐
                        }
                    }
                }

                int height3 = 0;
                String string3 = saveData.loadString("DoubleColumnTwo"); // 双列文本二
                Paint paint3 = new Paint();
                paint3.setColor(Color.BLACK);
                paint3.setTextSize(width * 27 /100);
                paint3.setTextAlign(Paint.Align.CENTER);
                paint3.setTypeface(tempTypeface);

                if(string3.length()<=1){
                    height3 = (int) (width * 27 / 100 + tSpace1 + width * 45 / 100 +
                            (width * 62 / 100 + tSpace1) * string1.length() + tSpace1); // 高度
                    canvas.drawText(string3, width * 70/100, height3, paint3);
                }
                if(string3.length()>=2){
                    for (int i = 0, length = string3.length(); i<length; i++){
                        int height33 =(int) ((width * 27 / 100 + tSpace1) * (length - i) + width * 45/100 + (width * 62 / 100 + tSpace1)
                                * string1.length() + tSpace1);// 高度
                        String drawString =  String.valueOf(string3.charAt(length - i - 1));
                        canvas.drawText(drawString, width * 70 / 100, height33, paint3); // x 轴，

                        if(i==0){
                            height3 = height33; // 两列文字对齐
                        }
                    }
                }

                // The remainder after DoubleColumnNumber chars continues at x 19%, one cell per
                // char below the lower of the two columns.
                String string4 = testString.substring(Integer.parseInt(saveData.loadString("DoubleColumnNumber"))); // 下面一段文字
                int max = 0;
                if(string2.length()>string3.length()){
                    max = string2.length();
                }else{
                    max = string3.length();
                }
                Log.d("PRINTER LOG TAG", "MAX ----> "+max);
                Paint paint4 = new Paint();
                paint4.setColor(Color.BLACK);
                paint4.setTextSize(width * 62 / 100);
                paint4.setTypeface(tempTypeface);

                if (string4.length() <= 1) {
                    canvas.drawText(string4, width * 19 / 100, Math.max(height2, height3) + (width * 62 / 100 + tSpace1), paint4);
                }
                if (string4.length() >= 2) {
                    for (int i = 0, length = string4.length(); i < length; i++) {
                        String drawString = String.valueOf(string4.charAt(length - i - 1));
                        canvas.drawText(drawString, width * 19 / 100, Math.max(height2, height3) + (width * 62 / 100 + tSpace1) * (length - i), paint4);  // x 轴，
                    }
                }


                maxY = (width * 82 / 100 + tSpace1) * (text.replace("\n","").length()-1) +  Math.max(height2, height3);

            }

        }

        // A logo reserves one extra width of height.
        if(shopBitmap!=null){ // 选中图片,增加图片高度
            maxY = maxY + width;
        }

        // 添加尾部文字
        if(height - 720 > maxY){
            maxY = height - 720;
        }
        float twidth = maxY;
        // Footer items stack upward from twidth: the phone at twidth, then the name 80 px above,
        // then the logo's bottom edge 50 px above the name.
        int plusHeight = 0; // 出现店铺phone/shopName，上移图片的距离
        if(!TextUtils.isEmpty(etShopPhone.getText().toString())){
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(width * 10 /100);
            paint1.setTypeface(tempTypeface);
            paint1.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(etShopPhone.getText().toString(),width * 50/100, twidth, paint1); // 电话

            plusHeight = plusHeight + 80;
        }

        if(!TextUtils.isEmpty(etShopName.getText().toString())){
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(width * 10 /100);
            paint1.setTypeface(tempTypeface);
            paint1.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(etShopName.getText().toString(),width * 50/100, twidth - plusHeight, paint1); // 店铺名字

            plusHeight = plusHeight + 50;
        }

        if(shopBitmap!=null){// 店铺标志

            // Scales to an 80% square, e.g. width 384 gives 308 x 308, without keeping the aspect
            // ratio.
            Bitmap bitmap = scaleBitmap(shopBitmap, width - width*20/100, width - width*20/100); //调整图片大小
            // The field is overwritten, so each later call scales the already scaled image.
            shopBitmap = bitmap; // 保存缩放后的图片
            canvas.drawBitmap(bitmap, width * 10/100, twidth - plusHeight - bitmap.getHeight(), null); // 店铺标志图片
        }

        //------自定义边框---------
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);//设置颜色
        paint.setStyle(Paint.Style.STROKE);//空心
        // Integer division, e.g. width 384 gives a 7 px stroke.
        paint.setStrokeWidth(width/50);

        // All segments are appended to this one path. Each drawPath redraws everything appended so
        // far.
        Path path = new Path();

        // Only an exact match draws a border, and any other value draws none.
        if(borderStr.equals("边框1")){// 无边框不添加
            drawBorderOne(height, width, canvas, path, paint);
        }

        if(borderStr.equals("边框2")){
            drawBorderTwo(height, width, canvas, path, paint);
        }

        if(borderStr.equals("边框3")){
            drawBorderThree(height, width, canvas, path, paint);
        }

        if(borderStr.equals("边框4")){
            drawBorderFour(height, width, canvas, path, paint);
        }

        if(borderStr.equals("边框5")) {
            drawBorderFive(height, width, canvas, paint);
        }

        // mList is filled only by the 单列 branch, and splitBitmap throws on an empty list.
        List<Bitmap> splitList = splitBitmap(newBitmap, mList);

        return splitList;// 按高度切分后的 bitmap

    }

    /**
     * Treats heights as ascending cut lines. The first entry is only the start, so rows above it
     * are dropped. Non-increasing values are skipped, and values past the bottom are clamped. E.g.
     * [336, 1344, 2352] on a 2000 px bitmap gives 336-1344 and 1344-2000. A second value past the
     * bottom clamps to a zero-height segment, which createBitmap rejects, as it does a first entry
     * below the bitmap. A single entry yields an empty list.
     */
    public static List<Bitmap> splitBitmap(Bitmap srcBitmap, List<Integer> heights) {

        // 参数检查
        if (srcBitmap == null) {
            throw new IllegalArgumentException("Source Bitmap is null");
        }
        if (heights == null|| heights.size() == 0) {
            throw new IllegalArgumentException("Heights array is empty");
        }

        // 获取原始图像的尺寸
        int originalHeight = srcBitmap.getHeight();
        int originalWidth = srcBitmap.getWidth();

        // 清理无效或越界的高度值
        List<Bitmap> segments = new ArrayList<>();
        int startY = heights.get(0);
        for (int y : heights) {
            // 跳过无效的高度
            if (y <= startY) continue;
            // 如果 y 超出图像高度，自动调整为图像底部
            if (y > originalHeight) {
                y = originalHeight;
            }
            // 计算当前分段的高度
            int segmentHeight = y - startY;
            // 提取当前分段
            Bitmap segment = Bitmap.createBitmap(srcBitmap, 0, startY, originalWidth, segmentHeight);
            segments.add(segment);
            // 更新下一段的起始位置
            startY = y;
        }

        return segments;
    }

    /**
     * 按比例缩放图片
          * @param origin 原始图片
          * @param newWidth 新的宽度
          * @param newHeight 新的高度
          * @return 新的bitmap
          */
    public static Bitmap  scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Each axis is scaled on its own, so the aspect ratio changes when the targets differ from
        // it. The true flag turns on filtering.
        float scaleWidth = ((float) newWidth) / origin.getWidth();
        float scaleHeight = ((float) newHeight) / origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return newBM;
    }

    /**
     * 边框一
     */
    private void drawBorderOne(int height, int width, Canvas canvas, Path path, Paint paint) {
        // Motif columns sit at x 10% and 90%. The first motif starts 13 px above the top, so it is
        // clipped.
        path.moveTo(width / 10, -13);
        path.rLineTo(0, width*90/1000);// 起始点--->赋予起始点的上下坐标。
        path.rLineTo(width*4/100, 0); // 相对上一个点的坐标进行绘制
        path.rLineTo(0, -width*12/100);
        path.rLineTo(-width*8/100, 0);
        path.rLineTo(0, width*16/100);
        path.rLineTo(width*8/100, 0);
        path.rLineTo(0, width*16/100);
        path.rLineTo(-width*8/100, 0);
        path.rLineTo(0, -width*12/100);
        path.rLineTo(width*4/100, 0);
        path.rLineTo(0, width*92/1000);// 结束点的上下坐标绘制完成了
        canvas.drawPath(path, paint);

        path.moveTo(width*9/10, -13);
        path.rLineTo(0, width*90/1000);
        path.rLineTo(width*4/100, 0);
        path.rLineTo(0, -width*12/100);
        path.rLineTo(-width*8/100, 0);
        path.rLineTo(0, width*16/100);
        path.rLineTo(width*8/100, 0);
        path.rLineTo(0, width*16/100);
        path.rLineTo(-width*8/100, 0);
        path.rLineTo(0, -width*12/100);
        path.rLineTo(width*4/100, 0);
        path.rLineTo(0, width*92/1000);
        canvas.drawPath(path, paint);

        // The count uses a 32% divisor while rows step 35%, so rows run past the bottom. E.g.
        // height 2000 and width 384 give 17 rows ending near 2278. A width under 4 makes the
        // divisor 0 and throws.
        int max = height / (width*32/100) +1;
        Log.d("PRINTER LOG TAG", "MAX ----> "+max);

        for(int i = 1;i <= max; i++){
            path.moveTo(width / 10, width*35*i/100-10);
            path.rLineTo(0, width*90/1000);// 起始点--->赋予起始的上下坐标
            path.rLineTo(width*4/100, 0); // 相对上一个点的坐标进行绘制
            path.rLineTo(0, -width*12/100);
            path.rLineTo(-width*8/100, 0);
            path.rLineTo(0, width*16/100);
            path.rLineTo(width*8/100, 0);
            path.rLineTo(0, width*16/100);
            path.rLineTo(-width*8/100, 0);
            path.rLineTo(0, -width*12/100);
            path.rLineTo(width*4/100, 0);
            path.rLineTo(0, width*92/1000);// 结束点的上下坐标绘制完成了
            canvas.drawPath(path, paint);

            path.moveTo(width*9/10, width*35*i/100-10);
            path.rLineTo(0, width*90/1000);
            path.rLineTo(width*4/100, 0);
            path.rLineTo(0, -width*12/100);
            path.rLineTo(-width*8/100, 0);
            path.rLineTo(0, width*16/100);
            path.rLineTo(width*8/100, 0);
            path.rLineTo(0, width*16/100);
            path.rLineTo(-width*8/100, 0);
            path.rLineTo(0, -width*12/100);
            path.rLineTo(width*4/100, 0);
            path.rLineTo(0, width*92/1000);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 边框二
     */
    private void drawBorderTwo(int height, int width, Canvas canvas, Path path, Paint paint) {
        // The lines run from above the top to 4 * height so they always span the bitmap. The inner
        // thin lines are at 13.5% and 86.5%, and the outer lines at 5% and 95% use triple stroke.
        path.moveTo(width*135/1000,-width * 110/100);
        path.rLineTo(0, height*4);
        canvas.drawPath(path, paint);
        path.moveTo(width*865/1000,-width * 110/100);
        path.rLineTo(0, height*4);
        canvas.drawPath(path, paint);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);//设置颜色
        paint1.setStyle(Paint.Style.STROKE);//空心
        paint1.setStrokeWidth(3 * width / 50);
        Path path1 = new Path();
        path1.moveTo(width*5/100,-width * 110/100);
        path1.rLineTo(0, height*4);
        canvas.drawPath(path1, paint1);
        path1.moveTo(width*95/100,-width * 110/100);
        path1.rLineTo(0, height*4);
        canvas.drawPath(path1, paint1);
    }

    /**
     * 边框三
     */
    private void drawBorderThree(int height, int width, Canvas canvas, Path path, Paint paint) {
        // Each motif is 23% of the width tall, and the rows repeat every 28%.
        path.moveTo(width*8/100, 0);
        path.rLineTo(width*5/100, 0);// 起始点--->赋予起始点的上下坐标。
        path.rLineTo(0,-width*9/100);// 相对上一个点的坐标进行绘制
        path.rLineTo(-width*8/100,0);
        path.rLineTo(0,width*23/100);
        path.rLineTo(width*8/100, 0);
        path.rLineTo(0,-width*9/100);
        path.rLineTo(-width*5/100 , 0);
        canvas.drawPath(path, paint);

        path.moveTo(width*92/100, 0);
        path.rLineTo(width*5/100, 0);
        path.rLineTo(0,-width*9/100);
        path.rLineTo(-width*8/100,0);
        path.rLineTo(0,width*23/100);
        path.rLineTo(width*8/100, 0);
        path.rLineTo(0,-width*9/100);
        path.rLineTo(-width*5/100 , 0);
        canvas.drawPath(path, paint);

        // The +5 overshoots the bottom, e.g. height 2000 and width 384 give 27 rows at a 107 px
        // step. A width under 5 makes the divisor 0 and throws.
        int max = height / (width*23/100) +5;
        Log.d("PRINTER LOG TAG", "MAX ----> "+max);

        for(int i = 1;i <= max; i++){
            path.moveTo(width*8/100, width*28*i/100);
            path.rLineTo(width*5/100, 0);// 起始点--->赋予起始点的上下坐标。
            path.rLineTo(0,-width*9/100);// 相对上一个点的坐标进行绘制
            path.rLineTo(-width*8/100,0);
            path.rLineTo(0,width*23/100);
            path.rLineTo(width*8/100, 0);
            path.rLineTo(0,-width*9/100);
            path.rLineTo(-width*5/100 , 0);
            canvas.drawPath(path, paint);

            path.moveTo(width*92/100, width*28*i/100);
            path.rLineTo(width*5/100, 0);
            path.rLineTo(0,-width*9/100);
            path.rLineTo(-width*8/100,0);
            path.rLineTo(0,width*23/100);
            path.rLineTo(width*8/100, 0);
            path.rLineTo(0,-width*9/100);
            path.rLineTo(-width*5/100 , 0);
            canvas.drawPath(path, paint);
        }

    }

}
