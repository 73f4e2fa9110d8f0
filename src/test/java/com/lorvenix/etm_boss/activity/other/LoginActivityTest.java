/*
 * Runs LoginActivity against a fresh server per test. The tests cover empty and wrong credentials,
 * a successful login that saves the account and logs in by itself next time, and a demo login that
 * saves nothing. They also cover an update offer whose OK downloads the package and checks its
 * MD5. Replies arrive asynchronously, so the helpers poll with Backend.await for the next started
 * activity or a given toast.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.comment.CommonHelper;
import com.lorvenix.etm_boss.comment.DownloadFile;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.EtmServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private EtmServer server;
    private SchoolBoss app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = (SchoolBoss) RuntimeEnvironment.getApplication();
    }

    private static Intent awaitNext(Activity a) throws Exception {
        final Intent[] next = {null};
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginSavesTheAccountOpensHomeAndLogsInFromItNextTime() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText account = login.findViewById(R.id.account_edittext);
        EditText password = login.findViewById(R.id.password_edittext);
        View button = login.findViewById(R.id.login);
        button.performClick();
        // Empty-field checks run locally, so the toast is present right after the click with no
        // wait.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        account.setText("13800138000");
        button.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        password.setText("654321");
        button.performClick();
        // A wrong password ends in the server's refusal toast, and no screen is started.
        awaitToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("123456");
        button.performClick();
        Intent home = awaitNext(login);
        assertEquals(BossHomePageActivity.class.getName(), home.getComponent().getClassName());
        // On success the password field is cleared, both credentials are saved, and the
        // application holds the first school's login info and a non-empty token.
        assertEquals("", password.getText().toString());
        assertEquals("13800138000", SharePreferenceHelper.getMobile(app));
        assertEquals("123456", SharePreferenceHelper.getPassWord(app));
        assertEquals("阳光宝贝早教中心", app.getLoginInfo().getCurrentSchoolName());
        assertFalse(app.getAccessToken().isEmpty());

        // A new login screen with saved credentials logs in by itself, without any click, and
        // opens home.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(BossHomePageActivity.class.getName(), awaitNext(again).getComponent().getClassName());
    }

    @Test
    public void demoLoginOpensHomeAsTheDemoAccountSavingNoCredentials() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.demo_layout).performClick();
        Intent home = awaitNext(login);
        assertEquals(BossHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The demo login marks the login info as demo and leaves both saved credentials empty.
        assertTrue(app.getLoginInfo().getIsDemo());
        assertEquals("", SharePreferenceHelper.getMobile(app));
        assertEquals("", SharePreferenceHelper.getPassWord(app));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsOkDownloadsTheFileCheckingItsMd5() throws Exception {
        // offerUpdate makes the server advertise a newer version; the accepted version is recorded
        // first and restored at the end, so later tests see the value they started with.
        server.offerUpdate = true;
        String accepted = CommonHelper.getUpdateVersion();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edittext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
        login.findViewById(R.id.login).performClick();
        final View[] popup = {null};
        // The update dialog is found by scanning every window's root view for one containing
        // R.id.content, and the wait ends once one appears.
        Backend.await(() -> {
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (v.findViewById(R.id.content) != null) {
                    popup[0] = v;
                }
            }
            return popup[0] != null;
        });
        assertEquals("更新至最新版本：5.0.0.3", ((TextView) popup[0].findViewById(R.id.content)).getText().toString());
        // While the offer is open, login does not go on to home.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Pressing sure downloads the package. The result is an ACTION_VIEW intent with the
        // package-archive MIME type pointing to a non-empty local file, and the accepted version
        // becomes 5.0.0.3.
        popup[0].findViewById(R.id.sure).performClick();
        Intent install = awaitNext(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals("5.0.0.3", CommonHelper.getUpdateVersion());

        // The file address is derived from the server's API address by replacing "api/" with the
        // package's path under files/.
        String url = server.url().replace("api/", "files/etm_boss_5.0.0.3.apk");
        int shown = ShadowToast.shownToastCount();
        // The expected MD5 does not match the served file, so each download attempt fails the
        // check and shows the damaged-file toast.
        new DownloadFile(login, "0123456789abcdef0123456789abcdef", FileUtils.getAppCacheDir(login)).execute(url);
        awaitToast("文件已损坏");
        // The count was taken before execute, so only toasts from this download are counted.
        Backend.await(() -> ShadowToast.shownToastCount() == shown + 4); // the download and its three retries, each checked
        assertNull(shadowOf(login).getNextStartedActivity());
        // Puts back the version accepted before the test.
        CommonHelper.setUpdateVersion(accepted);
    }
}
