/*
 * Opens the boss home screen on a logged-in account and checks its tabs, drawer, school switch and
 * double-back exit against the test server. The public static helpers can also be used by other
 * tests. login selects a school of the wanted softwareType, and open builds the activity. settle
 * must follow any action that sends requests, so replies are handled before asserting. pick and
 * pull drive the calendar popup and pull-to-refresh lists, and page finds a fragment's view by
 * type.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.setting.ClassListActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.bean.DateBase;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.fragments.MyHomeFragment;
import com.lorvenix.etm_boss.fragments.ReportFragment;
import com.lorvenix.etm_boss.fragments.TopicFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class BossHomePageActivityTest {

    /** Logs the boss in through the app, kept as LoginActivity keeps it, on a school of that type. */
    public static SchoolBoss login(int softwareType) throws Exception {
        // Resets the server on every call, so login also serves as per-test setup.
        Backend.fresh();
        SchoolBoss app = (SchoolBoss) RuntimeEnvironment.getApplication();
        LoginResult r = Backend.ask(LoginResult.class, cb -> app.getUserAction().Login(app, "13800138000", "123456", "false", cb));
        app.setAccessToken(r.getAccessToken());
        // When the first school has a different type, the entry at index 1 is selected. This
        // relies on the account having at least two schools, the second of the wanted type.
        // SelectSchool returns a new token, which replaces the first one.
        if (r.getLoginInfo().getSoftwareType() != softwareType) {
            String other = r.getLoginInfo().getUserSchoolList().get(1).getSchoolGuid();
            r = Backend.ask(LoginResult.class, cb -> app.getUserAction().SelectSchool(app, other, cb));
            app.setAccessToken(r.getAccessToken());
        }
        // Set only after any switch, so the login info names the school whose token is in use.
        app.setLoginInfo(r.getLoginInfo());
        return app;
    }

    /**
     * Requests the main report data for a status and a start/end range with the current token, and
     * returns element 0 of the reply's data array; login must have run first.
     */
    public static JSONObject mainData(int status, String start, String end) throws Exception {
        SchoolBoss app = SchoolBoss.getInstance();
        return Backend.ask(DateBase.class, cb -> app.getDataAction().MainData(app, status, start, end, cb)).getData().get(0);
    }

    /** Picks a period in the calendar popup of the screen's time row: tab (week/month/year), then a cell. */
    public static void pick(View screen, int tab, int cell) throws Exception {
        screen.findViewById(R.id.deadline_time).performClick();
        // Clicking the time row opens the calendar, which is taken as the application's most
        // recent popup window.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        calendar.findViewById(tab).performClick();
        GridView grid = calendar.findViewById(R.id.gridview);
        // The cell view comes straight from the adapter rather than from the grid's children, and
        // its text view is clicked; settle then lets any resulting request finish.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.textview).performClick();
        settle();
    }

    /** A finger pull on a pull-to-refresh view: down from its top, or up from its bottom. */
    public static void pull(View view, boolean down) throws Exception {
        // Five events 50 ms apart share one downTime, forming a single gesture: down at y=10,
        // moves to 40 and 60, a jump to 1000, then up there, always at x=50. For an upward pull
        // the values are mirrored from the bottom; with h=800 the finger goes 790, 760, 740, -200,
        // -200.
        int h = view.getHeight();
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        int[] y = {10, 40, 60, 1000, 1000};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < action.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action[i], 50, down ? y[i] : h - y[i], 0));
        }
        settle();
    }

    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static BossHomePageActivity open(int softwareType) throws Exception {
        login(softwareType);
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class).setup().get();
        settle();
        return home;
    }

    /** Runs the main looper until no request is running and all replies are handled. */
    public static void settle() throws Exception {
        // Dispatcher of the shared OkHttp client, whose running-call count covers requests the app
        // starts.
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits for running calls to end, then advances the main looper by 400 ms so queued
        // replies and posted work run. A handled reply may start another request, so the loop
        // repeats until nothing is running after idling.
        do {
            Backend.await(() -> d.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        } while (d.runningCallsCount() > 0);
    }

    /**
     * Returns the view of the first attached fragment of the given type, and fails with the type's
     * name if there is none.
     */
    public static View page(BossHomePageActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Concatenates the note content of every BBSDetail row in the topic list, while other rows add
     * nothing, so contains() can check whether a post is listed.
     */
    private static String posts(BossHomePageActivity home) {
        ListAdapter rows = ((PullToRefreshListView) page(home, TopicFragment.class).findViewById(R.id.topiclistview))
                .getRefreshableView().getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            b.append(rows.getItem(i) instanceof BBSDetail ? ((BBSDetail) rows.getItem(i)).getNoteContent() : "");
        }
        return b.toString();
    }

    /** The drawer moves as it is drawn (computeScroll), which a test has to do for it. */
    private static void slide(DrawerLayout drawer) {
        // 60 steps of 20 ms advance 1.2 s of looper time, each followed by computeScroll so the
        // drawer's animation reaches its end.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void tabsDrawerAndSchoolSwitchFollowTheServerAndBackTwiceExits() throws Exception {
        // softwareType 1 is the early-education school; clicking each bottom tab moves the pager:
        // mission to 1, warming to 2, target to 0.
        BossHomePageActivity home = open(1);
        ViewPager pager = home.findViewById(R.id.viewpager);
        home.findViewById(R.id.mission_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.warming_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.target_layout).performClick();
        assertEquals(0, pager.getCurrentItem());

        View report = page(home, ReportFragment.class);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The report page's left title button opens the drawer, and slide plays the animation
        // before isDrawerOpen is checked.
        report.findViewById(R.id.title_left_bt).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("张", text(home.getWindow().getDecorView(), R.id.user_name));
        assertEquals("13800138000", text(home.getWindow().getDecorView(), R.id.user_phone));
        ListView schools = home.findViewById(R.id.school_listview);
        assertEquals(2, schools.getAdapter().getCount());
        // The first school row is the current one, so its selection marker is fully opaque.
        View row = schools.getAdapter().getView(0, null, schools);
        assertEquals("阳光宝贝早教中心", text(row, R.id.user_name));
        assertEquals(1f, row.findViewById(R.id.select_view).getAlpha(), 0);
        assertEquals(View.VISIBLE, report.findViewById(R.id.zaojiao_layout).getVisibility());
        assertTrue(posts(home).contains("今天亲子A班的宝宝们学会了新儿歌，大家表现都很棒！"));

        // Selects cell 5 on the year tab, and the status label switches to the year marker.
        pick(report, R.id.yuear_tv, 5);
        assertEquals("[年]", text(report, R.id.status));
        // performItemClick with a null view, position 1 and id 1 selects the second school as a
        // tap would; settle lets its requests finish, then slide plays the drawer closing.
        schools.performItemClick(null, 1, 1);
        settle();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        SchoolBoss app = SchoolBoss.getInstance();
        assertEquals("小星星幼儿园", app.getLoginInfo().getCurrentSchoolName());
        assertTrue(app.isYouJiao());
        assertEquals(1f, schools.getAdapter().getView(1, null, schools).findViewById(R.id.select_view).getAlpha(), 0);
        assertEquals("小星星幼儿园", text(report, R.id.title_text));
        // After the switch the period is back on month, so the year picked earlier is not kept.
        assertEquals("[月]", text(report, R.id.status));
        assertEquals(View.VISIBLE, report.findViewById(R.id.youjiao_layout).getVisibility());
        // The other school type shows the other report layout, and the money text is empty.
        assertEquals(View.GONE, report.findViewById(R.id.zaojiao_layout).getVisibility());
        assertEquals("", text(report, R.id.money_text));
        // The feed now holds the new school's post and not the old one's, so the list was replaced
        // rather than extended.
        assertTrue(posts(home).contains("小一班今天做了手工花，送给妈妈。"));
        assertFalse(posts(home).contains("今天亲子A班的宝宝们学会了新儿歌，大家表现都很棒！"));
        home.findViewById(R.id.warming_layout).performClick();
        page(home, MyHomeFragment.class).findViewById(R.id.schedule).performClick();
        assertEquals(ClassListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        boolean[] exit = {false};
        // A local receiver on the exit action records whether the second back press broadcasts it.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                exit[0] = true;
            }
        }, new IntentFilter("com.lorvenix.etm_boss.exitapp"));
        // The first press only shows the "press again" toast and keeps the activity open. The
        // second press broadcasts exit and finishes the activity. idle() runs the main looper so
        // the local broadcast is delivered before it is checked.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit[0]);
        assertTrue(home.isFinishing());
    }
}
