package com.qualera.armcode.network;

import com.qualera.armcode.BaseApplication;
import com.qualera.armcode.utils.SaveData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCreator {
    public static String PRINT_BANNER="print_layout_banner";
    public static String SCAN_BANNER="scan_bluetooth_page";
    public static String LOGIN_BANNER="app_login_page";


    private final String baseUrl = "http://203.0.113.10:8888";
    public static final int CONNECT_TIME_OUT=10*1000;

    private Retrofit mRetrofit;
    private static RetrofitCreator sRetrofitCreator = null;
    public static RetrofitCreator getInstance() {
        if (sRetrofitCreator == null) {
            synchronized (RetrofitCreator.class) {
                if (sRetrofitCreator == null) {
                    sRetrofitCreator = new RetrofitCreator();
                }
            }
        }
        return sRetrofitCreator;
    }

    public static void updateToken() {
        sRetrofitCreator = new RetrofitCreator();
    }

    private RetrofitCreator() {
        createRetrofit();
    }

    private void createRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor()).build();
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            SaveData s = new SaveData(BaseApplication.getAppContext());
            String token = s.loadString("token");

            if (token != null) {
                Request originalRequest = chain.request();
                Request request = originalRequest.newBuilder().header("Qualera-Authorization", s.loadString("token")).build();
                return chain.proceed(request);
            }else {
                return chain.proceed(chain.request());
            }
        }
    }
}
