package com.qualera.armcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.printer.psdk.device.bluetooth.classic.Connection;
import java.io.File;

public class EditActivity extends AppCompatActivity {

	private Button btnFontType;
	private Button btnFontStyle;
	private Button btnDoubleColumn;
	private Button btnDirection;

	private EditText etShopPhone;
	private EditText etShopName;

	private TextView currentFontType;

	private Connection connection;

	Bitmap shopBitmap;

	SaveData saveData;

	private RelativeLayout relaLayoutStyle;

	private void logout() {
		showMsg("登出成功！");
		// Saving null over both keys clears the remembered login.
		saveData.saveString(null, "RecentLoginAccount");
		saveData.saveString(null, "RecentLoginPasswd");

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);   //设置返回数据
		// The printer connection is closed before the activity finishes, after the result is set.
		connection.disconnect();
		this.finish();
	}


	/**
	 * 创建一个Bitmap
	 * @param tempString 要绘制的文字内容
	 * @param width 图片的宽度
	 * @param height 图片的高度
	 * @param space 内容之间的间距
	 * @param size 内容文字的尺寸
	 * @param topSpace 内容之间顶上那部分的间距
	 * @param fontFlag 内置字体或外部字体的标志
	 * @param borderStr 边框类型
	 * @return 画好的图片
	 */
	public Bitmap createNewBitMap(String tempString, int width, int height, float space, int size,
			float topSpace, String fontFlag, String borderStr) {

		// Every position below scales with width as integer percentages, so the layout keeps its
		// proportions across bitmap sizes.
		Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建指定宽高的位图

		Canvas cv = new Canvas(newb);
		cv.drawColor(Color.WHITE);  // 填充白色背景
		cv.drawBitmap(newb, 0, 0, null);// 在 0，0坐标开始画入位图

		/*设置字体*/

		Typeface font = null;

		// 判断是内置还是外部字体
		if (fontFlag.contains("内置")) {

			// The font stays null unless the label is exactly "内置字体-默认" and the style button
			// matches one of the four styles; a null typeface draws in the default font.
			if (currentFontType.getText().toString().equals("内置字体-默认")) {
				String fontName = "";
				if (btnFontStyle.getText().toString().equals("默认")) font = Typeface.create(fontName,Typeface.NORMAL);	// 正常
				if (btnFontStyle.getText().toString().equals("粗体")) font = Typeface.create(fontName,Typeface.BOLD); 	// 粗体
				if (btnFontStyle.getText().toString().equals("斜体")) font = Typeface.create(fontName,Typeface.ITALIC);	// 斜体
				if (btnFontStyle.getText().toString().equals("粗斜体")) font = Typeface.create(fontName,Typeface.BOLD_ITALIC);	// 粗斜体
			}

			relaLayoutStyle.setVisibility(View.VISIBLE);

		}
		// 用保存的外部字体路径
		if (fontFlag.contains("外部")) {
			if ( saveData.loadString("FontFilePath") !=null )
			{

				String newPath = saveData.loadString("FontFilePath");

				// 这里获得了字库的数据文件
				File mFile = new File(newPath);
				if (!mFile.exists()) {
					// 字体文件不存在时改用默认字体
					Toast.makeText(this,"该字体文件不存在，现在字体自动更换成默认字体",Toast.LENGTH_SHORT).show();

					//设置默认
					font = Typeface.create("",Typeface.NORMAL);
					currentFontType.setText("内置字体-默认");
					btnFontType.setText("内置字体");

					relaLayoutStyle.setVisibility(View.VISIBLE);
				}
				else {
					font = Typeface.createFromFile(newPath);

					// The file name is the last "/" segment, e.g. "/sdcard/fonts/a.ttf" gives
					// "a.ttf".
					String[] fileNames = saveData.loadString("FontFilePath").split("/");
					String fileName = fileNames[fileNames.length - 1];

					//设置主界面的字体
					currentFontType.setText("外部字体-" + fileName);
					btnFontType.setText("外部字体");

					// 保存正在使用的字体
					saveData.saveString(currentFontType.getText().toString(),"PrintFontType");

					relaLayoutStyle.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				Toast.makeText(this,"外部字体配置文件读取出错，现在字体自动更换成默认字体，重置软件可解决",Toast.LENGTH_SHORT).show();
				font = Typeface.create("",Typeface.NORMAL);
				relaLayoutStyle.setVisibility(View.VISIBLE);
				Log.d("PRINTER LOG TAG", "***********hhws&*********");
			}


		}


		Rect bounds = new Rect();
		float y = 0;  // 定义写完后最下面的那部分内容的高度，用于判断店家信息画在哪里


		/*单列部分 */

		if(btnDoubleColumn.getText().toString().equals("单列"))
		{
			String contentString = tempString.replace("\n", "");

			TextPaint textPaint = new TextPaint();
			textPaint.setTypeface(font);
			textPaint.setAntiAlias(true);
			// A size of 0 means automatic: 62% of width, e.g. width 400 gives 248.
			if(size == 0)
				textPaint.setTextSize(( width * 62)/100);
			else
				textPaint.setTextSize(size);

			textPaint.setColor(Color.BLACK);

			// The layout is built from tempString with its line breaks, while the rotated branch
			// draws contentString without them.
			StaticLayout sl = new StaticLayout(tempString, textPaint, newb.getWidth(), Layout.Alignment.ALIGN_CENTER, 1F, space, false);
			textPaint.setStyle(Paint.Style.FILL);

			// 取得画出来的文字范围
			textPaint.getTextBounds(tempString, 0, tempString.length(), bounds);

			// 旋转
			if(btnDirection.getText().toString().equals("90度"))
			{

				// 以画布原点为轴心旋转
				float fx;
				fx = textPaint.measureText("度");
				// After a 90° turn about the origin, x runs down the bitmap and negative y runs
				// right, so y = -fx/2 keeps the baseline half a glyph in from the left edge.
				cv.rotate(90, 0, 0);

				/*这里的参数对比画布中轴线的（0，0）*/
				cv.drawText(contentString, fx/2, -fx/2, textPaint);

			}
			else
			{
				cv.translate(0, topSpace);
				sl.draw(cv);
			}

			textPaint.getFontMetrics();
			// This estimates the text height as 86% of width plus space per character, e.g. width
			// 400, space 10, 5 characters: (344 + 10) * 5 = 1770.
			y =  ((width * 86)/100 + space) * tempString.replace("\n", "").length();

		}

		/*双列部分 */

		if(btnDoubleColumn.getText().toString().equals("双列"))
		{
			String contentString = tempString.replace("\n", "");

			// Double column mode draws only when the text is longer than the saved split count;
			// otherwise y stays 0 and just the shop info and border are drawn.
			if (!TextUtils.isEmpty(contentString) && contentString.length() > Integer.parseInt(saveData.loadString("DoubleColumnNumber")))
			{
				// text1  ---  保存的是左边的列
				String text1 = contentString.substring(0, Integer.parseInt(saveData.loadString("DoubleColumnNumber")));


				Log.d("PRINTER LOG TAG", "text1 ---> " +text1);


				/******** 左边的列 *********/
				TextPaint dishName = new TextPaint();
				dishName.setColor(Color.BLACK);
				dishName.setTextSize(( width * 62 )/100);
				// Extra line spacing grows by 2.7 px per left-column character, e.g. 4 characters
				// give 10.8.
				float dishNameSpace = (float) (text1.length() * 2.7);
				dishName.setTypeface(font);

				// 以空格开头时把空格换成换行
				if (text1.startsWith(" ")){
					// replace swaps every space in text1 for a line break, not only the leading
					// one.
					text1=text1.replace(" ","\n");
				}
					if (text1.length() <= 1){						//字符串长度小于等于1
						cv.drawText(text1, ( width * 19)/100, ( width * 62)/100, dishName);
					}
					if (text1.length() >= 2){							//字符串长度大于1
						new StaticLayout(text1, dishName, newb.getWidth(), Layout.Alignment.ALIGN_CENTER, 1F, dishNameSpace, false).
								draw(cv);
					};


				/******** 中间的列 *********/
				String text2 = saveData.loadString("DoubleColumnOne");

				Paint dishNumber1 = new Paint();
				dishNumber1.setColor(Color.BLACK);
				dishNumber1.setTextAlign(Paint.Align.CENTER);
				dishNumber1.setTextSize((width * 27)/100);
				dishNumber1.setTypeface(font);

				// 记录这一列最下面那个字的位置
				int maxTemp2 = 0;

				if (text2.length() <= 1){
					maxTemp2 = (int) ((width * 27)/100 + dishNameSpace + (width * 45)/100
							+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
					cv.drawText(text2, ( width * 36)/100, maxTemp2, dishNumber1);
				}

				if (text2.length() >= 2){
					// 从最后一个字开始往上逐字画
					for (int i = 0; i < text2.length(); i++)
					{
						// i = 0 places the last character lowest, so maxTemp2 records the bottom
						// baseline. For width 400, text1 of 2, spacing 5.4 and text2 of 3, that is
						// (108 + 5.4) * 3 + 180 + (248 + 5.4) * 2 + 5.4 ≈ 1032.
						int temp = (int) (((width * 27)/100 + dishNameSpace) * (text2.length() - i) + (width * 45)/100
								+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
						cv.drawText(String.valueOf( text2.charAt(text2.length() - i - 1)), ( width * 36)/100, temp, dishNumber1);

						if (i == 0) {
							maxTemp2 = temp;
						}
					}
				}


				/******** 右边的列 *********/

				int maxTemp3 = 0;
				String text3 = saveData.loadString("DoubleColumnTwo");

				Paint dishNumber2 = new Paint();
				dishNumber2.setColor(Color.BLACK);
				dishNumber2.setTextSize( (width * 27)/100 );
				dishNumber2.setTextAlign(Paint.Align.CENTER);
				dishNumber2.setTypeface(font);

				if (text3.length() <= 1){
					maxTemp3 = (int) ((width * 27)/100 + dishNameSpace + (width * 45)/100
							+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
					cv.drawText(text3, ( width * 70)/100, maxTemp3, dishNumber2);
				}

				if (text3.length() >= 2){
					for (int i = 0; i < text3.length(); i++)
					{
						int temp = (int) (((width * 27)/100 + dishNameSpace) * (text3.length() - i) + (width * 45)/100
								+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
						cv.drawText(String.valueOf( text3.charAt(text3.length() - i - 1)), ( width * 70)/100, temp, dishNumber2);

						if (i == 0) {
							maxTemp3 = temp;
						}
					}
				}


				/*************** 第四列 **************************/
				String text4 = contentString.substring(Integer.parseInt(saveData.loadString("DoubleColumnNumber")));

				// max is only logged.
				int max;
				if(text2.length() > text3.length())
				{
					max = text2.length();
				}
				else
				{
					max = text3.length();
				}

				Log.d("PRINTER LOG TAG", "MAX ----> " + max);

				Paint dishNumber3 = new Paint();
				dishNumber3.setColor(Color.BLACK);
				dishNumber3.setTextSize( (width * 62)/100 );
				dishNumber3.setTypeface(font);

				// 紧接在中间两列中较低的那一列下面
				if (text4.length() <= 1){
					// The fourth column starts one row below the lower of the two middle columns.
					cv.drawText(text4, (width * 19)/100, Math.max(maxTemp2,maxTemp3) + ((width * 62)/100+dishNameSpace), dishNumber3);
				}

				if (text4.length() >= 2){

					for (int i = 0; i < text4.length(); i++)
					{
						cv.drawText(String.valueOf( text4.charAt(text4.length() - i - 1)), (width * 19)/100,
								((width * 62)/100+dishNameSpace) * (text4.length() - i) + Math.max(maxTemp2,maxTemp3), dishNumber3);
					}
				};


				y = ((width * 82)/100 + dishNameSpace) * (tempString.replace("\n", "").length()-1)
						+ Math.max(maxTemp2,maxTemp3);


			}

		}// 所有双列内容结束的地方



		/* 如果有图片的话留出图片的高度 */
		if (shopBitmap != null)
			y = y + width;

		/* 店家信息至少画在离底部720的位置 */
		y = ( height - 720 > y) ? (float)(height - 720) : y ;

		int phonePxLength = 0, namePxLength = 0;

		// 店铺电话 ---- 有需要才打印
		if (!TextUtils.isEmpty(etShopPhone.getText().toString())){
			Paint phone = new Paint();
			phone.setColor(Color.BLACK);
			phone.setTextSize( (width * 10)/100 );
			phone.setTypeface(font);
			phone.setTextAlign(Paint.Align.CENTER);
			cv.drawText(etShopPhone.getText().toString(),( width * 50)/100,  y ,phone);
			// The phone sits on the baseline y. The name goes 80 px above it, and the image sits
			// above both.
			phonePxLength = 80;
		}


		// 店铺名 ---- 有需要才打印
		if (!TextUtils.isEmpty(etShopName.getText().toString())){
			Paint shopname = new Paint();
			shopname.setColor(Color.BLACK);
			shopname.setTextSize( (width * 10)/100);
			shopname.setTypeface(font);
			shopname.setTextAlign(Paint.Align.CENTER);
			cv.drawText(etShopName.getText().toString(),( width * 50)/100,y - phonePxLength ,shopname);
			namePxLength = 50;
		}

		// 图片 ：倘若有店铺图片则画在店铺名上方
		if (shopBitmap != null){
			Bitmap bit = shopBitmap;
			// The image is scaled to a square 80% of width and drawn 10% in from the left, which
			// centers it. The scaled copy replaces shopBitmap, so the next call starts from it.
			bit = EditActivity.scaleBitmap(bit,width- ((width * 20)/100),width- ((width * 20)/100));
			shopBitmap = bit;
			cv.drawBitmap(bit, 	(width * 10)/100,y - namePxLength - phonePxLength - (float)bit.getHeight(),null);
		}



		/* 边框内容,先设置画笔  */

		Paint p = new Paint();
		p.setColor(Color.BLACK);// 设置黑色
		p.setStyle(Paint.Style.STROKE);// 设置空心
		// Integer division, e.g. width 400 gives a stroke of 8.
		p.setStrokeWidth(width / 50);  // 设置画笔的粗细

		Path path = new Path();

		String borderType = borderStr;

		if(borderType.equals("边框1"))
		{
			drawBorderOne(height, width, cv, path, p);

		}

		if(borderType.equals("边框2"))
		{
			drawBorderTwo(height, width, cv, path, p);
		}

		if(borderType.equals("边框3"))
		{
			drawBorderThree(height, width, cv, path, p);
		}

		if(borderType.equals("边框4"))
		{
			drawBorderFour(height, width, cv, path, p);
		}

		if(borderType.equals("边框5"))
		{
			drawBorderFive(height, width, cv, p);
		}

		return newb;

	}

}
