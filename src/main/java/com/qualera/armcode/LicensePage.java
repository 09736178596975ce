/*
 * Shows the About screen with the version name that the package manager reports for this app. If
 * the package lookup fails, it shows an unknown-version text instead.
 */
package com.qualera.armcode;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About: what the app is, and its version as the package gives it.
 */
public class LicensePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_page);
        setTitle("关于");
        TextView tvVersion = findViewById(R.id.tvVersion);
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("版本：未知");
        }
    }
}
