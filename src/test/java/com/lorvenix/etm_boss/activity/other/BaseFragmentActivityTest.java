/*
 * Calls setTitleList twice on the base pager activity and checks that the adapter's page count
 * follows the latest list, both growing and shrinking. It also checks that page 0 is the fragment
 * the FragmentManager holds under the ViewPager's page tag.
 */
package com.lorvenix.etm_boss.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    @Test
    public void aNewTitleListGivesOnePagePerTitleAndThePagesShown() {
        BaseFragmentActivity<?> a = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.base_viewpager);
        a.setTitleList(List.of("全部", "本月"));
        // A count of 3 rather than 5 shows a second call replaces the pages instead of appending
        // to them.
        a.setTitleList(List.of("全部", "本月", "本周"));
        assertEquals(3, pager.getAdapter().getCount());
        // "android:switcher:<pager id>:<position>" is the tag format FragmentPagerAdapter uses for
        // attached pages, so sameness shows the adapter's item 0 is the fragment actually
        // attached.
        assertSame(((FragmentAdapter) pager.getAdapter()).getItem(0),
                a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.base_viewpager + ":0"));
        a.setTitleList(List.of("全部"));
        assertEquals(1, pager.getAdapter().getCount());
    }
}
