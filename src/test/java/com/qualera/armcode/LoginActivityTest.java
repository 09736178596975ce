/*
 * Drives LoginActivity under Robolectric and judges each outcome by what the app leaves behind:
 * the latest toast, a dialog's title, the next intent started, whether the activity is finishing,
 * and what SaveData holds. Each test builds its own activity with start(), so whatever the
 * activity does on start has already begun when the test's steps run. Local refusals are read from
 * ShadowToast at once, while answers from the server are awaited with waitForToast.
 */
package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.os.Process;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.utils.SaveData;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views can be clicked as soon as it returns.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * nextScreen gives a class name, so the expected class is compared by getName(); when
     * nextScreen gives null, this assertion fails.
     */
    private void assertOpened(android.app.Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), nextScreen(activity));
    }

    @Test
    public void logsInAndOpensThePrinterList() throws Exception {
        register("13812345678", "password1");
        // This is called before start(). loginButtonAsksForLocationThenLocationOnThenFileAccess
        // skips it, and the same click there asks for location permission instead of logging in.
        allowLogin();
        LoginActivity activity = start();
        fillIn(activity, "13812345678", "password1", true);
        activity.findViewById(R.id.btnLogin).performClick();
        waitForToast("登录成功！");
        assertOpened(activity, ScanActivity.class);
        assertTrue(activity.isFinishing());
        SaveData saveData = new SaveData(app);
        assertEquals("13812345678", saveData.loadString("RecentLoginAccount"));
        assertEquals("password1", saveData.loadString("RecentLoginPasswd"));
        assertEquals(1, saveData.loadInt("userLevel"));
        assertNotNull(saveData.loadString("token"));
    }

    @Test
    public void refusedLoginsKeepTheScreenWithTheirMessage() throws Exception {
        register("13812345678", "password1");
        allowLogin();
        LoginActivity activity = start();

        // Each true clicks the agreement tick, which toggles. This call ticks it, but the empty
        // password is refused first.
        fillIn(activity, "13812345678", "", true);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());

        // The second true unticks the agreement, so even the right password now gets the agreement
        // message.
        fillIn(activity, "13812345678", "password1", true);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("请勾选用户使用协议同意按钮", ShadowToast.getTextOfLatestToast());

        // The third true ticks it again, so the refusal comes from the server and has to be
        // awaited.
        fillIn(activity, "13812345678", "wrong-password", true);
        activity.findViewById(R.id.btnLogin).performClick();
        waitForToast("账号或密码错误");

        // The test expects nothing to answer on loopback port 9, so the next login ends in the
        // connection-error toast. updateToken is called after the property changes and before that
        // click.
        System.setProperty(RetrofitCreator.SERVER_SETTING, "http://127.0.0.1:9");
        RetrofitCreator.updateToken();
        // false leaves the tick as the third call set it, which is ticked.
        fillIn(activity, "13812345678", "password1", false);
        activity.findViewById(R.id.btnLogin).performClick();
        waitForToast("连接服务器异常，请检查网络是否正常！无法登录进行打印操作");

        // After all four refusals, no screen was opened, the activity stays, and no token was
        // saved.
        assertNull(nextScreen(activity));
        assertFalse(activity.isFinishing());
        assertNull(new SaveData(app).loadString("token"));
    }

    @Test
    public void loginButtonAsksForLocationThenLocationOnThenFileAccess() {
        LoginActivity activity = start();
        fillIn(activity, "13812345678", "password1", true);
        activity.findViewById(R.id.btnLogin).performClick();
        // With no permission granted, the first click asks only for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the permission granted but GPS off, the same click shows the dialog asking to turn
        // location on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("请打开位置定位服务，以便于扫描蓝牙设备", dialogTitle(latestDialog()));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on, the MANAGE_EXTERNAL_STORAGE app op set to MODE_ERRORED makes the next click
        // show the file-access dialog.
        hostStorage();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        latestDialog().dismiss();
        activity.findViewById(R.id.btnLogin).performClick();
        AlertDialog files = (AlertDialog) latestDialog();
        // Intents started earlier are dropped, so the one read next is the one the positive button
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        files.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rememberedAccountLogsInAtStart() throws Exception {
        register("13812345678", "password1");
        SaveData saveData = new SaveData(app);
        // saveString takes the value first and the key second, the reverse of loadString(key).
        saveData.saveString("13812345678", "RecentLoginAccount");
        saveData.saveString("password1", "RecentLoginPasswd");
        // Without any click or allowLogin, the remembered pair logs in as the activity starts.
        LoginActivity activity = start();
        waitForToast("登录成功！");
        assertOpened(activity, ScanActivity.class);
        assertNotNull(saveData.loadString("token"));
    }

    @Test
    public void rememberedAccountFillsTheFieldsWhenTheServerIsAway() {
        SaveData saveData = new SaveData(app);
        saveData.saveString("13812345678", "RecentLoginAccount");
        saveData.saveString("password1", "RecentLoginPasswd");
        System.setProperty(RetrofitCreator.SERVER_SETTING, "http://127.0.0.1:9");
        RetrofitCreator.updateToken();
        // When the automatic login cannot reach the server, the remembered pair is left filled
        // into both fields.
        LoginActivity activity = start();
        waitForToast("连接服务器异常，请检查网络是否正常！无法登录进行打印操作");
        assertEquals("13812345678", text(activity.findViewById(R.id.etAccount)));
        assertEquals("password1", text(activity.findViewById(R.id.etPasswd)));
    }

    @Test
    public void agreementTogglesAndItsTextsOpen() {
        LoginActivity activity = start();
        View tick = activity.findViewById(R.id.ivUserAgree);
        // The tick starts unticked: the first click shows user_agree, and the second shows
        // user_disagree again.
        tick.performClick();
        assertEquals(shadowOf(((android.widget.ImageView) tick).getDrawable()).getCreatedFromResId(), R.drawable.user_agree);
        tick.performClick();
        assertEquals(shadowOf(((android.widget.ImageView) tick).getDrawable()).getCreatedFromResId(), R.drawable.user_disagree);

        activity.findViewById(R.id.tvServiceAgree).performClick();
        assertEquals("服务协议", dialogTitle(latestDialog()));
        latestDialog().dismiss();
        activity.findViewById(R.id.tvPrivacyAgree).performClick();
        assertEquals("隐私协议", dialogTitle(latestDialog()));
    }

    @Test
    public void bannerShowsTheServerItemsAndATapOpensTheLink() {
        LoginActivity activity = start();
        Banner banner = activity.findViewById(R.id.banner);
        // The banner makes one page per advert it is given, so one child means this page's single
        // advert has loaded; waitFor polls until it arrives.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1);
        shadowOf(activity).clearNextStartedActivities();
        banner.getChildAt(0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.qualera.example/banner", link.getDataString());
    }

    @Test
    public void linksOpenAboutChangePasswordAndSignUp() {
        LoginActivity activity = start();
        // Intents started during start() are dropped, so each assertOpened sees the screen its own
        // click opened.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.about).performClick();
        assertOpened(activity, LicensePage.class);
        activity.findViewById(R.id.modifyPasswd).performClick();
        assertOpened(activity, ModifyPasswd.class);
        activity.findViewById(R.id.signUp).performClick();
        assertOpened(activity, SignUpActivity.class);
    }

    @Test
    public void startAsksToTurnBluetoothOnAndBackTwiceLeaves() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        LoginActivity activity = start();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The first back press only shows a warning toast; a second press finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
