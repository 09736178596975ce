/*
 * Checks the about screen and the password-change screen. Each password test first registers an
 * account through the app's own HTTP call, then submits ModifyPasswd through fillIn. It then
 * checks the toast, whether the screen is finishing and which password the server now accepts.
 */
package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About (LicensePage) and change password (ModifyPasswd). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTest {


    /**
     * Sets all three fields and taps modify, so each call is one full submit whose outcome arrives
     * as a toast.
     */
    private static void fillIn(ModifyPasswd activity, String account, String oldPasswd, String newPasswd) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etOldPasswd)).setText(oldPasswd);
        ((EditText) activity.findViewById(R.id.etNewPasswd)).setText(newPasswd);
        activity.findViewById(R.id.btnModify).performClick();
    }

    @Test
    public void aboutShowsTheVersion() {
        LicensePage activity = Robolectric.buildActivity(LicensePage.class).setup().get();
        assertEquals("版本：1.0", text(activity.findViewById(R.id.tvVersion)));
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        register("13812345678", "password1");
        ModifyPasswd activity = Robolectric.buildActivity(ModifyPasswd.class).setup().get();

        // A wrong old password must leave the screen open so the user can try again.
        fillIn(activity, "13812345678", "not-it-at-all", "password2");
        waitForToast("账号或原密码错误");
        assertFalse(activity.isFinishing());

        fillIn(activity, "13812345678", "password1", "password2");
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
        // Checking both logins proves the server really swapped the password, not just that
        // success was reported.
        assertEquals(200, loginCode("13812345678", "password2"));
        assertEquals(401, loginCode("13812345678", "password1"));
    }

    @Test
    public void changePasswordChecksItsFields() throws Exception {
        register("13812345678", "password1");
        ModifyPasswd activity = Robolectric.buildActivity(ModifyPasswd.class).setup().get();
        fillIn(activity, "13812345678", "", "password2");
        assertEquals("全部内容不能为空！请输入！", ShadowToast.getTextOfLatestToast());
        // "short" has 5 characters and "password-too-long" 17, one on each side of the 8 to 16
        // range.
        fillIn(activity, "13812345678", "password1", "short");
        assertEquals("密码长度必须是8 ~ 16，请重新输入", ShadowToast.getTextOfLatestToast());
        fillIn(activity, "13812345678", "password1", "password-too-long");
        assertEquals("密码长度必须是8 ~ 16，请重新输入", ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work before confirming that the old password still logs in, so
        // none of the rejected submits changed it.
        idle();
        assertEquals(200, loginCode("13812345678", "password1"));
    }
}
