package com.lorvenix.etm_boss.view.CalendarView;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultDateTest {

    @Test
    public void weeksAcrossAMonthOrYearStartOnMondayOfTheRightYear() {
        // June 2025 and January 2023 begin on a Sunday: week 1 runs from the Monday before.
        assertEquals("第1周\n5.26-6.1", DefaultDate.getWeekList(2025, 6).get(0));
        assertEquals("2022-12-26", DefaultDate.getFirstOfWeek(2023, 1, 1));
        // 1 January 2025 is a Wednesday; 31 December 2025 too.
        assertEquals("2024-12-30", DefaultDate.getFirstOfWeek(2025, 1, 1));
        List<String> december = DefaultDate.getWeekList(2025, 12);
        assertEquals("第5周\n12.29-01.4", december.get(4));
        assertEquals("2026-01-4", DefaultDate.getLastOfWeek(2025, 12, 5));
        assertEquals("2025-12-28", DefaultDate.getLastOfWeek(2025, 12, 4));
    }
}
