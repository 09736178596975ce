/*
 * Drives the banner editor from start to finish. onCreate finds the views and wires their
 * listeners, starts the remote settings and carousel requests, restores the saved settings, opens
 * the Bluetooth link on a worker thread and seeds the sample templates once. Every edit funnels
 * into updatePreviewBitmap, which scales the millimetre values to a screen-sized canvas and draws
 * through createNewBitMap, the same renderer the single-page print uses at printer resolution.
 * Printing goes through printDataProcess or, when multiPrint is set, printMultiDataProcess, which
 * cuts one tall bitmap into pages with splitBitmap. Both print paths build chains on tspl, which
 * exists only after onConnectSuccess, and write them from new threads through safeWriteAndRead.
 * Templates are strings of 22 fields joined by #-#-# and stored under their own names, and the
 * renderers change shopBitmap, the font views and relaLayoutStyle while they draw.
 */
package com.qualera.armcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.utils.BannerInfo;
import com.qualera.armcode.utils.PrintSetting;
import com.qualera.armcode.utils.SaveData;
import com.printer.psdk.compatible.external.ge500.CompatibleGe500;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.qualera.armcode.utils.VersionUtil;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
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
import java.io.File;
import android.graphics.Matrix;
import android.graphics.BitmapFactory;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.mark.Font;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.SimpleAdapter;
import androidx.annotation.Nullable;
import com.qualera.armcode.utils.GetPathByUri;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import android.text.InputType;
import android.view.LayoutInflater;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.ListenAction;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor screen for banner printing. It holds the text and layout fields, renders the text into
 * bitmaps and sends them as TSPL jobs over a classic Bluetooth connection to the device passed in
 * the launching intent, and it seeds a set of sample templates on first launch.
 * <p>
 * Every setting is held as the text of a view, the numeric ones in the form "N mm", parsed back out
 * of that text whenever it changes, and stored as a string through SaveData; saving and comparing
 * both read those texts directly. Settings are chosen by matching the exact button text against
 * fixed labels, so renaming a label changes behaviour.
 */
public class EditActivity extends AppCompatActivity {
    /**
     * Stays null until onConnectSuccess builds it from the connected device. Anything that reads
     * it before the connection succeeds sees null.
     */
    // region Bluetooth printer
    private CompatibleGe500 tspl;
    /**
     * Assigned only in initLink, which onCreate calls only when the Bluetooth singleton reports
     * itself initialised. Both print methods check its state for STATE_CONNECTED before doing
     * anything. logout, onBackPressed and onDestroy call disconnect on it directly.
     */
    private Connection connection;
    // endregion
    private String firstCharacter = "";

    // region Views
    private EditText etText;
    /**
     * Shop name and the phone field below share one watcher that redraws the preview on every
     * non-empty change. Each renderer draws them centred near the bottom of the banner only when
     * they are non-empty. saveModel stores both with a trailing space so that their template
     * fields are never empty.
     */
    private EditText etShopName;
    private EditText etShopPhone;
    /**
     * Width, height, space and top space hold texts such as "100 mm". Every reader strips " mm"
     * and parses an int or a float, so any other text in these views throws NumberFormatException
     * in the next preview or print.
     */
    private EditText etWidth;
    private EditText etHeight;
    /**
     * Holds either "N mm" or the fill label 充满. Every reader maps the fill label to 0, and a size
     * of 0 makes the single-column renderer use 62% of the bitmap width as the text size instead
     * of a fixed size.
     */
    private EditText etSize;
    private EditText etSpace;
    private EditText etTopSpace;
    /**
     * Copies are stored as a bare integer with no unit, unlike the mm fields, so their parsers use
     * the text as it is. The value goes straight into print(copyInt) of the TSPL chain.
     */
    private EditText etCopy;
    /**
     * Speed and density are plain TextViews holding bare integers. The +/- buttons and the entry
     * dialog keep speed within 1 to 6 and density at 1 or more, but requestSetting writes server
     * values into them as they arrive.
     */
    TextView etSpeed;
    TextView etDensity;
    /**
     * Its text steers the font. The exact text 内置字体-默认 enables the style button and makes the
     * renderers build a styled default typeface. Text containing 外部 makes saveModel write an
     * external record. The whole text is saved as PrintFontType.
     */
    private TextView currentFontType; //当前字体类型

    /**
     * Opens an image picker with request code 1001. onActivityResult decodes the reply into
     * shopBitmap and relabels this button 已选择.
     */
    private Button btnAddPhoto;
    /**
     * Shows the bitmap built by updatePreviewBitmap. A new bitmap replaces the old one on every
     * redraw.
     */
    private ImageView previewBitmap; //编辑预览照片
    private Button btnPrint;
    private Button btnSave;

    private Button btnLogout;
    //设备选择，显示方向，选择图片
    //打印模板，打印类型
    private Button btnPrintModel;
    private Button btnSaveModel;
    /**
     * Leaves the editor rather than linking anything itself. When isSave reports a difference, it
     * first asks whether to save through saveParamFunction.
     */
    private Button btnBtLink;
    /**
     * Its text selects the TSPL media chain in both print methods by exact match against 连续型, 标记型
     * and 间距型. A successful settings reply from requestSetting overwrites it with the server's
     * value.
     */
    private Button btnPrintType;
    /**
     * The link status background switches between the isLink and notLink colours in the connection
     * callback. The printer status background below is set by the status-byte listener in
     * dataListen.
     */
    private LinearLayout lineLinkStatusBg;
    private LinearLayout linePrinterStatusBg;
    private TextView tv_connect_status;
    private TextView tv_printer_status;//打印机状态
    /**
     * Stays as the layout set it until a banner reply with at least one image makes it visible and
     * starts autoplay.
     */
    private Banner banner;

    /**
     * Each +/- image pair steps the text of its field by one after parsing it. The layout fields
     * then redraw the preview, while copies, speed and density do not, because the preview does
     * not show them.
     */
    private ImageView btnWidthSub;
    private ImageView btnWidthAdd;
    private ImageView btnHeightSub;
    private ImageView btnHeightAdd;
    private ImageView btnSizeSub;
    private ImageView btnSizeAdd;
    private ImageView btnSpaceSub;
    private ImageView btnSpaceAdd;
    private ImageView btnTopSpaceSub;
    private ImageView btnTopSpaceAdd;
    private ImageView btnCopySub;
    private ImageView btnCopyAdd;
    private ImageView btnDensitySub;
    private ImageView btnDensityAdd;
    private ImageView btnSpeedSub;
    private ImageView btnSpeedAdd;

    //方向，字体，分辨率，边框，压缩
    private Button btnDirection;
    private Button btnCut;
    //打印精度，压缩
    private Button btnDPI;
    /**
     * Its text is passed as the font flag to both renderers, which test it with contains for 内置
     * and 外部. onActivityResult sets it to 外部字体-name, which still contains 外部, so the file branch
     * runs on the next draw.
     */
    private Button btnFontType;
    //字体样式（内置字体）, 走纸切刀
    private Button btnFontStyle;
    private Button btnCompress;
    //打印模式，边框花纹，打印类型--连续型/标记型/间距型
    private Button btnPrintMode;
    /**
     * Its text is passed as borderStr. The renderers draw only for the exact labels 边框1 to 边框5, so
     * 无 or any other text leaves the banner without a border.
     */
    private Button btnBorder;

    /**
     * Its text, 单列 or 双列, picks the layout branch in both renderers. Text matching neither label
     * draws no main text, only the shop block and the border.
     */
    private Button btnDoubleColumn;

    /**
     * Photo loaded from the 1001 picker. Each render replaces it with the copy scaled for that
     * render, so the next render scales from that copy rather than from the picture as loaded. It
     * also reserves one bitmap width of height above the shop block while non-null.
     */
    Bitmap shopBitmap;

    /**
     * Height over width of the largest preview canvas, set in initData.
     */
    //高宽比值
    private float canvasHWRatioInit;//canvas画布的宽高比
    /**
     * Set in initData to 88% of two sevenths of the screen width. For example, a 1080 px wide
     * screen gives 1080 * 2 / 7 = 308, and 88 * 308 / 100 = 271 px.
     */
    private int maxCanvasWidth;//图片的最大宽
    /**
     * Set in initData to 82% of the screen height. For example, 2340 px gives 82 * 2340 / 100 =
     * 1918 px as the tallest preview.
     */
    private int maxCanvasHeight;//图片的最大高

    /**
     * Shown while a built-in font is in use and hidden for a file font. The renderers toggle it as
     * a side effect of drawing, so any redraw can change its visibility.
     */
    private RelativeLayout relaLayoutStyle;
    /**
     * Rotated by 0 or 180 degrees to match the up and down direction choices. Choosing 90度 leaves
     * its rotation as it was.
     */
    private RelativeLayout relaLayoutBg;
    /**
     * Loaded in onCreate before initView, because the end of initView reads it. Level 2 locks
     * several controls there.
     */
    int userLevel;
    // endregion

    //定义常量
    final String[] directionOptions = {"上方向", "下方向", "90度"};//打印方向
    /**
     * Each option array is indexed in step with the switch cases of its dialog. Reordering an
     * array without its switch would show one label and set another.
     */
    final String[] cutOptions = {"不切断", "切断"};//打印切断
    final String[] dpiOptions = {"200DPI", "300DPI"};//打印精度
    final String[] fontTypeOptions = {"从手机文件导入", "默认(安卓)"};//字体类型
    final String[] fontStyleOptions = {"默认", "粗体", "斜体", "粗斜体"};//字体样式
    final String[] compressOptions = {"压缩", "不压缩"};//压缩
    final String[] printModeOptions = {"布条幅", "纸质条幅"};//打印模式
    final String[] printTypeOptions = {"连续型", "标记型", "间距型"};//打印类型
    /**
     * Kept in the same order and length as the six drawables listed in borderOptionsDialog, which
     * pairs them by index to build the rows.
     */
    final String[] borderOptions = {"无", "边框1", "边框2", "边框3",
            "边框4", "边框5"}; //边框花纹

    private final String TAG = "PRINTER LOG TAG";
    /**
     * Holds every setting, the double-column parameters, the template records and the template
     * name list as strings. The code treats a null from loadString as a key that was never
     * written.
     */
    SaveData saveData = new SaveData(this);
    /**
     * Grows by one text report per print job. It is appended to from the worker threads that send
     * the jobs.
     */
    private String logText = "\n";
    /**
     * When true, the print button sends the banner as several pages through printMultiDataProcess.
     * Otherwise one full-height page goes through printDataProcess.
     */
    boolean multiPrint = false;
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
     * leaves the screen.
     */
    long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views. The order that follows
        // matters: requestSetting and initData write into those views, and the template seeding at
        // the end reads them back through saveModel.
        setContentView(R.layout.edit_activity);
        //用户等级
        userLevel = saveData.loadInt("userLevel");
        //初始化view
        initView();
        //请求网络获得设定的默认值
        requestSetting();
        //获取设定
        initData();
        //初始化蓝牙
        ClassicBluetooth.getInstance().initialize(this.getApplication());
        // Without an initialised Bluetooth instance, initLink never runs, connection stays null
        // and tspl is never built.
        if (ClassicBluetooth.getInstance().isInitialized()) {
            //初始化蓝牙连接
            initLink();
        }

