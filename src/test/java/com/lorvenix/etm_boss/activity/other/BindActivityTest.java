/*
 * Logs in with an account that has no bound school through LoginActivity, which leads to
 * BindActivity, then binds a school by its code. An unknown code is refused with a toast and no
 * navigation. A known code opens the home screen, finishes the bind screen and fills the
 * application's login info. The password is saved only once binding succeeds.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so the polling lambda stores it in a
     * one-element array instead of reading it again afterwards.
     */
    private static Intent awaitNext(Activity a) throws Exception {
        final Intent[] next = {null};
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void anUnboundLoginBindsASchoolByCodeAndOpensHome() throws Exception {
        SchoolBoss app = (SchoolBoss) RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edittext)).setText("13900139000");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // This number needs binding, so login leads to BindActivity instead of home, and the
        // password preference is still empty at this point.
        Intent toBind = awaitNext(login);
        assertEquals(BindActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("", SharePreferenceHelper.getPassWord(app));

        // The intent the login screen started is passed to buildActivity, so BindActivity receives
        // the same extras.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        EditText code = bind.findViewById(R.id.school_code);
        code.setText("123456");
        bind.findViewById(R.id.bind).performClick();
        // The refusal starts nothing, so the wait is on the toast text; the assertNull that
        // follows confirms no screen was opened.
        Backend.await(() -> "学校编码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bind).getNextStartedActivity());

        code.setText("888888");
        bind.findViewById(R.id.bind).performClick();
        assertEquals(BossHomePageActivity.class.getName(), awaitNext(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
        // After a successful bind, the login info carries the bound school's name and softwareType
        // 3, and both credentials are now stored.
        assertEquals("启航艺术培训学校", app.getLoginInfo().getCurrentSchoolName());
        assertEquals(3, app.getLoginInfo().getSoftwareType());
        assertEquals("13900139000", SharePreferenceHelper.getMobile(app));
        assertEquals("123456", SharePreferenceHelper.getPassWord(app));
    }
}
