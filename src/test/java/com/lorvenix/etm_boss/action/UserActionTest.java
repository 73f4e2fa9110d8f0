/*
 * Calls the user and data actions directly, with a fresh server for each test. Login goes through
 * Backend.ask, which waits for the callback's parsed result. The token it returns is set on the
 * application before the next data request. An unknown token is checked to fail through
 * ObjectCallBack's error path, which leaves the relogin toast.
 */
package com.lorvenix.etm_boss.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.IsRead;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class UserActionTest {
    private SchoolBoss app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new server, so tokens issued in one test cannot satisfy requests
        // in another.
        Backend.fresh();
        app = (SchoolBoss) RuntimeEnvironment.getApplication();
    }

    /**
     * Wraps the asynchronous Login call so a test reads its LoginResult as a return value; the
     * fourth argument is passed as the string "false".
     */
    private LoginResult login(String mobile, String password) throws Exception {
        return Backend.ask(LoginResult.class, cb -> app.getUserAction().Login(app, mobile, password, "false", cb));
    }

    @Test
    public void loginIssuesATokenTheNextRequestIsAcceptedWith() throws Exception {
        LoginResult ok = login("13800138000", "123456");
        assertTrue(ok.isSuccess());
        assertEquals("13800138000", ok.getLoginInfo().getMobile());
        assertNotNull(ok.getLoginInfo().getCurrentSchoolGuid());
        // The IsRead request below is expected to succeed only because this token is set on the
        // application first.
        app.setAccessToken(ok.getAccessToken());

        // The callback fires asynchronously, so an AtomicReference carries the response out and
        // Backend.await polls until it is non-null.
        final AtomicReference<IsRead> read = new AtomicReference<>();
        app.getDataAction().IsRead(app, new ObjectCallBack<IsRead>(IsRead.class) {
            @Override
            public void onResponse(IsRead response, int id) {
                read.set(response);
            }
        });
        Backend.await(() -> read.get() != null);
        assertTrue(read.get().isCodeSuccess());

        // A wrong password for a known number still arrives as a normal response, not an error:
        // unsuccessful, with no login info and a tips message.
        LoginResult wrong = login("13800138000", "654321");
        assertFalse(wrong.isSuccess());
        assertNull(wrong.getLoginInfo());
        assertNotNull(wrong.getTips());
    }

    @Test
    public void anUnknownTokenIsRefusedWithTheReloginToast() throws Exception {
        app.setAccessToken("not-a-token");
        // A one-element array lets the anonymous callback set the flag. super.onError runs first
        // so the base class's handling, which produces the toast asserted below, is not skipped.
        final boolean[] failed = {false};
        app.getDataAction().IsRead(app, new ObjectCallBack<IsRead>(IsRead.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                failed[0] = true;
            }

            @Override
            public void onResponse(IsRead response, int id) {
            }
        });
        Backend.await(() -> failed[0]);
        assertEquals("连接超时，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
