/*
 * Drives the register screen end to end under Robolectric against a fresh in-process server from
 * Backend. It reaches the screen through the login screen's register button and checks the treaty
 * link. It then walks the SMS-code button through a malformed number, an already registered
 * number, and a successful send with its countdown. Finally it walks the register button through
 * each refusal, until the correct code hands the number and password on to the bind screen.
 * Replies that arrive asynchronously are polled with Backend.await instead of being asserted at
 * once.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.EtmServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Kept from setUp so the test can read back the SMS code the server generated for a number.
     */
    private EtmServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
    }

    /**
     * Polls until the most recent toast equals text. It is used wherever the toast only follows a
     * server reply; toasts from local validation are asserted directly.
     */
    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithTheSmsCodeLeadsToBind() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        EditText mobile = register.findViewById(R.id.mobile);
        EditText code = register.findViewById(R.id.code);
        EditText password = register.findViewById(R.id.password);
        TextView getCode = register.findViewById(R.id.getcode);

        register.findViewById(R.id.register_treaty).performClick();
        assertEquals(TreatyActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // Ten digits fails the client-side phone format check, so its toast is already there
        // without waiting.
        mobile.setText("1370013700");
        getCode.performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The fresh server must already hold this number, so the refusal comes back from it
        // asynchronously.
        mobile.setText("13800138000");
        getCode.performClick();
        awaitToast("该手机号已注册");
        mobile.setText("13700137000");
        getCode.performClick();
        awaitToast("发送成功");
        String sms = server.lastCode("13700137000");
        // Right after sending, the button shows a 60-second countdown, so the label reads 60 or 5x
        // seconds depending on how far the looper has run. It takes no clicks until the countdown
        // ends.
        assertTrue(getCode.getText().toString().matches("(60|5\\d)秒"));
        assertFalse(getCode.hasOnClickListeners());
        // Advancing the main looper past 60 seconds ends the countdown and restores the clickable
        // retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.hasOnClickListeners());

        // Register with an empty code field is refused before the password is looked at.
        register.findViewById(R.id.register).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        code.setText(sms);
        password.setText("abc12");
        register.findViewById(R.id.register).performClick();
        assertEquals("密码为6-20位的字母和数字", ShadowToast.getTextOfLatestToast());
        // Chooses a six-digit code guaranteed to differ from the real one, so the server must
        // reject it.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        password.setText("abc123");
        register.findViewById(R.id.register).performClick();
        awaitToast("验证码错误");

        code.setText(sms);
        register.findViewById(R.id.register).performClick();
        // A one-element array lets the polling lambda keep the started intent for the assertions
        // that follow.
        final Intent[] next = {null};
        Backend.await(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null);
        assertEquals(BindActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13700137000", next[0].getStringExtra("phone"));
        assertEquals("abc123", next[0].getStringExtra("password"));
        assertTrue(register.isFinishing());
    }
}
