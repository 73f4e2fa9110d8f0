/*
 * Drives the "me" tab of the boss home screen under Robolectric with native graphics, starting
 * from a fresh backend and a boss session. It checks the tab's name, phone and avatar, then clicks
 * each row and checks which screen that click starts. myTab clicks warming_layout and then looks
 * through the fragment manager's fragments for a MyHomeFragment. It therefore relies on that click
 * having attached the tab.
 */
package com.lorvenix.etm_boss.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.activity.setting.CheckActivitesActivity;
import com.lorvenix.etm_boss.activity.setting.ClassListActivity;
import com.lorvenix.etm_boss.activity.setting.MyInfoActivity;
import com.lorvenix.etm_boss.activity.setting.MyTopicActivity;
import com.lorvenix.etm_boss.activity.setting.Session;
import com.lorvenix.etm_boss.activity.setting.SettingActivity;
import com.lorvenix.etm_boss.activity.setting.TimeTableActivity;
import com.lorvenix.etm_boss.activity.setting.ZJTimeTableActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyHomeFragmentTest {

    /** The "me" tab of BossHomePageActivity. */
    public static View myTab(BossHomePageActivity home) throws Exception {
        home.findViewById(R.id.warming_layout).performClick();
        Backend.await(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomeFragment) {
                return f.getView();
            }
        }
        // Reached only when none of the manager's fragments is a MyHomeFragment.
        throw new AssertionError("no MyHomeFragment");
    }

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() throws Exception {
        Backend.fresh();
        Session.boss();
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class).setup().get();
        View tab = myTab(home);
        assertEquals("张", ((TextView) tab.findViewById(R.id.name)).getText().toString());
        assertEquals("13800138000", ((TextView) tab.findViewById(R.id.phone)).getText().toString());
        // The avatar loads after the tab shows, so the await repeats the comparison until
        // Session.near accepts the image's centre against the value Session.served gives for the
        // login icon.
        int icon = Session.served(SchoolBoss.getInstance().getLoginInfo().getUserIcon());
        Backend.await(() -> Session.near(icon, Session.centre((ImageView) tab.findViewById(R.id.user_image))));

        // rows and screens are parallel arrays: the click at index i must start screens[i]. The
        // schedule row appears three times because the screen it starts depends on the software
        // type.
        int[] rows = {R.id.info_layout, R.id.schedule, R.id.mytopic, R.id.activity, R.id.setting, R.id.schedule, R.id.schedule};
        Class<?>[] screens = {MyInfoActivity.class, ZJTimeTableActivity.class, MyTopicActivity.class,
                CheckActivitesActivity.class, SettingActivity.class, ClassListActivity.class, TimeTableActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // For i = 5 and 6, setSoftwareType(i - 3) sets 2 and then 3, so schedule opens
            // ClassListActivity and then TimeTableActivity. Index 1 ran with the session's own
            // type and opened ZJTimeTableActivity.
            if (i >= 5) {
                // the timetable by school type: 1 早教 above, then 2 幼教 and 3 培训
                SchoolBoss.getInstance().getLoginInfo().setSoftwareType(i - 3);
            }
            tab.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent from the shadow's queue, so each
            // iteration reads the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
