/*
 * Checks that the guide pager has three pages and that the experience button is visible on the
 * last one. Tapping it opens LoginActivity and finishes the guide. A second launch then goes
 * straight to LoginActivity, so the guide is shown only once.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvenix.etm_boss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuirdActivityTest {

    @Test
    public void lastGuidePageOpensLoginAndTheGuideShowsOnlyOnce() {
        GuirdActivity guide = Robolectric.setupActivity(GuirdActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View experience = guide.findViewById(R.id.experience);
        // Index 2 is the last of the three pages, where the experience button becomes visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, experience.getVisibility());

        experience.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Launched again within the same test, so whatever the first launch stored is still there
        // and the guide is skipped at once.
        GuirdActivity again = Robolectric.setupActivity(GuirdActivity.class);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
