package com.qualera.armcode;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.BannerInfo;
import com.qualera.armcode.utils.DeviceID;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.SaveData;
import com.qualera.armcode.utils.VersionUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    Banner banner;
    List<BannerInfo.DataBean> dataBeans = new ArrayList<>();
    private final String TAG = "PRINTER LOG TAG";
    private Button btnLogin;
    private EditText etAccount;
    private EditText etPasswd;
    private ImageView ivUserAgree;
    private TextView tvPrivacyAgree;
    private TextView tvServiceAgree;
    private TextView about;
    private TextView signUp;
    private TextView modifyPasswd;
    SaveData saveData = new SaveData(this);
    VersionUtil versionUtil = new VersionUtil(this);

    ActivityResultLauncher<String> requestLocation;
    ActivityResultLauncher<String> requestBluetoothConnect;
    ActivityResultLauncher<Intent> enableBluetooth;
    long exitTime;

    public LoginActivity() {
        super();
        enableBluetooth = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (isOpenBluetooth()) {
                        showMsg("蓝牙已打开");
                    } else {
                        showMsg("蓝牙没打开");
                    }
                }
            }
        });
        requestBluetoothConnect = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result.equals(true)) {
                        enableBluetooth.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    } else {
                        showMsg("本机版本是Android12，未获取此权限，则无法打开蓝牙。");
                    }
                });

        requestLocation = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result.equals(false)) {
                        showMsg("请打开位置定位服务，以便于扫描蓝牙设备");
                    }
                    if (result.equals(true)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("获取定位后需要重启软件");
                        builder.setPositiveButton("重启应用", (dialogInterface, i) -> {
                            Intent intent = getPackageManager().
                                    getLaunchIntentForPackage(getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        });
                        builder.create().show();
                    }
                });
        exitTime = 0L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        /*
          打开蓝牙，并初始化界面和权限
         */
        openBluetooth();
        initView();
        initPermission();

        /**
         * 上传错误日志 到缺陷平台
         */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Log.d(TAG, "Mac ----> |" + DeviceID.getUniqueId(this) + "|");
        if (saveData.loadString("RecentLoginAccount") != null ) {
            // 先从内存中取出登陆成功的用户信息，再用该信息去登录，登录成功，直接跳过去登录界面。
            // 将字符串从xml文件中取出，用于发送信息给服务器
            UserInfo userInfo = new UserInfo(saveData.loadString("RecentLoginAccount"),
                    saveData.loadString("RecentLoginPasswd"));
            // 获取设备id
            userInfo.setDeviceId(VersionUtil.getDeviceIdentifier(this));
            // 用于获取返回值
            HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
            // 提交到这个服务器，并有用户对象接收服务器返回的对象，即这个用户登录成功的信息
            Call<LoginInfo> task = httpInterface.userLogin(userInfo);
            // 异步方式向服务器请求数据 onResponse是方法是成功获取结果后进行数据展现的方法
            task.enqueue(new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    if (response.body() != null) {
                        // 先获取body，下面好多处用到
                        LoginInfo loginInfo = response.body();
                        if (loginInfo.getCode() == 200) {
                            // 保存用户等级
                            saveData.saveInt(loginInfo.getData().getUserInfo().getLevel(), "userLevel");
                            //将token值存储进preferences中，名叫“token”
                            saveData.saveString(loginInfo.getData().getJtiId(), "token");
                            Log.d(TAG, "Login Successfully! ---> ");
                            showMsg("登录成功！");
                            // 刷新token
                            RetrofitCreator.updateToken();

                            Intent intent = new Intent(LoginActivity.this, ScanActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showMsg(loginInfo.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    Log.d(TAG, "Get Fail ---> " + t.getStackTrace());
                    etAccount.setText(saveData.loadString("RecentLoginAccount"));
                    etPasswd.setText(saveData.loadString("RecentLoginPasswd"));
                    showMsg("连接服务器异常，请检查网络是否正常！无法登录进行打印操作");
                }
            });
        } else {
            // 没有保存的账号
            setContentView(R.layout.login_activity);
            openBluetooth();
            initView();
            initPermission();
        }
    }
}
