/*
 * Drives SettingActivity and the screens it opens, each test against the server that Backend.fresh
 * returns for it. The tests cover clearing the cache, binding another school, logging out,
 * changing the password, the about screen's update check and sending feedback. Each test logs in
 * through Session.boss or through a real LoginActivity. It builds activities with Robolectric and
 * taps their views. It waits with Backend.await for asynchronous replies, then asserts on views,
 * toasts, the saved password or what the server stored.
 */
package com.lorvenix.etm_boss.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.home.ChangePswActivity;
import com.lorvenix.etm_boss.activity.other.BindActivity;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.activity.other.LoginActivity;
import com.lorvenix.etm_boss.bean.UserSchool;
import com.lorvenix.etm_boss.fragments.MyHomeFragmentTest;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.EtmServer;

/** SettingActivity and the screens it opens: ChangePasswordActivity, AboutUsActivity, FeedbackActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Kept from setUp so a test can switch the server's update offer on or read the feedback it
     * stored.
     */
    private EtmServer server;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        // A 3 × 1024 = 3072 byte file in the app's cache directory; the screen must label it
        // "3kb", so its size is shown in units of 1024 bytes.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        // The activity is built only after the file exists, and the "3kb" label is asserted
        // straight after setup.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View clear = setting.findViewById(R.id.clear);
        TextView size = clear.findViewById(R.id.right_tips);
        assertEquals("3kb", size.getText().toString());
        // A clear is checked three ways: the label drops to "0kb", a success toast appears and the
        // file no longer exists.
        clear.performClick();
        assertEquals("0kb", size.getText().toString());
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void bindingAnotherSchoolAddsItToTheDrawer() throws Exception {
        Session.boss();
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class).setup().get();
        // The setting row lives on the home screen's "my" tab, which has to be shown before
        // Session.open can tap it.
        MyHomeFragmentTest.myTab(home);
        setting = Session.open(home, R.id.setting, SettingActivity.class);
        BindActivity bind = Session.open(setting, R.id.school, BindActivity.class);
        // Opened from settings, the bind screen receives the logged-in phone number and haslogin
        // set to true.
        assertEquals("13800138000", bind.getIntent().getStringExtra("phone"));
        assertTrue(bind.getIntent().getBooleanExtra("haslogin", false));
        ((EditText) bind.findViewById(R.id.school_code)).setText("888888");
        bind.findViewById(R.id.bind).performClick();
        Backend.await(bind::isFinishing);
        // With haslogin, a successful bind finishes the screen without starting any other
        // activity.
        assertNull(shadowOf(bind).getNextStartedActivity());

        // The drawer list of the still-running home activity is read directly: binding code
        // "888888" must make it three schools, with the new one last at index 2.
        ListAdapter schools = ((ListView) home.findViewById(R.id.school_listview)).getAdapter();
        assertEquals(3, schools.getCount());
        assertEquals("启航艺术培训学校", ((UserSchool) schools.getItem(2)).getSchoolName());
    }

    @Test
    public void logOutReturnsToLoginWithoutTheSavedPassword() throws Exception {
        // Logs in through the real LoginActivity so the password is saved the way the app saves
        // it, which the logout check relies on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edittext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // A one-element array lets the lambda keep the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class, next[0]).setup().get();
        assertEquals("123456", SharePreferenceHelper.getPassWord(login));

        MyHomeFragmentTest.myTab(home);
        setting = Session.open(home, R.id.setting, SettingActivity.class);
        setting.findViewById(R.id.exit).performClick();
        // This await's condition is already true, and it comes between the tap and the checks on
        // which activities finished.
        Backend.await(() -> true);
        // Exit must finish both settings and home, leave the login screen running and clear the
        // saved password to an empty string.
        assertTrue(setting.isFinishing() && home.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("", SharePreferenceHelper.getPassWord(login));

        // A fresh login screen must show an empty password field and must not start any screen by
        // itself after waiting.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.password_edittext)).getText().toString());
        Backend.await(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Types both passwords into the change screen and taps its button. */
    private static void submit(ChangePasswordActivity change, String oldPassword, String newPassword) {
        ((EditText) change.findViewById(R.id.oldpassword)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.newpassword)).setText(newPassword);
        // The toast record is cleared before every tap, so a check after this submit can't pass on
        // a toast left by an earlier submit.
        ShadowToast.reset();
        change.findViewById(R.id.sure).performClick();
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewPasswordLogsIn() throws Exception {
        Session.boss();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ChangePasswordActivity change = Session.open(setting, R.id.change, ChangePasswordActivity.class);
        submit(change, "123456", "abc789");
        // The server call runs asynchronously, so the screen is expected to finish only after the
        // change succeeds.
        Backend.await(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The change screen's result is handed back to settings by hand, as the system would on
        // return; settings must then finish and clear the saved password.
        shadowOf(setting).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(setting.isFinishing());
        assertEquals("", SharePreferenceHelper.getPassWord(setting));

        // The old password is refused and the new one logs in, so the change reached the server.
        assertFalse(Backend.login("13800138000", "123456", "false").isSuccess());
        assertNotNull(Backend.login("13800138000", "abc789", "false").getLoginInfo());
        assertTrue(Robolectric.setupActivity(ChangePswActivity.class).findViewById(android.R.id.content).isShown());
    }

    @Test
    public void passwordChecksTheServersRefusalAndTheEyes() throws Exception {
        Session.boss();
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        // The first three submits are refused with no wait, before any server reply: " " counts as
        // no old password, and "123456 " counts as the old password repeated.
        submit(change, " ", "abc789");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit(change, "123456", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        submit(change, "123456", "123456 ");
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused only after the server answers, hence the await before
        // reading the toast.
        submit(change, "654321", "abc789");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and "123456" still logs in, so nothing was
        // changed.
        assertFalse(change.isFinishing());
        assertNotNull(Session.boss().getLoginInfo());

        // each eye shows its password at the first tap and hides it at the next
        int[][] pairs = {{R.id.oldpassword, R.id.oldpassword_see}, {R.id.newpassword, R.id.newpassword_see}};
        // Each pair is a password field and its eye view; two taps must switch the field to a
        // visible-password input type and then back to a hidden one.
        for (int[] pair : pairs) {
            EditText field = change.findViewById(pair[0]);
            change.findViewById(pair[1]).performClick();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
            change.findViewById(pair[1]).performClick();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        }
    }

    @Test
    public void aboutShowsTheVersionAndOffersOnlyANewerOne() throws Exception {
        // No login is done here; the about screen and its update check are used logged out.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutUsActivity about = Session.open(setting, R.id.aboutus, AboutUsActivity.class);
        assertEquals("5.0.0.2", ((TextView) about.findViewById(R.id.verson)).getText().toString());
        about.findViewById(R.id.update_layout).performClick();
        // With no offer from the server, a tap only toasts that the version is already the latest.
        Backend.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With the server offering an update, the same tap opens a popup that names the newer
        // version 5.0.0.3.
        server.offerUpdate = true;
        about.findViewById(R.id.update_layout).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("更新至最新版本：5.0.0.3", ((TextView) offer.getContentView().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void feedbackIsStoredByTheServerButNotWhenEmpty() throws Exception {
        Session.boss();
        FeedbackActivity feedback = Session.open(Robolectric.setupActivity(AboutUsActivity.class), R.id.feedback_layout, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.feedback_edittext);
        // Content of spaces only is refused on the screen itself: a toast, and the screen stays
        // open.
        content.setText("  ");
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        content.setText("希望增加导出报表的功能");
        feedback.findViewById(R.id.feedback_send).performClick();
        Backend.await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server's stored feedback is read back, and its first entry holds exactly the text
        // sent.
        assertEquals("希望增加导出报表的功能", server.feedback().getJSONObject(0).getString("content"));
    }
}
