/*
 * Checks the three fields locally first. It then sends one UserInfo, holding the old password as
 * passwd plus newPasswd, through Retrofit's asynchronous enqueue. Every outcome is reported by
 * Toast from the callback. Only a reply with code 200 closes the activity; a null body or a
 * network failure leaves it open for another try.
 */
package com.qualera.armcode;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.LoginInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Change password: account, old and new password (8 to 16) go to the server; its answer is shown,
 * and the screen closes when the change is made.
 */
public class ModifyPasswd extends AppCompatActivity {
    /**
     * Bound in onCreate before the button's listener exists, so modify always finds them set.
     */
    private EditText etAccount;
    private EditText etOldPasswd;
    private EditText etNewPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_passwd);
        setTitle("修改密码");
        etAccount = findViewById(R.id.etAccount);
        etOldPasswd = findViewById(R.id.etOldPasswd);
        etNewPasswd = findViewById(R.id.etNewPasswd);
        Button btnModify = findViewById(R.id.btnModify);
        btnModify.setOnClickListener(view -> modify());
    }

    private void modify() {
        String account = etAccount.getText().toString();
        String oldPasswd = etOldPasswd.getText().toString();
        String newPasswd = etNewPasswd.getText().toString();
        // The empty check runs first, so an empty new password gets this message rather than the
        // length one.
        if (account.isEmpty() || oldPasswd.isEmpty() || newPasswd.isEmpty()) {
            showMsg("全部内容不能为空！请输入！");
            return;
        }
        // The length is counted in UTF-16 chars. Lengths 8 and 16 pass; 7 and 17 are refused.
        if (newPasswd.length() < 8 || newPasswd.length() > 16) {
            showMsg("密码长度必须是8 ~ 16，请重新输入");
            return;
        }
        // The constructor puts the old password into passwd, and the new one goes into its own
        // field.
        UserInfo userInfo = new UserInfo(account, oldPasswd);
        userInfo.setNewPasswd(newPasswd);
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        httpInterface.modifyPasswd(userInfo).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                // Retrofit gives a null body for a non-2xx reply, so that case falls to the
                // generic failure text.
                LoginInfo loginInfo = response.body();
                if (loginInfo == null) {
                    showMsg("修改密码失败");
                    return;
                }
                showMsg(loginInfo.getMessage());
                // Any other code shows the server's message and leaves the screen open.
                if (loginInfo.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                Log.d("PRINTER LOG TAG", "Get Fail ---> " + t);
                showMsg("连接服务器异常，请检查网络是否正常！");
            }
        });
    }

    private void showMsg(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }
}
