/*
 * Opens the topic feed through the Feed helpers and taps a single-picture post, then one picture
 * of a three-picture grid. For each tap it checks that the image pager opens at the tapped picture
 * with the right "n/total" indicator. It also checks that the visible page ends up showing that
 * picture as loaded from the server.
 */
package com.lorvenix.etm_boss.activity.other;

import static com.lorvenix.etm_boss.fragments.Feed.*;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.fragments.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    /** The current page's picture once the server has served it (the seed's are 240 px squares): its file name. */
    private static String shown(ImagePagerActivity pager) throws Exception {
        // A one-element array carries the page's url out of the polling lambda.
        String[] url = new String[1];
        Backend.await(() -> {
            for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
                Drawable picture = ((ImageView) page.getView()).getDrawable();
                // Only the page visible to the user counts, and only once its drawable is a bitmap
                // 240 px wide, so a page still without the served picture keeps the wait going.
                if (page.getUserVisibleHint() && picture instanceof BitmapDrawable
                        && ((BitmapDrawable) picture).getBitmap().getWidth() == 240) {
                    url[0] = page.getArguments().getString("url");
                    return true;
                }
            }
            return false;
        });
        // Keeps what follows the last slash; for example "a/b/post_a2.png" gives "post_a2.png".
        return url[0].replaceAll(".*/", "");
    }

    @Test
    public void aSingleOrAGridPictureOpensAtThatPictureFromTheServer() throws Exception {
        login();
        TopicFragment feed = open();
        View rows = feed.getView();
        // In the feed, row 2 holds a single picture in imgone and row 1 a grid of three in
        // imglots.
        row(rows, 2).findViewById(R.id.imgone).performClick();
        ImagePagerActivity one = next(feed.getActivity(), ImagePagerActivity.class);
        assertEquals("1/1", text(one.getWindow().getDecorView(), R.id.indicator));
        assertEquals("post_b1.png", shown(one));

        GridView grid = row(rows, 1).findViewById(R.id.imglots);
        assertEquals(3, grid.getAdapter().getCount());
        // The cell at index 1 opens the pager at item 1, shown as "2/3".
        grid.getAdapter().getView(1, null, grid).performClick();
        ImagePagerActivity three = next(feed.getActivity(), ImagePagerActivity.class);
        assertEquals("2/3", text(three.getWindow().getDecorView(), R.id.indicator));
        assertEquals(1, ((ViewPager) three.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("post_a2.png", shown(three));
    }
}
