/*
 * Walks password recovery across three screens against a fresh server. The phone number is checked
 * for format and registration, then an SMS code is requested and checked, then a new password is
 * validated and saved. Each screen's started intent builds the next screen, and the server's
 * lastCode exposes the code it sent. Finally the old password is refused and the new one opens
 * home.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EtmServer;

@RunWith(RobolectricTestRunner.class)
public class FindPswTest {

    private static Intent awaitNext(Activity a) throws Exception {
        final Intent[] next = {null};
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Polls until the latest toast is exactly this text; a newer toast with other text keeps the
     * wait going.
     */
    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logs 13800138000 in with the given password through a new LoginActivity and expects either
     * the home screen or the wrong-credentials toast.
     */
    private static void login(String password, boolean ok) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edittext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.login).performClick();
        if (ok) {
            assertEquals(BossHomePageActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        } else {
            awaitToast("账号或密码错误");
        }
    }

    @Test
    public void mobileThenSmsCodeThenNewPasswordWhichThenLogsIn() throws Exception {
        EtmServer server = Backend.fresh();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        Intent toFirst = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPswFirstActivity.class.getName(), toFirst.getComponent().getClassName());

        FindPswFirstActivity first = Robolectric.buildActivity(FindPswFirstActivity.class, toFirst).setup().get();
        EditText phone = first.findViewById(R.id.account_edittext);
        // Ten digits fail the local format check, so the toast exists immediately without waiting
        // for the server.
        phone.setText("1380013800");
        first.findViewById(R.id.sure).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A well-formed but unregistered number is refused by the server, hence the asynchronous
        // wait.
        phone.setText("13700137000");
        first.findViewById(R.id.sure).performClick();
        awaitToast("该手机号未注册");
        phone.setText("13800138000");
        first.findViewById(R.id.sure).performClick();
        Intent toSecond = awaitNext(first);
        assertEquals("13800138000", toSecond.getStringExtra("phone"));

        FindPswSecondActivity second = Robolectric.buildActivity(FindPswSecondActivity.class, toSecond).setup().get();
        // The second screen shows the number from the "phone" extra with its middle four digits
        // masked.
        assertEquals("验证手机号：138****8000", ((TextView) second.findViewById(R.id.phone)).getText().toString());
        EditText code = second.findViewById(R.id.code_edittext);
        // Pressing sure with an empty code is refused locally, before any request.
        second.findViewById(R.id.sure).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.get_code).performClick();
        awaitToast("发送成功");
        // After a successful send the get-code button has no click listener, so another press does
        // nothing.
        assertFalse(second.findViewById(R.id.get_code).hasOnClickListeners());
        String sms = server.lastCode("13800138000");
        // Chooses a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        second.findViewById(R.id.sure).performClick();
        awaitToast("验证码错误");
        code.setText(sms);
        second.findViewById(R.id.sure).performClick();
        Intent toThree = awaitNext(second);
        assertEquals(FindPswThreeActivity.class.getName(), toThree.getComponent().getClassName());
        // The verified code goes to the third screen as the "code" extra.
        assertEquals(sms, toThree.getStringExtra("code"));

        FindPswThreeActivity three = Robolectric.buildActivity(FindPswThreeActivity.class, toThree).setup().get();
        EditText password = three.findViewById(R.id.password);
        // "abc" breaks the 6-20 letters-and-digits rule, so the screen stays open; a valid
        // password finishes it after the success toast.
        password.setText("abc");
        three.findViewById(R.id.sure).performClick();
        awaitToast("密码为6-20位的字母和数字");
        assertFalse(three.isFinishing());
        password.setText("newpw789");
        three.findViewById(R.id.sure).performClick();
        awaitToast("密码修改成功");
        assertTrue(three.isFinishing());
        // After the change the server holds no code for the number, so the same code cannot be
        // used again.
        assertNull(server.lastCode("13800138000"));

        login("123456", false);
        login("newpw789", true);
    }
}
