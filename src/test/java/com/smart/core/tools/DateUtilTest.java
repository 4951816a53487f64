/*
 * Checks DateUtil's formatters and day arithmetic against java.util.Calendar in the default time
 * zone, so expected strings are built from the same clock and zone the code reads.
 */
package com.smart.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

    /**
     * Calendar months count from 0, hence month - 1. clear() also zeroes the milliseconds, so the
     * instant is exact.
     */
    private static long millis(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    @Test
    public void tempDateIsTheCurrentUnixTimeInSeconds() {
        // getTempDate returns whole seconds, so it must fall between the clock readings taken
        // before and after, each divided by 1000.
        long before = System.currentTimeMillis() / 1000;
        long sent = Long.parseLong(DateUtil.getTempDate());
        long after = System.currentTimeMillis() / 1000;
        assertTrue(before <= sent && sent <= after);
    }

    @Test
    public void listDatesAreFormattedFromMilliseconds() {
        long t = millis(2020, 3, 5, 7, 8, 9);
        assertEquals("2020-03-05", DateUtil.getDateThree(t));
        assertEquals("2020-03-05 07:08", DateUtil.getDateThree1(t));
        assertEquals("2020-03-05 07:08:09", DateUtil.getDateThree2(t));
        // Zero milliseconds gives an empty string, not a 1970 date.
        assertEquals("", DateUtil.getDateThree2(0));
        assertEquals("2020-03-05 07:08", DateUtil.getDate(t));
        assertEquals("2020年03月05日", DateUtil.getDateday(t));
    }

    @Test
    public void subTimeCountsBackFromSeconds() {
        long now = System.currentTimeMillis() / 1000;
        // 7300 s is 2 h 1 min 40 s, which is expected to show as 2小时前.
        assertEquals("2小时前", DateUtil.getSubTime(now - 7300));
    }

    @Test
    public void dayOffsetsGiveCalendarDates() {
        Calendar c = Calendar.getInstance();
        String today = DateUtil.getDateThree(c.getTimeInMillis());
        assertEquals(today, DateUtil.getDateTime());
        assertEquals(today, DateUtil.get_day_of_day(0));
        // Stepping back three days through Calendar crosses month and year ends, and both
        // get_day_of_day(-3) and day_of_day(-3) must agree with it.
        c.add(Calendar.DAY_OF_MONTH, -3);
        String threeDaysAgo = DateUtil.getDateThree(c.getTimeInMillis());
        assertEquals(threeDaysAgo, DateUtil.get_day_of_day(-3));
        assertEquals(threeDaysAgo, DateUtil.day_of_day(-3));
    }
}
