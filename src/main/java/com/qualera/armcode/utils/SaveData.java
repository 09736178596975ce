package com.qualera.armcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (SharedPreferences). The preferences are opened on first use, so an
 * activity may create it as a field before onCreate.
 */
public class SaveData {
    private static final String PREFS_NAME = "SaveData";
    private final Context context;

    public SaveData(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saving null forgets the key.
     */
    public void saveString(String value, String key) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    /**
     * Null when nothing is saved under the key.
     */
    public String loadString(String key) {
        return preferences().getString(key, null);
    }

    public void saveInt(int value, String key) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * 0 when nothing is saved under the key.
     */
    public int loadInt(String key) {
        return preferences().getInt(key, 0);
    }
}
