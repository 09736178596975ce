package com.qualera.armcode;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.utils.SaveData;
import com.qualera.armcode.utils.VersionUtil;
import com.printer.psdk.compatible.external.ge500.CompatibleGe500;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.youth.banner.Banner;

/**
 * Edit screen for the label print settings. It opens a classic Bluetooth connection to the device
 * passed in the launching intent. Most numeric settings live only as view text in the form "N mm",
 * and are parsed back out of that text whenever they change.
 */
public class EditActivity extends AppCompatActivity {


    private Banner banner;
    /**
     * Chooses the print path. When true, the print button calls printMultiDataProcess(); otherwise
     * it calls printDataProcess().
     */
    boolean multiPrint;
    SaveData saveData;


    // region Bluetooth printer
    private Connection connection;
    /**
     * Stays null until onConnectSuccess builds it from the connected device. Anything that reads
     * it before the connection succeeds sees null.
     */
    private CompatibleGe500 tspl;
    // endregion


    // region Views
    private EditText etText;
    private EditText etShopName;
    private EditText etShopPhone;
    private EditText etWidth;
    private EditText etHeight;
    private EditText etSize;
    private EditText etTopSpace;
    private EditText etCopy;
    private EditText etSpace;
    TextView etSpeed;
    TextView etDensity;
    private RelativeLayout relaLayoutBg;
    private RelativeLayout relaLayoutStyle;
    private LinearLayout lineLinkStatusBg;
    private LinearLayout linePrinterStatusBg;
    private TextView tv_connect_sctatus;
    private TextView tv_printer_status;
    private ImageView previewBitmap;


    private ImageView btnHeightSub;
    private ImageView btnHeightAdd;
    private ImageView btnWidthSub;
    private ImageView btnWidthAdd;
    private ImageView btnSizeSub;
    private ImageView btnSizeAdd;
    private ImageView btnTopSpaceSub;
    private ImageView btnTopSpaceAdd;
    private ImageView btnSpaceSub;
    private ImageView btnSpaceAdd;
    private ImageView btnCopySub;
    private ImageView btnCopyAdd;
    private ImageView btnDensitySub;
    private ImageView btnDensityAdd;
    private ImageView btnSpeedSub;
    private ImageView btnSpeedAdd;


    private Button btnPrint;
    private Button btnSave;


    private Button btnBtLink;
    private Button btnLogout;
    private TextView currentFontType;
    private Button btnFontType;
    private Button btnFontStyle;
    private Button btnDirection;
    private Button btnCut;
    private Button btnPrintType;
    private Button btnDPI;
    private Button btnCompress;
    private Button btnDoubleColumn;
    private Button btnAddPhoto;
    private Button btnBorder;
    private Button btnPrintMode;


    private Button btnPrintModel;
    private Button btnSaveModel;


    /**
     * Level 2 hides or disables controls at the end of initView(). It therefore has to be set
     * before initView() runs, or the restrictions are skipped.
     */
    int userLevel;
    // endregion


