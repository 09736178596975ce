/*
 * Android helpers: an instance checks the API level and runtime permissions against its context,
 * while static methods produce a device identifier and throttle repeated clicks through one shared
 * last-click time.
 */
package com.qualera.armcode.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class VersionUtil {
    private static long lastClickTime;
    private final Context context;

    public VersionUtil(Context context) {
        this.context = context;
    }

    public boolean isAndroid12() {
        // S is API level 31, Android 12.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier(Context context) {
        // ANDROID_ID is preferred; only when it is empty does the telephony device ID get tried,
        // and only if READ_PHONE_STATE is granted, otherwise null.
        String value = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            String deviceId = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }

        return null;
    }

    /**
     * Synchronized so concurrent callers share lastClickTime consistently. It returns true and
     * records the time when at least 3000 ms have passed since the last accepted click; rejected
     * clicks leave the timer alone, e.g. accepted at 0, refused at 2500, accepted at 3100.
     */
    public static synchronized boolean isFastClick() {
        // 两次点击按钮之间的点击时间间隔3000毫秒
        int MIN_CLICK_DELAY_TIME = 3000;
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = false;
        } else {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

}
