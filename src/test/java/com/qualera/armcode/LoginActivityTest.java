package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualera.armcode.utils.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    private LoginActivity start() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    private void fillIn(LoginActivity activity, String account, String passwd, boolean agree) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPasswd)).setText(passwd);
        if (agree) {
            activity.findViewById(R.id.ivUserAgree).performClick();
        }
    }

    @Test
    public void logsInAndOpensThePrinterList() throws Exception {
        register("13812345678", "password1");
        allowLogin();
        LoginActivity activity = start();
        fillIn(activity, "13812345678", "password1", true);
        activity.findViewById(R.id.btnLogin).performClick();
        waitForToast("登录成功！");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SaveData saveData = new SaveData(app);
        assertEquals("13812345678", saveData.loadString("RecentLoginAccount"));
        assertEquals("password1", saveData.loadString("RecentLoginPasswd"));
        assertEquals(1, saveData.loadInt("userLevel"));
        assertNotNull(saveData.loadString("token"));
    }
}
