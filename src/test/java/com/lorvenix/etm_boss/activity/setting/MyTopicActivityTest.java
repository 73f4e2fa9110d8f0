/*
 * Logs in, opens MyTopicActivity and checks that its list holds only the logged-in user's three
 * posts, with the first two rows from two different schools. It then likes row 1, deletes row 2
 * after reading its confirmation text, and pulls the list to refresh. The refreshed list must
 * still show the deletion and the like.
 */
package com.lorvenix.etm_boss.activity.setting;

import static com.lorvenix.etm_boss.fragments.Feed.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTopicActivityTest {

    @Test
    public void onlyMyPostsOfBothSchoolsWithLikeAndDelete() throws Exception {
        String me = login().getLoginInfo().getUserGuid();
        View mine = Robolectric.setupActivity(MyTopicActivity.class).getWindow().getDecorView();
        // Rows arrive asynchronously, so the count of three is asserted only after the list has
        // shown any row at all.
        Backend.await(() -> rows(mine) > 0);
        assertEquals(3, rows(mine));
        for (int i = 0; i < 3; i++) {
            assertEquals(me, post(mine, i).getUserGuid());
        }
        assertEquals("阳光宝贝早教中心", text(row(mine, 0), R.id.school_name));
        assertEquals("小星星幼儿园", text(row(mine, 1), R.id.school_name));

        row(mine, 1).findViewById(R.id.goodlay).performClick();
        Backend.await(() -> text(row(mine, 1), R.id.goodtx).equals("2"));

        row(mine, 2).findViewById(R.id.delete).performClick();
        assertEquals("删除“张”的此条动态？", confirm());
        Backend.await(() -> rows(mine) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A refresh reloads the list, so the checks below show that the like and the deletion were
        // kept by the server and not just drawn on the old rows.
        pull(mine, R.id.topiclistview, false);
        Backend.await(() -> post(mine, 1).getIsgood() == 1);
        assertEquals(2, rows(mine));
        assertEquals(2, post(mine, 1).getGoodCount());
    }
}
