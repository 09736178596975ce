package com.qualera.armcode;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.BannerInfo;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.SaveData;
import com.qualera.armcode.utils.VersionUtil;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText etAccount, etPasswd;
    private ImageView ivUserAgree;

    VersionUtil versionUtil;

    SaveData saveData;

    // Only reports the Bluetooth state and the required permission path to the log.
    private void openBluetooth() {
        if (isOpenBluetooth()) {
            Log.d("PRINTER LOG TAG", "************* isOpen Bluetooth **************");
            return;
        }
        if (versionUtil.isAndroid12()) {
            if (versionUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                Log.d("PRINTER LOG TAG", "isAndroid12() ---> BluetoothAdapter.ACTION_REQUEST_ENABLE");
            } else {
                Log.d("PRINTER LOG TAG", "isAndroid12() ---> Manifest.permission.BLUETOOTH_CONNECT");
            }
            return;
        }
        Log.d("PRINTER LOG TAG", "is NOT Android12() ---> BluetoothAdapter.ACTION_REQUEST_ENABLE");
    }

    private boolean isOpenBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    private boolean isOpenGps() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void login() {
        Log.d("PRINTER LOG TAG", "Login Button Clicked ----> ");

        String accountText = etAccount.getText().toString();
        String passwdText = etPasswd.getText().toString();
        Log.d("PRINTER LOG TAG", "accountText ---> " + accountText);
        if (!isValid(accountText, passwdText)) {
            showMsg("账号或密码不能为空！");
            return;
        }
        // The agreement checkbox state is read from the drawable currently shown
        Drawable.ConstantState ivUserAgreeCurr = ivUserAgree
                .getDrawable().getCurrent().getConstantState();
        Drawable.ConstantState agree = getDrawable(R.drawable.user_agree)
                .getConstantState();
        Drawable.ConstantState disagree = getDrawable(R.drawable.user_disagree)
                .getConstantState();
        if (ivUserAgreeCurr.equals(agree)) {
            UserInfo userInfo = new UserInfo(accountText, passwdText);
            userInfo.setDeviceId(VersionUtil.getDeviceIdentifier(this));
            userInfo.setSignInFree(true);
            HttpInterface httpInterface = RetrofitCreator.getInstance().
                    getRetrofit().create(HttpInterface.class);
            Call<LoginInfo> task = httpInterface.userLogin(userInfo);
            task.enqueue(new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    if (response.body() != null && response.body().getCode() == 200) {
                        LoginInfo loginInfo = response.body();
                        saveData.saveString(accountText, "RecentLoginAccount");
                        saveData.saveString(passwdText, "RecentLoginPasswd");
                        saveData.saveInt(loginInfo.getData().getUserInfo().getLevel(), "userLevel");
                        saveData.saveString(loginInfo.getData().getJtiId(), "token");
                        Log.d("PRINTER LOG TAG", "Login Successfully! ---> ");
                        RetrofitCreator.updateToken();
                        showMsg("登录成功！");
                        Intent intent = new Intent(LoginActivity.this, ScanActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                    } else if (response.body() != null) {
                        showMsg(response.body().getMessage());
                    }
                }
                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    Log.d("PRINTER LOG TAG", "Get Fail ---> " + t.getStackTrace());
                    etAccount.setText(saveData.loadString("RecentLoginAccount"));
                    etPasswd.setText(saveData.loadString("RecentLoginPasswd"));
                    showMsg("连接服务器异常，请检查网络是否正常！无法登录进行打印操作");
                }
            });
        }
        if (ivUserAgreeCurr.equals(disagree)) {
            Toast.makeText(this, "请勾选用户使用协议同意按钮", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isValid(String accountText, String passwdText) {
        boolean valid = true;

        if (accountText.isEmpty()) {
            valid = false;
        }

        if (passwdText.isEmpty()) {
            valid = false;
        }

        return valid;
    }

    private void initPermission() {
        String permissions[] = {
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.BLUETOOTH_PRIVILEGED
        };

        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 1);
        }
    }
    //申请权限回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    long exitTime;

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            showMsg("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    //提示信息框
    private void showMsg(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    public static class GlideImageLoader extends ImageLoader
    {
        List<BannerInfo.DataBean> dataBean;

        public GlideImageLoader(List<BannerInfo.DataBean> dataBean){
            this.dataBean = dataBean;
        }

        @Override
        public void displayImage(Context context, final Object path, final ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    String frameUrl = null;
                    for (int i = 0; i< dataBean.size(); i++) {
                        if (path.equals(dataBean.get(i).getImgUrl())) {
                            frameUrl = dataBean.get(i).getIframeUrl();
                            break;
                        }
                    }
                    if (frameUrl == null)
                        return;
                    if (!frameUrl.startsWith("http://") && !frameUrl.startsWith("https://"))
                        frameUrl = "https://" + frameUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(frameUrl));
                    context.startActivity(intent);
                }
            });
        }
    }

}
