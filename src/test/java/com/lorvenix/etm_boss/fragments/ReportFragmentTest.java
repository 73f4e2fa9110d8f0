/*
 * Checks the report tab of the boss home screen for two school types against figures that mainData
 * fetches for the same period. The 早教 case covers the month, week and year views and the pie
 * chart; the 幼教 case covers fees, counts, the class grid, the unread-notice dot and a refused
 * token. open, page, text, pick, pull, settle and mainData come from BossHomePageActivityTest.
 * assertZaojiao reads the period from the intent the sale row starts, so the expected figures
 * follow whatever period the tab currently holds.
 */
package com.lorvenix.etm_boss.fragments;

import static com.lorvenix.etm_boss.activity.other.BossHomePageActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.activity.report.NoteListActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /** Shows the 早教 figures the server computes for the period the drill-down screens are handed. */
    private static void assertZaojiao(BossHomePageActivity home, View report, String tag) throws Exception {
        // The drill-down's extras currentStatus, startDate and endDate carry the tab's current
        // period, which is then handed to mainData.
        report.findViewById(R.id.zaojiao_report_sale).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        JSONObject o = mainData(next.getIntExtra("currentStatus", 0), next.getStringExtra("startDate"), next.getStringExtra("endDate"));
        // Amounts are divided by 10000 and given two decimals. For example, 新签单金额 80000 plus 续签单金额
        // 45000 gives 125000 / 10000 = 12.5, shown as 12.50.
        DecimalFormat f = new DecimalFormat("0.00");
        assertEquals(tag, text(report, R.id.status));
        assertEquals(f.format((o.getFloat("新签单金额") + o.getFloat("续签单金额")) / 10000), text(report, R.id.sign_money_text));
        assertEquals(o.getInteger("新签单数量") + "单", text(report, R.id.money_text));
        // 消耗课时 is compared in the float's plain toString form, so 12 must show as 12.0.
        assertEquals("" + o.getFloat("消耗课时"), text(report, R.id.sign_num_text));
        // keys and ids are parallel; the key is also the assertion message, so a failure names the
        // figure.
        String[] keys = {"新增学员", "跟进学员", "到访学员", "试听学员", "新签单数量", "续签单数量", "开课数量", "约课人次", "上课人次"};
        int[] ids = {R.id.add_person, R.id.follow_person, R.id.visit_person, R.id.listen_person, R.id.sign_num,
                R.id.retreate_sign, R.id.course_num, R.id.course_person, R.id.leave_person};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], "" + o.getInteger(keys[i]), text(report, ids[i]));
        }
        assertEquals(f.format(o.getFloat("续签单金额") / 10000), text(report, R.id.retreate_money));
    }

    @Test
    public void zaojiaoDashboardShowsTheServersFiguresForTheMonthAWeekAndAYear() throws Exception {
        BossHomePageActivity home = open(1);
        View report = page(home, ReportFragment.class);
        assertEquals("阳光宝贝早教中心", text(report, R.id.title_text));
        assertEquals("统计周期：" + DateUtils.getCurrentDate("yyyy年MM月"), text(report, R.id.deadline_time));
        assertZaojiao(home, report, "[月]");

        // The pie names each share by its own figure.
        Canvas canvas = new Canvas();
        // Drawing onto a bare Canvas lets its shadow record each drawText. The texts are joined
        // between bars so that contains matches one whole label and not a fragment of a longer
        // one.
        report.findViewById(R.id.roundgraph).draw(canvas);
        String drawn = "|";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn += shadowOf(canvas).getDrawnTextEvent(i).text + "|";
        }
        assertTrue(drawn, drawn.contains("|约课人次" + text(report, R.id.course_person) + "人|"));
        assertTrue(drawn, drawn.contains("|上课人数" + text(report, R.id.leave_person) + "人|"));

        // Each pick switches the period, and assertZaojiao re-reads it from the next drill-down
        // intent, so the expected figures change with it.
        pick(report, R.id.week_tv, 0);
        assertZaojiao(home, report, "[周]");
        pick(report, R.id.yuear_tv, 5);
        // The year view's period line shows only the year.
        assertEquals("统计周期：" + DateUtils.getCurrentDate("yyyy年"), text(report, R.id.deadline_time));
        assertZaojiao(home, report, "[年]");
    }

    @Test
    public void youjiaoDashboardShowsFeesChildrenAttendanceMealsAndTheUnreadDotFollowsTheServer() throws Exception {
        BossHomePageActivity home = open(2);
        View report = page(home, ReportFragment.class);
        // The 幼教 figures are checked against mainData for status 3 and DateUtils' bounds for
        // status 3, not against a period read from an intent.
        JSONObject o = mainData(3, DateUtils.getStartDate(3), DateUtils.getEndDate(3));
        assertEquals("本月收费金额", text(report, R.id.money_title));
        // Unlike the 早教 case, amounts here are the float divided by 10000 in plain toString form
        // with no fixed decimals, e.g. 12500 gives 1.25.
        assertEquals("" + o.getFloat("本月收费") / 10000, text(report, R.id.sign_money_text));
        assertEquals("" + o.getFloat("本月退费") / 10000, text(report, R.id.sign_num_text));
        String[] keys = {"幼儿人数", "本周上课人数", "本周请假人数", "本周晚接人数", "本周幼儿就餐人次", "本周老师就餐人次"};
        int[] ids = {R.id.student_num, R.id.course_student_num, R.id.leave_student_num, R.id.pick_num,
                R.id.student_eat_num, R.id.teacher_eat_num};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], "" + o.getInteger(keys[i]), text(report, ids[i]));
        }
        // Every other figure is a class: one grid row each.
        GridView grid = report.findViewById(R.id.mygridview);
        // 8 is the two fee figures plus the six keys checked above; each remaining key of the
        // object is one grid item.
        assertEquals(o.size() - 8, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is "name：count", split on the full-width colon; the expected count is the
            // object's value for that name followed by 人.
            String[] row = ((String) grid.getAdapter().getItem(i)).split("：");
            assertEquals(row[0], o.get(row[0]) + "人", row[1]);
        }
        // With no classes left, the next pull empties the grid.
        View scroll = report.findViewById(R.id.scroolview);
        Backend.school("s-yj").getJSONArray("classes").clear();
        pull(scroll, true);
        assertEquals(0, grid.getCount());

        // One notice is unread: the dot shows; the message icon hides it and opens the notices.
        View dot = report.findViewById(R.id.title_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        report.findViewById(R.id.title_right_right_bt).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        Intent notes = shadowOf(home).getNextStartedActivity();
        assertEquals(NoteListActivity.class.getName(), notes.getComponent().getClassName());
        // The dot returns at the next pull because the notice is still unread on the server; only
        // reading it in the list clears it.
        pull(scroll, true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Reading the unread notice there clears the dot at the next pull.
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class, notes).setup().get();
        // settle lets the notices load before the item at position 1 is clicked, and then lets the
        // read go through before the next pull.
        settle();
        ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 1, 0);
        settle();
        pull(scroll, true);
        assertEquals(View.GONE, dot.getVisibility());

        // A refused token: the relogin toast, the figures stay and the pull ends.
        SchoolBoss.getInstance().setAccessToken("expired");
        pull(scroll, true);
        assertEquals("连接超时，请重新登录", ShadowToast.getTextOfLatestToast());
        // student_num still holds the figure from before the refused request, so an error reply
        // leaves the shown data in place.
        assertEquals("" + o.getInteger("幼儿人数"), text(report, R.id.student_num));
        assertFalse(((PullToRefreshScrollView) scroll).isRefreshing());
    }
}
