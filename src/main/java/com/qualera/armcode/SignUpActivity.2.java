package com.qualera.armcode;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.VersionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignUpActivity extends AppCompatActivity {
    // 输入控件对应的全局对象
    private EditText etMobile;
    private EditText etPasswd;
    private EditText etEmail;
    private EditText etCompany;
    private EditText etName;
    private EditText etSN;

    // 同意用户协议的按钮图标全局变量
    private ImageView ivUserAgree;

    // 注册用户函数实现
    private void signUpFunc(){
        // 从文本框里获取输入的文本
        String mobileText = etMobile.getText().toString();
        String passwdText = etPasswd.getText().toString();
        String emailText = etEmail.getText().toString();
        String companyText = etCompany.getText().toString();
        String nameText = etName.getText().toString();
        String SNText = etSN.getText().toString();

        Log.d("PRINTER LOG TAG","mobileText ---> "+mobileText);

        Log.d("PRINTER LOG TAG","mobileText ---> "+mobileText);

        Log.d("PRINTER LOG TAG","mobileText ---> "+mobileText);

        // 检测输入的内容是否合规
        // 输入任一内容为空则退出
        if (!isValid(mobileText, passwdText, emailText, companyText, nameText, SNText)){
            showMsg("全部内容不能为空！请输入！");
            return;
        }

        // 输入手机格式不正确则退出
        if (!isMobile(mobileText)){
            showMsg("手机格式不对，请检查！");
            return;
        }

        // 输入邮箱格式不正确则退出
        if (!isEmail(emailText)){
            showMsg("电子邮箱格式不对，请检查！");
            return;
        }

        // 输入密码长度需大于等于8小于等于16，否则退出
        if(passwdText.length() < 8 || passwdText.length() > 16){
            showMsg("密码长度必须是8 ~ 16，请重新输入");
            return;
        }

        // 获取用户协议 ImageView 当前图像以及同意、未同意时图像对应的 ConstantState
        Drawable.ConstantState ivUserAgreeCurr = ivUserAgree.getDrawable().getCurrent().getConstantState();
        Drawable.ConstantState agree = getDrawable(R.drawable.user_agree).getConstantState();
        Drawable.ConstantState disagree = getDrawable(R.drawable.user_disagree).getConstantState();

        // The two checks are independent: if the icon matches neither resource, no request is sent
        // and no message is shown.
        if (ivUserAgreeCurr.equals(agree)){
            // 若已经同意进行注册
            // 用用户的手机号码与密码构建用户信息
            UserInfo userInfo = new UserInfo(mobileText,passwdText);
            userInfo.setDeviceId(VersionUtil.getDeviceIdentifier(this));
            userInfo.setEmail(emailText);
            userInfo.setCompany(companyText);
            userInfo.setName(nameText);
            userInfo.setSnCode(SNText);


            // 构建 Retrofit 对应的网络访问类实例
            Retrofit retrofit = RetrofitCreator.getInstance().getRetrofit();
            HttpInterface httpInterface = retrofit.create(HttpInterface.class);
            Call<LoginInfo> task = httpInterface.register(userInfo);

            // 使用 enqueue 进行网络访问
            task.enqueue(new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    // A null body, such as from a non-2xx reply, shows nothing and keeps this
                    // screen open.
                    if (response.body() != null){
                        try{
                            // 显示服务器返回的信息
                            showMsg(response.body().getMessage());
                            // 处理完数据之后销毁当前 Activity
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    Log.d("PRINTER LOG TAG","Get Fail ---> "+t.getStackTrace());
                    showMsg("连接服务器异常，请检查网络是否正常！");
                }
            });
        }
        // 若未同意则提示使用协议
        if (ivUserAgreeCurr.equals(disagree)){
            Toast.makeText(this,"请勾选用户使用协议同意按钮",Toast.LENGTH_SHORT).show();
        }

    }

    // 定义函数，检测输入内容是否合规
    private static boolean isValid(String mobileText,String passwdText, String emailText,
                                   String companyText, String nameText, String SNText){
        // Every field is checked before returning, and any empty one fails. Whitespace-only input
        // counts as non-empty and passes.
        boolean isFlag = true;
        if (mobileText.isEmpty()) isFlag = false;
        if (passwdText.isEmpty()) isFlag = false;
        if (emailText.isEmpty()) isFlag = false;
        if (companyText.isEmpty()) isFlag = false;
        if (nameText.isEmpty()) isFlag = false;
        if (SNText.isEmpty()) isFlag = false;
        return isFlag;
    }


    /* 手机格式检测
     * 参数：输入手机号
     * 返回：格式是否正确
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Eleven digits starting with 1, e.g. "13812345678" passes, while "12812345678" fails on
        // its second digit.
        p = Pattern.compile("^[1][3,4,5,7,8,9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /* 电子邮箱格式检测
     * 参数：电子邮箱
     * 返回：格式是否正确
     */
    public static boolean isEmail(String str) {
        Pattern p = null;
        Matcher m = null;
        //验证邮箱的正则表达式
        String format = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        p = Pattern.compile(format);
        m = p.matcher(str);
        return m.matches();
    }

    // Toast信息弹窗
    private void showMsg(String str){
        Toast.makeText(SignUpActivity.this,str,Toast.LENGTH_SHORT).show();
    }
}
