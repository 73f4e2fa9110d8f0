/*
 * Sets the same three photos twice on the photo pager and idles the main looper in 3000 ms steps.
 * The page must advance by exactly one each step, so the second setList leaves a single
 * auto-advance running.
 */
package com.lorvenix.etm_boss.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lorvenix.etm_boss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoPageViewTest {

    @Test
    public void aSecondListKeepsOneLoopThatStepsOnePagePerInterval() {
        MyPhotoPageView view = new MyPhotoPageView(RuntimeEnvironment.getApplication());
        List<String> photos = List.of("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png");
        view.setList(true, photos, photos);
        view.setList(true, photos, photos);
        ViewPager pager = view.findViewById(R.id.viewpager);
        // Idling 3000 ms runs every task due by then; two loops would move the pager two pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
    }
}
