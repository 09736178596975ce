package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;


import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/**
 * What every app test shares: the server stand-in on loopback with the app's server setting
 * pointed at it, and waiting for the app's calls to come back on the main looper.
 */
public abstract class AppTest {
    protected ServerStandIn server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ServerStandIn(new File("stubs/server"));
        System.setProperty(RetrofitCreator.SERVER_SETTING, server.start(0));
        RetrofitCreator.updateToken();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers an account through the app's own call. */
    protected static void register(String account, String passwd) throws Exception {
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        assertEquals(200, httpInterface.register(new UserInfo(account, passwd)).execute().body().getCode());
    }

    /** The code the server answers a login with. */
    protected static int loginCode(String account, String passwd) throws Exception {
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        return httpInterface.userLogin(new UserInfo(account, passwd)).execute().body().getCode();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Location granted and on, and all-files access, as the login button asks for them. */
    protected void allowLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        hostStorage();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Fills in the login screen; agree taps the agreement tick. */
    protected static void fillIn(LoginActivity activity, String account, String passwd, boolean agree) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPasswd)).setText(passwd);
        if (agree) {
            activity.findViewById(R.id.ivUserAgree).performClick();
        }
    }

    /** The shared storage the all-files access check looks at. */
    protected void hostStorage() {
        ShadowEnvironment.addExternalDir("external");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogTitle(Dialog dialog) {
        return text(dialog.findViewById(androidx.appcompat.R.id.alertTitle));
    }

    /** The next screen of this app that the activity started, past the host's own screens. */
    protected static String nextScreen(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.qualera.armcode")) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }
}
