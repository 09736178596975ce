/*
 * Keeps one Bluetooth device's name and address in private SharedPreferences, overwriting any
 * earlier pair, and restores the device from the stored address.
 */
package com.qualera.armcode.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

public class BluetoothDeviceStorageUtil {
    private static final String PREFS_NAME = "ConnectedBluetoothDevices";
    private static final String DEVICE_NAME_KEY = "device_name";
    private static final String DEVICE_ADDRESS_KEY = "device_address";

    // 保存连接的蓝牙设备
    public static void saveConnectedBluetoothDevice(Context context, BluetoothDevice device) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEVICE_NAME_KEY, device.getName());
        editor.putString(DEVICE_ADDRESS_KEY, device.getAddress());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    // 获取之前连接的蓝牙设备
    public static BluetoothDevice getSavedConnectedBluetoothDevice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceName = preferences.getString(DEVICE_NAME_KEY, "");
        String deviceAddress = preferences.getString(DEVICE_ADDRESS_KEY, "");

        // The empty default means nothing was saved, and then null is returned.
        if (!deviceAddress.isEmpty()) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Only the address is needed to rebuild the device object; getRemoteDevice throws
            // IllegalArgumentException if it is malformed.
            return bluetoothAdapter.getRemoteDevice(deviceAddress);
        }

        return null;
    }
}
