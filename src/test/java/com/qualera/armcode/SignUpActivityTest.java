/*
 * Drives SignUpActivity. A valid form with the agreement ticked registers the account and closes
 * the screen; loginCode then proves the account exists. A second sign-up with the same mobile is
 * refused and leaves the first password in place. Each local check gives its own toast and
 * registers nothing.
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

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AppTest {

    private SignUpActivity start() {
        return Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    /**
     * Company, name and SN are always filled, so in the table only an empty mobile can trigger the
     * empty-field message.
     */
    private void fillIn(SignUpActivity activity, String mobile, String passwd, String email) {
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etPasswd)).setText(passwd);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etCompany)).setText("某某广告");
        ((EditText) activity.findViewById(R.id.etName)).setText("张三");
        ((EditText) activity.findViewById(R.id.etSN)).setText("SN0001");
    }


    @Test
    public void registersAndCloses() throws Exception {
        SignUpActivity activity = start();
        fillIn(activity, "13812345678", "password1", "a.b@example.com");
        activity.findViewById(R.id.ivUserAgree).performClick();
        activity.findViewById(R.id.btnSignup).performClick();
        waitForToast("注册成功");
        assertTrue(activity.isFinishing());
        // 200 means the new account and its password were stored.
        assertEquals(200, loginCode("13812345678", "password1"));

        SignUpActivity again = start();
        fillIn(again, "13812345678", "password2", "a.b@example.com");
        again.findViewById(R.id.ivUserAgree).performClick();
        again.findViewById(R.id.btnSignup).performClick();
        waitForToast("该手机号已注册");
        // 401 for the second password shows the refused sign-up left the first account unchanged.
        assertEquals(401, loginCode("13812345678", "password2"));
    }

    @Test
    public void eachCheckGivesItsMessageAndSendsNothing() throws Exception {
        SignUpActivity activity = start();
        // Each row breaks one rule: an empty mobile, a mobile starting with 12, an email with no
        // dot after @, a 7-character password, and a 17-character password (the rule is 8 to 16).
        // The last row is valid but the agreement was never ticked.
        String[][] cases = {
                {"", "password1", "a.b@example.com", "全部内容不能为空！请输入！"},
                {"12812345678", "password1", "a.b@example.com", "手机格式不对，请检查！"},
                {"13812345678", "password1", "a.b@example", "电子邮箱格式不对，请检查！"},
                {"13812345678", "passwd7", "a.b@example.com", "密码长度必须是8 ~ 16，请重新输入"},
                {"13812345678", "password123456789", "a.b@example.com", "密码长度必须是8 ~ 16，请重新输入"},
                {"13812345678", "password1", "a.b@example.com", "请勾选用户使用协议同意按钮"},
        };
        for (String[] c : cases) {
            fillIn(activity, c[0], c[1], c[2]);
            activity.findViewById(R.id.btnSignup).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Even after queued work runs, the screen stays open and no account was created, since
        // that password still gets 401.
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(401, loginCode("13812345678", "password1"));
    }

    @Test
    public void agreementTextsOpen() {
        SignUpActivity activity = start();
        activity.findViewById(R.id.tvServiceAgree).performClick();
        assertEquals("服务协议", dialogTitle(latestDialog()));
        activity.findViewById(R.id.tvPrivacyAgree).performClick();
        assertEquals("隐私协议", dialogTitle(latestDialog()));
    }
}
