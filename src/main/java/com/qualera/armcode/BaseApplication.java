package com.qualera.armcode;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that has no other.
 */
public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
