/*
 * Exercises the forum feed tab against the test backend, with the boss logged in before each test.
 * The steps cover row texts, like and unlike, and deletion through the confirm popup. They also
 * cover pull-down reload and pull-up paging, a like on a post deleted elsewhere, and how the feed
 * responds to the school-change broadcast, including a school with family-school off. Each step
 * acts and then waits with Backend.await until the list shows the expected result, since the calls
 * answer asynchronously.
 */
package com.lorvenix.etm_boss.fragments;

import static com.lorvenix.etm_boss.fragments.Feed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivityTest;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {
    private SchoolBoss app;

    @Before
    public void setUp() throws Exception {
        // login resets the backend before logging in, so each test starts from the same seeded
        // feed of four posts.
        app = login();
    }

    @Test
    public void feedLikesUnlikesAndDeletesAfterTheConfirm() throws Exception {
        View feed = open().getView();
        assertEquals(4, rows(feed));
        assertEquals("本周日中心停课一天，课程顺延，请家长相互转告。", text(row(feed, 0), R.id.context));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.top).getVisibility());
        assertEquals("王老师", text(row(feed, 1), R.id.username));
        // goodtx shows the like count, or 赞 in its place when there is none, as the unlike below
        // shows.
        assertEquals("1", text(row(feed, 1), R.id.goodtx));

        // The first tap removes the boss's like on row 1 and the second restores it; after the
        // reload, isgood 1 and count 1 show that the server kept the restored like.
        row(feed, 1).findViewById(R.id.goodlay).performClick();
        Backend.await(() -> text(row(feed, 1), R.id.goodtx).equals("赞"));
        row(feed, 1).findViewById(R.id.goodlay).performClick();
        Backend.await(() -> text(row(feed, 1), R.id.goodtx).equals("1"));

        // Row 3's delete asks first: confirm returns the popup text and taps sure, and only after
        // that does the list drop to three rows.
        row(feed, 3).findViewById(R.id.delete).performClick();
        assertEquals("删除“张”的此条动态？", confirm());
        Backend.await(() -> rows(feed) == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        pull(feed, R.id.topiclistview, false);
        // The reload is done once row 2 begins 感统课后, and the list still has three rows, so the
        // deletion held on the server.
        Backend.await(() -> post(feed, 2).getNoteContent().startsWith("感统课后"));
        assertEquals(3, rows(feed));
        assertEquals(1, post(feed, 1).getIsgood());
        assertEquals(1, post(feed, 1).getGoodCount());
    }

    @Test
    public void pagesFollowsTheSchoolAndSaysWhenFamilySchoolIsOff() throws Exception {
        View feed = open().getView();
        // This post is deleted through the action below while the feed still shows it.
        String gone = post(feed, 2).getNoteGuid();
        AtomicInteger replies = new AtomicInteger();
        ObjectCallBack<BaseResult> count = new ObjectCallBack<BaseResult>(BaseResult.class) {
            @Override
            public void onResponse(BaseResult response, int id) {
                replies.incrementAndGet();
            }
        };
        // Eight new posts plus one deletion give nine replies; the counter waits for all nine
        // before the like.
        for (int i = 0; i < 8; i++) {
            app.getTopicAction().AddBBSNoteInfo(app, "", "", "第" + i + "条", "普通", 0, null, null, count);
        }
        app.getTopicAction().DeteleBBSNote(app, gone, count);
        Backend.await(() -> replies.get() == 9);
        // Liking the post deleted behind the feed's back brings the 动态已删除 toast, and the row keeps
        // showing 赞.
        row(feed, 2).findViewById(R.id.goodlay).performClick();
        Backend.await(() -> "动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赞", text(row(feed, 2), R.id.goodtx));

        pull(feed, R.id.topiclistview, false);
        // 4 seeded + 8 added − 1 deleted = 11 posts; the reload shows 10 and the pull-up adds the
        // eleventh, the oldest seeded post.
        Backend.await(() -> rows(feed) == 10);
        pull(feed, R.id.topiclistview, true);
        Backend.await(() -> rows(feed) == 11);
        assertEquals("亲子运动会开始报名啦，名额有限，请在活动中心报名。", post(feed, 10).getNoteContent());

        AtomicReference<LoginResult> switched = new AtomicReference<>();
        // SelectSchool only fetches the other school's login; the test then applies its
        // family-school flag and token by hand and sends the broadcast the feed reloads on.
        app.getUserAction().SelectSchool(app, "s-yj", new ObjectCallBack<LoginResult>(LoginResult.class) {
            @Override
            public void onResponse(LoginResult response, int id) {
                switched.set(response);
            }
        });
        Backend.await(() -> switched.get() != null);
        app.changeSchool("s-yj", switched.get().getLoginInfo().getIsOpenFamilySchool(), 2);
        app.setAccessToken(switched.get().getAccessToken());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL"));
        Backend.await(() -> rows(feed) == 2);
        assertEquals("小一班今天做了手工花，送给妈妈。", post(feed, 1).getNoteContent());

        // Turning family-school off empties the feed, raises the toast and shows noneView.
        app.changeSchool("s-yj", false, 2);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL"));
        Backend.await(() -> rows(feed) == 0);
        assertEquals("该校区暂未开通家校互联", ShadowToast.getTextOfLatestToast());
        assertTrue(feed.findViewById(R.id.noneView).isShown());
        // A pull there ends at once.
        PullToRefreshListView ptr = feed.findViewById(R.id.topiclistview);
        BossHomePageActivityTest.pull(ptr, true);
        assertFalse(ptr.isRefreshing());
    }
}
