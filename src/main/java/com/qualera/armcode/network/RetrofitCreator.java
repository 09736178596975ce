/*
 * Builds one shared Retrofit instance for the backend. Every request passes through
 * HeaderInterceptor, which reads the saved token and attaches it as the Qualera-Authorization
 * header. The base URL comes from the armcode.server system property, falling back to baseUrl, and
 * asynchronous callbacks are posted to the main looper. updateToken swaps in a newly built
 * instance.
 */
package com.qualera.armcode.network;

import android.os.Handler;
import android.os.Looper;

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


    /**
     * The system property that sets the server address; baseUrl is the default.
     */
    public static final String SERVER_SETTING = "armcode.server";
    private final String baseUrl = "http://203.0.113.10:8888";
    /**
     * Ten seconds, given in milliseconds to match TimeUnit.MILLISECONDS below.
     */
    public static final int CONNECT_TIME_OUT=10*1000;

    private Retrofit mRetrofit;
    /**
     * volatile lets the double-checked lookup see a fully built instance once another thread
     * publishes it.
     */
    private static volatile RetrofitCreator sRetrofitCreator = null;
    public static RetrofitCreator getInstance() {
        // The outer check skips the lock once built; the inner one stops two threads that both saw
        // null from building twice.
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
        // Builds a fresh instance and replaces the shared one; Retrofit objects fetched earlier
        // keep their own client.
        sRetrofitCreator = new RetrofitCreator();
    }

    private RetrofitCreator() {
        createRetrofit();
    }

    private void createRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor()).build();
        // Callbacks run on the main thread, as Retrofit does by itself on a phone.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a malformed base URL with IllegalArgumentException; enqueue callbacks
        // reach the main thread through mainHandler.post.
        mRetrofit = new Retrofit.Builder().baseUrl(System.getProperty(SERVER_SETTING, baseUrl)).client(client)
                .callbackExecutor(mainHandler::post).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // The token is read on each request, so a token saved after the client was built is
            // still sent.
            SaveData s = new SaveData(BaseApplication.getAppContext());
            String token = s.loadString("token");

            // With no saved token the request goes out unchanged, without the header.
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
