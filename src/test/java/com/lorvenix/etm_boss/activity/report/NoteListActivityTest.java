/*
 * Checks the notice list screen after logging in with the home page test's helpers. The server's
 * three notices load, and unread ones are drawn darker than read ones. Pulls in either direction
 * still leave three rows, and the server's unread flag stays set until a notice is opened. Opening
 * the first notice marks it read both on the server and in its row colour, and the detail screen
 * repeats its title, time and content. A detail screen started with no intent finishes with a
 * failure toast.
 */
package com.lorvenix.etm_boss.activity.report;

import static com.lorvenix.etm_boss.activity.other.BossHomePageActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.IsRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {

    /**
     * Inflates a fresh row view for position i and returns the text colour of its content line, so
     * the colour reflects the adapter's current data.
     */
    private static int colour(ListAdapter notes, ListView rows, int i) {
        return ((TextView) notes.getView(i, null, rows).findViewById(R.id.content)).getCurrentTextColor();
    }

    @Test
    public void noticesPageAndOpeningOneMarksItReadOnTheServerAndShowsIt() throws Exception {
        SchoolBoss app = login(1);
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        settle();
        PullToRefreshListView ptr = list.findViewById(R.id.listview);
        ListView rows = ptr.getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add extra views, so the wrapped adapter is
        // unwrapped to count only notices.
        ListAdapter notes = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(3, notes.getCount());
        assertEquals(View.GONE, list.findViewById(R.id.noneView).getVisibility());
        assertEquals("系统升级通知", text(notes.getView(0, null, rows), R.id.title));
        assertEquals(Color.parseColor("#333333"), colour(notes, rows, 0));
        assertEquals(Color.parseColor("#999999"), colour(notes, rows, 1));
        pull(ptr, false);
        assertEquals(3, notes.getCount());
        pull(ptr, true);
        assertEquals(3, notes.getCount());
        // Backend.ask returns the IsRead answer delivered to the callback, so the server's unread
        // flag can be asserted directly.
        assertTrue(Backend.ask(IsRead.class, cb -> app.getDataAction().IsRead(app, cb)).isread());

        // List position 1 is notice 0, because the wrapping adapter puts a header at position 0;
        // row 0's colour changes as a result.
        rows.performItemClick(null, 1, 0);
        settle();
        assertFalse(Backend.ask(IsRead.class, cb -> app.getDataAction().IsRead(app, cb)).isread());
        assertEquals(Color.parseColor("#999999"), colour(notes, rows, 0));
        String time = text(notes.getView(0, null, rows), R.id.time);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The time is passed as the assertion message so a mismatch shows what was rendered.
        assertTrue(time, time.matches("\\d{4}年\\d{2}月\\d{2}日 10:00"));
        View screen = Robolectric.buildActivity(NoteInfoActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("系统升级通知", text(screen, R.id.title));
        assertEquals(time, text(screen, R.id.time));
        assertEquals("本周六凌晨2点至4点系统升级，期间暂停服务。\n\n感谢您的支持。", text(screen, R.id.content));

        // Built with no intent, the detail screen has nothing to load.
        NoteInfoActivity none = Robolectric.buildActivity(NoteInfoActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("获取推送详情失败", ShadowToast.getTextOfLatestToast());
    }
}
