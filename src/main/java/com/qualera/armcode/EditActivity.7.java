package com.qualera.armcode;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.utils.SaveData;

/**
 * Editor screen whose print settings live as text on its widgets. Saving and comparing both read
 * those texts directly.
 */
public class EditActivity extends AppCompatActivity {

    SaveData saveData;
    private TextView currentFontType;

    private Button btnCut;
    private Button btnDirection;
    private Button btnPrintType;
    private Button btnPrintMode;
    private Button btnFontType;
    private Button btnFontStyle;
    private Button btnDoubleColumn;
    private Button btnDPI;
    private Button btnCompress;
    private Button btnBorder;
    private EditText etText;
    private EditText etHeight;
    private EditText etWidth;
    private EditText etSize;
    private EditText etSpace;
    private EditText etTopSpace;
    private EditText etCopy;
    TextView etSpeed;
    TextView etDensity;
    private EditText etShopName;
    private EditText etShopPhone;

    /**
     * Returns true when any displayed setting differs from its stored value, meaning there are
     * unsaved edits. Each comparison uses the exact widget text, including any " mm" suffix or
     * "充满".
     */
    private boolean isSave() {
        return !saveData.loadString("PrintContent").equals(etText.getText().toString()) ||
                !saveData.loadString("PrintDirection").equals(btnDirection.getText().toString()) ||
                !saveData.loadString("PrintFontType").equals(currentFontType.getText().toString()) ||
                !saveData.loadString("PrintFontStyle").equals(btnFontStyle.getText().toString()) ||
                !saveData.loadString("PrintHeight").equals(etHeight.getText().toString()) ||
                !saveData.loadString("PrintType").equals(btnPrintType.getText().toString()) ||
                !saveData.loadString("PrintMode").equals(btnPrintMode.getText().toString()) ||
                !saveData.loadString("PrintWidth").equals(etWidth.getText().toString()) ||
                !saveData.loadString("TextSize").equals(etSize.getText().toString()) ||
                !saveData.loadString("PrintCut").equals(btnCut.getText().toString()) ||
                !saveData.loadString("PrintTopSpace").equals(etTopSpace.getText().toString()) ||
                !saveData.loadString("PrintCopy").equals(etCopy.getText().toString()) ||
                !saveData.loadString("PrintDPI").equals(btnDPI.getText().toString()) ||
                !saveData.loadString("PicCompress").equals(btnCompress.getText().toString()) ||
                !saveData.loadString("PrintSpace").equals(etSpace.getText().toString()) ||
                !saveData.loadString("PrintBorder").equals(btnBorder.getText().toString()) ||
                !saveData.loadString("PrintSpeed").equals(etSpeed.getText().toString()) ||
				!saveData.loadString("PrintDensity").equals(etDensity.getText().toString());
    }


