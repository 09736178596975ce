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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Editor screen for banner printing. It holds the text and layout fields and the printer
 * connection, and it seeds a set of sample templates on first launch.
 */
public class EditActivity extends AppCompatActivity {
    private CompatibleGe500 tspl;
    private Connection connection;
    private String firstCharacter = "";

    private EditText etText;
    private EditText etShopName;
    private EditText etShopPhone;
    private EditText etWidth;
    private EditText etHeight;
    private EditText etSize;
    private EditText etSpace;
    private EditText etTopSpace;
    private EditText etCopy;
    TextView etSpeed;
    TextView etDensity;
    private TextView currentFontType;

    private Button btnAddPhoto;
    private ImageView previewBitmap;
    private Button btnPrint;
    private Button btnSave;

    private Button btnLogout;
    private Button btnPrintModel;
    private Button btnSaveModel;
    private Button btnBtLink;
    private Button btnPrintType;
    private LinearLayout lineLinkStatusBg;
    private LinearLayout linePrinterStatusBg;
    private TextView tv_connect_sctatus;
    private TextView tv_printer_status;
    private Banner banner;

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

    private Button btnDirection;
    private Button btnCut;
    private Button btnDPI;
    private Button btnFontType;
    private Button btnFontStyle;
    private Button btnCompress;
    private Button btnPrintMode;
    private Button btnBorder;

    private Button btnDoubleColumn;

    Bitmap shopBitmap;

    private float canvasHWRatioInit;
    private int maxCanvasWidth;
    private int maxCanvasHeight;

    private RelativeLayout relaLayoutStyle;
    private RelativeLayout relaLayoutBg;
    int userLevel;

    final String[] directionOptions = new String[]{"上方向", "下方向", "90度"};
    final String[] cutOptions = new String[]{"不切断", "切断"};
    final String[] dpiOptions = new String[]{"200DPI", "300DPI"};
    final String[] fontTypeOptions = new String[]{"从手机文件导入", "默认(安卓)"};
    final String[] fontStyleOptions = new String[]{"默认", "粗体", "斜体", "粗斜体"};
    final String[] compressOptions = new String[]{"压缩", "不压缩"};
    final String[] printModeOptions = new String[]{"布条幅", "纸质条幅"};
    final String[] printTypeOptions = new String[]{"连续型", "标记型", "间距型"};
    final String[] borderOptions = new String[]{"无", "边框1", "边框2", "边框3", "边框4", "边框5"};

    private final String TAG = "PRINTER LOG TAG";
    SaveData saveData = new SaveData(this);
    private String logText = "\n";
    boolean multiPrint = false;
    long exitTime = 0L;

    /**
     * Order matters here. initView must run before requestSetting, because the callbacks write
     * into btnPrintType, etSpeed, etDensity and banner. Retrofit on Android delivers callbacks on
     * the main thread, so they run only after onCreate returns. When they do, they replace
     * whatever those views show, including anything set by initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // initLink runs only when the Bluetooth singleton reports itself initialized, so the
        // screen still opens without a printer link.
        if (ClassicBluetooth.getInstance().isInitialized()) {
            //初始化蓝牙连接
            initLink();
        }

        //初始化模板
        if (saveData.loadString("婚礼模板") == null) {
            // The key 婚礼模板 is written partway through seeding, so its presence marks that seeding
            // has run. Renaming that key in either place reseeds on every launch and appends the
            // same names to ModelList again.
            initModel();
        }
    }


    //初始化模板
    private void initModel() {
        //开业
        etText.setText(" 祝 某某某 开业大吉 ");
        // saveModel is called right after setText, so the text set just above is what the editor
        // holds when it runs.
        saveModel("开业模板");
        //--------------------添加保存名称到模板列表-------------------------
        String model_list = saveData.loadString("ModelList");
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
        // A record is 22 fields joined by #-#-#. The second field is the banner text, followed by
        // "1200 mm", "100 mm", "充满" and "0 mm", and three plain numbers 1, 1 and 5 sit near the
        // end. Labels such as 上方向, 无, 默认, 不切断, 布条幅, 连续型, 200DPI and 压缩 are the exact strings in
        // the option arrays, so the arrays and these literals must change together. The last two
        // fields are whitespace rather than empty, so every record ends with a non-empty field.
        saveData.saveString(currentModelData, "开业模版二");

        etText.setText(" 你好");
        etText.setText(" 某某某 敬贺 ");
        //保存当前模板
        saveModel("敬贺模板");
        //--------------------添加保存名称到模板列表-------------------------
        model_list = saveData.loadString("ModelList") + "#-#-#婚礼模板";
        saveData.saveString(model_list, "ModelList");
        //--------------------保存当前设定信息----------------------------
        currentModelData = "内置字体" + "#-#-# 祝 新 婚 大 吉"
                + "#-#-#1300 mm" + "#-#-#100 mm" + "#-#-#充满"+"#-#-#0 mm"
                + "#-#-#上方向" + "#-#-#无" + "#-#-#内置字体" + "#-#-#内置字体-默认"
                + "#-#-#默认" + "#-#-#10 mm" + "#-#-#" + "1" + "#-#-#" + "1"
                + "#-#-#" + "5" + "#-#-#不切断" + "#-#-#布条幅" + "#-#-#连续型"+"#-#-#200DPI"
                + "#-#-#压缩"
                + "#-#-#  " + "#-#-# ";
        saveData.saveString(currentModelData, "婚礼模板");

        // The records below are literal strings and do not read the editor; the editor is simply
        // left holding " 你好" between entries.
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

        etText.setText(" 你好");
    }

    /**
     * Fetches the print defaults and the banner images as two independent asynchronous calls.
     * Either may finish first, or fail without affecting the other.
     */
    private void requestSetting() {
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        Call<PrintSetting> task = httpInterface.getSetting();
        task.enqueue(new Callback<PrintSetting>() {
            @Override
            public void onResponse(Call<PrintSetting> call, Response<PrintSetting> response) {
                // Retrofit returns a null body for non-2xx responses, so HTTP errors leave the
                // three views untouched without a message. Only transport failures reach
                // onFailure.
                PrintSetting info = response.body();
                if (info != null) {
                    PrintSetting.DataBean dataBean = info.getData();
                    if (dataBean != null) {
                        btnPrintType.setText(dataBean.getPrintType());
                        // Concatenating with "" passes a CharSequence. A bare int would select
                        // setText(int), which looks up a string resource instead of showing the
                        // number.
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

        Call<BannerInfo> bannerTask = httpInterface.getBanner(RetrofitCreator.PRINT_BANNER);
        bannerTask.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                BannerInfo result = response.body();
                // The banner is made visible only here, when the response holds at least one item.
                // An empty list or a failed call leaves it as it was.
                if (result != null && result.getData().size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    //设置图片加载器
                    banner.setImageLoader(new LoginActivity.GlideImageLoader(result.getData()));
                    //设置图片集合
                    List<String> imageList = new ArrayList<>();
                    // imageList follows the order of result.getData(), so banner position i
                    // matches item i of the list handed to the image loader.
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

            // A banner failure is ignored on purpose; unlike the settings call, it shows no
            // message.
            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
            }
        });
    }
}
