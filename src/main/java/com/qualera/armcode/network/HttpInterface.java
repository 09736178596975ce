/*
 * Declares the backend calls used through Retrofit: login, registration and password change post a
 * UserInfo body and return LoginInfo, alongside banner lookup, user settings, a connectivity check
 * and a raw post. Relative paths resolve against the base URL that RetrofitCreator sets.
 */
package com.qualera.armcode.network;

import com.qualera.armcode.utils.BannerInfo;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.PrintSetting;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface HttpInterface {

    //登录接口
    @POST("/system/auth/login/loginByUP")
    Call<LoginInfo> userLogin(@Body UserInfo userInfo);

    //注册接口
    @POST("/system/auth/register/registerByPhone")
    Call<LoginInfo> register(@Body UserInfo userInfo);

    //修改密码接口
    @POST("/system/auth/modifyPasswd")
    Call<LoginInfo> modifyPasswd(@Body UserInfo userInfo);

    @GET("/system/advert/findAdvertByCache/{path}")
    Call<BannerInfo> getBanner(@Path("path") String path);

    @GET("/system/userAppSettings/findUserAppSettingsByMyself")
    Call<PrintSetting> getSetting();

    /**
     * ResponseBody skips the Gson converter, so the caller gets the raw body.
     */
    @GET("/testLink")
    Call<ResponseBody> testLink();

    @POST
    Call<ResponseBody> userLogin(@Url String content);
}