    /**
     * Shows one numeric entry dialog, chosen by flag, with a default per field. The dialog stays
     * open until the input passes that field's check. An unknown flag keeps the layout's default
     * text, and confirm then does nothing.
     */
    public void editParamsDialog (final String flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_params, null);
        //设置对话框标题
        dialog.setTitle("输入参数");
        //设置要显示的View
        builder.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = (EditText) dialogView.findViewById(R.id.dialog_edit);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);

        if (flag.equals("height")) {
            dialog_edit.setText("1000");
        } else if (flag.equals("width")) {
            dialog_edit.setText("100");
        } else if (flag.equals("topSpace")) {
            // This field takes plain text input instead of the layout's input type, and unlike
            // height or width it has no range check before it is shown.
            dialog_edit.setInputType(InputType.TYPE_CLASS_TEXT);
            dialog_edit.setText("10");
        } else if (flag.equals("copy")) {
            dialog_edit.setText("1");
        } else if (flag.equals("space")) {
            dialog_edit.setInputType(InputType.TYPE_CLASS_TEXT);
            dialog_edit.setText("0");
        } else if (flag.equals("speed")) {
            dialog_edit.setText("1");
        } else if (flag.equals("density")) {
            dialog_edit.setText("5");
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入数字参数", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepted ranges: height and width above 0, copies and density at least 1,
                    // speed from 1 to 6. Top space and space take any integer.
                    if (flag.equals("height")) {
                        int changedHeight = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedHeight <= 0) {
                            Toast.makeText(EditActivity.this, "高度不能小于等于0", Toast.LENGTH_SHORT).show();
                        } else {
                            // Parsing and reformatting normalizes the text, so "007" is shown as
                            // "7 mm".
                            etHeight.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                            // Only layout-affecting values redraw the preview. Copies, speed and
                            // density just update their text.
                            updatePreviewBitmap(1);
                            dialog.dismiss();
                        }
                    } else if (flag.equals("width")) {
                        int changedWidth = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedWidth <= 0) {
                            Toast.makeText(EditActivity.this, "宽度不能小于等于0", Toast.LENGTH_SHORT).show();
                        } else {
                            etWidth.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                            updatePreviewBitmap(1);
                            dialog.dismiss();
                        }
                    } else if (flag.equals("topSpace")) {
                        etTopSpace.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                        updatePreviewBitmap(1);
                        dialog.dismiss();
                    } else if (flag.equals("copy")) {
                        int changedCopy = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedCopy <= 0) {
                            Toast.makeText(EditActivity.this, "打印份数不能小于1", Toast.LENGTH_SHORT).show();
                        } else {
                            etCopy.setText(dialog_edit.getText().toString());
                            dialog.dismiss();
                        }
                    } else if (flag.equals("speed")) {
                        int changedSpeed = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedSpeed <= 0 || changedSpeed > 6) {
                            Toast.makeText(EditActivity.this, "打印速度范围是 1 ~ 6", Toast.LENGTH_SHORT).show();
                        } else {
                            etSpeed.setText(dialog_edit.getText().toString());
                            dialog.dismiss();
                        }
                    } else if (flag.equals("density")) {
                        int changedDensity = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedDensity <= 0) {
                            Toast.makeText(EditActivity.this, "打印浓度不能小于1", Toast.LENGTH_SHORT).show();
                        } else {
                            etDensity.setText(dialog_edit.getText().toString());
                            dialog.dismiss();
                        }
                    } else if (flag.equals("space")) {
                        etSpace.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                        updatePreviewBitmap(1);
                        dialog.dismiss();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Edits the font size, where 0 means fill the area. For example, "12" shows "12 mm" and "0"
     * shows "充满".
     */
    public void editSizeDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_size, null);
        //设置对话框标题
        dialog.setTitle("输入参数(0 为充满)");
        //设置要显示的View
        builder.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = (EditText) dialogView.findViewById(R.id.dialog_edit);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);

        dialog_edit.setText("0");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入数字参数", Toast.LENGTH_SHORT).show();
                } else {
                    int changedSize = Integer.parseInt(dialog_edit.getText().toString());
                    if (changedSize < 0) {
                        Toast.makeText(EditActivity.this, "字体大小不能小于0", Toast.LENGTH_SHORT).show();
                    } else {
                        etSize.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                        // The check is on the raw text, so only the exact input "0" is shown as
                        // the fill label.
                        if(dialog_edit.getText().toString().equals("0")) {
                            etSize.setText("充满");
                        }
                        updatePreviewBitmap(1);
                        dialog.dismiss();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Set saves all three column values and switches to double column. Cancel switches to single
     * column but keeps the saved values. Close changes nothing.
     */
    public void editDoubleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_double, null);
        //设置对话框标题
        dialog.setTitle("设置双列参数");
        //设置要显示的View
        builder.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText columnNumber = (EditText) dialogView.findViewById(R.id.columnNumber);
        final EditText columnOne = (EditText) dialogView.findViewById(R.id.columnOne);
        final EditText columnTwo = (EditText) dialogView.findViewById(R.id.columnTwo);
        Button set = (Button) dialogView.findViewById(R.id.set);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        Button close = (Button) dialogView.findViewById(R.id.close);

        // Fields are prefilled from the stored values so reopening the dialog shows the last
        // settings.
        if (saveData.loadString("DoubleColumnNumber") != null) {
            columnNumber.setText(saveData.loadString("DoubleColumnNumber"));
        }
        if (saveData.loadString("DoubleColumnOne") != null) {
            columnOne.setText(saveData.loadString("DoubleColumnOne"));
        }
        if (saveData.loadString("DoubleColumnTwo") != null) {
            columnTwo.setText(saveData.loadString("DoubleColumnTwo"));
        }

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be filled before anything is saved, so the stored column
                // values are never partly updated by this dialog.
                if (!TextUtils.isEmpty(columnNumber.getText().toString()) &&
                        !TextUtils.isEmpty(columnOne.getText().toString()) &&
                        !TextUtils.isEmpty(columnTwo.getText().toString())) {
                    saveData.saveString(columnNumber.getText().toString(), "DoubleColumnNumber");
                    saveData.saveString(columnOne.getText().toString(), "DoubleColumnOne");
                    saveData.saveString(columnTwo.getText().toString(), "DoubleColumnTwo");
                    btnDoubleColumn.setText("双列");
                    updatePreviewBitmap(1);
                    dialog.dismiss();
                } else {
                    Toast.makeText(EditActivity.this, "不能为空，请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDoubleColumn.setText("单列");
                updatePreviewBitmap(1);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks for a template name and saves the current settings under it. An empty name is refused
     * and the dialog stays open.
     */
    public void modelNameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.save_model, null);
        //设置对话框标题
        dialog.setTitle("输入模板名称");
        //设置要显示的View
        builder.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = (EditText) dialogView.findViewById(R.id.dialog_edit);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);

        dialog_edit.setText("0");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入模板名称", Toast.LENGTH_SHORT).show();
                } else {
                    saveModel(dialog_edit.getText().toString());
                    dialog.dismiss();
                }
            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Serializes the on-screen settings into one string whose fields are joined by "#-#-#", so any
     * reader must split on the same token and rely on field position. The two layouts differ: the
     * external-font form has no font style and adds the font file path before the shop fields,
     * while the built-in form puts the font style right after the current font type.
     */
    private void saveModel(String modelName) {
        String modelString = null;
        // If the font type text contains neither "外部" nor "内置", modelString stays null and null is
        // what gets saved under the model name. If it contains both, the built-in branch runs
        // second and its string wins.
        if (currentFontType.getText().toString().contains("外部")) {
            modelString = "外部字体#-#-#" +
                    etText.getText().toString() + "#-#-#" +
                    etHeight.getText().toString() + "#-#-#" +
                    etWidth.getText().toString() + "#-#-#" +
                    etSize.getText().toString() + "#-#-#" +
                    etSpace.getText().toString() + "#-#-#" +
                    btnDirection.getText().toString() + "#-#-#" +
                    btnBorder.getText().toString() + "#-#-#" +
                    btnFontType.getText().toString() + "#-#-#" +
                    currentFontType.getText().toString() + "#-#-#" +
                    etTopSpace.getText().toString() + "#-#-#" +
                    etCopy.getText().toString() + "#-#-#" +
                    etSpeed.getText().toString() + "#-#-#" +
                    etDensity.getText().toString() + "#-#-#" +
                    btnCut.getText().toString() + "#-#-#" +
                    btnPrintMode.getText().toString() + "#-#-#" +
                    btnPrintType.getText().toString() + "#-#-#" +
                    btnDPI.getText().toString() + "#-#-#" +
                    btnCompress.getText().toString() + "#-#-#" +
                    saveData.loadString("FontFilePath") + "#-#-#" +
                    etShopName.getText().toString() + " #-#-#" +
                    etShopPhone.getText().toString() + " ";
          Log.d("PRINTER LOG TAG", "modelString ----> " + modelString);
        }

        if (currentFontType.getText().toString().contains("内置")) {
            modelString = "内置字体#-#-#" +
                    etText.getText().toString() + "#-#-#" +
                    etHeight.getText().toString() + "#-#-#" +
                    etWidth.getText().toString() + "#-#-#" +
                    etSize.getText().toString() + "#-#-#" +
                    etSpace.getText().toString() + "#-#-#" +
                    btnDirection.getText().toString() + "#-#-#" +
                    btnBorder.getText().toString() + "#-#-#" +
                    btnFontType.getText().toString() + "#-#-#" +
                    currentFontType.getText().toString() + "#-#-#" +
                    btnFontStyle.getText().toString() + "#-#-#" +
                    etTopSpace.getText().toString() + "#-#-#" +
                    etCopy.getText().toString() + "#-#-#" +
					etSpeed.getText().toString() + "#-#-#" +
                    etDensity.getText().toString() + "#-#-#" +
					btnCut.getText().toString() + "#-#-#" +
                    btnPrintMode.getText().toString() + "#-#-#" +
                    btnPrintType.getText().toString() + "#-#-#" +
                    btnDPI.getText().toString() + "#-#-#" +
                    btnCompress.getText().toString() + "#-#-#" +
                    etShopName.getText().toString() + "  #-#-#" +
                    etShopPhone.getText().toString() + " ";
           Log.d("PRINTER LOG TAG", "modelString ----> " + modelString);
        }

        // Template names are kept in one string joined by "#-#-#", and each template is stored
        // under a key equal to its own name. Saving an existing name appends it to the list again
        // and overwrites its stored template.
        String modelList;
        if(saveData.loadString("ModelList") != null) {
            modelList = saveData.loadString("ModelList") + "#-#-#" + modelName;
            saveData.saveString(modelList, "ModelList");
            saveData.saveString(modelString, modelName);
        } else {
            // saveString takes the value first and the key second.
            saveData.saveString(modelName, "ModelList");
            saveData.saveString(modelString, modelName);
        }

    }

}
