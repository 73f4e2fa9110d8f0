/*
 * Tests TopicInfo, the detail screen for a feed post, and TopicAddCom, with a logged-in feed
 * opened in setUp. detail taps a feed row and starts the screen that tap launched. The tests then
 * wait on the comment list and use its like, comment and delete controls. Counts must change both
 * in the detail and in the feed row it came from. They also cover paged comments, a destroyed
 * screen that must stop updating, and an intent that names no post.
 */
package com.lorvenix.etm_boss.activity.topic;

import static com.lorvenix.etm_boss.fragments.Feed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSReturn;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.fragments.TopicFragment;
import com.lorvenix.etm_boss.task.ObjectCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** TopicInfo (the post and its comments) and TopicAddCom, opened from its comment bar. */
@RunWith(RobolectricTestRunner.class)
public class TopicInfoTest {
    /**
     * The login's app object is kept so a test can post comments straight through its TopicAction.
     */
    private SchoolBoss app;
    private TopicFragment feed;

    @Before
    public void setUp() throws Exception {
        app = login();
        feed = open();
    }

    /**
     * Comment i from the detail's comment list, read back as the bean behind that row.
     */
    private static BBSReturn comment(View detail, int i) {
        return (BBSReturn) item(detail, R.id.comlistview, i);
    }

    /**
     * Taps feed row number row and returns the TopicInfo activity that tap started.
     */
    private TopicInfo detail(int row) {
        row(feed.getView(), row).performClick();
        return next(feed.getActivity(), TopicInfo.class);
    }

    @Test
    public void detailShowsThePostItsCommentsAndLikesAndDeletes() throws Exception {
        View rows = feed.getView();
        TopicInfo info = detail(1);
        View detail = info.getWindow().getDecorView();
        Backend.await(() -> rows(detail, R.id.comlistview) == 2);
        assertEquals("王老师", text(detail, R.id.username));
        assertEquals("李乐乐爸爸", comment(detail, 0).getBBSShowName());
        assertEquals("老师们辛苦了", comment(detail, 1).getReturnContent());
        assertEquals("评论2", text(detail, R.id.commenttx));
        assertEquals("赞1", text(detail, R.id.good));

        detail.findViewById(R.id.goodlay).performClick();
        // The post starts with one like, so the tap removes it: the counter reads "赞0" and both
        // this label and the feed row's label go back to plain "赞".
        Backend.await(() -> text(detail, R.id.goodtx).equals("赞"));
        assertEquals("赞0", text(detail, R.id.good));
        assertEquals("赞", text(row(rows, 1), R.id.goodtx));

        ListView list = list(detail, R.id.comlistview);
        // The first comment's position follows the list's header views, so the header count is
        // passed as the position.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("删除“”这条评论？", confirm());
        Backend.await(() -> rows(detail, R.id.comlistview) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论1", text(detail, R.id.commenttx));
        // The deleted comment also lowers the comment count on the feed row, to 1.
        assertEquals("1", text(row(rows, 1), R.id.comtx));

        detail.findViewById(R.id.delete).performClick();
        assertEquals("删除“王”这条动态？", confirm());
        Backend.await(info::isFinishing);
        // Deleting the post finishes the detail; after a refresh, row 1 must be another post and
        // the feed must still have three rows.
        assertEquals(3, rows(rows));
        pull(rows, R.id.topiclistview, false);
        Backend.await(() -> !post(rows, 1).getNoteContent().startsWith("今天亲子A班"));
        assertEquals(3, rows(rows));
    }

    @Test
    public void commentFromTheBarShowsHereAndCountsInTheFeed() throws Exception {
        TopicInfo info = detail(1);
        View detail = info.getWindow().getDecorView();
        Backend.await(() -> rows(detail, R.id.comlistview) == 2);
        detail.findViewById(R.id.comlay).performClick();
        TopicAddCom add = next(info, TopicAddCom.class);
        ((EditText) add.findViewById(R.id.comment_edittext)).setText("宝宝们真棒");
        add.findViewById(R.id.title_right_right_text_bt).performClick();
        Backend.await(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> rows(detail, R.id.comlistview) == 3);
        assertEquals("宝宝们真棒", comment(detail, 2).getReturnContent());
        assertEquals("评论3", text(detail, R.id.commenttx));
        assertEquals("3", text(detail, R.id.comtx));
        assertEquals("3", text(row(feed.getView(), 1), R.id.comtx));

        // A screen left follows no more likes: one from the feed leaves it as it was.
        Parcel copy = Parcel.obtain();
        info.getIntent().writeToParcel(copy, 0);
        copy.setDataPosition(0);
        ActivityController<TopicInfo> left = Robolectric.buildActivity(TopicInfo.class, Intent.CREATOR.createFromParcel(copy)).setup();
        View gone = left.get().getWindow().getDecorView();
        Backend.await(() -> rows(gone, R.id.comlistview) == 3);
        // Once this screen is destroyed, a like from the feed must leave its counter at "赞1".
        left.pause().stop().destroy();
        row(feed.getView(), 1).findViewById(R.id.goodlay).performClick();
        Backend.await(() -> text(row(feed.getView(), 1), R.id.goodtx).equals("赞"));
        assertEquals("赞1", text(gone, R.id.good));
    }

    @Test
    public void commentsComeByPagesAndAMissingPostCloses() throws Exception {
        String quiet = post(feed.getView(), 2).getNoteGuid();
        AtomicInteger replies = new AtomicInteger();
        // 21 comments are one more than the 20 the detail shows first, so one pull must load the
        // last one.
        for (int i = 0; i < 21; i++) {
            app.getTopicAction().AddBBSNoteReturn(app, quiet, "第" + i + "条", new ObjectCallBack<BaseResult>(BaseResult.class) {
                @Override
                public void onResponse(BaseResult response, int id) {
                    replies.incrementAndGet();
                }
            });
            int sent = i + 1; // one at a time, so the comments keep their order
            Backend.await(() -> replies.get() == sent);
        }
        View detail = detail(2).getWindow().getDecorView();
        Backend.await(() -> rows(detail, R.id.comlistview) == 20);
        // Pulling with true is what loads the next page here, taking the list from 20 comments to
        // 21.
        pull(detail, R.id.comlistview, true);
        Backend.await(() -> rows(detail, R.id.comlistview) == 21);
        assertEquals("第20条", comment(detail, 20).getReturnContent());

        // An intent that names no post makes the screen finish during setup and toast that the
        // post was deleted.
        TopicInfo none = Robolectric.buildActivity(TopicInfo.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("动态已删除", ShadowToast.getTextOfLatestToast());
    }
}
