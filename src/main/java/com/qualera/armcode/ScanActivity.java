/*
 * Builds the printer list from three sources in order: the remembered printer, then bonded
 * devices, then discovery results delivered to the BroadcastReceiver. addDevice appends to devices
 * and to the adapter together, so a tapped row index maps back to its BluetoothDevice. Each tap
 * saves that device before the editor opens, which makes it the remembered one next time. The
 * receiver is registered only after the checks pass, and receiving records this so onDestroy
 * undoes only what was set up. The banner request runs separately, and the banner is shown only
 * when the server returns items.
 */
package com.qualera.armcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.utils.BannerInfo;
import com.qualera.armcode.utils.BluetoothDeviceStorageUtil;
import com.qualera.armcode.utils.SaveData;
import com.qualera.armcode.utils.VersionUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The printer list, opened after login: the paired printers and those a scan finds, the last one
 * used first. A tap opens the editor with that printer under "device"; when the editor comes back
 * after a logout, the login screen opens.
 */
@SuppressLint("MissingPermission")
public class ScanActivity extends AppCompatActivity {
    /**
     * Runs parallel to the adapter's rows, so index i in both is the same printer. Entries are
     * only ever appended.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvScanStatus;
    private Banner banner;
    private boolean receiving;
    SaveData saveData = new SaveData(this);
    VersionUtil versionUtil = new VersionUtil(this);

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts.
     */
    ActivityResultLauncher<Intent> openEdit = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The editor's logout forgets the remembered account.
                if (saveData.loadString("RecentLoginAccount") == null) {
                    // This runs on every return from the editor, whatever the result code; only a
                    // missing saved account leads to the login screen.
                    startActivity(new Intent(ScanActivity.this, LoginActivity.class));
                    finish();
                }
            });

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // A device already listed, either bonded or remembered, is dropped by addDevice,
                // so a scan never repeats a row.
                addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE), false);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // Only the text changes; the receiver stays registered until onDestroy.
                tvScanStatus.setText("扫描结束，选择打印机");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        setTitle("选择打印机");
        tvScanStatus = findViewById(R.id.tvScanStatus);
        banner = findViewById(R.id.banner);
        ListView deviceList = findViewById(R.id.deviceList);
        // Starts from a fresh mutable list because ArrayAdapter.add appends to the list it was
        // given.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes devices directly, which holds because addDevice keeps both lists in
            // step.
            BluetoothDevice device = devices.get(position);
            // Saved before launching, so the next listing puts this printer first with the
            // last-used tag.
            BluetoothDeviceStorageUtil.saveConnectedBluetoothDevice(this, device);
            Intent intent = new Intent(ScanActivity.this, EditActivity.class);
            intent.putExtra("device", device);
            openEdit.launch(intent);
        });
        listDevices();
        requestBanner();
    }

    private void listDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            showMsg("本机没有蓝牙，无法连接打印机");
            return;
        }
        // When versionUtil.isAndroid12() holds, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be
        // granted. Otherwise this returns before registering, and receiving stays false.
        if (versionUtil.isAndroid12() && !(versionUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
                && versionUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN))) {
            showMsg("未获得蓝牙权限，无法列出打印机");
            return;
        }
        // Bluetooth being off only warns. Bonded devices are still listed, and startDiscovery then
        // returns false, so the status text is not set to scanning.
        if (!bluetoothAdapter.isEnabled()) {
            showMsg("蓝牙没打开");
        }
        // Added first, so it takes row 0 with the tag; its copy in the bonded set is then skipped
        // as a duplicate.
        BluetoothDevice saved = BluetoothDeviceStorageUtil.getSavedConnectedBluetoothDevice(this);
        if (saved != null) {
            addDevice(saved, true);
        }
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device, false);
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        receiving = true;
        if (bluetoothAdapter.startDiscovery()) {
            tvScanStatus.setText("正在扫描打印机…");
        }
    }

    private void addDevice(BluetoothDevice device, boolean lastUsed) {
        // A null comes from an intent without EXTRA_DEVICE or from no saved device.
        // BluetoothDevice equality compares addresses, so the first row for a printer is the one
        // kept.
        if (device == null || devices.contains(device)) {
            return;
        }
        devices.add(device);
        // getName can be null while the name is not yet known.
        String name = device.getName() == null ? "未知设备" : device.getName();
        adapter.add((lastUsed ? "[上次使用] " : "") + name + "\n" + device.getAddress());
    }

    private void requestBanner() {
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        httpInterface.getBanner(RetrofitCreator.SCAN_BANNER).enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                BannerInfo bannerInfo = response.body();
                // A missing body, a null list or an empty list leaves the banner untouched, as
                // onFailure does.
                if (bannerInfo != null && bannerInfo.getData() != null && bannerInfo.getData().size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    // The loader receives the full items, while setImages receives only their
                    // image URLs in the same order.
                    banner.setImageLoader(new LoginActivity.GlideImageLoader(bannerInfo.getData()));
                    List<String> imageList = new ArrayList<>();
                    for (BannerInfo.DataBean dataBean : bannerInfo.getData()) {
                        imageList.add(dataBean.getImgUrl());
                    }
                    banner.setImages(imageList);
                    banner.isAutoPlay(true);
                    banner.start();
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and discovery cancelled only when listDevices got past its
        // checks, and in that case the adapter was non-null.
        if (receiving) {
            unregisterReceiver(receiver);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
        super.onDestroy();
    }

    private void showMsg(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }
}
