/*
 * Tests the activities list, its detail screen and the sign-up list for the school that
 * TimeTableTest.boss logs into. The list loads five rows, a tapped row opens its detail with the
 * seeded times relative to today, and the member row opens the list of those who signed up. Paging
 * is driven by calling the pull-to-refresh listener directly. Separate checks cover an activity
 * with no cap and a fee, and an id the server does not know. Screens are compared as the
 * '|'-joined text that TimeTableTest.texts builds.
 */
package com.lorvenix.etm_boss.activity.setting;

import static com.lorvenix.etm_boss.activity.setting.TimeTableTest.boss;
import static com.lorvenix.etm_boss.activity.setting.TimeTableTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.ActivityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Opens the detail screen for item, then waits until either the member line is filled or a
     * toast has appeared, so both a success and a failure return.
     */
    private static ActivityInfoActivity open(ActivityList item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInfoActivity.class).putExtra("activity", item);
        ActivityInfoActivity a = Robolectric.buildActivity(ActivityInfoActivity.class, intent).setup().get();
        Backend.await(() -> ((TextView) a.findViewById(R.id.member_tx)).getText().length() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void activitiesOpenTheirDetailsAndTheMembersWhoSignedUp() throws Exception {
        boss(null);
        CheckActivitesActivity list = Robolectric.buildActivity(CheckActivitesActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Five adapter rows stand for three activities. The count includes the extra refresh and
        // loading views, which the text filter further down strips out.
        Backend.await(() -> rows.getAdapter().getCount() == 5);
        String shown = texts(rows);
        // Seeded dates are relative to today, so the expected text is built from LocalDate.now().
        assertTrue(shown, shown.startsWith("亲子运动会|" + LocalDate.now().plusDays(5) + " 09:30:00|中心二楼大厅|周末手工课|"));

        // Position 1 is the first activity, following the list's header.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class, next).setup().get();
        TextView members = info.findViewById(R.id.member_tx);
        Backend.await(() -> members.getText().length() > 0);
        String start = LocalDate.now().plusDays(5).toString();
        // The back arrow at the start and the long description at the end are stripped before the
        // remaining screen text is compared.
        assertEquals("亲子运动会|限报名30人，已报名3人|报名名单|›|开始时间：|" + start + " 09:30:00|结束时间：|" + start
                        + " 11:30:00|活动地点：|中心二楼大厅|活动费用：|免费|负责老师：|王芳|活动简介|",
                texts(info.getWindow().getDecorView()).replaceAll("^←\\|", "").replaceAll("(?s)春季亲子运动会，欢迎.*项目：袋鼠跳、亲子接力。\\s*\\|$", ""));
        // The activity has no picture, so the image view is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.image).getVisibility());

        info.findViewById(R.id.member_layout).performClick();
        next = shadowOf(info).getNextStartedActivity();
        ActivityMemberListActivity signedUp = Robolectric.buildActivity(ActivityMemberListActivity.class, next).setup().get();
        // Sign-up times lie three days back and are shown as month and day. In the yyyy-MM-dd
        // form, substring(5, 7) is the month and substring(8) is the day.
        String d = LocalDate.now().minusDays(3).toString();
        assertTrue(texts(signedUp.findViewById(R.id.listview)).startsWith("王小宝妈妈|报名时间：" + d.substring(5, 7) + "月"
                + d.substring(8) + "日 10:20|李乐乐爸爸|"));
        assertEquals(3, ((ListView) signedUp.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void pagingAppendsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        boss(null);
        CheckActivitesActivity list = Robolectric.buildActivity(CheckActivitesActivity.class).setup().get();
        PullToRefreshListView view = list.findViewById(R.id.listview);
        Backend.await(() -> view.getRefreshableView().getAdapter().getCount() == 5);
        // The listener field is private in the library, so it is read by reflection to call the
        // pull callbacks without simulating touches.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
        // As a pull does: refreshing, then the listener. Page 2 of three activities is empty: the three
        // stay; pull down reloads page 1 in their place.
        view.setRefreshing(false);
        pull.onPullUpToRefresh(view);
        Backend.await(() -> !view.isRefreshing());
        assertEquals(5, view.getRefreshableView().getAdapter().getCount());
        view.setRefreshing(false);
        pull.onPullDownToRefresh(view);
        Backend.await(() -> !view.isRefreshing());
        assertEquals(5, view.getRefreshableView().getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.noneView).getVisibility());
        // The activities are gone from the server: the next reload leaves no row shown.
        Backend.school("s-zj").getJSONArray("activities").clear();
        view.setRefreshing(false);
        pull.onPullDownToRefresh(view);
        Backend.await(() -> !view.isRefreshing());
        // Once the refresh and loading labels are removed, no text remains, and the empty view is
        // shown.
        assertEquals("", texts(view.getRefreshableView()).replaceAll("[^|]*(刷新|加载)[^|]*\\|", ""));
        assertEquals(View.VISIBLE, list.findViewById(R.id.noneView).getVisibility());
    }

    @Test
    public void detailsShowNoCapAndTheFeeAndAFailedDetailSaysSo() throws Exception {
        boss(null);
        ActivityList craft = new ActivityList();
        // Only the id is set; the screen fetches everything else from the server.
        craft.setDoGuid("d-zj-2");
        ActivityInfoActivity a = open(craft);
        assertEquals("活动人数无上限，已报名2人", ((TextView) a.findViewById(R.id.member_tx)).getText().toString());
        assertEquals("收费50元", ((TextView) a.findViewById(R.id.state_tx)).getText().toString());

        // The reset clears the latest toast, so open waits for this request's outcome and cannot
        // return on an earlier toast.
        ShadowToast.reset();
        ActivityList gone = new ActivityList();
        gone.setDoGuid("d-none");
        a = open(gone);
        assertEquals("获取活动详情失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.member_tx)).getText().toString());
    }
}
