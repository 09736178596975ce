package com.qualera.armcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.utils.GetPathByUri;
import com.qualera.armcode.utils.SaveData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing print content and settings. Every setting is held as the text of a view and
 * stored as a string through SaveData.
 */
public class EditActivity extends AppCompatActivity {

    //定义常量
    final String[] directionOptions = {"上方向", "下方向", "90度"};//打印方向
    final String[] cutOptions = {"不切断", "切断"};//打印切断
    final String[] dpiOptions = {"200DPI", "300DPI"};//打印精度
    final String[] fontTypeOptions = {"从手机文件导入", "默认(安卓)"};//字体类型
    final String[] fontStyleOptions = {"默认", "粗体", "斜体", "粗斜体"};//字体样式
    final String[] compressOptions = {"压缩", "不压缩"};//压缩
    final String[] printModeOptions = {"布条幅", "纸质条幅"};//打印模式
    final String[] printTypeOptions = {"连续型", "标记型", "间距型"};//打印类型
    final String[] borderOptions = {"无", "边框1", "边框2", "边框3",
            "边框4", "边框5"}; //边框花纹

    private RelativeLayout relaLayoutBg, relaLayoutStyle;

    private Button btnPrintModel, btnDirection, btnAddPhoto;//设备选择，显示方向，选择图片
    private Button btnFontType, btnFontStyle;
    private Button btnPrintMode, btnBorder, btnPrintType;//打印模式，边框花纹，打印类型--连续型/标记型/间距型
    private Button btnDPI, btnCompress;//打印精度，压缩
    private Button btnCut;
    private EditText etText, etHeight, etWidth, etSize, etSpace, etCopy, etTopSpace;
    TextView etDensity, etSpeed;
    private TextView currentFontType;
    /**
     * Height over width of the largest preview canvas, set in initData.
     */
    private float canvasHWRatioInit;//高宽比值

    /**
     * Stays "" until the text field has held at least one character.
     */
    private String firstCharacter = "";

    private int maxCanvasWidth, maxCanvasHeight;
    SaveData saveData;
    Bitmap shopBitmap;