        //初始化模板
        if (saveData.loadString("婚礼模板") == null) {
            // Seeding is keyed on 婚礼模板, one of the records initModel itself writes. Deleting a
            // name from the template list leaves that record in storage, so seeding does not run
            // again.
            initModel();
        }
    }


    //初始化模板
    private void initModel() {
        //开业
        etText.setText(" 祝 某某某 开业大吉 ");
        // saveModel reads every current view, so the first two templates capture whatever initData
        // restored, apart from the text set just above. It also creates ModelList when it was
        // missing.
        saveModel("开业模板");
        //--------------------添加保存名称到模板列表-------------------------
        String model_list = saveData.loadString("ModelList");
        // ModelList is non-null here because saveModel just created or extended it, so plain
        // concatenation appends the next name after the #-#-# separator.
        model_list += "#-#-#开业模版二";
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        String currentModelData = "内置字体#-#-# " + "恭贺 " + "某某某 " + "盛大开业 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        // The fixed record follows the built-in layout that printModelDialog reads. Its 22 fields
        // are: marker, text, height, width, size, space, direction, border, font type, current
        // font, style, top space, copies, speed, density, cut, mode, type, DPI, compress, shop
        // name and phone. The last two are spaces rather than empty because split drops trailing
        // empty strings, and the reader indexes 20 and 21.
        saveData.saveString(currentModelData, "开业模版二");

        // Only the second of these two texts reaches saveModel. Each setText fires the etText
        // watcher registered in initData, so each one redraws the preview and stores the first
        // character.
        etText.setText(" 你好");
        etText.setText(" 某某某 敬贺 ");
        //保存当前模板
        saveModel("敬贺模板");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#婚礼模板";
        // The name is listed just before its record is written below. printModelDialog returns
        // early for a listed name whose record is missing.
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        currentModelData = "内置字体" + "#-#-# 祝 新 婚 大 吉"
                + "#-#-#1300 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        // This is also the key onCreate checks, so once it is written, the seeding counts as done.
        saveData.saveString(currentModelData, "婚礼模板");

        // Resets the editor text between templates. From here on, the records come only from the
        // fixed strings, not from the views.
        etText.setText(" 你好");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#婚礼模板二";
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        currentModelData = "内置字体" + "#-#-# 祝新婚大吉 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "婚礼模板二");

        etText.setText(" 你好");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#生意模版";
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        currentModelData = "内置字体" + "#-#-# " + " 生意红火遍九州 财源广进盈满库 "
                + "#-#-#1400 mm" + "#-#-#80 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        // Business templates use 1400 mm by 80 mm. At 200DPI that renders 11200 px by 640 px,
        // which is the largest bitmap among the seeded records.
        saveData.saveString(currentModelData, "生意模版");
        etText.setText(" 你好");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#生意模版二";
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        currentModelData = "内置字体" + "#-#-# 财源滚滚达三江 生意兴隆通四海 "
                + "#-#-#1400 mm" + "#-#-#80 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "生意模版二");
        etText.setText(" 你好");


        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "怀念某某某 千古 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板");

        etText.setText(" 你好");

        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板二";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "深刻怀念某某某千古 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板二");

        etText.setText(" 你好");

        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板三";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "某某某千古 一路走好"
                + "#-#-#1200 mm" + "#-#-#80 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板三");

        etText.setText(" 你好");

        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板四";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "某某某 千古 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板四");

        etText.setText(" 你好");

        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板五";
        saveData.saveString(model_list, "ModelList");
        // 挽联模板五, like 挽联模板六 and 婚礼模板, is a name that printModelDialog maps to fixed double-column
        // settings when it is picked. Its two-character head is the first two characters of this
        // text.
        currentModelData = "内置字体" + "#-#-# " + "奉 敬 挽 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板五");

        etText.setText(" 你好");

        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板六";
        saveData.saveString(model_list, "ModelList");
        // The leading spaces are part of the text. With double-column count 2, the head taken by
        // the renderer is those two spaces, which the leading-space rule turns into newlines.
        currentModelData = "内置字体" + "#-#-# " + "  携全家  敬挽 "
                + "#-#-#1300 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板六");

        etText.setText(" 你好");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板七";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "晚辈 张三-李四-王五 敬挽 "
                + "#-#-#1300 mm" + "#-#-#80 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板七");

        etText.setText(" 你好");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#挽联模板八";
        saveData.saveString(model_list, "ModelList");
        currentModelData = "内置字体" + "#-#-# " + "某某某 携全家 敬挽 "
                + "#-#-#1200 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "挽联模板八");

        // The editor ends on this sample text. Every setText above also redrew the preview through
        // the etText watcher.
        etText.setText(" 你好");
    }

    /**
     * Starts two independent Retrofit calls whose callbacks write into views, so it must run after
     * initView. With Retrofit's default Android executor, the replies land on the main thread
     * after onCreate returns, which is after initData restored the saved texts. A successful
     * settings reply therefore replaces the restored print type, speed and density.
     */
    private void requestSetting() {
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        Call<PrintSetting> task = httpInterface.getSetting();
        task.enqueue(new Callback<PrintSetting>() {
            @Override
            public void onResponse(Call<PrintSetting> call, Response<PrintSetting> response) {
                // A reply without a body, as Retrofit gives for an unsuccessful status, is ignored
                // with no message. Only a transport failure reaches onFailure and shows a toast.
                PrintSetting info = response.body();
                if (info != null) {
                    PrintSetting.DataBean dataBean = info.getData();
                    if (dataBean != null) {
                        // The server values are written without the 1 to 6 speed range or the
                        // positive density check that the buttons and dialog apply.
                        btnPrintType.setText(dataBean.getPrintType());
                        // Prefixing "" turns the numbers into text. The +/- buttons and print
                        // methods later read these texts back with Integer.parseInt.
                        etSpeed.setText("" + dataBean.getPrintSpeed());
                        etDensity.setText("" + dataBean.getPrintDensity());
                    }
                }
            }

            @Override
            public void onFailure(Call<PrintSetting> call, Throwable t) {
                showMsg("获取打印设置失败，请检查网络是否正常！");
            }
        });

        // The carousel request runs independently of the settings request. Its failure is ignored,
        // leaving the banner as the layout set it.
        Call<BannerInfo> bannerTask = httpInterface.getBanner(RetrofitCreator.PRINT_BANNER);
        bannerTask.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                BannerInfo result = response.body();
                // Only a non-empty image list shows the banner. An empty list leaves it as it was.
                if (result != null && result.getData().size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    //设置图片加载器
                    banner.setImageLoader(new LoginActivity.GlideImageLoader(result.getData()));
                    //设置图片集合
                    List<String> imageList = new ArrayList<>();
                    // Collects the image URLs in reply order, which is the order the carousel
                    // shows them.
                    for (int i = 0; i < result.getData().size(); i++) {
                        imageList.add(result.getData().get(i).getImgUrl());
                    }
                    banner.setImages(imageList);
                    //设置自动轮播
                    banner.isAutoPlay(true);
                    //开始播放
                    banner.start();
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
            }
        });
    }

    // region 初始化蓝牙打印机
    private void initLink() {
        // The launching intent must carry the device under the key "device". The log line below
        // reads it again and calls toString on it.
        BluetoothDevice device = getIntent().getParcelableExtra("device");
        Log.d(TAG, "getIntent().getParcelableExtra(\"device\") ----> " + getIntent().getParcelableExtra("device").toString());
        // createConnection only registers the listener. The callbacks fire as the connect call
        // started on the thread below makes progress.
        connection =
                ClassicBluetooth.getInstance()
                        .createConnection(device, new ConnectListener() {
                            @Override
                            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                                // tspl is created only here, so it exists only after a successful
                                // connect. Both print methods reach it only when the connection
                                // reports STATE_CONNECTED.
                                tspl = new CompatibleGe500(connectedDevice);
                                // Starts the status listener on the same connected device, so
                                // status bytes begin updating the printer status view.
                                dataListen(connectedDevice);
                            }

                            @Override
                            public void onConnectFail(String errMsg, Throwable e) {
                                // The failure is logged with its message and shown as a toast.
                                // tspl stays unset, so printing stays unavailable.
                                Log.e("蓝牙连接失败", e.getMessage());
                                showMsg("蓝牙连接失败");
                            }

                            @Override
                            public void onConnectionStateChanged(final BluetoothDevice device, int state) {
                                // Only the listed states produce text. Any other state leaves msg
                                // empty and the status text unchanged.
                                String msg = "";
                                switch (state) {
                                    case Connection.STATE_DISCONNECTED:
                                        msg = "连接断开";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.notLink));
                                        break;
                                    case Connection.STATE_CONNECTING:
                                        msg = "连接中";
                                        break;
                                    case Connection.STATE_PAIRING:
                                        msg = "配对中...";
                                        break;
                                    // Paired and connected both show the linked colour.
                                    // Connecting, pairing and destroyed keep whatever colour was
                                    // set last.
                                    case Connection.STATE_PAIRED:
                                        msg = "配对成功";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                        break;
                                    case Connection.STATE_CONNECTED:
                                        msg = "连接成功";
                                        lineLinkStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                        break;
                                    case Connection.STATE_DESTROYED:
                                        msg = "连接已销毁";
                                        break;
                                }
                                if (!msg.isEmpty()) {
                                    // Copied into an effectively final local so that the Runnable
                                    // can capture it. The text update itself is posted to the main
                                    // thread.
                                    String finalMsg = msg;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_connect_status.setText(device.getName() + finalMsg);
                                        }
                                    });
                                }
                            }
                        });

        // A null connection ends the activity before any connect attempt is made.
        if (connection == null) {
            finish();
            return;
        }
        // connect runs on its own thread so that onCreate can return. Its outcome arrives through
        // the listener above.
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
        // Every view is looked up before any listener is attached, because the listeners below
        // touch views found on other lines.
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
        tv_connect_status = findViewById(R.id.tv_connect_status);
        btnPrint = findViewById(R.id.btnPrint);
        btnBtLink = findViewById(R.id.btnBtLink);
        btnSave = findViewById(R.id.btnSave);


        // region 标签列选项
        btnDoubleColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every button plays the same 100 ms press animation, scaling from 75% to full
                // size around its centre. setFillAfter keeps the final frame.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnDoubleColumn.startAnimation(scaleAnimation);
                // The dialog's 设置 button switches the layout to 双列, and its cancel button switches
                // it to 单列.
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
                // Print mode only changes the ribbon flag of the print chain, so choosing it does
                // not redraw the preview.
                printModeOptionsDialog();
            }
        });
        // endregion


        // region 打印类型选项
        btnPrintType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                btnPrintType.startAnimation(scaleAnimation);
                printTypeOptionsDialog();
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
                // Clearing either shop field to empty does not redraw, so the last preview that
                // showed the text stays until another change.
                if (s.toString().length() > 0) {
                    updatePreviewBitmap(1);
                }
            }
        };
        // Both shop fields share one watcher instance. Only afterTextChanged does any work.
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
                // The name dialog calls saveModel, which snapshots all the current views under the
                // entered name.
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
                // DPI only sets the pixel factor used for printing, so the preview is not redrawn
                // after choosing it.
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
                // Compression is applied only to the image command sent to the printer, so the
                // preview is not redrawn.
                compressOptionsDialog();
            }
        });
        // endregion


        // region 打印高度
        etHeight.setFocusable(false);
        // Not focusable, so no keyboard opens on the field itself. A tap opens editParamsDialog
        // with a flag naming the field.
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
        etSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Size has its own dialog because an entry of 0 must become the fill label rather
                // than "0 mm".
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


        // region 打印速度
        etSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speed and density are TextViews, so they need only a click listener and no focus
                // change.
                editParamsDialog("speed");
            }
        });
        // endregion


        // region 打印浓度
        etDensity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editParamsDialog("density");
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
                // The style choice applies only while the current font text is exactly 内置字体-默认.
                // For any other font, the renderers build no styled typeface and the style is
                // ignored.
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
                // Assumes the " mm" suffix. For example, "1000 mm" parses to 1000, and a valid
                // step writes "999 mm" back.
                int etHeightInt = Integer.parseInt(etHeight.getText().toString().replace(" mm", ""));
                // Parses width and discards the result. A malformed width throws here, before the
                // height text is changed.
                Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d(TAG, "****** etHeightInt : " + etHeightInt);
                etHeightInt -= 1;
                // Height cannot go below 1 mm. A step that would reach 0 shows a toast and leaves
                // the text unchanged.
                if (etHeightInt <= 0) {
                    Toast.makeText(EditActivity.this, "高度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etHeightIntStr = etHeightInt + " mm";
                    Log.d(TAG, "***** changedText : " + etHeightIntStr);
                    etHeight.setText(etHeightIntStr);
                    // A height change alters the preview's aspect ratio, so updatePreviewBitmap
                    // recomputes the canvas size as well as the drawing.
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
                Log.d(TAG, "************************** etHeightInt : " + etHeightInt + " ***************************");
                // Height has no upper bound on this button. Each added millimetre adds 8 px at
                // 200DPI or 12 px at 300DPI to the printed bitmap.
                etHeightInt += 1;
                String etHeightIntStr = etHeightInt + " mm";
                Log.d(TAG, "************************** changedText : " + etHeightIntStr + " ***************************");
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
                int etWidthInt = Integer.parseInt(etWidth.getText().toString().replace(" mm", ""));
                Log.d(TAG, "************************** etWidthInt : " + etWidthInt + " ***************************");
                etWidthInt -= 1;
                // Width stops at 1 mm, like height. A step to 0 shows a toast and keeps the text.
                if (etWidthInt <= 0) {
                    Toast.makeText(EditActivity.this, "宽度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etWidthIntStr = etWidthInt + " mm";
                    Log.d(TAG, "************************** changedText : " + etWidthIntStr + " ***************************");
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
                Log.d(TAG, "************************** etWidthInt : " + etWidthInt + " ***************************");
                etWidthInt += 1;
                // Adding one can only reach 0 or below when the stored width was already -1 or
                // lower.
                if (etWidthInt <= 0) {
                    Toast.makeText(EditActivity.this, "宽度不能小于等于0", Toast.LENGTH_SHORT).show();
                } else {
                    String etWidthIntStr = etWidthInt + " mm";
                    Log.d(TAG, "************************** changedText : " + etWidthIntStr + " ***************************");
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
                // The fill label counts as 0. One step down from it gives -1 and is refused, and
                // one step up gives "1 mm".
                if (origin.equals("充满")) {
                    origin = "0 mm";
                }
                int originSize = Integer.parseInt(origin.replace(" mm", ""));
                Log.d(TAG, "****** originSize : " + originSize);
                originSize -= 1;
                if (originSize < 0) {
                    Toast.makeText(EditActivity.this, "字体大小不能小于0", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "*** changedSize : " + originSize);
                    // Reaching 0 writes the fill label instead of "0 mm", so the label and 0 stay
                    // interchangeable for every parser.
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
                if (origin.equals("充满")) {
                    origin = "0 mm";
                }
                int originSize = Integer.parseInt(origin.replace(" mm", ""));
                Log.d(TAG, "************************** originSize : " + originSize + " ***************************");
                originSize += 1;
                Log.d(TAG, "************************** changedSize : " + originSize + " ***************************");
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
                // Accepts an image of any type. The reply arrives in onActivityResult under
                // request code 1001.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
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
                // Top space has no lower bound, so it can become negative. A negative value shifts
                // the single-column text upward, because the renderer translates the canvas by it.
                int etTopSpaceInt = Integer.parseInt(etTopSpace.getText().toString().replace(" mm", ""));
                Log.d(TAG, "************************** etTopSpaceInt : " + etTopSpaceInt + " ***************************");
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
                Log.d(TAG, "************************** etTopSpaceInt : " + etTopSpaceInt + " ***************************");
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
                // Line spacing is also unbounded below. It is passed to StaticLayout as extra
                // spacing, so negative values pull the lines closer together.
                int etSpaceInt = Integer.parseInt(etSpace.getText().toString().replace(" mm", ""));
                Log.d(TAG, "************************** etSpaceInt : " + etSpaceInt + " ***************************");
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
                Log.d(TAG, "************************** etSpaceInt : " + etSpaceInt + " ***************************");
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
                // Copies are parsed without stripping a suffix, since their text is a bare
                // integer.
                int etCopyInt = Integer.parseInt(etCopy.getText().toString());
                Log.d(TAG, "************************** etCopyInt : " + etCopyInt + " ***************************");
                etCopyInt -= 1;
                if (etCopyInt <= 0) {
                    Toast.makeText(EditActivity.this, "打印份数不能小于1", Toast.LENGTH_SHORT).show();
                } else {
                    // The copy count is not part of the preview, so there is no redraw.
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
                Log.d(TAG, "************************** etCopyInt : " + etCopyInt + " ***************************");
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
                int etSpeedInt = Integer.parseInt(etSpeed.getText().toString());
                Log.d(TAG, "************************** etSpeedInt : " + etSpeedInt + " ***************************");
                etSpeedInt -= 1;
                // Speed is kept between 1 and 6. A step outside that range shows the range toast
                // and leaves the text unchanged.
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
                Log.d(TAG, "************************** etSpeedInt : " + etSpeedInt + " ***************************");
                etSpeedInt += 1;
                // The same 1 to 6 range applies on the upper side, matching the check in
                // editParamsDialog.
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
                int etDensityInt = Integer.parseInt(etDensity.getText().toString());
                Log.d(TAG, "************************** etDensityInt : " + etDensityInt + " ***************************");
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
                Log.d(TAG, "************************** etDensityInt : " + etDensityInt + " ***************************");
                etDensityInt += 1;
                // Density has a lower bound of 1 only. This button can raise it without limit.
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
                // isSave returns true when any field differs from its stored value. False
                // therefore means nothing changed, and the screen closes at once.
                if (!isSave()) {
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setTitle("编辑的数据有变化，是否保存？");
                    // Saving runs before finish, so the values are stored even though the activity
                    // is ending.
                    builder.setPositiveButton("保存", (dialogInterface, i) -> {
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
                // The whole handler, including the animation and the saves, runs only when
                // VersionUtil.isFastClick returns true.
                if (VersionUtil.isFastClick()) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    btnPrint.startAnimation(scaleAnimation);
                    // Stores the settings before printing, so after a print isSave compares the
                    // views against the values that were printed.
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
                    // The multiPrint flag alone decides between one full-height page and a series
                    // of split pages.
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
            etShopName.setFocusable(false);
            etShopPhone.setFocusableInTouchMode(false);
        }
        // endregion
    }
    // endregion

	private void logout() {
		// Shows the toast first, then clears the two recent-login keys by storing null, returns
		// RESULT_OK to the caller, disconnects and finishes.
		showMsg("登出成功！");
		saveData.saveString(null, "RecentLoginAccount");
		saveData.saveString(null, "RecentLoginPasswd");

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);   //设置返回数据
		// Disconnects before finishing. onDestroy then calls disconnect a second time.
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

		// ARGB_8888 takes 4 bytes per pixel. A 100 by 1000 mm banner at 200DPI is 800 by 8000 px,
		// about 25.6 MB.
		Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建指定宽高的位图

		Canvas cv = new Canvas(newb);
		cv.drawColor(Color.WHITE);  // 填充白色背景
		cv.drawBitmap(newb, 0, 0, null);// 在 0，0坐标开始画入位图

		/*设置字体*/

		Typeface font = null;

		// 判断是内置还是外部字体
		if (fontFlag.contains("内置")) {

			// Only the exact default label builds a typeface. Any other built-in label leaves font
			// null, and a paint given a null typeface uses the default one.
			if (currentFontType.getText().toString().equals("内置字体-默认")) {
				String fontName = "";
				// An empty family name with a style gives the default family in that style. A
				// style text matching none of the four labels leaves font null.
				if (btnFontStyle.getText().toString().equals("默认")) font = Typeface.create(fontName,Typeface.NORMAL);	// 正常
				if (btnFontStyle.getText().toString().equals("粗体")) font = Typeface.create(fontName,Typeface.BOLD); 	// 粗体
				if (btnFontStyle.getText().toString().equals("斜体")) font = Typeface.create(fontName,Typeface.ITALIC);	// 斜体
				if (btnFontStyle.getText().toString().equals("粗斜体")) font = Typeface.create(fontName,Typeface.BOLD_ITALIC);	// 粗斜体
			}

			// Rendering with a built-in font shows the style panel, whatever state it was in
			// before.
			relaLayoutStyle.setVisibility(View.VISIBLE);

		}
		// 用保存的外部字体路径
		if (fontFlag.contains("外部")) {
			// A file font needs FontFilePath. When that file is missing, the views switch back to
			// the built-in default, so the next render takes the built-in branch.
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
					// The font file is read again on every render. The part after the last slash
					// becomes the shown name, so a/b/kai.ttf shows as 外部字体-kai.ttf.
					font = Typeface.createFromFile(newPath);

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
				Log.d(TAG, "***********hhws&*********");
			}


		}


		// bounds is filled by getTextBounds only in the single-column branch. The layout below
		// does not use it.
		Rect bounds = new Rect();
		float y = 0;  // 定义写完后最下面的那部分内容的高度，用于判断店家信息画在哪里


		/*单列部分 */

		if(btnDoubleColumn.getText().toString().equals("单列"))
		{
			// Newlines are removed for the rotated single-line case. The StaticLayout keeps them,
			// and insertWrap has put one between every two characters, giving one character per
			// line.
			String contentString = tempString.replace("\n", "");

			TextPaint textPaint = new TextPaint();
			textPaint.setTypeface(font);
			textPaint.setAntiAlias(true);
			// A size of 0 means fill. The size then becomes 62% of the width with integer
			// division, so a width of 800 gives 496 px. Any other size is already in pixels.
			if(size == 0)
				textPaint.setTextSize(( width * 62)/100);
			else
				textPaint.setTextSize(size);

			textPaint.setColor(Color.BLACK);

			// The layout wraps at the full bitmap width and centres each line. Its extra spacing
			// is space, so a space of 8 px adds 8 px between consecutive lines.
			StaticLayout sl = new StaticLayout(tempString, textPaint, newb.getWidth(), Layout.Alignment.ALIGN_CENTER, 1F, space, false);
			textPaint.setStyle(Paint.Style.FILL);

			// 取得画出来的文字范围
			textPaint.getTextBounds(tempString, 0, tempString.length(), bounds);

			// 旋转
			cv.save();
			// In the 90度 mode, the text is drawn as one line instead of the layout. After a 90°
			// turn about the origin, the canvas x axis points down the bitmap, so the line runs
			// from top to bottom near the left edge. topSpace is not applied in this case.
			if(btnDirection.getText().toString().equals("90度"))
			{

				// 以画布原点为轴心旋转
				float fx;
				// Half of one reference character's width serves as the offset from both the top
				// and the edge.
				fx = textPaint.measureText("度");
				cv.rotate(90, 0, 0);

				/*这里的参数对比画布中轴线的（0，0）*/
				cv.drawText(contentString, fx/2, -fx/2, textPaint);

			}
			else
			{
				// Top space is applied by shifting the canvas before drawing. For example, 10 mm
				// at 200DPI moves the layout down 80 px.
				cv.translate(0, topSpace);
				sl.draw(cv);
			}
			// Restoring drops the rotation or shift, so the shop block and border drawn afterwards
			// use unshifted coordinates.
			cv.restore();

			textPaint.getFontMetrics();
			// Estimates where the text ends as 86% of the width plus the spacing, times the
			// character count without newlines. For example, width 800, space 0 and 4 characters
			// give (688 + 0) * 4 = 2752.
			y =  ((width * 86)/100 + space) * tempString.replace("\n", "").length();

		}

		/*双列部分 */

		if(btnDoubleColumn.getText().toString().equals("双列"))
		{
			String contentString = tempString.replace("\n", "");

			// The double-column layout needs DoubleColumnNumber to parse as an integer and the
			// text to be longer than it. Otherwise no main text is drawn and y stays 0. With 5
			// characters and a count of 2, the first 2 form the head and the last 3 go below the
			// two side columns.
			if (!TextUtils.isEmpty(contentString) && contentString.length() > Integer.parseInt(saveData.loadString("DoubleColumnNumber")))
			{
				// text1  ---  保存的是左边的列
				String text1 = contentString.substring(0, Integer.parseInt(saveData.loadString("DoubleColumnNumber")));


				Log.d(TAG, "text1 ---> " +text1);


				/******** 左边的列 *********/
				TextPaint dishName = new TextPaint();
				dishName.setColor(Color.BLACK);
				dishName.setTextSize(( width * 62 )/100);
				// The head's line spacing grows with its length. For example, 2 characters give
				// 5.4 px.
				float dishNameSpace = (float) (text1.length() * 2.7);
				dishName.setTypeface(font);

				// 以空格开头时把空格换成换行
				if (text1.startsWith(" ")){
					// replace changes every space in the head, not just the first, into a newline.
					// A leading space therefore pushes the first character down one line.
					text1=text1.replace(" ","\n");
				}
					// A one-character head is drawn directly at 19% of the width, with its
					// baseline at 62% of the width.
					if (text1.length() <= 1){						//字符串长度小于等于1
						cv.drawText(text1, ( width * 19)/100, ( width * 62)/100, dishName);
					}
					if (text1.length() >= 2){							//字符串长度大于1
						// Longer heads go through StaticLayout, one centred line per character,
						// because insertWrap added the newlines.
						new StaticLayout(text1, dishName, newb.getWidth(), Layout.Alignment.ALIGN_CENTER, 1F, dishNameSpace, false).
								draw(cv);
					};


				/******** 中间的列 *********/
				String text2 = saveData.loadString("DoubleColumnOne");

				// The middle column is centred at 36% of the width, in text 27% of the width.
				Paint dishNumber1 = new Paint();
				dishNumber1.setColor(Color.BLACK);
				dishNumber1.setTextAlign(Paint.Align.CENTER);
				dishNumber1.setTextSize((width * 27)/100);
				dishNumber1.setTypeface(font);

				// 记录这一列最下面那个字的位置
				int maxTemp2 = 0;

				// Side columns start below the head: 27% + spacing + 45% + (62% + spacing) per
				// head character + spacing. For width 800 and a head of 2: 216 + 5.4 + 360 + (496
				// + 5.4) * 2 + 5.4 = 1589.6, which truncates to 1589.
				if (text2.length() <= 1){
					maxTemp2 = (int) ((width * 27)/100 + dishNameSpace + (width * 45)/100
							+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
					cv.drawText(text2, ( width * 36)/100, maxTemp2, dishNumber1);
				}

				if (text2.length() >= 2){
					// 从最后一个字开始往上逐字画
					for (int i = 0; i < text2.length(); i++)
					{
						// The character i places from the end sits at (27% + spacing) * (length -
						// i) plus the same base offsets. For width 800 and 3 characters, i = 0
						// gives 221.4 * 3 + 360 + 1002.8 + 5.4 = 2032.4, which truncates to 2032.
						int temp = (int) (((width * 27)/100 + dishNameSpace) * (text2.length() - i) + (width * 45)/100
								+ ((width * 62)/100 + dishNameSpace) * text1.length() + dishNameSpace);
						cv.drawText(String.valueOf( text2.charAt(text2.length() - i - 1)), ( width * 36)/100, temp, dishNumber1);

						// i = 0 draws the last character lowest, so its baseline is the bottom of
						// the column.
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
					// The right column uses the same vertical formula as the middle one, centred
					// at 70% of the width instead of 36%.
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

				// max only feeds the log line below. The tail's placement uses the lower baseline
				// of the two side columns instead.
				int max;
				if(text2.length() > text3.length())
				{
					max = text2.length();
				}
				else
				{
					max = text3.length();
				}

				Log.d(TAG, "MAX ----> " + max);

				Paint dishNumber3 = new Paint();
				dishNumber3.setColor(Color.BLACK);
				dishNumber3.setTextSize( (width * 62)/100 );
				dishNumber3.setTypeface(font);

				// 紧接在中间两列中较低的那一列下面
				if (text4.length() <= 1){
					// The tail starts one step of (62% + spacing) below the lower of the two
					// side-column bottoms.
					cv.drawText(text4, (width * 19)/100, Math.max(maxTemp2,maxTemp3) + ((width * 62)/100+dishNameSpace), dishNumber3);
				}

				if (text4.length() >= 2){

					for (int i = 0; i < text4.length(); i++)
					{
						// Like the side columns, characters are drawn from the end. Each one sits
						// one step further down as its index rises, so they read top to bottom.
						cv.drawText(String.valueOf( text4.charAt(text4.length() - i - 1)), (width * 19)/100,
								((width * 62)/100+dishNameSpace) * (text4.length() - i) + Math.max(maxTemp2,maxTemp3), dishNumber3);
					}
				};


				// Ending height for the double layout is (82% + spacing) * (characters - 1) + the
				// lowest side baseline. For width 800, spacing 5.4, 5 characters and baseline
				// 2032: (656 + 5.4) * 4 + 2032 = 4677.6.
				y = ((width * 82)/100 + dishNameSpace) * (tempString.replace("\n", "").length()-1)
						+ Math.max(maxTemp2,maxTemp3);


			}

		}// 所有双列内容结束的地方


		/* 如果有图片的话留出图片的高度 */
		if (shopBitmap != null)
			y = y + width;

		/* 店家信息至少画在离底部720的位置 */
		y = ( height - 720 > y) ? (float)(height - 720) : y ;

		// The shop block sits at y, which is raised by one width when a picture exists and is
		// never above height - 720. For example, height 8000 and y 2752 give 7280. The phone is
		// drawn at y, the name above it, and the picture above both.
		int phonePxLength = 0, namePxLength = 0;

		// 店铺电话 ---- 有需要才打印
		if (!TextUtils.isEmpty(etShopPhone.getText().toString())){
			Paint phone = new Paint();
			phone.setColor(Color.BLACK);
			phone.setTextSize( (width * 10)/100 );
			phone.setTypeface(font);
			phone.setTextAlign(Paint.Align.CENTER);
			cv.drawText(etShopPhone.getText().toString(),( width * 50)/100,  y ,phone);
			// Records the 80 px lift that the name and picture apply when a phone line is present.
			// Without a phone, the lift stays 0.
			phonePxLength = 80;
		}


		// 店铺名 ---- 有需要才打印
		if (!TextUtils.isEmpty(etShopName.getText().toString())){
			Paint shopname = new Paint();
			shopname.setColor(Color.BLACK);
			shopname.setTextSize( (width * 10)/100);
			shopname.setTypeface(font);
			shopname.setTextAlign(Paint.Align.CENTER);
			// The name's baseline rises by 80 px only when a phone line was drawn.
			cv.drawText(etShopName.getText().toString(),( width * 50)/100,y - phonePxLength ,shopname);
			namePxLength = 50;
		}

		// 图片 ：倘若有店铺图片则画在店铺名上方
		if (shopBitmap != null){
			Bitmap bit = shopBitmap;
			// Scaled to a square of 80% of the width, 640 by 640 for width 800, without keeping
			// the aspect ratio. The scaled copy replaces shopBitmap.
			bit = EditActivity.scaleBitmap(bit,width- ((width * 20)/100),width- ((width * 20)/100));
			shopBitmap = bit;
			// The left edge at 10% centres the square. With both lines present at width 800 and y
			// 7280, its top is 7280 - 50 - 80 - 640 = 6510.
			cv.drawBitmap(bit, 	(width * 10)/100,y - namePxLength - phonePxLength - (float)bit.getHeight(),null);
		}


		/* 边框内容,先设置画笔  */

		Paint p = new Paint();
		p.setColor(Color.BLACK);// 设置黑色
		p.setStyle(Paint.Style.STROKE);// 设置空心
		// The stroke width uses integer division, so width 800 gives 16 px. Widths below 50 give a
		// zero stroke width.
		p.setStrokeWidth(width / 50);  // 设置画笔的粗细

		// One Path is shared by borders 1 to 4 and grows with each moveTo. Every drawPath call
		// also repaints everything added before it.
		Path path = new Path();

		String borderType = borderStr;

		// Only these exact labels draw a border. 无 or any other text leaves the bitmap without
		// one.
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
			// Border 5 tiles a drawable instead of tracing a path, so it takes only the paint.
			drawBorderFive(height, width, cv, p);
		}

		// Returned to the caller: the preview shows it, and printDataProcess encodes it as PNG
		// bytes for the image command.
		return newb;

	}

    /**
     * Draws the same layout as createNewBitMap on one full-height bitmap, collecting cut heights
     * in mList on the way. It returns the pieces from top to bottom, as splitBitmap produces them.
     */
    public List<Bitmap> createMultiNewBitMap(String text, int width, int height, float space, int size, float topSpace, String fontFlag, String borderStr){
        // Starts with 0 because splitBitmap takes its first entry as the start of the first piece.
        List<Integer> mList = new ArrayList<>();
        mList.add(0); // 从顶部开始切分

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(newBitmap, 0, 0, null);

        Typeface tempTypeface = null; // 设置字体样式

        // Font selection follows the same rules as createNewBitMap, including the side effects on
        // the font views, PrintFontType and relaLayoutStyle.
        if(fontFlag.contains("内置")){// 内置字体
            if(currentFontType.getText().toString().equals("内置字体-默认")){
                String fontType = "";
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
                Log.d(TAG, "***********hhws&*********");
            }
        }

        Rect tbounds = new Rect();

        float maxY = 0;

        // The single-column branch draws exactly as createNewBitMap does and then adds the page
        // cuts.
        if(btnDoubleColumn.getText().toString().equals("单列")) { // 单列
            String noBreakText = text.replace("\n","");
            TextPaint tp = new TextPaint();
            tp.setTypeface(tempTypeface);
            tp.setAntiAlias(true);
            if (size == 0) {
                tp.setTextSize(width * 62 / 100);
            } else {
                tp.setTextSize(size);
            }
            tp.setColor(Color.BLACK);
            StaticLayout myStaticLayout = new StaticLayout(text, tp, newBitmap.getWidth(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, space, false);
            tp.setStyle(Paint.Style.FILL);
            tp.getTextBounds(text, 0, text.length(), tbounds);

            canvas.save();
            if (btnDirection.getText().toString().equals("90度")) {
                float singleWidth = tp.measureText("度");// 中文宽度
                canvas.rotate(90, 0, 0);
                canvas.drawText(noBreakText, singleWidth / 2, -singleWidth / 2, tp);
            } else {
                canvas.translate(0, topSpace);
                myStaticLayout.draw(canvas);

            }
            canvas.restore();

            // 获取文字的上下左右两端边距
            tp.getFontMetrics();
            String realString = text.replace("\n", ""); // 过滤掉换行符
            // The same text-end estimate as the single renderer, e.g. (688 + 0) * 4 = 2752 for
            // width 800 and 4 characters. It only positions the shop block.
            maxY = (width * 86 / 100 + space) * realString.length();
            // Adds a cut at every third character index. i = 0, 3 and 6 give (85% + spacing) times
            // 1, 4 and 7, so width 800, space 0 and 7 characters give 680, 2720 and 4760.
            for (int i = 0; i < realString.length(); i++) {
                if (i % 3 == 0) {// 调整位置
                    // The cast applies to the sum, so fractional spacing is dropped before
                    // multiplying. For example, 680.5 with i = 3 becomes 680 * 4 = 2720.
                    mList.add((int) (width * 85 / 100 + space) * (i + 1));
                }
            }
        }

        // The double-column branch adds no cuts. mList stays [0, height], and the result is a
        // single full-height page.
        if(btnDoubleColumn.getText().toString().equals("双列")) {// 双列

            String testString = text.replace("\n", "");
            if(testString.length()>0 && testString.length()>Integer.parseInt(saveData.loadString("DoubleColumnNumber"))){
                String string1 = testString.substring(0, Integer.parseInt(saveData.loadString("DoubleColumnNumber"))); // 上面一段文字
                Log.d(TAG, "text1 ---> "+string1);

                TextPaint tpaint1 = new TextPaint();
                tpaint1.setColor(Color.BLACK);
                tpaint1.setTextSize(width * 62 / 100);
                float tSpace1 = (float) (string1.length() * 2.7);
                tpaint1.setTypeface(tempTypeface);

                if(string1.startsWith(" ")){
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
                if(string2.length()<=1){
                    height2 = (int) (width * 27 / 100 + tSpace1 + width * 45 / 100 +
                            (width * 62 / 100 + tSpace1) * string1.length() + tSpace1);  // 首个字符起始点Y轴
                    canvas.drawText(string2,width * 36 /100, height2, paint2);
                }
                if(string2.length()>=2){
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

                String string4 = testString.substring(Integer.parseInt(saveData.loadString("DoubleColumnNumber"))); // 下面一段文字
                int max = 0;
                if(string2.length()>string3.length()){
                    max = string2.length();
                }else{
                    max = string3.length();
                }
                Log.d(TAG, "MAX ----> "+max);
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


                // The same ending-height formula as createNewBitMap's double branch. It only
                // affects where the shop block goes.
                maxY = (width * 82 / 100 + tSpace1) * (text.replace("\n","").length()-1) +  Math.max(height2, height3);

            }

        }

        // Reserves one width of height for the shop picture, matching the square drawn further
        // down.
        if(shopBitmap!=null){ // 选中图片,增加图片高度
            maxY = maxY + width;
        }

        // 添加尾部文字
        if(height - 720 > maxY){
            // The same floor as the single renderer: the shop block never sits above height - 720.
            maxY = height - 720;
        }
        // Holds the shop block baseline for the drawing below.
        float twidth = maxY;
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

            // Rescales the stored picture to 80% of the width squared and keeps the result as the
            // new shopBitmap.
            Bitmap bitmap = scaleBitmap(shopBitmap, width - width*20/100, width - width*20/100); //调整图片大小
            shopBitmap = bitmap; // 保存缩放后的图片
            canvas.drawBitmap(bitmap, width * 10/100, twidth - plusHeight - bitmap.getHeight(), null); // 店铺标志图片
        }

        //------自定义边框---------
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);//设置颜色
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(width/50);

        Path path = new Path();

        // Same exact-label border dispatch as createNewBitMap. The border is drawn over the whole
        // tall bitmap before it is cut.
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

        // The cuts run from the top to the bottom; the 单列 branch adds those in between.
        mList.add(height);
        // Cuts past the bottom are clamped by splitBitmap. For example, [0, 680, 2720, 4760, 8000]
        // on an 8000 px bitmap gives four pages of 680, 2040, 2040 and 3240 px.
        List<Bitmap> splitList = splitBitmap(newBitmap, mList);

        return splitList;// 按高度切分后的 bitmap

    }

    /**
     * Treats heights as ascending cut lines. The first entry is only the start, so rows above it
     * are dropped. Non-increasing values are skipped, and values past the bottom are clamped. E.g.
     * [336, 1344, 2352] on a 2000 px bitmap gives 336-1344 and 1344-2000; later values past the
     * bottom are skipped. createBitmap rejects a first entry below the bitmap. A single entry
     * yields an empty list.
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
        // startY begins at the first entry, so that entry fails the y <= startY test and produces
        // no piece of its own.
        int startY = heights.get(0);
        for (int y : heights) {
            // 如果 y 超出图像高度，自动调整为图像底部
            if (y > originalHeight) {
                // Clamping lets cuts past the bottom end exactly at the last row. A later clamped
                // value equals startY and is skipped.
                y = originalHeight;
            }
            // 跳过无效的高度
            if (y <= startY) continue;
            // 计算当前分段的高度
            int segmentHeight = y - startY;
            // 提取当前分段
            Bitmap segment = Bitmap.createBitmap(srcBitmap, 0, startY, originalWidth, segmentHeight);
            // Each piece spans the full width from startY to y and is added in order from top to
            // bottom.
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
        // The x and y factors are independent, so the aspect ratio is not kept. For example, 1200
        // by 900 to 640 by 640 scales by 0.533 and 0.711.
        float scaleWidth = ((float) newWidth) / origin.getWidth();
        float scaleHeight = ((float) newHeight) / origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering smooths the scaled pixels. The result is a new bitmap created from the source.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return newBM;
    }

    /**
     * 边框一
     */
    private void drawBorderOne(int height, int width, Canvas canvas, Path path, Paint paint) {
        // Draws one motif of eleven relative segments that starts 13 px above the top at 10% of
        // the width. For width 800, the segment lengths are 72, 32, 96, 64, 128, 64, 128, 64, 96,
        // 32 and 73 px.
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

        // The same motif at 90% of the width, for the right edge.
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

        // Repeats height / (32% of width) + 1 times, stepping 35% of the width. Width 800 and
        // height 8000 give 8000 / 256 + 1 = 32 repeats, 280 px apart, reaching past the bottom. A
        // width under 4 makes the divisor 0.
        int max = height / (width*32/100) +1;
        Log.d(TAG, "MAX ----> "+max);

        for(int i = 1;i <= max; i++){
            // Each repeat starts 10 px above its step. Because the path is shared, every drawPath
            // call here repaints all the earlier motifs too.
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
        // Two thin vertical lines at 13.5% and 86.5% of the width, 108 and 692 px for width 800.
        // They start 110% of the width above the top and run 4 times the height.
        path.moveTo(width*135/1000,-width * 110/100);
        path.rLineTo(0, height*4);
        canvas.drawPath(path, paint);
        path.moveTo(width*865/1000,-width * 110/100);
        path.rLineTo(0, height*4);
        canvas.drawPath(path, paint);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);//设置颜色
        paint1.setStyle(Paint.Style.STROKE);//空心
        // The outer pair is three times as thick, 48 px for width 800, and sits at 5% and 95% of
        // the width.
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
        // Draws a hook shape of seven relative segments at 8% and, below, 92% of the width. For
        // width 800, the segments measure 40, 72, 64, 184, 64, 72 and 40 px.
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

        // Repeats height / (23% of width) + 5 times, stepping 28% of the width. Width 800 and
        // height 8000 give 8000 / 184 + 5 = 48 repeats, 224 px apart, reaching 10752.
        int max = height / (width*23/100) +5;
        Log.d(TAG, "MAX ----> "+max);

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

    /**
     * Draws a six-segment figure starting 30 px above the top at 5% and 85% of the width. It
     * repeats height / (12% of width) + 5 times: width 800 and height 8000 give 8000 / 96 + 5 = 88
     * repeats.
     */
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

        path.moveTo(_width * 85 / 100, -30);
        path.rLineTo(_width * 10 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, -_width * 7 / 100);
        path.rLineTo(-_width * 5 / 100, 0);
        path.rLineTo(0, _width * 12 / 100);
        canvas.drawPath(path, paint);

        int _max = _height / (_width * 12 / 100) + 5;

        Log.d(TAG, "MAX ----> " + _max);
        for (int i = 1; i <= _max; i++) {
            // Integer arithmetic runs left to right, so width 800 gives 800 * 12 * 4 / 3 = 12800,
            // times i, over 100. That is 128 px per step, less 30.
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
        // Tiles are scaled to 18% of the width with their aspect ratio kept, so width 800 gives
        // tiles 144 px wide.
        Bitmap bitmap2 = bitmapScale(bitmap, _width * 18 / 100);
        // The tile count is height over tile height plus 6. A tile height of 0, possible at very
        // small widths, would divide by zero.
        int _max = _height / bitmap2.getHeight() + 6;
        Log.d(TAG, "MAX ----> " + _max);
        for (int i = 0; i <= _max; i++) {
            Matrix matrix1 = new Matrix();
            // Tiles start 200 px above the top and stack with no gap. The left column is at x 0,
            // and the right one sits flush with the right edge.
            matrix1.setTranslate(0, bitmap2.getHeight() * i - 200);
            canvas.drawBitmap(bitmap2, matrix1, paint);
            Matrix matrix2 = new Matrix();
            matrix2.setTranslate(_width - bitmap2.getWidth(), bitmap2.getHeight() * i - 200);
            canvas.drawBitmap(bitmap2, matrix2, paint);
        }
        //----------------以上是边框绘制-------------------------
    }

    /**
     * Scales both axes by the width factor, so the height follows the aspect ratio. For example,
     * 300 by 600 to width 144 scales by 0.48 to 144 by 288.
     */
    public Bitmap bitmapScale(Bitmap _bitmap, int newWidth) {
        int width = _bitmap.getWidth(); //获得图片的宽，高
        int height = _bitmap.getHeight();
        float scaleWith = (float) newWidth / width;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWith, scaleWith);

        return Bitmap.createBitmap(_bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Splits the text into one-character strings and joins them with newlines. With split("")
     * yielding one string per character, " 你好" becomes " \n你\n好". An empty input gives an empty
     * result.
     */
    public String insertWrap(String _text) {
        String str[] = _text.split("");
        String str2 = str[0];
        for (int i = 0; i < str.length; i++) {
            Log.d(TAG, "origin str[" + i + "] = " + str[i]);
        }
        // Starts from the second piece, so the first character gets no newline before it and each
        // later one gets exactly one.
        for (int i = 1; i < str.length; i++) {
            str[i] = "\n" + str[i];
            str2 += str[i];
            Log.d(TAG, "destination str + " + i + " ----> " + str2);
        }
        Log.d(TAG, "destination str ----> " + str2);

        return str2;
    }

    /**
     * Parses every setting from the view texts, renders one full-height bitmap at print
     * resolution, and builds a single TSPL chain on tspl. The chain is written from a new thread,
     * so the main thread does not wait for the printer's reply.
     */
    public void printDataProcess() {
        // Runs only in STATE_CONNECTED. Any other state returns with no message.
        if (connection.getState() == Connection.STATE_CONNECTED) {

            // Defaults are: up direction, no cut, compression on, a factor of 8 pixels per
            // millimetre and ribbon on. Each default is overridden below only by an exact label
            // match.
            TDirection.Direction _direction = TDirection.Direction.UP_OUT;
            // The font is only logged. The banner is sent as an image, not as printer text.
            Font _font = Font.TSS24;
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

            // Up and 90度 both keep UP_OUT, and only 下方向 flips the printer direction. The 90度 mode
            // changes only how the bitmap is drawn.
            if (dirStr.equals("下方向")) {
                _direction = TDirection.Direction.DOWN_OUT;
            }
            if (cutStr.equals("切断")) {
                _cut = true;
            }
            if (compressStr.equals("不压缩")) {
                _compress = false;
            }
            // 300DPI switches the factor to 12, so a 100 mm width renders 1200 px instead of 800.
            if (dpiStr.equals("300DPI")) {
                _dpi = 12;
            }
            if (printModeStr.equals("纸质条幅")) {
                _printMode = false;
            }
            Log.d(TAG, "etTextString ----> " + etTextString);
            Log.d(TAG, "widthInt ----> " + widthInt);
            Log.d(TAG, "heightInt ----> " + heightInt);
            Log.d(TAG, "TDirection.Direction  ( UP_OUT(0),DOWN_OUT(1) ) ----> " + _direction.getDirection());
            Log.d(TAG, "Font   ----> " + _font.getFont());
            Log.d(TAG, "FontSize   ----> " + sizeInt);
            Log.d(TAG, "space   ----> " + spaceString);
            Log.d(TAG, "isCut   ----> " + cutStr);
            Log.d(TAG, "topSpaceStr   ----> " + topSpaceString);
            Log.d(TAG, "copy   ----> " + copyStr);
            Log.d(TAG, "compressStr   ----> " + compressStr);
            Log.d(TAG, "speed   ----> " + speedStr);
            Log.d(TAG, "density   ----> " + densityInt);
            // An empty text stops here with a toast, and no bitmap is built.
            if (etTextString.isEmpty()) {
                Toast.makeText(this, "请输入要打印的文字内容", Toast.LENGTH_SHORT).show();
            } else {
                // The newline after every character makes the single-column layout stack one
                // character per line.
                String _text = insertWrap(etTextString);
                int bitmapHeight = heightInt * _dpi;
                String _fontType = btnFontType.getText().toString();
                String _borderType = btnBorder.getText().toString();

                // Every millimetre value uses the same factor. At 200DPI, width 100, height 1000,
                // size 0, space 0 and top 10 give 800 by 8000 px, fill size, no extra spacing and
                // an 80 px top shift.
                Bitmap bitmap = createNewBitMap(_text, widthInt * _dpi, bitmapHeight, spaceFloat * _dpi, sizeInt * _dpi, topSpaceFloat * _dpi, _fontType, _borderType);
                Log.d(TAG, "bitmap.getWidth()  ----> " + bitmap.getWidth());
                Log.d(TAG, "bitmap.getHeight()   ----> " + bitmap.getHeight());

                final CompatibleGe500 final_gtspl;
                CompatibleGe500 _gtspl = null;
                // The three chains share page, direction, speed, density, ribbon, cut, image and
                // print. They differ in the media call: continuous, bline with gap, or label with
                // gap, and the last two also send cls before the image. A print type matching none
                // of them leaves _gtspl null.
                if (printType.equals("连续型")) {

                    // The page receives the millimetre values, while the image carries the pixel
                    // bitmap as PNG bytes placed at 0,0.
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


                // Copied into a final local so that the worker Runnable can capture it.
                final_gtspl = _gtspl;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // Writing and reading run on the worker thread. The result text goes only
                        // into logText and the log, not onto the screen.
                        String result = safeWriteAndRead(final_gtspl);
                        // The report also reads tspl.state() and sversion() after the job, still
                        // on the worker thread.
                        logText = logText + currentTime() + "\n****打印图片操作****\n" +
                                "文本内容：" + etTextString +
                                "\n宽度： " + widthInt +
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
                        Log.d(TAG, "************ result ---> " + result + " ***********");
                    }
                };

                // Starts one new thread per print. A second tap before the first job ends starts
                // another thread.
                new Thread(runnable).start();
            }

        }
    }

    /**
     * Parses the settings just as printDataProcess does. The rendered banner comes back as pages,
     * and each page is sent as its own job with its own copy count.
     */
    public void printMultiDataProcess() {
        if (connection.getState() == Connection.STATE_CONNECTED) {

            TDirection.Direction _direction = TDirection.Direction.UP_OUT;
            Font _font = Font.TSS24;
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

                // Each bitmap is printed with a page height taken from its own pixel height, in
                // millimetres, not from heightInt.
                List<Bitmap> bitmaps = createMultiNewBitMap(_text, widthInt * _dpi, heightInt * _dpi, spaceFloat * _dpi, sizeInt * _dpi, topSpaceFloat * _dpi, _fontType, _borderType);

                // One job per page. With cuts [0, 680, 2720, 4760, 8000] at 200DPI, the page
                // heights are 680 / 8 = 85, 255, 255 and 3240 / 8 = 405 mm, truncated when not
                // exact.
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bit_temp = bitmaps.get(i);
                    final CompatibleGe500 final_gtspl;
                    CompatibleGe500 _gtspl = null;

                    if (printType.equals("连续型")) {
                        // This continuous chain differs from the single-page one: it adds a raw
                        // SET GAP command, then gap(true) and cls, before the image.
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight() / _dpi).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).continuous().raw(Raw.builder()
                                .command("SET GAP 6,115").build()).gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    if (printType.equals("标记型")) {
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight() / _dpi).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).bline().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    if (printType.equals("间距型")) {
                        _gtspl = tspl.page(TPage.builder()
                                .width(widthInt).height(bit_temp.getHeight() / _dpi).build()).direction(TDirection.builder()
                                .direction(_direction)
                                .mirror(TDirection.Mirror.NO_MIRROR).build()).label().gap(true).speed(speedInt).density(densityInt).ribbon(_printMode).cut(_cut).cls().image(TImage.builder().x(0).y(0).image(bitmap2Bytes(bit_temp)).compress(_compress).build()).print(copyInt);
                    }
                    final_gtspl = _gtspl;

                    // Each page gets its own thread; the threads take turns on the printer, so
                    // the pages go out whole and in order.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Locks on tspl, the object every chain was built from, so only one
                            // page's write and read run at a time.
                            synchronized (tspl) {
                                String result = safeWriteAndRead(final_gtspl);
                                logText = logText + currentTime() + "\n****打印图片操作****\n" +
                                        "文本内容：" + etTextString +
                                        "\n宽度： " + widthInt +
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
                                Log.d(TAG, "************ result ---> " + result + " ***********");
                            }
                        }
                    });
                    // All page threads start at once. The lock above serialises their access to
                    // the printer.
                    thread.start();
                }

            }

        }
    }


    /**
     * Computes the preview's largest canvas from the screen and restores each saved setting into
     * its view. A missing key only gets its default stored. The etText watcher is attached before
     * the saved text is restored, so restoring it redraws the preview.
     */
    private void initData() {
        //这里需要判断分辨率，不同分辨率显示处理
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 手机屏幕的宽,px
        int screenH = dm.heightPixels;//手机屏幕的高,px
        Log.d(TAG, "************************************ screenW ---> " + screenW + " screenH ---> " + screenH + " ***********************************");

        maxCanvasWidth = 88 * (screenW * 2 / 7) / 100;
        maxCanvasHeight = 82 * screenH / 100;
        Log.d(TAG, "***** maxCanvasWidth ---> " + maxCanvasWidth + " maxCanvasHeight ---> " + maxCanvasHeight);
        // For example, 1918 / 271 ≈ 7.08. Banners whose height over width exceeds this are fitted
        // by height, and the rest by width.
        canvasHWRatioInit = (float) maxCanvasHeight / (float) maxCanvasWidth;
        Log.d(TAG, "***** 高宽比值 ---> HRatioW ---> " + canvasHWRatioInit);

        // A missing key is only written to storage, and the view keeps its layout text. That text
        // must already be in the form the parsers expect.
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

        // Attached here, before PrintContent is restored, so that the restore and every later edit
        // go through updatePreviewBitmap.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change to non-empty text stores the first character. After the field is
                // emptied, updatePreviewBitmap(0) draws that stored character.
                String content = etText.getText().toString();
                int length = content.length();
                if (length > 0) {
                    firstCharacter = etText.getText().toString().substring(0, 1);
                    saveData.saveString(firstCharacter, "firstCharacter");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = etText.getText().toString();
                int length = content.length();
                // Empty text draws the last stored first character. Any other text is drawn in
                // full.
                if (length == 0) {
                    updatePreviewBitmap(0);
                } else {
                    updatePreviewBitmap(1);
                }
            }
        });

        // Any saved template list sets the template button to 未设置. Without a list, the button
        // keeps its layout text.
        if (saveData.loadString("ModelList") != null) {
            btnPrintModel.setText("未设置");
        }

        // A missing or empty saved text draws the sample preview. A missing key also stores the
        // sample as the saved text without putting it in the view. A present key is restored into
        // etText, whose watcher then redraws.
        if (saveData.loadString("PrintContent") != null) {
            if (saveData.loadString("PrintContent").equals("")) {
                updatePreviewBitmap(2);
            }
            etText.setText(saveData.loadString("PrintContent"));
        } else {
            updatePreviewBitmap(2);
            saveData.saveString(" 你好", "PrintContent");
        }

        // 90度 is never restored. A saved 90度 falls to the else branch, which stores 上方向 in its
        // place, while the button keeps its layout text.
        if (saveData.loadString("PrintDirection") != null && !saveData.loadString("PrintDirection").equals("90度")) {
            btnDirection.setText(saveData.loadString("PrintDirection"));
            if (saveData.loadString("PrintDirection").equals("上方向")) {
                // The background rotation follows the restored direction, 180° for 下方向.
                relaLayoutBg.setRotation(0);
            }
            if (saveData.loadString("PrintDirection").equals("下方向")) {
                relaLayoutBg.setRotation(180);
            }
        } else {
            saveData.saveString("上方向", "PrintDirection");
        }

        if (saveData.loadString("PrintFontType") != null) {
            // Both checks use contains, so a value holding neither marker restores nothing. In
            // that case the font views keep their layout text.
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

        // Takes the first character of the restored text, so emptying the field later still has
        // something to preview.
        if (!etText.getText().toString().equals("")) {
            firstCharacter = etText.getText().toString().substring(0, 1);
        }

        if (etText.getText().toString().equals("")) {
            etText.setText("");
        }

        // A final redraw with all restored values. It parses width, height, size, space and top
        // space, so their texts must be numeric by now.
        updatePreviewBitmap(1);
    }


    /**
     * Encodes as PNG, which ignores the quality value and is lossless, so the printer receives the
     * exact rendered pixels.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
                switch (index) {
                    case 0:
                        // Leaving 90度 redraws the preview, because only that mode draws
                        // differently. Between up and down, only the background rotation changes.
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
                        // 90度 redraws the preview but leaves the background at its current
                        // rotation.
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
        // Cut is read only by the print methods, so choosing it does not redraw.
        builder.setItems(cutOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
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
                    // Opens a file chooser with request code 1, limited to the two font MIME
                    // types. onActivityResult handles the choice.
                    case 0:
                        //参数一：上下文，参数二：请求码，参数三：要过滤文件的MIME类型
                        String str1[] = new String[]{"font/ttf", "font/otf"};
                        openDirChooseFile(EditActivity.this, 1, str1);
                        break;
                    case 1:
                        // Switching back to the built-in font sets the current font to the default
                        // label, which re-enables the style button.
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
     * EXTRA_MIME_TYPES narrows what the chooser lists, while the broad type set below keeps the
     * intent valid for any type.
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
        // Request 1 is the font chooser and 1001 the photo picker. Any other code or a cancelled
        // result does nothing.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            //用户选择的文件的URI
            Uri uri = data.getData();
            Log.d(TAG, "uri  ----> " + uri);
            String fontFilePath2 = null;
            try {
                // The path resolved from the URI is stored as FontFilePath, which the renderers
                // read. If it is null, the null is stored and the split below throws, which the
                // catch prints.
                fontFilePath2 = GetPathByUri.getPath(this, uri);
                saveData.saveString(fontFilePath2, "FontFilePath");
                Log.d(TAG, "fontFilePath2  ----> " + fontFilePath2);
                String[] split = fontFilePath2.split("/");
                // The button text still contains 外部, so the redraw that follows takes the
                // file-font branch.
                btnFontType.setText("外部字体-" + split[split.length - 1]);
                updatePreviewBitmap(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // Decodes the full-size picture into memory. Each render later scales it to 80% of
                // the banner width.
                shopBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                btnAddPhoto.setText("已选择");
                updatePreviewBitmap(1);
            } catch (IOException e) {
                // A read failure is logged as in the font branch and shown to the user.
                e.printStackTrace();
                showMsg("图片读取失败");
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
                        // The style labels must equal the four that the renderers compare against.
                        // They are also saved in built-in templates as field 10.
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
                        // DPI labels are matched exactly in the print methods. Only 300DPI changes
                        // the factor.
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
                        // Only the exact label 不压缩 turns compression off in the image command.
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
                        // 纸质条幅 turns the ribbon flag off in the print chain. Every other label
                        // leaves it on.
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
                        // These labels must match the three that the print methods compare. The
                        // print type chooses the media call of the chain.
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
        // Builds one row per drawable, pairing imageId[i] with borderOptions[i]. The adapter maps
        // the title to tvListItem and the image to ivListItem.
        for (int i = 0; i < imageId.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", imageId[i]);
            map.put("title", borderOptions[i]);
            listItems.add(map);
        }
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
                // Index order matches borderOptions, so 0 is 无 and 1 to 5 are the drawn borders.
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
        // Writes the same 18 keys that isSave compares. Right after this call, isSave returns
        // false until a view changes.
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

    private boolean isSave() {
        // Returns true when any of the 18 stored strings differs from its view. initData stores a
        // default for each of these keys when it is missing, so none of them is null here.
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
     * One dialog serves seven numeric fields, selected by flag. The entry is prefilled with a
     * fixed default, not with the field's current value.
     */
    public void editParamsDialog (final String flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_params, null);
        //设置对话框标题
        dialog.setTitle("输入参数");
        //设置要显示的View
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = dialogView.findViewById(R.id.dialog_edit);
        Button confirm = dialogView.findViewById(R.id.confirm);
        Button cancel = dialogView.findViewById(R.id.cancel);

        if (flag.equals("height")) {
            dialog_edit.setText("1000");
        } else if (flag.equals("width")) {
            dialog_edit.setText("100");
        } else if (flag.equals("topSpace")) {
            // Top space and space switch to plain text input, so negative values such as -5 can be
            // typed. Integer.parseInt accepts them.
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
                // Empty input keeps the dialog open with a toast. Non-integers such as "2.5" throw
                // NumberFormatException, which is caught below and also keeps it open.
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入数字参数", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (flag.equals("height")) {
                            int changedHeight = Integer.parseInt(dialog_edit.getText().toString());
                            if (changedHeight <= 0) {
                                Toast.makeText(EditActivity.this, "高度不能小于等于0", Toast.LENGTH_SHORT).show();
                            } else {
                                // The input is parsed again and written with the suffix, so "007"
                                // is stored as "7 mm".
                                etHeight.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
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
                            // Top space accepts any integer, including negative ones.
                            etTopSpace.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                            updatePreviewBitmap(1);
                            dialog.dismiss();
                        } else if (flag.equals("copy")) {
                            int changedCopy = Integer.parseInt(dialog_edit.getText().toString());
                            if (changedCopy <= 0) {
                                Toast.makeText(EditActivity.this, "打印份数不能小于1", Toast.LENGTH_SHORT).show();
                            } else {
                                // Copies, speed and density keep the raw input, so "01" is stored
                                // as typed and parsed as 1 later.
                                etCopy.setText(dialog_edit.getText().toString());
                                dialog.dismiss();
                            }
                        } else if (flag.equals("speed")) {
                            int changedSpeed = Integer.parseInt(dialog_edit.getText().toString());
                            // The speed range here matches the +/- buttons: 1 to 6 inclusive.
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
                    } catch (NumberFormatException e) {
                        Toast.makeText(EditActivity.this, "请输入数字参数", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and changes nothing.
                dialog.dismiss();
            }
        });

    }


    /**
     * A value of 0 is stored as the fill label, and any positive integer becomes "N mm".
     */
    public void editSizeDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_size, null);
        //设置对话框标题
        dialog.setTitle("输入参数(0 为充满)");
        //设置要显示的View
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = dialogView.findViewById(R.id.dialog_edit);
        Button confirm = dialogView.findViewById(R.id.confirm);
        Button cancel = dialogView.findViewById(R.id.cancel);

        // Prefilled with 0, so confirming without editing selects the fill size.
        dialog_edit.setText("0");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入数字参数", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        int changedSize = Integer.parseInt(dialog_edit.getText().toString());
                        if (changedSize < 0) {
                            Toast.makeText(EditActivity.this, "字体大小不能小于0", Toast.LENGTH_SHORT).show();
                        } else {
                            etSize.setText(Integer.parseInt(dialog_edit.getText().toString()) + " mm");
                            // Any input worth 0, such as "00", is shown as the fill label.
                            if(changedSize == 0) {
                                etSize.setText("充满");
                            }
                            updatePreviewBitmap(1);
                            dialog.dismiss();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(EditActivity.this, "请输入数字参数", Toast.LENGTH_SHORT).show();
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
     * Edits three stored values: how many leading characters form the head, and the two
     * side-column texts. The dialog starts from the stored values when they exist.
     */
    public void editDoubleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.edit_double, null);
        //设置对话框标题
        dialog.setTitle("设置双列参数");
        //设置要显示的View
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText columnNumber = dialogView.findViewById(R.id.columnNumber);
        final EditText columnOne = dialogView.findViewById(R.id.columnOne);
        final EditText columnTwo = dialogView.findViewById(R.id.columnTwo);
        Button set = dialogView.findViewById(R.id.set);
        Button cancel = dialogView.findViewById(R.id.cancel);
        Button close = dialogView.findViewById(R.id.close);

        // Each field is filled only when its key exists. Otherwise the layout's text stays.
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
                // Only emptiness is checked. A non-numeric count is stored as it is, and the
                // renderers' Integer.parseInt throws on it later.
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
                // The dialog's cancel button turns double column off. Only close leaves the
                // current mode as it was.
                btnDoubleColumn.setText("单列");
                updatePreviewBitmap(1);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog, keeping both the mode and the stored values.
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks for a template name and hands it to saveModel. Any non-empty text is accepted as the
     * name.
     */
    public void modelNameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.save_model, null);
        //设置对话框标题
        dialog.setTitle("输入模板名称");
        //设置要显示的View
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setView(dialogView);
        //点击对话框外侧消失
        dialog.setCancelable(true);
        dialog.show();

        final EditText dialog_edit = dialogView.findViewById(R.id.dialog_edit);
        Button confirm = dialogView.findViewById(R.id.confirm);
        Button cancel = dialogView.findViewById(R.id.cancel);

        // Prefilled with "0", so confirming without editing saves a template named 0.
        dialog_edit.setText("0");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_edit.getText().toString())) {
                    Toast.makeText(EditActivity.this, "不能为空，请输入模板名称", Toast.LENGTH_SHORT).show();
                } else {
                    // A name that already exists is appended to the list again and its record
                    // overwritten, so the list can hold duplicates.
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
     * Builds a #-#-#-joined record from the view texts, stores it under the given name, and
     * appends the name to ModelList. Text containing #-#-# would shift every later field when the
     * record is read back.
     */
    private void saveModel(String modelName) {
        String modelString = null;
        // When the current font text contains neither 外部 nor 内置, modelString stays null, and null
        // is stored under the name.
        if (currentFontType.getText().toString().contains("外部")) {
            // External records have 22 fields with FontFilePath at 19 and no style. Shop name and
            // phone get trailing spaces so that split never drops them as trailing empty strings.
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
          Log.d(TAG, "modelString ----> " + modelString);
        }

        if (currentFontType.getText().toString().contains("内置")) {
            // Built-in records put the style at 10 and shift later fields up by one. They omit the
            // font path, for 22 fields in all.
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
           Log.d(TAG, "modelString ----> " + modelString);
        }

        String modelList;
        // The first save stores the bare name, and later saves append with the separator: "A",
        // then "A#-#-#B".
        if(saveData.loadString("ModelList") != null) {
            modelList = saveData.loadString("ModelList") + "#-#-#" + modelName;
            saveData.saveString(modelList, "ModelList");
            saveData.saveString(modelString, modelName);
        } else {
            saveData.saveString(modelName, "ModelList");
            saveData.saveString(modelString, modelName);
        }

    }

    //打印模板选择
    public void printModelDialog() {
        // Without a template list, only a toast is shown.
        if (saveData.loadString("ModelList") == null) {
            Toast.makeText(this, "您没有保存模板", Toast.LENGTH_SHORT).show();
        } else {
            // A single name has no separator, so it goes into a one-element array. With
            // separators, split gives one entry per name.
            String[] modelList = {"无"};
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
            // Each name becomes a row in the list dialog, in stored order.
            modelListView.setAdapter(new ArrayAdapter(EditActivity.this, R.layout.model_list_item, R.id.tvListItem, modelList));
            builder.setView(modelView);
            // builder.show creates and shows the dialog in one call. The handle is kept so the
            // list callbacks can dismiss it.
            AlertDialog alertDialog = builder.show();

            // An effectively final copy that the listeners capture. Positions refer to this array
            // as shown, even after a deletion changes storage.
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
                            // Deletion removes the pressed entry alone and joins the rest again;
                            // with none left the list is forgotten. The dialog is then dismissed
                            // rather than refreshed, so the list reflects the change the next time
                            // it opens.
                            List<String> names = new ArrayList<>(Arrays.asList(finalModelList));
                            names.remove(position);
                            saveData.saveString(names.isEmpty() ? null : TextUtils.join("#-#-#", names), "ModelList");
                            alertDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // Returning true consumes the long press, so no tap is delivered for the same
                    // touch.
                    return true;
                }
            });

            modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The template button shows the chosen name.
                    btnPrintModel.setText(finalModelList[position]);
                    String modelContent = saveData.loadString(finalModelList[position]);
                    Log.d(TAG, "modelContent ----> " + modelContent);

                    // These names get fixed double-column settings written to storage before their
                    // record is applied. Every other name switches to single column. The settings
                    // are keyed by name, so a user template saved under one of these names gets
                    // them too.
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
                    // The field layout depends on the first field. Records need the 22 fields that
                    // saveModel and initModel write, or the indexing below throws
                    // ArrayIndexOutOfBoundsException.
                    String[] modelSplit = modelContent.split("#-#-#");
                    Log.d(TAG, "modelSplit.length ----> " + modelSplit.length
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
                        // Applying an external template also replaces the global FontFilePath used
                        // by every later render.
                        saveData.saveString(modelSplit[19], "FontFilePath");
                        // The trailing spaces added at save time are trimmed off when the shop
                        // fields are restored.
                        etShopName.setText(modelSplit[20].trim());
                        etShopPhone.setText(modelSplit[21].trim());
                        // The style panel is only hidden for external fonts; for a built-in
                        // template the preview redraw below shows it again.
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
                    // Each etText change already redrew through its watcher. This final redraw
                    // uses all the applied fields together.
                    updatePreviewBitmap(1);
                    alertDialog.dismiss();
                }
            });
        }
    }

    //更新预览图片
    private void updatePreviewBitmap(int type) {
        // type picks the text to draw: 0 the stored first character, 1 the current text, 2 the
        // sample " 你好". Only these three values are passed in this class.
        int previewBitmapWidth = 0;
        int previewBitmapHeight = 0;

        String etTextString = etText.getText().toString();
        String widthString = etWidth.getText().toString().replace(" mm", "");
        int widthInt = Integer.parseInt(widthString);
        String heightString = etHeight.getText().toString().replace(" mm", "");
        int heightInt = Integer.parseInt(heightString);
        String sizeStr = etSize.getText().toString();
        if (sizeStr.equals("充满")) {
            sizeStr = "0 mm";
        }
        int sizeInt = Integer.parseInt(sizeStr.replace(" mm", ""));
        String spaceString = etSpace.getText().toString().replace(" mm", "");
        float spaceFloat = Float.parseFloat(spaceString);
        //预留上边距
        String topSpaceStr = etTopSpace.getText().toString().replace(" mm", "");
        float topSpace = Float.parseFloat(topSpaceStr);


        // Height over width in millimetres. For example, 1000 mm by 100 mm gives 10.
        float canvasHWRatioChanged = (float) (heightInt) / (float) (widthInt);//canvas画布的宽高比
        Log.d(TAG, "etTextString ----> " + etTextString);
        Log.d(TAG, "widthInt ----> " + widthInt);
        Log.d(TAG, "heightInt ----> " + heightInt);
        Log.d(TAG, "FontSize   ----> " + sizeInt);
        Log.d(TAG, "space   ----> " + spaceString);
        Log.d(TAG, "topSpaceStr   ----> " + topSpaceStr);
        Log.d(TAG, "previewBitmapWidth ---> " + previewBitmapWidth
                + "(sizeInt * previewBitmapWidth) / widthInt ---> " + (sizeInt * previewBitmapWidth) / widthInt);

        //canvas画布大小改变
        if (canvasHWRatioChanged <= canvasHWRatioInit) {
            // A banner no taller in ratio than the canvas limit fills the full width. Ratio 5 with
            // width 271 gives 1355 px high.
            float temp = maxCanvasWidth * canvasHWRatioChanged;
            Log.d(TAG, "*********** temp1 ---> " + temp);
            previewBitmapHeight = (int) temp;
            previewBitmapWidth = maxCanvasWidth;
            Log.d(TAG, "****** previewBitmapHeight ---> " + previewBitmapHeight);
        }
        if (canvasHWRatioChanged > canvasHWRatioInit) {
            // Otherwise it fills the full height. Ratio 10 with height 1918 gives 191 px wide,
            // truncated.
            float temp = maxCanvasHeight / canvasHWRatioChanged;
            Log.d(TAG, "*************** temp2 ---> " + temp);
            previewBitmapWidth = (int) temp;
            previewBitmapHeight = maxCanvasHeight;
            Log.d(TAG, "************ previewBitmapWidth ---> " + previewBitmapWidth);
        }

        //drawText文字换行
        String wrappedStr = null;
        // Each type builds its own wrapped text. Only the chosen one is drawn.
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

        // Uses the same renderer as printing, so the preview follows the same layout rules. Pixel
        // constants such as 720 and 80 are not scaled, so they weigh more in the small preview.
        Bitmap textToBitmap = createNewBitMap(wrappedStr, previewBitmapWidth, previewBitmapHeight,
                newSpace, sizeInt, topSpace,
                btnFontType.getText().toString(),
                btnBorder.getText().toString()
        );
        previewBitmap.setImageBitmap(textToBitmap);
    }


    /**
     * Writes the chain, waits 100 ms, then reads a reply with a 2000 ms timeout. Every outcome,
     * failures included, comes back as text for the report rather than as an exception.
     */
    private String safeWriteAndRead(PSDK psdk) {
        String result = null;
        try {
            WroteReporter reporter = psdk.write();
            Log.d(TAG, "发送给打印机的信息 ---> " + reporter.toString());
            // A failed write becomes an IOException carrying the reporter's cause, so the catch
            // below formats it like any other error.
            if (reporter.isOk()) {
                Thread.sleep(100);
                byte[] result_byte = psdk.read(
                        ReadOptions.builder()
                                .timeout(2000)
                                .build()
                );
                // new String decodes the reply bytes with the platform default charset.
                result = "返回的信息或错误： " + new String(result_byte);
            } else {
                throw new IOException("返回的信息或错误：写入数据失败", reporter.getException());
            }
        } catch (Exception e) {
            result = "返回的信息或错误： " + e;
        }
        return result;
    }

    /**
     * Reads one-byte messages as status bits and updates the printer status view. Messages of any
     * other length are only logged as hex.
     */
    private void dataListen(ConnectedDevice connectedDevice) {
        DataListener.with(connectedDevice)
                .listen(new ListenAction() {
                    @Override
                    public void action(byte[] bytes) {
                        Log.e("byte", ByteArrToHex(bytes));
                        if (bytes.length == 1) {
                            // 0 means no bit is set and shows the normal state. Bits are tested
                            // one by one, so a byte with several bits posts several updates and
                            // the last one wins: 0x05 shows the 0x01 text, then the 0x04 text.
                            if (bytes[0] == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_printer_status.setText("打印机正常");
                                        linePrinterStatusBg.setBackgroundColor(getResources().getColor(R.color.isLink));
                                    }
                                });
                                Log.e("状态：", "打印机正常");
                            }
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
                            // 0x20 is tested before 0x10, so a byte with both bits set ends on the
                            // 0x10 text.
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
                            // The signed byte is promoted to int by the mask, which keeps only
                            // that bit, so the comparison with 128 holds for negative bytes.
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

    /**
     * Joins the two-digit hex of each byte with no separator, so {0x00, 0x1F} gives "001F".
     */
    private String ByteArrToHex(byte[] inBytArr) {
        StringBuilder strBuilder = new StringBuilder();
        int j = inBytArr.length;
        for (int i = 0; i < j; i++) {
            strBuilder.append(Byte2Hex(inBytArr[i]));
        }
        return strBuilder.toString();
    }


    private String Byte2Hex(Byte inByte) {
        // %02x on a Byte prints the unsigned value, so -1 gives "ff", which is then uppercased to
        // "FF".
        return String.format("%02x", inByte).toUpperCase();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after logout or back already disconnected.
        connection.disconnect();
    }


    public String currentTime() {
        // Uses the default locale and time zone, with a 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d1 = new Date();
        return simpleDateFormat.format(d1);
    }


    private void showMsg(String string) {
        Toast.makeText(EditActivity.this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last hint, only shows the hint and
        // records the time. A press within 2000 ms leaves, asking to save first when isSave
        // reports changes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(EditActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            if (!isSave()) {
                // Returns RESULT_OK to the caller and disconnects before finishing.
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                connection.disconnect();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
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
