/*
 * Drives ScanActivity with printers paired through PrinterStandIn. It checks that the bonded
 * printers are listed with the last used one first and marked. A tap saves the tapped printer and
 * opens EditActivity for a result, and a result arriving after the remembered account was cleared
 * sends the user to LoginActivity. It also checks the refusal when Bluetooth permission is missing
 * and the page's own banner link.
 */
package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qualera.armcode.utils.BluetoothDeviceStorageUtil;
import com.qualera.armcode.utils.SaveData;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends AppTest {

    private ScanActivity start() {
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    @Test
    public void listsTheLastUsedPrinterFirstAndATapOpensTheEditor() throws Exception {
        // Both permissions are granted before any printer is paired; withoutThePermissionItSaysSo
        // shows that without them the list stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        new PrinterStandIn("00:11:22:33:44:01", "Printer A");
        PrinterStandIn last = new PrinterStandIn("00:11:22:33:44:02", "Printer B");
        BluetoothDeviceStorageUtil.saveConnectedBluetoothDevice(app, last.device());

        ScanActivity activity = start();
        ListView list = activity.findViewById(R.id.deviceList);
        // Printer B is listed first, as "[上次使用] name\naddress", because it was saved as last used,
        // even though A was paired first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[上次使用] Printer B\n00:11:22:33:44:02", list.getAdapter().getItem(0));

        // Since B is at position 0, position 1 is Printer A, as the extra's address confirms.
        list.performItemClick(list, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), opened.intent.getComponent().getClassName());
        BluetoothDevice device = opened.intent.getParcelableExtra("device");
        assertEquals("00:11:22:33:44:01", device.getAddress());
        // Tapping also saves the tapped printer as the last connected one.
        assertEquals("00:11:22:33:44:01", BluetoothDeviceStorageUtil.getSavedConnectedBluetoothDevice(app).getAddress());

        // The editor comes back after a logout, which forgot the remembered account.
        new SaveData(app).saveString(null, "RecentLoginAccount");
        // The result answers the very intent that opened the editor.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutThePermissionItSaysSo() {
        ScanActivity activity = start();
        assertEquals("未获得蓝牙权限，无法列出打印机", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.deviceList)).getAdapter().getCount());
    }

    @Test
    public void showsItsOwnBanner() {
        ScanActivity activity = start();
        Banner banner = activity.findViewById(R.id.banner);
        // This link differs from LoginActivity's, so each page gets its own adverts.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1);
        shadowOf(activity).clearNextStartedActivities();
        banner.getChildAt(0).performClick();
        assertEquals("https://www.qualera.example/printers", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
