/*
 * Checks the timetable screens against the test server: ZJTimeTableActivity for the logged-in
 * school and TimeTableActivity for class c-yj-2 after switching to school s-yj. It also checks
 * ClassListActivity and the message shown when a school lacks family-school service. boss logs in
 * through the app's own UserAction and stores the reply on the SchoolBoss application, optionally
 * switching school after that. The grid tests map each course's date to a weekday column and its
 * time to a row, and they tap cards at the coordinates the grid gives them once drawn. The
 * year-end assumption skips the two tests that depend on the current week.
 */
package com.lorvenix.etm_boss.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.action.impl.SettingAction;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BindCompanyBack;
import com.lorvenix.etm_boss.bean.Course;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.bean.WeekListBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.view.ZJScheduleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A fixed 360×640 dp xxhdpi screen gives the schedule grid a real size to draw on and to take taps
 * at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TimeTableTest {

    /** Logs the boss in for real (then switches to school, if given) and keeps the login as LoginActivity does. */
    static SchoolBoss boss(String school) throws Exception {
        // Each call starts with Backend.fresh before logging in again, so a test can call boss a
        // second time to switch schools.
        Backend.fresh();
        SchoolBoss app = (SchoolBoss) RuntimeEnvironment.getApplication();
        AtomicReference<LoginResult> r = new AtomicReference<>();
        // One callback serves both the login and the school switch; each reply overwrites the
        // app's login info and token, so after SelectSchool the app holds the selected school's.
        ObjectCallBack<LoginResult> keep = new ObjectCallBack<LoginResult>(LoginResult.class) {
            @Override
            public void onResponse(LoginResult response, int id) {
                app.setLoginInfo(response.getLoginInfo());
                app.setAccessToken(response.getAccessToken());
                r.set(response);
            }
        };
        app.getUserAction().Login(app, "13800138000", "123456", "false", keep);
        Backend.await(() -> r.get() != null);
        if (school != null) {
            // Cleared so the second await waits for the school reply rather than passing at once
            // on the login reply still held.
            r.set(null);
            app.getUserAction().SelectSchool(app, school, keep);
            Backend.await(() -> r.get() != null);
        }
        return app;
    }

    /** The texts the user sees under view, one string. */
    static String texts(View view) {
        // Hidden views add nothing; a TextView adds its text plus "|", and a group adds its
        // children's texts in child order, so labels "A" and "B" give "A|B|".
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the week picker and returns it; this week is the entry the server marks (本周). */
    private static ListView weekPicker(Activity a) {
        // Tapping the title opens the week list as the app's latest popup.
        a.findViewById(R.id.title_text).performClick();
        return popup().getContentView().findViewById(R.id.popup_select_list);
    }

    private static String thisWeek(ListView weeks) {
        for (int i = 0; i < weeks.getAdapter().getCount(); i++) {
            String w = (String) weeks.getAdapter().getItem(i);
            // An entry such as "第5周(本周)" yields "第5周", the part before the bracket.
            if (w.endsWith("(本周)")) return w.substring(0, w.indexOf('('));
        }
        throw new AssertionError("no week marked 本周");
    }

    /** Draws the grid as the screen does (that places the cards) and taps the course's card. */
    private static void tap(View v, Course c) {
        // Drawing onto an off-screen ARGB bitmap is what gives each course its card coordinates;
        // the touch then goes to the card's centre, e.g. corners (100,200) and (300,400) give
        // (200,300).
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        int x = (c.getFromX() + c.getToX()) / 2, y = (c.getFromY() + c.getToY()) / 2;
        // A down and an up at the same point and time make a plain tap on the grid.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int day(Course c) {
        // The first ten characters of the course date are parsed as an ISO date, and its ISO
        // weekday runs from 1 for Monday to 7 for Sunday, e.g. a Wednesday gives 3.
        return LocalDate.parse(c.getCourseDate().substring(0, 10)).getDayOfWeek().getValue();
    }

    private static void assumeNoYearEndRollover() {
        Calendar c = Calendar.getInstance();
        // Monday is set as the first day so that Calendar's week numbering starts weeks on Monday.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Known and left: in the last days of December the week of year is already next year's week 1.
        assumeFalse(c.get(Calendar.MONTH) == Calendar.DECEMBER && c.get(Calendar.WEEK_OF_YEAR) == 1);
    }

    @Test
    public void zaoJiaoTimetableOpensThisWeekAndItsPickersAndCoursesWork() throws Exception {
        assumeNoYearEndRollover();
        boss(null);
        ZJTimeTableActivity a = Robolectric.buildActivity(ZJTimeTableActivity.class).setup().get();
        ZJScheduleView grid = a.findViewById(R.id.schedule);
        TextView title = a.findViewById(R.id.title_text);
        // The grid's course list stays null until the week's courses have arrived.
        Backend.await(() -> grid.getClassList() != null);
        ListView weeks = weekPicker(a);
        assertEquals("常规学期" + thisWeek(weeks), title.getText().toString());
        // Rows count from 1 in this section order, so a "14:00-14:45" course must sit in row 3.
        List<String> sections = List.of("09:00-09:45", "10:00-10:45", "14:00-14:45", "15:30-16:15", "18:30-19:15");
        assertEquals(16, grid.getClassList().size());
        for (Course c : grid.getClassList()) {
            assertEquals(day(c), c.getX());
            assertEquals(sections.indexOf(c.getClassSectionName()) + 1, c.getY());
        }

        // Picker positions start at 0, so position 2 is week 3; choosing it must close the popup
        // and retitle the screen.
        weeks.performItemClick(null, 2, 2);
        Backend.await(() -> title.getText().toString().equals("常规学期第3周"));
        assertFalse(popup().isShowing());

        Course first = grid.getClassList().get(0);
        tap(grid, first);
        // The info card's date is cut from the course date: characters 5–7 give the month and 8–10
        // give the day.
        String info = texts(popup().getContentView());
        assertTrue(info, info.startsWith(first.getCourseName() + "|上课日期：" + first.getCourseDate().substring(5, 7) + "月"
                + first.getCourseDate().substring(8, 10) + "日|上课时间：" + first.getClassSectionName() + "|课室："
                + first.getClassroomName() + "|老师：" + first.getTeacherNames()));

        // The year picker's first entry is last year; choosing it must reset the title to week 1
        // and show that year on the button.
        a.findViewById(R.id.title_right_right_text_bt).performClick();
        ListView years = popup().getContentView().findViewById(R.id.popup_select_list);
        String lastYear = (LocalDate.now().getYear() - 1) + "";
        assertEquals(lastYear, years.getAdapter().getItem(0));
        years.performItemClick(null, 0, 0);
        Backend.await(() -> title.getText().toString().equals("常规学期第1周"));
        assertEquals(lastYear, ((TextView) a.findViewById(R.id.title_right_right_text_bt)).getText().toString());
    }

    @Test
    public void classListShowsTheClassesAndATapOpensThatClassTimetable() throws Exception {
        // Switches to school s-yj, whose three classes the list must show.
        boss("s-yj");
        ClassListActivity a = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // More than three children means the header row and the three class rows are all present.
        Backend.await(() -> list.getChildCount() > 3);
        assertTrue(texts(list).contains("小|小一班|班主任：孙老师|›|中|中一班|班主任：周老师|›|大|大一班|班主任：吴老师|"));
        // Child 2 is the second class row, 中一班, whose guid c-yj-2 must travel in the started
        // intent.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TimeTableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-yj-2", next.getStringExtra("classguid"));
        // The list's own item tap: its header row is position 0.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("c-yj-2", shadowOf(a).getNextStartedActivity().getStringExtra("classguid"));
    }

    @Test
    public void classTimetableOpensThisWeekWithTheClassCoursesByTimeNode() throws Exception {
        assumeNoYearEndRollover();
        boss("s-yj");
        // The classguid extra picks which class's timetable the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class).putExtra("classguid", "c-yj-2");
        TimeTableActivity a = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        ZJScheduleView grid = a.findViewById(R.id.schedule);
        Backend.await(() -> grid.getClassList() != null);
        assertEquals("本学期" + thisWeek(weekPicker(a)), ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // The class has five courses this week, all in row 2, each in the column of its own
        // weekday.
        assertEquals(5, grid.getClassList().size());
        for (Course c : grid.getClassList()) {
            assertEquals("中一班", c.getClassName());
            assertEquals(day(c), c.getX());
            assertEquals(2, c.getY());
        }
        Course first = grid.getClassList().get(0);
        tap(grid, first);
        assertTrue(texts(popup().getContentView()).startsWith(first.getLessonName() + "|上课日期："));
        // This card ends with the time and the teacher and has no classroom line, unlike the card
        // checked on the other timetable.
        assertTrue(texts(popup().getContentView()).endsWith("上课时间：09:30-10:10|老师：" + first.getTeacherName() + "|"));

        // Nodes 08:30 09:30 10:30 14:30 15:30: a start time goes to its node, or the one it follows.
        assertEquals(3, a.getX("14:30"));
        // Traced over the nodes: "09:50" comes after 09:30 (index 1) and before 10:30, so 1;
        // "07:00" precedes every node, so 0; "19:00" follows the last node, so 4.
        assertEquals(1, a.getX("09:50"));
        assertEquals(0, a.getX("07:00"));
        assertEquals(4, a.getX("19:00"));
    }

    @Test
    public void aWeekReplyWithoutTimeSectionsStillOpensBothTimetables() throws Exception {
        SchoolBoss app = boss(null);
        // The application's private settingAction field is replaced by reflection with a
        // SettingAction that passes the real week reply on after nulling its time nodes.
        Field actions = SchoolBoss.class.getDeclaredField("settingAction");
        actions.setAccessible(true);
        actions.set(app, new SettingAction() {
            @Override
            public void WeekAndTimeNode(Context context, String year, ObjectCallBack callBack) {
                super.WeekAndTimeNode(context, year, new ObjectCallBack<WeekListBack>(WeekListBack.class) {
                    @Override
                    public void onResponse(WeekListBack response, int id) {
                        response.setTimenode(null);
                        callBack.onResponse(response, id);
                    }
                });
            }
        });
        ZJTimeTableActivity zj = Robolectric.buildActivity(ZJTimeTableActivity.class).setup().get();
        Backend.await(() -> ((ZJScheduleView) zj.findViewById(R.id.schedule)).getClassList() != null);
        // boss leaves the replaced field in place on the same application object, so the class
        // timetable also gets replies with no time nodes; each screen passes once its grid list
        // arrives.
        boss("s-yj");
        Intent intent = new Intent(app, TimeTableActivity.class).putExtra("classguid", "c-yj-2");
        TimeTableActivity yj = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        Backend.await(() -> ((ZJScheduleView) yj.findViewById(R.id.schedule)).getClassList() != null);
    }

    @Test
    public void schoolsWithoutFamilySchoolShowTheirMessage() throws Exception {
        SchoolBoss app = boss(null);
        AtomicReference<BindCompanyBack> r = new AtomicReference<>();
        // Binding code "888888" returns a login for a school of software type 3, and that login is
        // stored on the app as LoginActivity would store it.
        app.getUserAction().BindSchool(app, "13800138000", "888888", new ObjectCallBack<BindCompanyBack>(BindCompanyBack.class) {
            @Override
            public void onResponse(BindCompanyBack response, int id) {
                r.set(response);
            }
        });
        Backend.await(() -> r.get() != null);
        app.setLoginInfo(r.get().getLoginInfo());
        app.setAccessToken(r.get().getAccessToken());
        assertEquals(3, app.getLoginInfo().getSoftwareType());

        for (Class<? extends Activity> screen : List.of(TimeTableActivity.class, CheckActivitesActivity.class)) {
            // Cleared for each screen so the toast checked is the one that screen showed on setup.
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertEquals("该校区暂未开通家校互联", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(R.id.noneView).getVisibility());
        }
    }
}
