package com.qualera.armcode;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.utils.SaveData;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.ListenAction;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditActivity extends AppCompatActivity {
    private ImageView previewBitmap; //编辑预览照片
    private TextView currentFontType; //当前字体类型
    private TextView tv_printer_status;//打印机状态
    private LinearLayout linePrinterStatusBg;
    private String firstCharacter = "";
    SaveData saveData;
    private Button btnPrintModel, btnPrintType; //打印模板，打印类型
    private Button btnDirection, btnFontType, btnDPI, btnBorder, btnCompress; //方向，字体，分辨率，边框，压缩
    private Button btnFontStyle, btnCut; //字体样式（内置字体）, 走纸切刀
    private Button btnPrintMode, btnDoubleColumn;
    TextView etSpeed, etDensity;
    private EditText etCopy, etWidth, etHeight, etText, etSize, etSpace, etTopSpace, etShopName, etShopPhone;
    private RelativeLayout relaLayoutStyle;
    private Connection connection;
    long exitTime;
    private float canvasHWRatioInit;//canvas画布的宽高比
    private int maxCanvasWidth;//图片的最大宽
    private int maxCanvasHeight;//图片的最大高

    //打印模板选择
    public void printModelDialog() {
        // A null ModelList means no template was ever saved.
        if (saveData.loadString("ModelList") == null) {
            Toast.makeText(this, "您没有保存模板", Toast.LENGTH_SHORT).show();
        } else {
            String[] modelList = {"无"};
            // ModelList is one string of template names joined by "#-#-#". With no separator, the
            // whole string is a single name in a one-element array.
            if (saveData.loadString("ModelList").contains("#-#-#")) {
                modelList = saveData.loadString("ModelList").split("#-#-#");
            }
            if (!saveData.loadString("ModelList").contains("#-#-#")) {
                modelList[0] = saveData.loadString("ModelList");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
            builder.setTitle("选择保存的打印模板");
            builder.setIcon(R.mipmap.app_icon);
            View modelView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.model_select, null);
            ListView modelListView = modelView.findViewById(R.id.modelListView);
            modelListView.setAdapter(new ArrayAdapter(EditActivity.this, R.layout.model_list_item, R.id.tvListItem, modelList));
            builder.setView(modelView);
            AlertDialog alertDialog = builder.show();

            // Copied into an effectively final local so the anonymous listeners below can capture
            // it.
            String[] finalModelList = modelList;

            //模板长按删除功能
            modelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle("删除模板");
                    builder.setMessage("确定删除？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion removes the name together with its leading separator. The
                            // dialog is then dismissed rather than refreshed, so the list reflects
                            // the change the next time it opens.
                            saveData.saveString(saveData.loadString("ModelList")
                                    .replace("#-#-#" + finalModelList[position], ""), "ModelList");
                            alertDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    return false;
                }
            });

            modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    btnPrintModel.setText(finalModelList[position]);
                    String modelContent = saveData.loadString(finalModelList[position]);
                    Log.d("PRINTER LOG TAG", "modelContent ----> " + modelContent);

                    // These built-in template names preset the double-column options before the
                    // content is loaded. Any other name only switches the button to "单列" and
                    // leaves the stored DoubleColumn values as they were.
                    switch (finalModelList[position]) {
                        case "婚礼模板":
                            //先设置打印选项
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("2", "DoubleColumnNumber");
                            saveData.saveString(" 新郎-某某某", "DoubleColumnOne");
                            saveData.saveString(" 新娘-某某某", "DoubleColumnTwo");
                            break;
                        case "双列模板":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("3", "DoubleColumnNumber");
                            saveData.saveString("某某某", "DoubleColumnOne");
                            saveData.saveString("某某某", "DoubleColumnTwo");
                            break;
                        case "测试模板":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("4", "DoubleColumnNumber");
                            saveData.saveString("张某某某", "DoubleColumnOne");
                            saveData.saveString("利某某某", "DoubleColumnTwo");
                            break;
                        case "第一模板":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("5", "DoubleColumnNumber");
                            saveData.saveString(" 第一 第二", "DoubleColumnOne");
                            saveData.saveString(" 地一 地二", "DoubleColumnTwo");
                            break;
                        case "婚礼模板二":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("2", "DoubleColumnNumber");
                            saveData.saveString(" 新郎-李某某", "DoubleColumnOne");
                            saveData.saveString(" 新娘-赵某某", "DoubleColumnTwo");
                            break;
                        case "挽联模板五":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("2", "DoubleColumnNumber");
                            saveData.saveString(" 媳 某某某", "DoubleColumnOne");
                            saveData.saveString(" 子 某某某", "DoubleColumnTwo");
                            break;
                        case "挽联模板六":
                            btnDoubleColumn.setText("双列");
                            saveData.saveString("2", "DoubleColumnNumber");
                            saveData.saveString(" 媳-某某某", "DoubleColumnOne");
                            saveData.saveString(" 子-某某某", "DoubleColumnTwo");
                            break;
                        default:
                            btnDoubleColumn.setText("单列");
                            break;
                    }

                    //再设置打印内容
                    if (modelContent == null) return;
                    // The first field selects the record layout. Both layouts are read by fixed
                    // index up to 21, so a stored record needs at least 22 "#-#-#"-separated
                    // fields. The external-font layout has no font-style field. Its index 19 holds
                    // the font file path instead.
                    String[] modelSplit = modelContent.split("#-#-#");
                    Log.d("PRINTER LOG TAG", "modelSplit.length ----> " + modelSplit.length
                            + "    finalModelList[" + position + "]" + finalModelList[position]
                    );

                    if (modelSplit[0].equals("外部字体")) {
                        etText.setText(modelSplit[1]);
                        etHeight.setText(modelSplit[2]);
                        etWidth.setText(modelSplit[3]);
                        etSize.setText(modelSplit[4]);
                        etSpace.setText(modelSplit[5]);
                        btnDirection.setText(modelSplit[6]);
                        btnBorder.setText(modelSplit[7]);
                        btnFontType.setText(modelSplit[8]);
                        currentFontType.setText(modelSplit[9]);
                        etTopSpace.setText(modelSplit[10]);
                        etCopy.setText(modelSplit[11]);
                        etSpeed.setText(modelSplit[12]);
                        etDensity.setText(modelSplit[13]);
                        btnCut.setText(modelSplit[14]);
                        btnPrintMode.setText(modelSplit[15]);
                        btnPrintType.setText(modelSplit[16]);
                        btnDPI.setText(modelSplit[17]);
                        btnCompress.setText(modelSplit[18]);
                        saveData.saveString(modelSplit[19], "FontFilePath");
                        etShopName.setText(modelSplit[20].trim());
                        etShopPhone.setText(modelSplit[21].trim());
                        // The style panel is only hidden for external fonts. A built-in template
                        // does not make it visible again.
                        relaLayoutStyle.setVisibility(View.INVISIBLE);
                    }

                    if (modelSplit[0].equals("内置字体")) {
                        etText.setText(modelSplit[1]);
                        etHeight.setText(modelSplit[2]);
                        etWidth.setText(modelSplit[3]);
                        etSize.setText(modelSplit[4]);
                        etSpace.setText(modelSplit[5]);
                        btnDirection.setText(modelSplit[6]);
                        btnBorder.setText(modelSplit[7]);
                        btnFontType.setText(modelSplit[8]);
                        currentFontType.setText(modelSplit[9]);
                        btnFontStyle.setText(modelSplit[10]);
                        etTopSpace.setText(modelSplit[11]);
                        etCopy.setText(modelSplit[12]);
                        etSpeed.setText(modelSplit[13]);
                        etDensity.setText(modelSplit[14]);
                        btnCut.setText(modelSplit[15]);
                        btnPrintMode.setText(modelSplit[16]);
                        btnPrintType.setText(modelSplit[17]);
                        btnDPI.setText(modelSplit[18]);
                        btnCompress.setText(modelSplit[19]);
                        etShopName.setText(modelSplit[20].trim());
                        etShopPhone.setText(modelSplit[21].trim());
                    }
                    // Argument 1 redraws the preview from the full text just loaded into etText.
                    updatePreviewBitmap(1);
                    alertDialog.dismiss();
                }
            });
        }
    }

    //更新预览图片
    private void updatePreviewBitmap(int type) {
        int previewBitmapWidth = 0;
        int previewBitmapHeight = 0;

        String etTextString = etText.getText().toString();
        String widthString = etWidth.getText().toString().replace(" mm", "");
        // Text fields carry a " mm" suffix that is stripped before parsing. Non-numeric text
        // throws NumberFormatException. A width of 0 makes the integer divisions below throw
        // ArithmeticException.
        int widthInt = Integer.parseInt(widthString);
        String heightString = etHeight.getText().toString().replace(" mm", "");
        int heightInt = Integer.parseInt(heightString);
        String sizeStr = etSize.getText().toString();
        // "充满" is mapped to a font size of 0 before parsing.
        if (sizeStr.equals("充满")) {
            sizeStr = "0 mm";
        }
        int sizeInt = Integer.parseInt(sizeStr.replace(" mm", ""));
        String spaceString = etSpace.getText().toString().replace(" mm", "");
        float spaceFloat = Float.parseFloat(spaceString);
        //预留上边距
        String topSpaceStr = etTopSpace.getText().toString().replace(" mm", "");
        float topSpace = Float.parseFloat(topSpaceStr);


        float canvasHWRatioChanged = (float) (heightInt) / (float) (widthInt);//canvas画布的宽高比
        Log.d("PRINTER LOG TAG", "etTextString ----> " + etTextString);
        Log.d("PRINTER LOG TAG", "widthInt ----> " + widthInt);
        Log.d("PRINTER LOG TAG", "heightInt ----> " + heightInt);
        Log.d("PRINTER LOG TAG", "FontSize   ----> " + sizeInt);
        Log.d("PRINTER LOG TAG", "space   ----> " + spaceString);
        Log.d("PRINTER LOG TAG", "topSpaceStr   ----> " + topSpaceStr);
        Log.d("PRINTER LOG TAG", "previewBitmapWidth ---> " + previewBitmapWidth
                + "(sizeInt * previewBitmapWidth) / widthInt ---> " + (sizeInt * previewBitmapWidth) / widthInt);

        //canvas画布大小改变
        if (canvasHWRatioChanged < canvasHWRatioInit) {
            float temp = maxCanvasWidth * canvasHWRatioChanged;
            Log.d("PRINTER LOG TAG", "*********** temp1 ---> " + temp);
            previewBitmapHeight = (int) temp;
            previewBitmapWidth = maxCanvasWidth;
            Log.d("PRINTER LOG TAG", "****** previewBitmapHeight ---> " + previewBitmapHeight);
        }
        if (canvasHWRatioChanged > canvasHWRatioInit) {
            float temp = maxCanvasHeight / canvasHWRatioChanged;
            Log.d("PRINTER LOG TAG", "*************** temp2 ---> " + temp);
            previewBitmapWidth = (int) temp;
            previewBitmapHeight = maxCanvasHeight;
            Log.d("PRINTER LOG TAG", "************ previewBitmapWidth ---> " + previewBitmapWidth);
        }

        //drawText文字换行
        String wrappedStr = null;
        // type picks the text to draw: 0 is firstCharacter, 1 is the full edit text, 2 is a fixed
        // sample. Any other value leaves the text null.
        if (type == 0) {
            wrappedStr = insertWrap(firstCharacter);
        }
        if (type == 1) {
            wrappedStr = insertWrap(etTextString);
        }
        if (type == 2) {
            wrappedStr = insertWrap(" 你好");
        }

        //计算新的字体大小,新的上边距
        float newSpace = (spaceFloat * previewBitmapHeight) / heightInt;
        sizeInt = (sizeInt * previewBitmapWidth) / widthInt;
        topSpace = (topSpace * previewBitmapHeight) / heightInt;

        Bitmap textToBitmap = createNewBitMap(wrappedStr, previewBitmapWidth, previewBitmapHeight,
                newSpace, sizeInt, topSpace,
                btnFontType.getText().toString(),
                btnBorder.getText().toString()
        );
        previewBitmap.setImageBitmap(textToBitmap);
    }


    /**
     * Never throws. Write failures, read timeouts and interruptions all come back as a message
     * string, so callers only display or log the result.
     */
    private String safeWriteAndRead(PSDK psdk) {
        String result = null;
        try {
            WroteReporter reporter = psdk.write();
            Log.d("PRINTER LOG TAG", "发送给打印机的信息 ---> " + reporter.toString());
            if (reporter.isOk()) {
                // Waits 100 ms after a successful write before reading, then allows up to 2000 ms
                // for the reply.
                Thread.sleep(100);
                byte[] result_byte = psdk.read(
                        ReadOptions.builder()
                                .timeout(2000)
                                .build()
                );
                // The reply bytes are decoded with the platform default charset.
                result = "返回的信息或错误： " + new String(result_byte);
            } else {
                // A failed write is rethrown as an IOException so it goes through the same catch
                // path as read errors.
                throw new IOException("返回的信息或错误：写入数据失败", reporter.getException());
            }
        } catch (Exception e) {
            result = "返回的信息或错误： " + e;
        }
        return result;
    }

    private void dataListen(ConnectedDevice connectedDevice) {
        DataListener.with(connectedDevice)
                .listen(new ListenAction() {
                    @Override
                    public void action(byte[] bytes) {
                        Log.e("byte", ByteArrToHex(bytes));
                        // Only one-byte reports are treated as printer status. Longer payloads are
                        // logged as hex and otherwise ignored.
                        if (bytes.length == 1) {
                            if (bytes[0] == 0) {
                                // Views are only touched through runOnUiThread, so this works
                                // whichever thread delivers the listener callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机正常");
                                        linePrinterStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                    }
                                });
                                Log.e("状态：", "打印机正常");
                            }
                            // The status byte is a bit set, and several bits can be on at once.
                            // Each set bit posts its own update, and the UI runs them in the order
                            // tested: bit 0, bit 1, bit 2, 0x20, 0x10, 0x80. The last one posted
                            // wins. For example, 0x21 shows "打印机打印中" with the isLink colour, not
                            // "打印机开盖".
                            if ((bytes[0] & 1) == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机开盖");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.notLink));
                                    }
                                });
                                Log.e("状态：", "打印机开盖");
                            }
                            if ((bytes[0] & 2) == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("纸张错误");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.notLink));
                                    }
                                });
                                Log.e("状态：", "纸张错误");
                            }
                            if ((bytes[0] & 4) == 4) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机缺纸");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.notLink));
                                    }
                                });
                                Log.e("状态：", "打印机缺纸");
                            }
                            if ((bytes[0] & 0x20) == 32) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机打印中");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.isLink));

                                    }
                                });
                                Log.e("状态：", "打印机打印中");
                            }
                            if ((bytes[0] & 0x10) == 16) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机暂停");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.notLink));

                                    }
                                });
                                Log.e("状态：", "打印机暂停");
                            }
                            if ((bytes[0] & 0x80) == 128) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机过热");
                                        linePrinterStatusBg.setBackgroundColor(getResources()
                                                .getColor(R.color.notLink));

                                    }
                                });
                                Log.e("状态：", "打印机过热");
                            }
                        }
                    }
                })
                .start();
    }

    private String ByteArrToHex(byte[] inBytArr) {
        StringBuilder strBuilder = new StringBuilder();
        int j = inBytArr.length;
        for (int i = 0; i < j; i++) {
            strBuilder.append(Byte2Hex(inBytArr[i]));
        }
        return strBuilder.toString();
    }


    /**
     * Formatting a negative Byte with %x uses its unsigned value, so -1 becomes "FF" and every
     * byte yields exactly two characters.
     */
    private String Byte2Hex(Byte inByte) {
        return String.format("%02x", inByte).toUpperCase();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the printer connection when the activity is destroyed, whatever path closed it.
        connection.disconnect();
    }


    public String currentTime() {
        // A new formatter per call. The pattern zero-pads each field and uses the 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d1 = new Date();
        return simpleDateFormat.format(d1);
    }


    private void showMsg(String string) {
        Toast.makeText(EditActivity.this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first back press always shows the hint. Only a second press
        // within 2000 ms leaves.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(EditActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // isSave() returning true means the edited data has changed, which triggers the save
            // prompt.
            if (!isSave()) {
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                connection.disconnect();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                // Not cancelable, so the user must pick save or discard. Both choices return
                // RESULT_OK and close the printer connection before finishing.
                builder.setCancelable(false);
                builder.setTitle("编辑的数据有变化，是否保存？");
                builder.setIcon(R.mipmap.app_icon);
                builder.setPositiveButton("保存并退出", (dialogInterface, i) -> {
                    saveParamFunction();
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    connection.disconnect();
                    finish();
                });
                builder.setNegativeButton("不保存并退出", (dialogInterface, i) -> {
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    connection.disconnect();
                    finish();
                });
                builder.create().show();
            }
        }
    }

}
