/*
 * Opens the report screens from the report tab of the boss home page and checks that their charts
 * show exactly what the server returns for the dashboard's period. For the zaojiao school, each of
 * four screens is compared in month mode against the figures from mainData. It is then switched to
 * year mode, where this calendar month's point must carry the same totals. For the youjiao school,
 * the test checks the children's screen, its pull refresh after a child is added, and the
 * week-mode teaching and meal screens against figures shown on the report tab. Chart values are
 * read either by walking the view tree or from private fields through ReflectionHelpers.
 */
package com.lorvenix.etm_boss.activity.report;

import static com.lorvenix.etm_boss.activity.other.BossHomePageActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.fragments.ReportFragment;
import com.lorvenix.etm_boss.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /**
     * Clicks tap, builds whichever activity the home page started by loading the class named in
     * the intent, and waits with settle for its loads. It returns the decor view so lookups cover
     * the whole window.
     */
    private static View start(BossHomePageActivity home, View tap) throws Exception {
        tap.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        View screen = Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
        settle();
        return screen;
    }

    /** Sum over the charts' series of that label: all points, or only the one at index at (-1: all). */
    private static int sum(View v, String label, int at) {
        // Recurses through the tree. A chart with data adds the Y values of each data set whose
        // label matches: points 3, 5, 2 give 10 with at set to -1, or 5 with at set to 1. A label
        // mismatch ends the inner loop at once.
        int total = 0;
        if (v instanceof Chart && ((Chart<?>) v).getData() != null) {
            for (BaseDataSet<? extends Entry> set : ((Chart<?>) v).getData().getDataSets()) {
                for (int i = 0; label.equals(set.getLabel()) && i < set.getEntries().size(); i++) {
                    total += at < 0 || at == i ? (int) set.getEntries().get(i).getY() : 0;
                }
            }
        }
        // Rows are inflated from the adapter and summed one by one instead of walking the list's
        // children. The early return keeps any attached rows from being counted a second time.
        if (v instanceof ListView) {
            ListView rows = (ListView) v;
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                total += sum(rows.getAdapter().getView(i, null, rows), label, at);
            }
            return total;
        }
        // Any other container adds up its children's sums; a leaf that is not a chart adds 0.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            total += sum(((ViewGroup) v).getChildAt(i), label, at);
        }
        return total;
    }

    /**
     * Adds up a list of numbers read from a chart's private field and returns the sum as text, to
     * compare with figures shown on the report tab; [1, 0, 2] gives "3".
     */
    private static String sum(Object values) {
        return "" + ((List<?>) values).stream().mapToInt(n -> ((Number) n).intValue()).sum();
    }

    @Test
    public void zaojiaoScreensShowTheServersSeriesForTheDashboardPeriodAndReloadForAYear() throws Exception {
        BossHomePageActivity home = open(1);
        View report = page(home, ReportFragment.class);
        JSONObject month = mainData(3, DateUtils.getStartDate(3), DateUtils.getEndDate(3));
        // The screens, labels and figures arrays run in parallel. The labels are the series names
        // on each screen, and the figures are the mainData keys they come from, with '+' joining
        // keys that are added together.
        int[] screens = {R.id.zaojiao_report_student, R.id.zaojiao_report_sale, R.id.zaojiao_report_teach, R.id.money_title};
        String[][] labels = {{"新增学员", "跟进学员", "到访学员", "试听学员"},
                {"新签单数（单）", "续签单数（单）", "新签金额（元）", "续签金额（元）"},
                {"开课数量", "约课人次", "上课人次"}, {"成交金额（元）", "成交单数"}};
        String[][] figures = {{"新增学员", "跟进学员", "到访学员", "试听学员"},
                {"新签单数量", "续签单数量", "新签单金额", "续签单金额"},
                {"开课数量", "约课人次", "上课人次"}, {"新签单金额+续签单金额", "新签单数量+续签单数量"}};
        // Year mode prefixes each series label with the year and holds one point per month,
        // indexed by Calendar.MONTH, which counts from 0.
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        for (int s = 0; s < screens.length; s++) {
            View screen = start(home, report.findViewById(screens[s]));
            assertEquals("[月]", text(screen, R.id.status));
            int[] expected = new int[labels[s].length];
            for (int i = 0; i < labels[s].length; i++) {
                // For example, the money screen's first series expects the new-signing amount key
                // plus the renewal amount key.
                for (String key : figures[s][i].split("\\+")) {
                    expected[i] += month.getIntValue(key);
                }
                assertEquals(labels[s][i], expected[i], sum(screen, labels[s][i], -1));
            }
            // Choosing option 5 switches the screen to year mode and reloads it. The current
            // month's point must then equal the month-mode total.
            pick(screen, R.id.yuear_tv, 5);
            assertEquals("[年]", text(screen, R.id.status));
            assertEquals("统计周期：" + year + "年", text(screen, R.id.deadline_time));
            for (int i = 0; i < labels[s].length; i++) {
                assertEquals(year + labels[s][i], expected[i], sum(screen, year + labels[s][i], thisMonth));
            }
        }
    }

    @Test
    public void youjiaoScreensShowTheServersWeekAndYearForTheDashboardPeriod() throws Exception {
        BossHomePageActivity home = open(2);
        View report = page(home, ReportFragment.class);
        report.findViewById(R.id.show).performClick();
        // A class cell opens the children's screen with no period: this month's.
        GridView classes = report.findViewById(R.id.mygridview);
        View screen = start(home, classes.getAdapter().getView(0, null, classes).findViewById(R.id.text));
        assertEquals("[月]", text(screen, R.id.status));
        ViewGroup lines = screen.findViewById(R.id.add_layout);
        assertEquals(2, lines.getChildCount());
        ViewGroup all = (ViewGroup) lines.getChildAt(0);
        assertEquals("在园幼儿统计", ((TextView) all.getChildAt(0)).getText().toString());
        // The first line chart keeps twelve month labels, starting at 01, in a private field, with
        // one value per month in another.
        String[] months = ReflectionHelpers.getField(all.getChildAt(1), "dateString");
        assertEquals(12, months.length);
        assertEquals("01", months[0]);
        List<Float> children = ReflectionHelpers.getField(all.getChildAt(1), "dataList");
        // The current month's value must match the student count shown on the report tab.
        assertEquals(text(report, R.id.student_num), "" + children.get(Calendar.getInstance().get(Calendar.MONTH)).intValue());
        // A child joins today: a pull redraws the charts with it.
        Backend.school("s-yj").getJSONArray("kids").add(new JSONArray().fluentAdd(0).fluentAdd(0));
        pull(screen.findViewById(R.id.scroolview), true);
        assertEquals(2, lines.getChildCount());
        children = ReflectionHelpers.getField(((ViewGroup) lines.getChildAt(0)).getChildAt(1), "dataList");
        assertEquals(Integer.parseInt(text(report, R.id.student_num)) + 1, children.get(Calendar.getInstance().get(Calendar.MONTH)).intValue());

        // Choosing the week option on the report tab makes the screens opened next start in week
        // mode.
        pick(report, R.id.week_tv, 0);
        assertEquals("[周]", text(start(home, report.findViewById(R.id.youjiao_first_layout)), R.id.status));
        screen = start(home, report.findViewById(R.id.youjiao_report_teach));
        assertEquals("[周]", text(screen, R.id.status));
        int[] graphs = {R.id.course_graph, R.id.off_graph, R.id.pick_graph};
        int[] figures = {R.id.course_student_num, R.id.leave_student_num, R.id.pick_num};
        for (int i = 0; i < graphs.length; i++) {
            // Each teaching graph holds seven daily values, whose sum must equal the matching
            // figure on the report tab.
            List<Integer> week = ReflectionHelpers.getField(screen.findViewById(graphs[i]), "dataList");
            assertEquals(7, week.size());
            assertEquals(text(report, figures[i]), sum(week));
        }
        screen = start(home, report.findViewById(R.id.youjiao_report_eat));
        assertEquals("[周]", text(screen, R.id.status));
        View eat = screen.findViewById(R.id.eat_contras_graph);
        // The meal graph keeps student and teacher values in two separate private lists.
        assertEquals(text(report, R.id.student_eat_num), sum(ReflectionHelpers.getField(eat, "data1List")));
        assertEquals(text(report, R.id.teacher_eat_num), sum(ReflectionHelpers.getField(eat, "data2List")));
    }
}