    private void initData() {
        //这里需要判断分辨率，不同分辨率显示处理
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 手机屏幕的宽,px
        int screenH = dm.heightPixels;//手机屏幕的高,px
        Log.d("PRINTER LOG TAG", "************************************ screenW ---> " + screenW + " screenH ---> " + screenH + " ***********************************");

        // Integer math truncates at each step. A 1080 px wide screen gives 1080*2/7 = 308, then
        // 88*308/100 = 271 px.
        maxCanvasWidth = 88 * (screenW * 2 / 7) / 100;
        // For example, a 2340 px high screen gives 82*2340/100 = 1918 px.
        maxCanvasHeight = 82 * screenH / 100;
        Log.d("PRINTER LOG TAG", "***** maxCanvasWidth ---> " + maxCanvasWidth + " maxCanvasHeight ---> " + maxCanvasHeight);
        // Both values are cast before dividing so the ratio keeps its fraction. With the numbers
        // above it is 1918/271 ≈ 7.08. A zero width gives Infinity here rather than an exception.
        canvasHWRatioInit = (float) maxCanvasHeight / (float) maxCanvasWidth;
        Log.d("PRINTER LOG TAG", "***** 高宽比值 ---> HRatioW ---> " + canvasHWRatioInit);

        // Each setting below follows one rule. A stored value is shown in its view. If nothing is
        // stored, only the default is saved, and the view keeps the text from its layout.
        if (saveData.loadString("PrintSpace") != null) {
            etSpace.setText(saveData.loadString("PrintSpace"));
        } else {
            saveData.saveString("0 mm", "PrintSpace");
        }

        if (saveData.loadString("TextSize") != null) {
            etSize.setText(saveData.loadString("TextSize"));
        } else {
            saveData.saveString("充满", "TextSize");
        }

        // The watcher is attached before the saved text is restored below, so that setText also
        // stores firstCharacter and refreshes the preview through these callbacks.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String content = etText.getText().toString();
                int length = content.length();
                // Empty text leaves firstCharacter and its stored copy at the last non-empty
                // value.
                if (length > 0) {
                    firstCharacter = etText.getText().toString().substring(0, 1);
                    saveData.saveString(firstCharacter, "firstCharacter");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = etText.getText().toString();
                int length = content.length();
                // Code 0 is passed for empty text and 1 otherwise. initData also passes 2 when the
                // stored text is empty or absent.
                if (length == 0) {
                    updatePreviewBitmap(0);
                } else {
                    updatePreviewBitmap(1);
                }
            }
        });

        if (saveData.loadString("ModelList") != null) {
            btnPrintModel.setText("未设置");
        }

        // An empty stored text passes 2 first. The setText("") that follows still fires the
        // watcher, which then passes 0.
        if (saveData.loadString("PrintContent") != null) {
            if (saveData.loadString("PrintContent").equals("")) {
                updatePreviewBitmap(2);
            }
            etText.setText(saveData.loadString("PrintContent"));
        } else {
            updatePreviewBitmap(2);
            // On first run the default text is only stored. The field itself is not filled from it
            // here.
            saveData.saveString(" 你好", "PrintContent");
        }

        // A stored "90度" is handled like a missing value. It is overwritten with "上方向" and not
        // shown, so the 90 degree direction is never restored here.
        if (saveData.loadString("PrintDirection") != null && !saveData.loadString("PrintDirection").equals("90度")) {
            btnDirection.setText(saveData.loadString("PrintDirection"));
            if (saveData.loadString("PrintDirection").equals("上方向")) {
                relaLayoutBg.setRotation(0);
            }
            if (saveData.loadString("PrintDirection").equals("下方向")) {
                relaLayoutBg.setRotation(180);
            }
        } else {
            saveData.saveString("上方向", "PrintDirection");
        }

        // Only values containing one of the two prefixes change the views. Any other stored value
        // leaves them as laid out.
        if (saveData.loadString("PrintFontType") != null) {
            if (saveData.loadString("PrintFontType").contains("内置字体")) {
                currentFontType.setText(saveData.loadString("PrintFontType"));
                btnFontType.setText("内置字体");
            }

            if (saveData.loadString("PrintFontType").contains("外部字体")) {
                currentFontType.setText(saveData.loadString("PrintFontType"));
                btnFontType.setText("外部字体");
            }
        } else {
            saveData.saveString("内置字体-默认", "PrintFontType");
        }

        if (saveData.loadString("PrintFontStyle") != null) {
            btnFontStyle.setText(saveData.loadString("PrintFontStyle"));
        } else {
            saveData.saveString("默认", "PrintFontStyle");
        }

        if (saveData.loadString("PicCompress") != null) {
            btnCompress.setText(saveData.loadString("PicCompress"));
        } else {
            saveData.saveString("压缩", "PicCompress");
        }

        if (saveData.loadString("PrintMode") != null) {
            btnPrintMode.setText(saveData.loadString("PrintMode"));
        } else {
            saveData.saveString("布条幅", "PrintMode");
        }


        if (saveData.loadString("PrintBorder") != null) {
            btnBorder.setText(saveData.loadString("PrintBorder"));
        } else {
            saveData.saveString("无", "PrintBorder");
        }

        if (saveData.loadString("PrintType") != null) {
            btnPrintType.setText(saveData.loadString("PrintType"));
        } else {
            saveData.saveString("连续型", "PrintType");
        }

        if (saveData.loadString("PrintHeight") != null) {
            etHeight.setText(saveData.loadString("PrintHeight"));
        } else {
            saveData.saveString("1000 mm", "PrintHeight");
        }

        if (saveData.loadString("PrintWidth") != null) {
            etWidth.setText(saveData.loadString("PrintWidth"));
        } else {
            saveData.saveString("100 mm", "PrintWidth");
        }

        if (saveData.loadString("PrintCut") != null) {
            btnCut.setText(saveData.loadString("PrintCut"));
        } else {
            saveData.saveString("不切断", "PrintCut");
        }

        if (saveData.loadString("PrintDPI") != null) {
            btnDPI.setText(saveData.loadString("PrintDPI"));
        } else {
            saveData.saveString("200DPI", "PrintDPI");
        }

        if (saveData.loadString("PrintTopSpace") != null) {
            etTopSpace.setText(saveData.loadString("PrintTopSpace"));
        } else {
            saveData.saveString("10 mm", "PrintTopSpace");
        }

        if (saveData.loadString("PrintCopy") != null) {
            etCopy.setText(saveData.loadString("PrintCopy"));
        } else {
            saveData.saveString("1", "PrintCopy");
        }

        if (saveData.loadString("PrintSpeed") != null) {
            etSpeed.setText(saveData.loadString("PrintSpeed"));
        } else {
            saveData.saveString("1", "PrintSpeed");
        }

        if (saveData.loadString("PrintDensity") != null) {
            etDensity.setText(saveData.loadString("PrintDensity"));
        } else {
            saveData.saveString("5", "PrintDensity");
        }

        // This is needed because the watcher only runs on a change. It picks up the first
        // character of whatever the field holds now.
        if (!etText.getText().toString().equals("")) {
            firstCharacter = etText.getText().toString().substring(0, 1);
        }

        if (etText.getText().toString().equals("")) {
            etText.setText("");
        }

        // This call is always last, so the preview ends on code 1 whatever codes the restore steps
        // passed before it.
        updatePreviewBitmap(1);
    }


    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The result is the full encoded
        // image.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    //选择显示方向的dialog
    private void directionOptionsDialog() {

        //初始化一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框标题
        builder.setTitle("选择显示方向");
        //设置对话框图标
        builder.setIcon(R.mipmap.app_icon);
        //添加列表项
        builder.setItems(directionOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // Cases follow the order of directionOptions. Leaving "90度" for up or down also
                // refreshes the preview. Switching between up and down only rotates the background
                // by 0 or 180 degrees.
                switch (index) {
                    case 0:
                        if (btnDirection.getText().toString().equals("90度")) {
                            btnDirection.setText("上方向");
                            updatePreviewBitmap(1);
                        }
                        btnDirection.setText("上方向");
                        relaLayoutBg.setRotation(0);
                        break;
                    case 1:
                        if (btnDirection.getText().toString().equals("90度")) {
                            btnDirection.setText("下方向");
                            updatePreviewBitmap(1);
                        }
                        btnDirection.setText("下方向");
                        relaLayoutBg.setRotation(180);
                        break;
                    case 2:
                        // Choosing 90 degrees refreshes the preview but keeps the background's
                        // current rotation.
                        btnDirection.setText("90度");
                        updatePreviewBitmap(1);
                        break;
                    default:
                        break;
                }
            }
        });
        //显示对话框
        builder.create().show();

    }

    //选择切断的dialog
    private void cutOptionsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否切断");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(cutOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // This choice changes only the button text, as in the DPI, compression, mode and
                // type dialogs below. Nothing is redrawn, and the value is stored only when
                // saveParamFunction runs.
                switch (index) {
                    case 0:
                        btnCut.setText("不切断");
                        break;
                    case 1:
                        btnCut.setText("切断");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();

    }

    //选择字体类型的dialog
    private void fontTypeOptionsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择字体类型");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(fontTypeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        //参数一：上下文，参数二：请求码，参数三：要过滤文件的MIME类型
                        String str1[] = new String[]{"font/ttf", "font/otf"};
                        // Request code 1 must match the check in onActivityResult.
                        openDirChooseFile(EditActivity.this, 1, str1);
                        break;
                    case 1:
                        btnFontType.setText("内置字体");
                        currentFontType.setText("内置字体-默认");
                        updatePreviewBitmap(1);
                        relaLayoutStyle.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }


    /**
     * With mimeType null any file can be chosen. Otherwise the picker is limited to the listed
     * types.
     */
    public void openDirChooseFile(Activity mActivity, int fileChooseCode, String[] mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (mimeType != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeType);
        }
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, fileChooseCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the font pick. Code 1001 below is an image pick.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            //用户选择的文件的URI
            Uri uri = data.getData();
            Log.d("PRINTER LOG TAG", "uri  ----> " + uri);
            String fontFilePath2 = null;
            try {
                // The path is saved before it is split. If splitting fails, FontFilePath already
                // holds the new value while the button keeps its old text.
                fontFilePath2 = GetPathByUri.getPath(this, uri);
                saveData.saveString(fontFilePath2, "FontFilePath");
                Log.d("PRINTER LOG TAG", "fontFilePath2  ----> " + fontFilePath2);
                // The last path segment is taken as the file name, so ".../Fonts/a.ttf" gives
                // "外部字体-a.ttf". A path without "/" is used whole.
                String[] split = fontFilePath2.split("/");
                btnFontType.setText("外部字体-" + split[split.length - 1]);
                updatePreviewBitmap(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // shopBitmap and the "已选择" text are set only after the image is read successfully.
                shopBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                btnAddPhoto.setText("已选择");
                updatePreviewBitmap(1);
            } catch (IOException e) {
                // A read failure is rethrown unchecked here instead of being logged as in the font
                // branch.
                throw new RuntimeException(e);
            }

        }
    }


    //选择字体样式
    private void fontStyleOptionsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择字体样式");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(fontStyleOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        btnFontStyle.setText("默认");
                        updatePreviewBitmap(1);
                        break;
                    case 1:
                        btnFontStyle.setText("粗体");
                        updatePreviewBitmap(1);
                        break;
                    case 2:
                        btnFontStyle.setText("斜体");
                        updatePreviewBitmap(1);
                        break;
                    case 3:
                        btnFontStyle.setText("粗斜体");
                        updatePreviewBitmap(1);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    //打印精度
    private void dpiOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择打印精度");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(dpiOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        btnDPI.setText("200DPI");
                        break;
                    case 1:
                        btnDPI.setText("300DPI");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    //是否压缩
    private void compressOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片是否压缩");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(compressOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        btnCompress.setText("压缩");
                        break;
                    case 1:
                        btnCompress.setText("不压缩");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    //打印模式
    private void printModeOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择打印模式");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(printModeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        btnPrintMode.setText("布条幅");
                        break;
                    case 1:
                        btnPrintMode.setText("纸质条幅");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }


    //打印类型选择
    private void printTypeOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择打印类型");
        builder.setIcon(R.mipmap.app_icon);
        builder.setItems(printTypeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                switch (index) {
                    case 0:
                        btnPrintType.setText("连续型");
                        break;
                    case 1:
                        btnPrintType.setText("标记型");
                        break;
                    case 2:
                        btnPrintType.setText("间距型");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    //边框花纹Dialog
    private void borderOptionsDialog() {
        //花纹图片
        int[] imageId = new int[]{R.drawable.border_empty, R.drawable.border_one,
                R.drawable.border_two, R.drawable.border_three,
                R.drawable.border_four, R.drawable.border_five};

        //使用适配器
        List<Map<String, Object>> listItems = new ArrayList<>();
        // imageId and borderOptions must keep the same length and order, since both are read with
        // the same index.
        for (int i = 0; i < imageId.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", imageId[i]);
            map.put("title", borderOptions[i]);
            listItems.add(map);
        }
        // Keys map to views by position. "title" goes to tvListItem, and the integer "image" is
        // bound to ivListItem as a drawable resource.
        SimpleAdapter adapter = new SimpleAdapter(this,
                listItems, R.layout.border_items, new String[]{"title", "image"},
                new int[]{R.id.tvListItem, R.id.ivListItem});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.app_icon);
        builder.setTitle("选择边框花纹");
        //设置一个下拉的列表选择项
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // Each index matches a borderOptions entry, and every choice refreshes the
                // preview.
                switch (index) {
                    case 0:
                        btnBorder.setText("无");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    case 1:
                        btnBorder.setText("边框1");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    case 2:
                        btnBorder.setText("边框2");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    case 3:
                        btnBorder.setText("边框3");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    case 4:
                        btnBorder.setText("边框4");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    case 5:
                        btnBorder.setText("边框5");
                        updatePreviewBitmap(1);//index表示被选择的选项的索引
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    //保存用用户数据
    private void saveParamFunction() {
        // Keys here must match those read in initData. Values are stored as view text, so units
        // such as "mm" are kept as shown. A saved "90度" direction is dropped on the next restore.
        saveData.saveString(etText.getText().toString(), "PrintContent");
        saveData.saveString(btnDirection.getText().toString(), "PrintDirection");
        saveData.saveString(currentFontType.getText().toString(), "PrintFontType");
        saveData.saveString(btnFontStyle.getText().toString(), "PrintFontStyle");
        saveData.saveString(etHeight.getText().toString(), "PrintHeight");
        saveData.saveString(etWidth.getText().toString(), "PrintWidth");
        saveData.saveString(etSize.getText().toString(), "TextSize");
        saveData.saveString(btnCut.getText().toString(), "PrintCut");
        saveData.saveString(etTopSpace.getText().toString(), "PrintTopSpace");
        saveData.saveString(etCopy.getText().toString(), "PrintCopy");
        saveData.saveString(etSpace.getText().toString(), "PrintSpace");
        saveData.saveString(btnCompress.getText().toString(), "PicCompress");
        saveData.saveString(btnDPI.getText().toString(), "PrintDPI");
        saveData.saveString(btnPrintMode.getText().toString(), "PrintMode");
        saveData.saveString(btnPrintType.getText().toString(), "PrintType");
        saveData.saveString(btnBorder.getText().toString(), "PrintBorder");
        saveData.saveString(etSpeed.getText().toString(), "PrintSpeed");
        saveData.saveString(etDensity.getText().toString(), "PrintDensity");
        Toast.makeText(EditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
    }

}