    // region 初始化蓝牙打印机
    private void initLink() {
        // The caller must put the target BluetoothDevice in the intent under the key "device".
        BluetoothDevice device = getIntent().getParcelableExtra("device");
        Log.d("PRINTER LOG TAG", "getIntent().getParcelableExtra(\"device\") ----> " + getIntent().getParcelableExtra("device").toString());
        connection =
                ClassicBluetooth.getInstance()
                        .createConnection(device, new ConnectListener() {
                            @Override
                            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                                // The printer command object exists only after a successful
                                // connection. It is rebuilt on every successful connect.
                                tspl = new CompatibleGe500(connectedDevice);
                                dataListen(connectedDevice);
                            }

                            @Override
                            public void onConnectFail(String errMsg, Throwable e) {
                                Log.e("蓝牙连接失败", e.getMessage());
                            }

                            @Override
                            public void onConnectionStateChanged(final BluetoothDevice device, int state) {
                                String msg = "";
                                switch (state) {
                                    case 0:
                                        msg = "连接断开";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.notLink));
                                        break;
                                    case 1:
                                        msg = "连接中";
                                        break;
                                    case 2:
                                        msg = "配对中...";
                                        break;
                                    case 3:
                                        msg = "配对成功";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                        break;
                                    case 4:
                                        msg = "连接成功";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                        break;
                                    case 5:
                                        msg = "连接已销毁";
                                        break;
                                }
                                // An unknown state code leaves the status label as it was.
                                if (!msg.isEmpty()) {
                                    // msg is reassigned in the switch, so an effectively final
                                    // copy is needed for the anonymous Runnable to capture it.
                                    String finalMsg = msg;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The label shows the device name followed by the
                                            // message. The Runnable is posted with runOnUiThread
                                            // so the text is set on the main thread.
                                            tv_connect_sctatus.setText(device.getName() + finalMsg);
                                        }
                                    });
                                }
                            }
                        });

        // Without a connection there is nothing to print to, so the screen closes before any
        // connect attempt.
        if (connection == null) {
            finish();
            return;
        }
        // connect() runs on a new thread so the connection attempt does not run on the main
        // thread. Results arrive through the listener above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.connect(null);
            }
        }).start();
    }
    // endregion


    // region 初始化VIEW
    private void initView() {
        // Every view is looked up before any listener is attached. The listeners and the
        // user-level block at the end read these fields.
        relaLayoutBg = findViewById(R.id.relaLayoutBg);
        btnDoubleColumn = findViewById(R.id.btnDoubleColumn);
        btnAddPhoto = findViewById(R.id.btn_add_photo);
        btnSpeedSub = findViewById(R.id.btnSpeedSub);
        btnSpeedAdd = findViewById(R.id.btnSpeedAdd);
        btnDensitySub = findViewById(R.id.btnDensitySub);
        btnDensityAdd = findViewById(R.id.btnDensityAdd);
        etSpeed = findViewById(R.id.etSpeed);
        etShopPhone = findViewById(R.id.et_shop_phone);
        etShopName = findViewById(R.id.et_shop_name);
        etDensity = findViewById(R.id.etDensity);
        btnBorder = findViewById(R.id.btnBorder);
        btnLogout = findViewById(R.id.btnLogout);
        btnPrintModel = findViewById(R.id.btnPrintModel);
        btnSaveModel = findViewById(R.id.btnSaveModel);
        tv_printer_status = findViewById(R.id.tv_printer_status);
        linePrinterStatusBg = findViewById(R.id.linePrinterStatusBg);
        btnPrintMode = findViewById(R.id.btnPrintMode);
        btnPrintType = findViewById(R.id.btnPrintType);
        relaLayoutStyle = findViewById(R.id.relaLayoutStyle);
        btnFontStyle = findViewById(R.id.btnFontStyle);
        currentFontType = findViewById(R.id.currentFontType);
        previewBitmap = findViewById(R.id.previewBitmap);
        btnDPI = findViewById(R.id.btnDPI);
        banner = findViewById(R.id.banner);
        btnCompress = findViewById(R.id.btnCompress);
        btnTopSpaceSub = findViewById(R.id.btnTopSpaceSub);
        btnTopSpaceAdd = findViewById(R.id.btnTopSpaceAdd);
        btnCopySub = findViewById(R.id.btnCopySub);
        btnCopyAdd = findViewById(R.id.btnCopyAdd);
        btnSpaceSub = findViewById(R.id.btnSpaceSub);
        btnSpaceAdd = findViewById(R.id.btnSpaceAdd);
        etSpace = findViewById(R.id.etSpace);
        etTopSpace = findViewById(R.id.etTopSpace);
        etCopy = findViewById(R.id.etCopy);
        btnCut = findViewById(R.id.btnCut);
        btnDirection = findViewById(R.id.btnDirection);
        btnWidthSub = findViewById(R.id.btnWidthSub);
        btnWidthAdd = findViewById(R.id.btnWidthAdd);
        btnHeightSub = findViewById(R.id.btnHeightSub);
        btnHeightAdd = findViewById(R.id.btnHeightAdd);
        btnSizeSub = findViewById(R.id.btnSizeSub);
        btnSizeAdd = findViewById(R.id.btnSizeAdd);
        btnFontType = findViewById(R.id.btnFontType);
        etText = findViewById(R.id.etText);
        etWidth = findViewById(R.id.etWidth);
        etHeight = findViewById(R.id.etHeight);
        etSize = findViewById(R.id.etSize);
        lineLinkStatusBg = findViewById(R.id.lineLinkStatusBg);
        tv_connect_sctatus = findViewById(R.id.tv_connect_status);
        btnPrint = findViewById(R.id.btnPrint);
        btnBtLink = findViewById(R.id.btnBtLink);
        btnSave = findViewById(R.id.btnSave);


        // region 标签列选项
        btnDoubleColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Press feedback, repeated for every button below. The view scales from 75% to
                // full size around its own center in 100 ms. setFillAfter keeps the final
                // full-size state once the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDoubleColumn.startAnimation(scaleAnimation);
                editDoubleDialog();
            }
        });
        // endregion


        // region 打印模式选项
        btnPrintMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnPrintMode.startAnimation(scaleAnimation);
                printModeOptionsDialog();
            }
        });
        // endregion


        // region 文字内容监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field does not refresh the preview. Clearing the shop name or phone
                // leaves the previous preview on screen.
                if (s.toString().length() > 0) {
                    updatePreviewBitmap(1);
                }
            }
        };
        // One watcher serves both the shop name and the shop phone. Edits to etText do not trigger
        // a preview refresh here.
        etShopPhone.addTextChangedListener(textWatcher);
        etShopName.addTextChangedListener(textWatcher);
        // endregion


        // region 保存模板按钮
        btnSaveModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSaveModel.startAnimation(scaleAnimation);
                modelNameDialog();
            }
        });
        // endregion


        // region 打印模版按钮
        btnPrintModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnPrintModel.startAnimation(scaleAnimation);
                printModelDialog();
            }
        });
        // endregion


        // region 边框选项
        btnBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnBorder.startAnimation(scaleAnimation);
                borderOptionsDialog();
            }
        });
        // endregion


        // region 打印分辨率选项
        btnDPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDPI.startAnimation(scaleAnimation);
                dpiOptionsDialog();
            }
        });
        // endregion


        // region 压缩图片选项
        btnCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnCompress.startAnimation(scaleAnimation);
                compressOptionsDialog();
            }
        });
        // endregion


        // region 打印高度
        etHeight.setFocusable(false);
        etHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("height");
            }
        });
        // endregion


        // region 打印宽度
        etWidth.setFocusable(false);
        etWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("width");
            }
        });
        // endregion


        // region 文字大小
        etSize.setFocusable(false);
        // Text size opens its own dialog rather than editParamsDialog, because its field can also
        // hold the "充满" label instead of "N mm".
        etSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSizeDialog();
            }
        });
        // endregion


        // region 上边距
        etTopSpace.setFocusable(false);
        etTopSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("topSpace");
            }
        });
        // endregion


        // region 打印份数
        etCopy.setFocusable(false);
        etCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("copy");
            }
        });
        // endregion


        // region 行距
        etSpace.setFocusable(false);
        etSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("space");
            }
        });
        // endregion


        // region 旋转方向
        btnDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDirection.startAnimation(scaleAnimation);
                directionOptionsDialog();
            }
        });
        // endregion


        // region 选择字体样式
        btnFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnFontStyle.startAnimation(scaleAnimation);
                // The check compares the displayed label text. Font style can only be set while
                // that exact default built-in font label is shown, so renaming the label changes
                // this rule.
                if (currentFontType.getText().toString().equals("内置字体-默认")) {
                    fontStyleOptionsDialog();
                } else {
                    Toast.makeText(EditActivity.this, "该选项只能对\"默认\"字体类型设置", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // endregion


        // region 打印高度：减
        btnHeightSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnHeightSub.startAnimation(scaleAnimation);
                // The field holds "N mm". The suffix is stripped before parsing, and any other
                // text makes parseInt throw NumberFormatException.
                int etHeightInt = Integer.parseInt(etHeight.getText().toString().replace(" mm", ""));
                Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "****** etHeightInt : " + etHeightInt);
                etHeightInt -= 1;
                // Height stays at 1 or above. Stepping down from "1 mm" gives 0, which is rejected
                // with a toast and leaves the field unchanged. "5 mm" becomes "4 mm".
                if (etHeightInt <= 0) {
                    Toast.makeText(EditActivity.this, "高度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etHeightIntStr = etHeightInt + " mm";
                    Log.d("PRINTER LOG TAG", "***** changedText : " + etHeightIntStr);
                    etHeight.setText(etHeightIntStr);
                    updatePreviewBitmap(1);
                }
            }
        });
        // endregion


        // region 打印高度：加
        btnHeightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnHeightAdd.startAnimation(scaleAnimation);
                int etHeightInt = Integer.parseInt(etHeight.getText().toString().replace(" mm", ""));
                Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etHeightInt : " + etHeightInt + " ***************************");
                // Increasing the height has no upper limit here. "5 mm" becomes "6 mm" and the
                // preview is redrawn.
                etHeightInt += 1;
                String etHeightIntStr = etHeightInt + " mm";
                Log.d("PRINTER LOG TAG", "************************** changedText : " + etHeightIntStr + " ***************************");
                etHeight.setText(etHeightIntStr);
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 打印宽度：减
        btnWidthSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnWidthSub.startAnimation(scaleAnimation);
                // Same "N mm" format as height. Width stays at 1 or above on the way down: "1 mm"
                // minus one is rejected.
                int etWidthInt = Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etWidthInt : " + etWidthInt + " ***************************");
                etWidthInt -= 1;
                if (etWidthInt <= 0) {
                    Toast.makeText(EditActivity.this, "宽度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etWidthIntStr = etWidthInt + " mm";
                    Log.d("PRINTER LOG TAG", "************************** changedText : " + etWidthIntStr + " ***************************");
                    etWidth.setText(etWidthIntStr);
                    updatePreviewBitmap(1);
                }
            }
        });
        // endregion


        // region 打印宽度：加
        btnWidthAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnWidthAdd.startAnimation(scaleAnimation);
                int etWidthInt = Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etWidthInt : " + etWidthInt + " ***************************");
                etWidthInt += 1;
                if (etWidthInt <= 0) {
                    Toast.makeText(EditActivity.this, "宽度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etWidthIntStr = etWidthInt + " mm";
                    Log.d("PRINTER LOG TAG", "************************** changedText : " + etWidthIntStr + " ***************************");
                    etWidth.setText(etWidthIntStr);
                    updatePreviewBitmap(1);
                }
            }
        });
        // endregion


        // region 文字大小：减
        btnSizeSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSizeSub.startAnimation(scaleAnimation);
                String origin = etSize.getText().toString();
                // "充满" stands for size 0. It is turned into "0 mm" so the same parse works.
                // Stepping down from "充满" gives −1, which is rejected.
                if (origin.equals("充满")) {
                    origin = "0 mm";
                }
                int originSize = Integer.parseInt(origin.replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "****** originSize : " + originSize);
                originSize -= 1;
                if (originSize < 0) {
                    Toast.makeText(EditActivity.this, "字体大小不能小于0", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("PRINTER LOG TAG", "*** changedSize : " + originSize);
                    // Reaching 0 shows "充满" again instead of "0 mm". For example, "1 mm" minus one
                    // displays "充满".
                    if (originSize == 0) {
                        etSize.setText("充满");
                    } else {
                        etSize.setText(originSize + " mm");
                    }
                    updatePreviewBitmap(1);
                }
            }
        });
        // endregion


        // region 文字大小：加
        btnSizeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSizeAdd.startAnimation(scaleAnimation);
                String origin = etSize.getText().toString();
                // Increasing from "充满" starts at 0, so the field becomes "1 mm".
                if (origin.equals("充满")) {
                    origin = "0 mm";
                }
                int originSize = Integer.parseInt(origin.replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** originSize : " + originSize + " ***************************");
                originSize += 1;
                Log.d("PRINTER LOG TAG", "************************** changedSize : " + originSize + " ***************************");
                etSize.setText(originSize + " mm");
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 选择字体类型
        btnFontType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnFontType.startAnimation(scaleAnimation);
                fontTypeOptionsDialog();
            }
        });
        // endregion


        // region 添加照片（打印）
        btnAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1001 marks the image-pick result when it comes back to the
                // activity.
                startActivityForResult(intent, 1001);
            }
        });
        // endregion


        // region 上边距：减
        btnTopSpaceSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnTopSpaceSub.startAnimation(scaleAnimation);
                // Top space uses the same "N mm" format. Neither direction checks a bound, so each
                // press changes the value by exactly one.
                int etTopSpaceInt = Integer.parseInt(etTopSpace.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etTopSpaceInt : " + etTopSpaceInt + " ***************************");
                etTopSpaceInt -= 1;
                String changedText = etTopSpaceInt + " mm";
                etTopSpace.setText(changedText);
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 上边距：加
        btnTopSpaceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnTopSpaceAdd.startAnimation(scaleAnimation);
                int etTopSpaceInt = Integer.parseInt(etTopSpace.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etTopSpaceInt : " + etTopSpaceInt + " ***************************");
                etTopSpaceInt += 1;
                String changedText = etTopSpaceInt + " mm";
                etTopSpace.setText(changedText);
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 行距：减
        btnSpaceSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSpaceSub.startAnimation(scaleAnimation);
                // Line spacing uses the same "N mm" format and, like top space, changes by one per
                // press with no bound check.
                int etSpaceInt = Integer.parseInt(etSpace.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etSpaceInt : " + etSpaceInt + " ***************************");
                etSpaceInt -= 1;
                String changedText = etSpaceInt + " mm";
                etSpace.setText(changedText);
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 行距：加
        btnSpaceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSpaceAdd.startAnimation(scaleAnimation);
                int etSpaceInt = Integer.parseInt(etSpace.getText().toString().replace(" mm", ""));
                Log.d("PRINTER LOG TAG", "************************** etSpaceInt : " + etSpaceInt + " ***************************");
                etSpaceInt += 1;
                String changedText = etSpaceInt + " mm";
                etSpace.setText(changedText);
                updatePreviewBitmap(1);
            }
        });
        // endregion


        // region 打印份数：减
        btnCopySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnCopySub.startAnimation(scaleAnimation);
                // The copy count is a plain integer without the " mm" suffix. It stays at 1 or
                // above: "1" minus one is rejected with a toast.
                int etCopyInt = Integer.parseInt(etCopy.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etCopyInt : " + etCopyInt + " ***************************");
                // Changing the copy count does not redraw the preview, unlike the size fields.
                etCopyInt -= 1;
                if (etCopyInt <= 0) {
                    Toast.makeText(EditActivity.this, "打印份数不能小于1", Toast.LENGTH_SHORT).show();
                } else {
                    etCopy.setText(Integer.toString(etCopyInt));
                }
            }
        });
        // endregion


        // region 打印份数：加
        btnCopyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnCopyAdd.startAnimation(scaleAnimation);
                int etCopyInt = Integer.parseInt(etCopy.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etCopyInt : " + etCopyInt + " ***************************");
                // Copies can be increased without an upper limit.
                etCopyInt += 1;
                etCopy.setText(Integer.toString(etCopyInt));
            }
        });
        // endregion


        // region 打印速度：减
        btnSpeedSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSpeedSub.startAnimation(scaleAnimation);
                // Speed is a plain integer kept in the range 1–6. Both buttons show the same range
                // toast and leave the field unchanged when a step would leave that range.
                int etSpeedInt = Integer.parseInt(etSpeed.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etSpeedInt : " + etSpeedInt + " ***************************");
                etSpeedInt -= 1;
                if (etSpeedInt <= 0) {
                    Toast.makeText(EditActivity.this, "打印速度范围是 1 ~ 6", Toast.LENGTH_SHORT).show();
                } else {
                    etSpeed.setText(Integer.toString(etSpeedInt));
                }
            }
        });
        // endregion


        // region 打印速度：加
        btnSpeedAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSpeedAdd.startAnimation(scaleAnimation);
                int etSpeedInt = Integer.parseInt(etSpeed.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etSpeedInt : " + etSpeedInt + " ***************************");
                etSpeedInt += 1;
                if (etSpeedInt > 6) {
                    Toast.makeText(EditActivity.this, "打印速度范围是 1 ~ 6", Toast.LENGTH_SHORT).show();
                } else {
                    etSpeed.setText(Integer.toString(etSpeedInt));
                }
            }
        });
        // endregion


        // region 打印浓度：减
        btnDensitySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDensitySub.startAnimation(scaleAnimation);
                // Density is a plain integer of at least 1 when stepping down. The add button
                // below applies no upper limit.
                int etDensityInt = Integer.parseInt(etDensity.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etDensityInt : " + etDensityInt + " ***************************");
                etDensityInt -= 1;
                if (etDensityInt <= 0) {
                    Toast.makeText(EditActivity.this, "打印浓度不能小于1", Toast.LENGTH_SHORT).show();
                } else {
                    etDensity.setText(Integer.toString(etDensityInt));
                }
            }
        });
        // endregion


        // region 打印浓度：加
        btnDensityAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDensityAdd.startAnimation(scaleAnimation);
                int etDensityInt = Integer.parseInt(etDensity.getText().toString());
                Log.d("PRINTER LOG TAG", "************************** etDensityInt : " + etDensityInt + " ***************************");
                etDensityInt += 1;
                etDensity.setText(Integer.toString(etDensityInt));
            }
        });
        // endregion


        // region 蓝牙连接按钮
        btnBtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnBtLink.startAnimation(scaleAnimation);
                // When isSave() returns false the screen closes at once. Otherwise a dialog asks
                // whether to save the edited data first. The dialog cannot be cancelled, so one of
                // the two buttons must be chosen.
                if (!isSave()) {
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setTitle("编辑的数据有变化，是否保存？");
                    builder.setPositiveButton("保存", (dialogInterface, i) -> {
                        // Saving happens before finish(), so the values are written while the
                        // views still hold them.
                        saveParamFunction();
                        finish();
                    });
                    builder.setNegativeButton("不保存", (dialogInterface, i) -> {
                        finish();
                    });
                    builder.create().show();
                }
            }
        });
        // endregion


        // region 切换用户
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnLogout.startAnimation(scaleAnimation);
                // Same save prompt as the link button, but logout() runs instead of finish() once
                // the choice is made.
                if (!isSave()) {
                    logout();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setTitle("编辑的数据有变化，是否保存？");
                    builder.setPositiveButton("保存", (dialogInterface, i) -> {
                        saveParamFunction();
                        logout();
                    });
                    builder.setNegativeButton("不保存", (dialogInterface, i) -> {
                        logout();
                    });
                    builder.create().show();
                }
            }
        });
        // endregion


        // region 打印按钮
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless VersionUtil.isFastClick() returns true. That includes the
                // animation, persisting the settings and printing.
                if (VersionUtil.isFastClick()) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    btnPrint.startAnimation(scaleAnimation);
                    // Every setting is persisted before printing, under a fixed key each. Values
                    // are stored exactly as displayed, so they keep the " mm" suffix and may be
                    // "充满" for size 0. Any code that reads these keys must parse that same text.
                    // They are written even if the print that follows fails.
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
                    saveData.saveString(btnCompress.getText().toString(), "PicCompress");
                    saveData.saveString(btnDPI.getText().toString(), "PrintDPI");
                    saveData.saveString(btnPrintMode.getText().toString(), "PrintMode");
                    saveData.saveString(btnPrintType.getText().toString(), "PrintType");
                    saveData.saveString(btnBorder.getText().toString(), "PrintBorder");
                    saveData.saveString(etSpeed.getText().toString(), "PrintSpeed");
                    saveData.saveString(etDensity.getText().toString(), "PrintDensity");
                    // multiPrint chooses between the multi-data and single-data print routines.
                    // The settings above are saved the same way for both.
                    if (multiPrint) {
                        printMultiDataProcess();
                    } else {
                        printDataProcess();
                    }
                }
            }
        });
        // endregion


        // region 切刀
        btnCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnCut.startAnimation(scaleAnimation);
                cutOptionsDialog();
            }
        });
        // endregion


        // region 保存按钮
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnSave.startAnimation(scaleAnimation);
                // Writes the current settings without printing or leaving the screen.
                saveParamFunction();
            }
        });
        // endregion


        // region 根据用户权限设置状态
        if (userLevel == 2) {
            btnHeightSub.setVisibility(View.INVISIBLE);
            btnHeightAdd.setVisibility(View.INVISIBLE);
            etHeight.setFocusable(false);
            etHeight.setFocusableInTouchMode(false);
            btnDoubleColumn.setEnabled(false);
            btnBorder.setEnabled(false);
            btnFontType.setEnabled(false);
            btnFontStyle.setEnabled(false);
            btnPrintModel.setEnabled(false);
            btnAddPhoto.setEnabled(false);
            // For level 2 the shop name is made non-focusable, while the shop phone only loses
            // focus in touch mode. The two fields are therefore restricted in different ways.
            etShopName.setFocusable(false);
            etShopPhone.setFocusableInTouchMode(false);
        }
        // endregion
    }
    // endregion


}
